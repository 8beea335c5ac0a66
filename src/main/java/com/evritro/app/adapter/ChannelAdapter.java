/*
 * Serves the grid of channel names for both lists on the channel screen. Each cell's text can be
 * hidden for three reasons: the last item waiting for an add animation, the item marked for
 * removal, or the item being dragged. INVISIBLE keeps each cell's space, so the grid does not
 * shift during animations. Any change to the list sets listChanged.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.bean.ChannelItem;

import java.util.List;

/**
 * 频道管理页的频道表格（用户频道和可选频道共用）。
 * 移动动画期间：新加入的最后一项先不显示(setVisible(false))，将要移走的一项先不显示(setRemove)，动画结束后remove()
 */
public class ChannelAdapter extends BaseAdapter {

	private final Context context;
	private final List<ChannelItem> channels;
	/** 最后一项是否显示 */
	private boolean visible = true;
	/** 将要移除的位置 */
	private int removePosition = -1;
	/** 拖动中的位置（不显示） */
	private int hidePosition = -1;
	/** 频道列表是否有改动 */
	private boolean listChanged;

	public ChannelAdapter(Context context, List<ChannelItem> channels) {
		this.context = context;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the grid supplies the layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.text_item);
		textView.setText(getItem(position).getNav_name());
		// Only the TextView is hidden, so the cell keeps its space in the grid.
		boolean hidden = (!visible && position == channels.size() - 1)
				|| position == removePosition || position == hidePosition;
		textView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	public void addItem(ChannelItem channel) {
		// The new last item stays hidden if setVisible(false) was called; setVisible does not
		// refresh the grid itself.
		channels.add(channel);
		listChanged = true;
		notifyDataSetChanged();
	}

	/**
	 * Call before the move animation and call remove() after it, so the item disappears only when
	 * the animation ends.
	 */
	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// A remove() with no pending position only clears the state, but it still sets
		// listChanged.
		if (removePosition >= 0 && removePosition < channels.size()) {
			channels.remove(removePosition);
		}
		removePosition = -1;
		listChanged = true;
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * 拖动排序：把from位置的频道移到to位置
	 */
	public void exchange(int from, int to) {
		// The removal shifts later indices before the insert: with [A,B,C,D], exchange(0,2) gives
		// [B,C,A,D], and A stays hidden at position 2.
		ChannelItem channel = channels.remove(from);
		channels.add(to, channel);
		hidePosition = to;
		listChanged = true;
		notifyDataSetChanged();
	}

	public void setHidePosition(int position) {
		hidePosition = position;
		notifyDataSetChanged();
	}

	public List<ChannelItem> getChannnelLst() {
		return channels;
	}

	public boolean isListChanged() {
		// Nothing in this class sets it back to false.
		return listChanged;
	}
}
