/*
 * Shows the message layout with the back gesture enabled and adds no other behaviour.
 */
package com.norrano.news;

import android.os.Bundle;

import com.norrano.news.base.BaseActivity;

/**
 * 我的消息
 */
public class MessageActivity extends BaseActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.message);
                setNeedBackGesture(true);
        }

}
