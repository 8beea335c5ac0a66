package com.evritro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.evritro.app.listener.ViewSizeListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 详情页的 WebView: 可监听滚动, 并能给正文里的图片加上 data-original 属性(点击看大图的脚本读它)。
 */
public class MyWebView extends WebView {

    private static final Pattern IMG_SRC = Pattern.compile("(<img\\b[^>]*?)\\ssrc\\s*=\\s*([\"'])(.*?)\\2",
            Pattern.CASE_INSENSITIVE);

    private OnMyScrollListener onMyScrollListener;
    private ViewSizeListener viewSizeListener;

    public interface OnMyScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * null 表示不再监听
     */
    public void setOnMyScrollListener(OnMyScrollListener listener) {
        this.onMyScrollListener = listener;
    }

    /**
     * 尺寸(正文高度)变化时通知, null 表示不再监听
     */
    public void setOnViewSizeChangedListener(ViewSizeListener listener) {
        this.viewSizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewSizeListener != null) {
            viewSizeListener.onViewSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onMyScrollListener != null) {
            onMyScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * 给每个 img 标签加上与 src 相同的 data-original 属性, src 保留。img 已有 data-original 时不再添加。
     *
     * @return 处理后的 html, html 为 null 时返回空串
     */
    public String replaceImg(String html) {
        if (html == null) {
            return "";
        }
        Matcher matcher = IMG_SRC.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String head = matcher.group(1);
            String quote = matcher.group(2);
            String src = matcher.group(3);
            String replacement = head.toLowerCase().contains("data-original")
                    ? matcher.group()
                    : head + " data-original=" + quote + src + quote + " src=" + quote + src + quote;
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
