/*
 * A TextView that replaces bracketed emoji codes in its text with image spans. Codes are looked up
 * in one static map. The map is built on first use from HtmlEmojiData's two code and picture lists
 * and shared by every instance. setPicText scans the text with CODE and spans each known code with
 * its drawable.
 */
package com.evritro.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evritro.app.config.HtmlEmojiData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 能显示表情的 TextView: 文字里的 [微笑] 这类表情码换成对应的表情图片(HtmlEmojiData 的两套表情)。
 */
public class MyBiaoQinTextView extends TextView {

    /**
     * Matches a bracket pair around one or more non-bracket characters: in "a[[x]]" only "[x]"
     * matches, and "[]" never matches.
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static Map<String, Integer> emojiMap;

    public MyBiaoQinTextView(Context context) {
        super(context);
    }

    public MyBiaoQinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBiaoQinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static Map<String, Integer> getEmojiMap() {
        if (emojiMap == null) {
            Map<String, Integer> map = new HashMap<String, Integer>();
            put(map, HtmlEmojiData.BQGreenTxtList(), HtmlEmojiData.BQGreenPiclist());
            // The second set goes in last, so a code found in both lists maps to its white
            // picture.
            put(map, HtmlEmojiData.BQWhiteTxtList(), HtmlEmojiData.BQWhitePiclist());
            emojiMap = map;
        }
        return emojiMap;
    }

    private static void put(Map<String, Integer> map, List<String> codes, List<Integer> drawables) {
        // Codes and pictures pair up by index; if the lists differ in length, the extra tail of
        // the longer one is ignored.
        for (int i = 0; i < codes.size() && i < drawables.size(); i++) {
            map.put(codes.get(i), drawables.get(i));
        }
    }

    /**
     * 显示带表情码的文字(其中已有的样式, 如 Html.fromHtml 的, 保留)。不认识的表情码原样显示, null 显示为空。
     */
    public void setPicText(CharSequence text) {
        if (text == null) {
            setText("");
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // Emoji are 1.3 times the text size, truncated to an int: 20 px text gives 26 px squares.
        int size = (int) (getTextSize() * 1.3f);
        Matcher matcher = CODE.matcher(text);
        while (matcher.find()) {
            Integer resId = getEmojiMap().get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable;
            try {
                drawable = getResources().getDrawable(resId);
            } catch (Resources.NotFoundException e) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
    }
}
