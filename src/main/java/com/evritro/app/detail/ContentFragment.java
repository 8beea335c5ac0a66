package com.evritro.app.detail;

import com.evritro.app.base.BaseListFragment;

/**
 * 首页频道的列表内容页：刷新(flushData)和切换位置(exchangeData)沿用BaseListFragment，
 * 子类提供loadData和条目点击
 */
public abstract class ContentFragment<T> extends BaseListFragment<T> {
}
