/*
 * Binds GoodsList entries to mall_list_item rows: a thumbnail, the money text, the title and a
 * fixed string resource. Views are injected through ViewUtils from the holder's @ViewInject ids.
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

public class GoodsListAdapter2 extends BaseDataAdapter<GoodsList> {

    public GoodsListAdapter2(List<GoodsList> item, Context context) {
        super(item, context);
    }

    @Override
    public View creatView(int position, View v, ViewGroup arg2) {
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.mall_list_item, null);
            ViewUtils.inject(holder, v);
            // Resizing happens only when a row is first inflated; recycled rows keep the size they
            // were given then.
            ScreenUtils.changeWH(holder.image, 200, 145);
            v.setTag(holder);
        } else holder = (ViewHolder) v.getTag();
        // When UpdateUtils.isLoadImage() is false, no image is loaded, so a recycled row keeps the
        // thumbnail it showed before.
        if (UpdateUtils.isLoadImage()) AppApplication.getBitmapUtils().display(holder.image, items.get(position).getThumb());
        holder.integral.setText(items.get(position).getMoney());
        holder.title.setText(items.get(position).getTitle());
        holder.value.setText(AppApplication.getInstance().getString(R.string.cashmalladapter));
        return v;
    }

    class ViewHolder {
        @ViewInject(R.id.image_goods)
        ImageView image;
        @ViewInject(R.id.tV_title)
        TextView title;
        @ViewInject(R.id.tV_integral)
        TextView integral;
        @ViewInject(R.id.tv_value)
        TextView value;

    }


}
