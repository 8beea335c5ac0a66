/*
 * Binds goods into rows of picture, title and coin price. xUtils' ViewUtils injects the row views
 * into a ViewHolder, and the image is fetched only when UpdateUtils allows image loading.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.GoodsList;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.UpdateUtils;

import java.util.List;

/**
 * 金币商城 / 抽奖商品列表: 图片, 标题和所需金币 (mall_list_item)
 */
public class GoodsListAdapter extends BaseDataAdapter<GoodsList> {

    public GoodsListAdapter(List<GoodsList> items, Context context) {
        super(items, context);
    }

    @Override
    public View creatView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.mall_list_item, null);
            ViewUtils.inject(holder, v);
            // The image view is resized once, at inflation, with 200 and 145 passed to
            // ScreenUtils.changeWH; recycled rows keep that size.
            ScreenUtils.changeWH(holder.image, 200, 145);
            v.setTag(holder);
        } else holder = (ViewHolder) v.getTag();
        // The thumb URL goes to the shared BitmapUtils only when UpdateUtils.isLoadImage is true;
        // otherwise the image view is not touched.
        if (UpdateUtils.isLoadImage()) AppApplication.getBitmapUtils().display(holder.image, items.get(position).getThumb());
        holder.title.setText(items.get(position).getTitle());
        // getMoney is shown as given, as the coin amount.
        holder.integral.setText(items.get(position).getMoney());
        return v;
    }

    class ViewHolder {
        @ViewInject(R.id.image_goods)
        ImageView image;
        @ViewInject(R.id.tV_title)
        TextView title;
        @ViewInject(R.id.tV_integral)
        TextView integral;
    }
}
