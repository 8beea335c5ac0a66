/*
 * Returns the tapped city's name to the screen that started CityListActivity, then closes it.
 */
package com.evritro.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evritro.app.bean.CityEntity;

/** A city picked in CityListActivity: it goes back to the caller as the extra "city". */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CityListActivity activity;

	CityItemClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items must be CityEntity objects. Only the name goes back in the result,
		// not the entity.
		CityEntity city = (CityEntity) parent.getItemAtPosition(position);
		activity.setResult(CityListActivity.RESULT_OK, new Intent().putExtra("city", city.getName()));
		activity.finish();
	}
}
