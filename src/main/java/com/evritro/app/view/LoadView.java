/*
 * A full-size overlay that shows one of three layers over a page's content: a loading spinner, a
 * tap-to-retry error page, or an empty-data page with a title, an optional second line and a
 * button. Each show method makes the overlay visible and sets exactly one layer visible.
 * showSuccess hides every layer and the overlay itself. The overlay starts on its loading layer,
 * so isLoading is true until another show method runs.
 */
package com.evritro.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.config.AppConfig;

/**
 * 加载状态控件: 加载中 / 加载失败(点击重试) / 空数据 / 成功(隐藏自身)。
 * 失败页(R.id.error_page)上有一个表情图(R.id.no_net_biaoqing)和提示文字,
 * setErrorPageClickListener 的监听收到的是被点的失败页或表情图。
 * 空数据页有提示文字、可选的第二行说明和一个按钮(R.id.function_btn, 文字由 setEmptyText 设置)。
 */
public class LoadView extends FrameLayout {

    /**
     * Shown by showErrorPage() and whenever showErrorPage gets no text.
     */
    private static final String DEFAULT_ERROR = "加载失败，点击重试";

    private LinearLayout loadingLayout;
    private LinearLayout errorPage;
    private ImageView errorFace;
    private TextView errorText;
    private LinearLayout emptyPage;
    private TextView emptyTitle;
    private TextView emptyContent;
    private Button functionButton;

    public LoadView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initViews runs exactly
        // once.
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Builds all three layers in code rather than from a layout file, then applies the current
     * colour mode.
     */
    private void initViews(Context context) {
        loadingLayout = new LinearLayout(context);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText("正在加载...");
        loadingText.setTextColor(Color.GRAY);
        loadingLayout.addView(loadingText);
        addView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        errorPage = new LinearLayout(context);
        errorPage.setId(R.id.error_page);
        errorPage.setOrientation(LinearLayout.VERTICAL);
        errorPage.setGravity(Gravity.CENTER);
        errorFace = new ImageView(context);
        errorFace.setId(R.id.no_net_biaoqing);
        errorFace.setImageResource(R.drawable.no_net_biaoqing);
        errorPage.addView(errorFace);
        errorText = new TextView(context);
        errorText.setGravity(Gravity.CENTER);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        errorText.setText(DEFAULT_ERROR);
        errorPage.addView(errorText);
        // The error and empty layers start hidden, which leaves the loading layer as the first
        // state.
        errorPage.setVisibility(View.GONE);
        addView(errorPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyPage = new LinearLayout(context);
        emptyPage.setOrientation(LinearLayout.VERTICAL);
        emptyPage.setGravity(Gravity.CENTER);
        emptyTitle = new TextView(context);
        emptyTitle.setTextColor(Color.GRAY);
        emptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        emptyPage.addView(emptyTitle);
        emptyContent = new TextView(context);
        emptyContent.setTextColor(Color.GRAY);
        emptyPage.addView(emptyContent);
        functionButton = new Button(context);
        functionButton.setId(R.id.function_btn);
        // The button is never hidden, so every empty page shows it; its text stays blank until
        // setEmptyText is called.
        emptyPage.addView(functionButton);
        emptyPage.setVisibility(View.GONE);
        addView(emptyPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Colours follow the day/night flag as it stands at construction; a later mode switch
        // needs another flushView call.
        flushView();
    }

    /**
     * 按日间/夜间模式(AppConfig.isDayMode)刷新背景和文字颜色
     */
    public void flushView() {
        boolean day = AppConfig.isDayMode;
        setBackgroundColor(getResources().getColor(day ? R.color.activity_bg_color : R.color.activity_bg_color_night));
        // Only the background and the error text change with the mode; the loading and empty texts
        // stay gray.
        errorText.setTextColor(day ? Color.GRAY : Color.DKGRAY);
    }

    /**
     * 失败页的点击监听(重新加载)
     */
    public void setErrorPageClickListener(OnClickListener listener) {
        // Setting the listener on the face too makes the face clickable, so a tap there reaches
        // the listener with the face view instead of the page.
        errorPage.setOnClickListener(listener);
        errorFace.setOnClickListener(listener);
    }

    public void showLoadPage() {
        // Each show method makes the overlay visible first, because showSuccess may have hidden
        // the whole view.
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorPage.setVisibility(View.GONE);
        emptyPage.setVisibility(View.GONE);
    }

    public void showErrorPage() {
        showErrorPage(DEFAULT_ERROR);
    }

    /**
     * A null or empty message shows the default text.
     */
    public void showErrorPage(String msg) {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorText.setText(msg == null || msg.length() == 0 ? DEFAULT_ERROR : msg);
        errorPage.setVisibility(View.VISIBLE);
        emptyPage.setVisibility(View.GONE);
    }

    /**
     * 加载成功, 隐藏整个控件
     */
    public void showSuccess() {
        loadingLayout.setVisibility(View.GONE);
        errorPage.setVisibility(View.GONE);
        emptyPage.setVisibility(View.GONE);
        // Hiding the overlay makes isLoading false and uncovers the content beneath it.
        setVisibility(View.GONE);
    }

    /**
     * 空数据页按钮的点击监听
     */
    public void setEmptyPageClickListener(OnClickListener listener) {
        functionButton.setOnClickListener(listener);
    }

    /**
     * 空数据页按钮上的文字
     */
    public void setEmptyText(String text) {
        functionButton.setText(text);
    }

    /**
     * 只有一行灰色提示的空数据页
     */
    public void showGrayTxtEmptyPage(String text) {
        showEmptyPage(text, null);
    }

    /**
     * 空数据页: 提示文字 text, content 不为空时在下面再显示一行说明
     */
    public void showEmptyPage(String text, String content) {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorPage.setVisibility(View.GONE);
        emptyTitle.setText(text);
        // When content is null or empty, the second line is hidden; showGrayTxtEmptyPage, for
        // example, passes null and shows only the title.
        emptyContent.setText(content);
        emptyContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        emptyPage.setVisibility(View.VISIBLE);
    }

    public boolean isLoading() {
        // Both checks are needed: hiding the whole view from outside leaves the loading layer
        // visible inside it.
        return getVisibility() == View.VISIBLE && loadingLayout.getVisibility() == View.VISIBLE;
    }
}
