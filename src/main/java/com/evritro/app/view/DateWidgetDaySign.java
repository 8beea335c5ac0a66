/*
 * One day cell of a sign-in calendar, showing the day number and a bonus text whose background
 * marks whether that day was signed. setData must come first because it looks up the two TextViews
 * that setSign and resetData use. The static signCount is shared by all cells, so each setSign
 * result depends on the cells handled before it.
 */
package com.evritro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.TimeUtils;

import java.util.List;

public class DateWidgetDaySign extends RelativeLayout {

	private TextView bonusText;
	private TextView dateText;

	private int day;
	/**
	 * Shared across every cell: a signed day or a current or future day below 10 adds one, and a
	 * past unsigned day resets it to 0.
	 */
	public static int signCount = 0;

	public DateWidgetDaySign(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(int day) {
		this.day = day;
		bonusText = (TextView) findViewById(android.R.id.icon1);
		dateText = (TextView) findViewById(android.R.id.icon2);
		// Bonus follows a 7-day cycle: day 1-7 shows itself, e.g. day 10 shows +3 and day 14 shows
		// +7.
		if(day <= 7){
			bonusText.setText("+" + day);
		}else {
			if (day % 7 != 0) {
				bonusText.setText("+" + day%7);
			} else {
				bonusText.setText("+" + 7);
			}
		}
		dateText.setText(day + "日");
	}
	public void setSign(List<String> sign, int date) {
		boolean icon = false;
		for (int i = 0; i < sign.size(); i++) {
			String time = TimeUtils.getStrTime_dd(sign.get(i));
			if (time == null) continue;
			// Strips a leading zero such as "05" to "5" before comparing with this cell's day.
			if ("0".equals(time.substring(0, 1))) {
				time = time.substring(1);
			}
			if (this.day == Integer.parseInt(time)) {
				icon = true;
				break;
			}
		}

		if (icon) {
			signCount ++;
			if(!AppConfig.isDayMode)
				bonusText.setBackgroundResource(R.drawable.calendar_t_sun);
			else
				bonusText.setBackgroundResource(R.drawable.calendar_sun);
		} else {
			// date is compared with this cell's day; smaller days are treated as passed.
			if(day < date){//时间已过
				signCount = 0;
				if(AppConfig.isDayMode)
					bonusText.setBackgroundResource(R.drawable.calendar_wei_m);
				else
					bonusText.setBackgroundResource(R.drawable.calendar_wei_t_m);
			}else {                      //时间未过
				if(signCount < 10){
					signCount ++;
					if(AppConfig.isDayMode)
						bonusText.setBackgroundResource(R.drawable.calendar_wei_m);
					else
						bonusText.setBackgroundResource(R.drawable.calendar_wei_t_m);
				}else{
					if(AppConfig.isDayMode)
						bonusText.setBackgroundResource(R.drawable.calendar_wei_m);
					else
						bonusText.setBackgroundResource(R.drawable.calendar_wei_t_m);
				}
			}
		}
		// Replaces the cycle bonus set in setData. Example with date 5 and cells handled from day
		// 1 with 1-2 signed: +1, +2, +0, +0, +1.
		bonusText.setText("+" + signCount);
	}

	/**
	 * Restores setData's bonus text and the unsigned background, leaving the shared signCount
	 * unchanged.
	 */
	public void resetData() {
		if(this.day <= 7){
			bonusText.setText("+" + this.day);
		}else {
			if (this.day%7 != 0) {
				bonusText.setText("+" + this.day%7);
			} else {
				bonusText.setText("+" + 7);
			}
		}

		if(AppConfig.isDayMode)
			bonusText.setBackgroundResource(R.drawable.calendar_wei_m);
		else
			bonusText.setBackgroundResource(R.drawable.calendar_wei_t_m);
	}
}
