/*
 * Extends SharePopup through its addExtraViews hook. It places a row of three more buttons and a
 * five-step font-size slider between the share row and the cancel item. The extra buttons use the
 * same click listener as the share buttons, and the slider starts at AppConfig.loadState.
 */
package com.evritro.app.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evritro.app.R;
import com.evritro.app.config.AppConfig;
import com.evritro.app.view.SlideSelectView;

/**
 * 详情页的"更多"面板: 分享按钮之外, 还有复制链接、举报、收藏三个功能和正文字号选择。
 * 按钮点击交给 OnClickListener(按 id 区分), 字号选择交给 SlideSelectView.OnSelectListener。
 */
public class MoreSharePopup extends SharePopup {

    /**
     * Five labels with indices 0 to 4; the slider position is passed to the select listener
     * unchanged.
     */
    private static final String[] FONT_SIZE_NAMES = {"小", "中", "大", "特大", "超大"};

    private SlideSelectView.OnSelectListener selectListener;

    public MoreSharePopup(Activity activity, View.OnClickListener clickListener,
                          SlideSelectView.OnSelectListener selectListener) {
        super(activity, clickListener);
        this.selectListener = selectListener;
    }

    @Override
    protected void addExtraViews() {
        addRow(new int[]{R.id.imageView_fuzhi, R.id.imageView_jubao, R.id.imageView_readmode},
                new String[]{"复制链接", "举报", "收藏"});
        SlideSelectView fontSize = new SlideSelectView(activity);
        fontSize.setString(FONT_SIZE_NAMES);
        fontSize.setCurrentPosition(AppConfig.loadState);
        // The listener field is set after super() returns, so the lookup happens at select time.
        fontSize.setOnSelectListener(new SlideSelectView.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                if (selectListener != null) {
                    selectListener.onSelect(position);
                }
            }
        });
        // dp(70) gives the slider a fixed height, e.g. 210 px at a density of 3.0.
        contentLayout.addView(fontSize, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(70)));
    }
}
