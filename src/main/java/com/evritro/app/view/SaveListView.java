package com.evritro.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evritro.app.DetailsActivity1;
import com.evritro.app.ImagesDetail;
import com.evritro.app.bean.ImgList;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.bean.SaveBean;
import com.evritro.app.data.DbConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页里的一个列表(资讯或图集)。普通模式下点击打开文章; 编辑模式下每行显示"删除",
 * 点击后从本地收藏表(DbConfig.COLLECT_TABLE)和列表里删掉这一条。
 */
public class SaveListView extends ListView implements AdapterView.OnItemClickListener {

    private final List<SaveBean> items = new ArrayList<SaveBean>();
    private final SaveAdapter adapter = new SaveAdapter();
    private boolean editMode;

    public SaveListView(Context context) {
        super(context);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public void addData(List<SaveBean> list) {
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isHasData() {
        return !items.isEmpty();
    }

    /**
     * @param isNormalMode 当前是否为普通模式: true 进入编辑模式(显示删除), false 回到普通模式
     */
    public void flushDelete(boolean isNormalMode) {
        editMode = isNormalMode;
        adapter.notifyDataSetChanged();
    }

    void delete(SaveBean bean) {
        DbConfig dbConfig = new DbConfig(getContext().getApplicationContext());
        try {
            dbConfig.getWritableDatabase().delete(DbConfig.COLLECT_TABLE, "_id=? and allType=?",
                    new String[]{bean.getId(), bean.getAllType()});
        } finally {
            dbConfig.close();
        }
        items.remove(bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * allType 1 opens the news detail, 2 the image set; nothing happens in edit mode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editMode) {
            return;
        }
        SaveBean bean = items.get(position);
        Intent intent;
        if ("2".equals(bean.getAllType())) {
            ImgList imgList = new ImgList();
            imgList.setArticle_id(bean.getId());
            imgList.setArticle_title(bean.getTitle());
            intent = new Intent(getContext(), ImagesDetail.class);
            intent.putExtra("imgList", imgList);
        } else {
            NewsEntity news = new NewsEntity();
            try {
                news.setArticle_id(Integer.parseInt(bean.getId()));
            } catch (NumberFormatException e) {
                return;
            }
            news.setArticle_title(bean.getTitle());
            intent = new Intent(getContext(), DetailsActivity1.class);
            intent.putExtra("news", news);
        }
        getContext().startActivity(intent);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class SaveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(10), dp(8), dp(10), dp(8));
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(image, new LinearLayout.LayoutParams(dp(80), dp(60)));
                TextView title = new TextView(getContext());
                title.setTextColor(Color.DKGRAY);
                title.setMaxLines(2);
                title.setPadding(dp(10), 0, dp(10), 0);
                row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView delete = new TextView(getContext());
                delete.setText("删除");
                delete.setTextColor(Color.RED);
                delete.setPadding(dp(10), dp(10), 0, dp(10));
                row.addView(delete);
            }
            final SaveBean bean = items.get(position);
            ImageView image = (ImageView) row.getChildAt(0);
            if (bean.getImg() == null || bean.getImg().length() == 0) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getImg(), image);
            }
            ((TextView) row.getChildAt(1)).setText(bean.getTitle());
            View delete = row.getChildAt(2);
            delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(bean);
                }
            });
            return row;
        }
    }
}
