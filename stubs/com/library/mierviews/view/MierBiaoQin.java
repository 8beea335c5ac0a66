// Stand-in for the MierViews emoji panel MierBiaoQin (not on Maven Central): a grid of emoji images; a tap
// inserts the emoji's bracketed code (shown as its image) at the cursor of the current EditText.
package com.library.mierviews.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MierBiaoQin extends LinearLayout {

    private final List<String> codes = new ArrayList<String>();
    private final List<Integer> images = new ArrayList<Integer>();
    private EditText msgEditView;
    private GridView grid;

    public MierBiaoQin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Adds a set of emoji: codes.get(i) is shown by drawable images.get(i). */
    public void addList(List<String> codeList, List<Integer> imageList) {
        int n = Math.min(codeList.size(), imageList.size());
        codes.addAll(codeList.subList(0, n));
        images.addAll(imageList.subList(0, n));
        if (grid != null) {
            ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        }
    }

    /** Builds the grid; emoji go into editText. All emoji are on one page, so no page indicator is drawn. */
    public void configView(EditText editText, View toolbar, int columns, int indicatorDrawable) {
        msgEditView = editText;
        if (grid == null) {
            grid = new GridView(getContext());
            addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            grid.setAdapter(new EmojiAdapter());
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    insert(position);
                }
            });
        }
        grid.setNumColumns(columns);
    }

    public void setMsgEditView(EditText editText) {
        msgEditView = editText;
    }

    public void showView() {
        if (msgEditView != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(msgEditView.getWindowToken(), 0);
        }
        setVisibility(VISIBLE);
    }

    public void hideView() {
        setVisibility(GONE);
    }

    public void showOrHideView() {
        if (getVisibility() == VISIBLE) {
            hideView();
        } else {
            showView();
        }
    }

    private void insert(int position) {
        if (msgEditView == null) {
            return;
        }
        String code = codes.get(position);
        SpannableString text = new SpannableString(code);
        Drawable drawable = getResources().getDrawable(images.get(position));
        int size = (int) (msgEditView.getTextSize() * 1.3f);
        drawable.setBounds(0, 0, size, size);
        text.setSpan(new ImageSpan(drawable), 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = msgEditView.getText();
        int start = Math.max(msgEditView.getSelectionStart(), 0);
        int end = Math.max(msgEditView.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return codes.size();
        }

        @Override
        public Object getItem(int position) {
            return codes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            int size = (int) (36 * getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            view.setImageResource(images.get(position));
            view.setContentDescription(codes.get(position));
            return view;
        }
    }
}
