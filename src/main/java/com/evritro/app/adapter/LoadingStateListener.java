/*
 * Tracks a universal-image-loader request on the target view's tags: tag_secong becomes false when
 * loading starts and true when it fails or is cancelled, and tag_first receives the image URI when
 * loading completes.
 */
package com.evritro.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evritro.app.R;

//借View的Tag记录图片的加载状态
class LoadingStateListener implements ImageLoadingListener {  
  
	final RelatedAdapter    owner;
  
	LoadingStateListener(final RelatedAdapter  owner) {
		this.owner = owner;
	}
	
	@Override
    public void onLoadingStarted(final String  imageUri, final View  view) {
    	
    	//开始加载，借其Tag标识状态
    	if (view != null) view.setTag(R.id.tag_secong, false);
    	
    }
    
    @Override
    public void onLoadingFailed(final String  imageUri, final View  view, final FailReason failReason) {

    	//如果View没有获得数据，要借其Tag在标识状态
    	if (view != null) view.setTag(R.id.tag_secong, true);
    	
    	return;
    	
    }
    /**
     * Completion leaves tag_secong at the false written by onLoadingStarted, so a loaded view
     * holds false there and its URI in tag_first.
     */
    @Override
    public void onLoadingComplete(
    		final String  imageUri, 
    		final View    view, 
    		final Bitmap  bitmap
    ) {
    	//如果View有图形对象，要借其Tag在标识图形缓存
    	if (view != null) view.setTag(R.id.tag_first, imageUri);
    }
    @Override
    public void onLoadingCancelled(
    		final String     imageUri, 
    		final View       view
    ) {
    	//如果View没有获得数据，要借其Tag在标识状态
    	if (view != null) view.setTag(R.id.tag_secong, true);
    	
    }
    
}
