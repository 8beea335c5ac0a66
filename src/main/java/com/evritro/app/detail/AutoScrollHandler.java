/*
 * Moves the banner pager forward one page for each message it receives, and jumps back to page 0
 * from the last page. AutoScrollTask sends these messages every 5 seconds from a Timer.
 */
package com.evritro.app.detail;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.adapter.BannerPagerAdapter;
import com.evritro.app.view.MyViewPager;

class AutoScrollHandler extends Handler {
  final NewsFragment fragment;
  final MyViewPager pager;
  final BannerPagerAdapter bannerAdapter;

  AutoScrollHandler(NewsFragment fragment, MyViewPager pager, BannerPagerAdapter bannerAdapter) {
    this.fragment = fragment;
    this.pager = pager;
    this.bannerAdapter = bannerAdapter;
  }

  @Override
  public void handleMessage(Message msg) {
    if(pager.getCurrentItem() == bannerAdapter.getCount()-1){
      pager.setCurrentItem(0);
    }else{
      pager.setCurrentItem(pager.getCurrentItem() + 1);
    }
  }
}
