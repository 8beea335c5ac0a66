// Stand-in for Google App Indexing Action (not on Maven Central): the page being viewed.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    private Action() {
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        // All arguments are dropped; Google's newAction keeps them in the Action it builds.
        return new Action();
    }
}
