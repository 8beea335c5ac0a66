// Stand-in for Baidu mobads OffersView (not on Maven Central): an empty view, there is no offer wall.
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.widget.FrameLayout;

public class OffersView extends FrameLayout {

    public OffersView(Context context, boolean showTitle) {
        super(context);
    }
}
