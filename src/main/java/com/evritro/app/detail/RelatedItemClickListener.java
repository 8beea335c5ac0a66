/*
 * Handles taps on the related-articles list by sending message 1 to the host activity's handler,
 * ignoring which row was tapped. The host must implement HandlerProvider or the cast throws
 * ClassCastException.
 */
package com.evritro.app.detail;

import android.view.View;
import android.widget.AdapterView;

import com.evritro.app.callback.HandlerProvider;

class RelatedItemClickListener implements
		   AdapterView.OnItemClickListener {
	final NewsDetailFragment detail;

	RelatedItemClickListener(NewsDetailFragment fragment)
	{
		this.detail=fragment;
	}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			if (detail.hostActivity != null) {
				((HandlerProvider) detail.hostActivity)
						.getHandler().sendEmptyMessage(1);
			}
		}
}
