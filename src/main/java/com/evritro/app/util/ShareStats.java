/*
 * Builds and sends content shares to WeChat, QQ, Qzone and Sina Weibo, and records successful
 * shares on the server. The dialog builders inflate menus whose icons all report to one
 * caller-supplied click listener, which receives the clicked view and so can tell the icons apart.
 * The per-platform methods fill blank bean fields with the app name or a default download address.
 * They then hand the share to UMeng with the shared shareListener, whose success callback calls
 * writeShareCount. The Weibo methods instead launch dedicated activities, and the native WeChat
 * path goes through a lazily created ShareHelper. writeShareCount reads the static articleId only
 * when a result arrives, so that field must hold the shared article's id by then.
 */
package com.evritro.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.evritro.app.R;
import com.evritro.app.SinaWeiboShareActivity;
import com.evritro.app.TencentWeiboShareActivity;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.ShareBean;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：分享控制
 */
public class ShareStats {
    /**
     * Set to the launching context by shareTenWeiBo and shareSinaWeiBo; getShareIconFile needs it
     * to decode the icon resource and returns null while it is still unset.
     */
    public static Context sharingContext;
    private static int pendingShareCount = 0;
    /**
     * Created on the first native WeChat share from that call's activity, then reused for all
     * later calls, even from other activities.
     */
    private static ShareHelper wechatHelper;
    /**
     * Fallback link used when a bean carries no share URL.
     */
    private static final String defaultShareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.evritro.app";
    /**
     * Resolved once at class load, so AppApplication must already be initialised when ShareStats
     * is first used; it is the fallback title and text for blank bean fields.
     */
    private static final String appName = AppApplication.getInstance().getString(R.string.app_name);
    // 文章id
    public static String articleId = "0";
    
    /**
     * One listener instance serves every UMeng share below, so a success from any platform
     * triggers the same share-count upload.
     */
    public static UMShareListener shareListener = new ShareResultListener();
    
    
    /**
      * 获得分享菜单栏的view
      */
     public static View getShareDialogView(Activity context, boolean isImg, View.OnClickListener ls) {
    	 View view = null;
    	 // Returns null instead of inflating when the activity is missing or finishing, or when
    	 // there is no listener; callers must check the result before showing it.
    	 if(context == null || context.isFinishing() || ls == null) {
 			return null;
 		} 
         // Inflated without a parent, so the caller decides where the view is attached; every
         // option, including font, read mode and report, goes to the same listener.
         view = context.getLayoutInflater().inflate(R.layout.dialog_more_set, null);
         // 设置监听事件
         view.findViewById(R.id.imageView_wechat).setOnClickListener(ls);
         view.findViewById(R.id.imageView_wechat).setOnClickListener(ls);
         view.findViewById(R.id.imageView_wechatmoments).setOnClickListener(ls);
         view.findViewById(R.id.imageView_qq).setOnClickListener(ls);
         view.findViewById(R.id.imageView_qzone).setOnClickListener(ls);
         view.findViewById(R.id.imageView_sinaweibo).setOnClickListener(ls);
         view.findViewById(R.id.imageView_font).setOnClickListener(ls);
         view.findViewById(R.id.imageView_readmode).setOnClickListener(ls);
         view.findViewById(R.id.imageView_jubao).setOnClickListener(ls);
         ((TextView)view.findViewById(R.id.share_cancel)).setOnClickListener(ls);
    	
        return view;
     }
     
     /**
      * 获得只含分享平台的分享view
      */
     public static View getShareDialogView1(Activity context, View.OnClickListener ls) {
    	 View view = null;
    	 // Same guard as getShareDialogView: a null return means nothing was built.
    	 if(context == null || context.isFinishing() || ls == null) {
 			return null;
 		} 
         // Uses the platform-only layout, so no font, read-mode or report buttons are wired here.
         view = context.getLayoutInflater().inflate(R.layout.dialog_public_share, null);
         // 设置监听事件
         view.findViewById(R.id.imageView_wechat).setOnClickListener(ls);
         view.findViewById(R.id.imageView_wechat).setOnClickListener(ls);
         view.findViewById(R.id.imageView_wechatmoments).setOnClickListener(ls);
         view.findViewById(R.id.imageView_qq).setOnClickListener(ls);
         view.findViewById(R.id.imageView_qzone).setOnClickListener(ls);
         view.findViewById(R.id.imageView_sinaweibo).setOnClickListener(ls);
         ((TextView)view.findViewById(R.id.share_cancel)).setOnClickListener(ls);
    	
        return view;
     }
     
     /**
      * 友盟分享
      */
     public static void UMShareView(Activity activity, ShareBean bean) {
         // A null bean only shows a toast; no panel opens and no callback fires.
         if(bean == null) {
             ToastUtil.showText("分享内容为空,无法分享");
             return;
         }
         
         // Title and abstract are passed as they are, without the app-name fallback the
         // per-platform methods apply; open() shows a panel limited to these five platforms and
         // reports the result to shareListener.
         UMImage addImage = new UMImage(activity, bean.getShare_img());
         //在activity中显示分享面板
         new ShareAction(activity).setDisplayList( SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withTitle(bean.getTitle()).withText(bean.getShare_abstract()).withMedia(addImage).setCallback(shareListener).open();

     }

     /**
     * 微信朋友圈分享
     */
     public static void setWXCShareContent(Activity activity, ShareBean bean) {
         if (bean == null) {
             ToastUtil.showText("分享数据为空,无法分享");
             return;
         }

         // Blank fields fall back to the app name, e.g. a bean with an empty title shares appName
         // as its title while keeping its own abstract.
         String title = TextUtils.isEmpty(bean.getTitle()) ? appName : bean.getTitle();
         String content = TextUtils.isEmpty(bean.getShare_abstract()) ? appName : bean.getShare_abstract();
         // 跳转的url
         String url = TextUtils.isEmpty(bean.getShare_wx_url()) ? defaultShareUrl : bean.getShare_wx_url();
         // The moments link is getShare_wx_url, or defaultShareUrl when that is empty.
         UMImage addImage = new UMImage(activity, bean.getShare_img());
         // share() sends straight to WeChat moments without showing a panel; the outcome reaches
         // shareListener.
         new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withTitle(title).withText(content).withTargetUrl(url).withMedia(addImage).share();
     }
     
     /**使用本地实现微信分享
      * @param bean 分享bean
      * @param source 来源栏目
      */
     public static void setNativeWXShareContent(Activity activity, ShareBean bean, String source){
    	 // A null bean toasts and returns before the helper is created.
    	 if(bean == null) {
             ToastUtil.showText("分享数据为空，分享失败");
             return;
         }
    	 
    	 // Lazy creation keeps a single ShareHelper in the static field, bound to the first
    	 // activity passed in.
    	 if(wechatHelper == null){
    		 wechatHelper = new ShareHelper(activity);
    	 }
    	 
    	 // Title and URL are used as given with no fallback; by Java string concatenation a null
    	 // value becomes the text "null" in the intro.
    	 String title = bean.getTitle();
         String url = bean.getShare_wx_url();
         String shareintro = "";
    	 
    	 // Constant-first equals tolerates a null source; only a match on AppConfig.listTypeC goes
    	 // to a friend chat, and any other value, null included, goes to moments.
    	 if(AppConfig.listTypeC.equals(source)){ //分享给微信好友
    		 shareintro = title+"\n"+url;
    		 wechatHelper.shareWeChatFriend(title, shareintro, bean.getShare_local_img());
    	 }else{ //分享到微信朋友圈
    		 shareintro = title+"\n"+url;
    		 wechatHelper.shareWeChatFriendCircle(title, shareintro, bean.getShare_local_img());
    	 }
     }


     /**
     * 微信分享
     */
    public static void setWXShareContent(Activity activity, ShareBean bean) {
        // bean is dereferenced at once, so this method needs a non-null bean.
        UMImage addImage = new UMImage(activity, bean.getShare_img());


        // Title and text fall back to appName when blank.
        String title = TextUtils.isEmpty(bean.getTitle()) ? appName : bean.getTitle();
        String content = TextUtils.isEmpty(bean.getShare_abstract()) ? appName : bean.getShare_abstract();
        // 跳转的url
        String url = TextUtils.isEmpty(bean.getShare_url()) ? defaultShareUrl : bean.getShare_wx_url();

        // Sends directly to a WeChat chat with no panel; shareListener receives the result.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(addImage).withText(content).withTitle(title).withTargetUrl(url).share();
    }
    
    /**
     * qq分享
     */
    public static void setQQShareContent(Activity activity, ShareBean bean) {
        if(bean == null) {
            ToastUtil.showText("分享数据为空,无法分享");
            return;
        }
        // Same title and text fallbacks as the WeChat methods, but the link comes from
        // getShare_url, with defaultShareUrl when it is empty.
        String title = TextUtils.isEmpty(bean.getTitle()) ? appName : bean.getTitle();
        String content = TextUtils.isEmpty(bean.getShare_abstract()) ? appName : bean.getShare_abstract();
        // 跳转的url
        String url = TextUtils.isEmpty(bean.getShare_url()) ? defaultShareUrl : bean.getShare_url();
        UMImage addImage = new UMImage(activity, bean.getShare_img());
        // Goes straight to QQ; a success is counted through shareListener.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(content).withTargetUrl(url).withMedia(addImage).withTitle(title).share();

    }
    
    /**
     * qq空间分享
     */
    public static void setQZONEShareContent(Activity activity, ShareBean bean) {

        if (bean == null) {
            ToastUtil.showText("分享数据为空,无法分享");
            return;
        }

        // Qzone uses the same title, text and getShare_url fallbacks as QQ.
        String title = TextUtils.isEmpty(bean.getTitle()) ? appName : bean.getTitle();
        String content = TextUtils.isEmpty(bean.getShare_abstract()) ? appName : bean.getShare_abstract();
        // 跳转的url
        String url = TextUtils.isEmpty(bean.getShare_url()) ? defaultShareUrl : bean.getShare_url();
        UMImage addImage = new UMImage(activity, bean.getShare_img());
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withTitle(title).withText(content).withMedia(addImage).withTargetUrl(url).share();
    }
    
    /**
     * 新浪微博分享
     */
    public static void setSINAShareContent(Activity activity, ShareBean bean) {

        if (bean == null) {
            ToastUtil.showText("分享数据为空,无法分享");
            return;
        }

        // Only the title gets the appName fallback. The text is that title cut to at most 100
        // characters, where Math.min keeps substring in range for short titles. The text is
        // followed directly by a link: defaultShareUrl when getShareUrl_share is empty, otherwise
        // getShare_url. For example, a 150-character title keeps its first 100 characters, then
        // the link, with no space between.
        String title = TextUtils.isEmpty(bean.getTitle()) ? appName : bean.getTitle();
        // 文本为截取后的标题加上跳转的url
        String content = title.substring(0, Math.min(title.length(), 100)) + (TextUtils.isEmpty(bean.getShareUrl_share()) ? defaultShareUrl : bean.getShare_url());
        UMImage addImage = new UMImage(activity, bean.getShare_img());
        // The target URL is getShare_url with no fallback.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withTitle(title).withText(content).withMedia(addImage).withTargetUrl(bean.getShare_url()).share();
    }


    /**
     * 是否安装了腾讯微博
     * @return
     */
    public static boolean queryAppInfo() {
        // Scans every installed application for the package name com.tencent.WBlog;
        // GET_UNINSTALLED_PACKAGES also lists apps removed with their data kept.
        boolean flag = false;
        PackageManager pm = AppApplication.getInstance().getPackageManager(); // 获得PackageManager对象
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ApplicationInfo> resolveInfos = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        // 调用系统排序 ， 根据name排序
        Collections.sort(resolveInfos, new ApplicationInfo.DisplayNameComparator(pm));
        // Stops at the first matching package name; the display-name sort changes only the order
        // of the scan, not whether a match is found.
        for(ApplicationInfo reInfo : resolveInfos) {
            if(reInfo.packageName.equals("com.tencent.WBlog")) {
                flag = true;
                break;
            }
        }
        // false when no package matches, including when the list is empty.
        return flag;
    }

    /**
	 * 将图片缓存下来，并转为JPG
	 * @param imgUrl
	 * @return
	 */
	private static File cacheImageAsJpg(String imgUrl){
        // An empty or null URL returns null without touching the disk.
        if(!TextUtils.isEmpty(imgUrl)){
            // If the disk cache yields null, the next line throws inside the try, the exception is
            // caught and null is returned.
            File file = AppApplication.getBitmapUtils().getBitmapFileFromDiskCache(imgUrl);
            FileInputStream inputStream = null;
            FileOutputStream fs = null;
            File cacheFile = null;
            try {
                // The new name drops the last two characters of the cached path and adds .jpg,
                // e.g. /cache/abcde becomes /cache/abc.jpg; the bytes are copied unchanged, not
                // re-encoded.
                String newName = file.getAbsolutePath().substring(0, file.getAbsolutePath().length()-2);
                cacheFile = new File(newName+".jpg");
                if(!cacheFile.exists()){
                    cacheFile.createNewFile();
                }
                fs = new FileOutputStream(cacheFile);
                inputStream = new FileInputStream(file);// new创建FileInputStream时要传入File
                // Copies in 1 KB chunks, writing only the byteread bytes actually read, so the
                // last partial chunk adds no stale data.
                byte[] buffer = new byte[1024];// 定义个缓冲区
                int byteread = 0;

                while ((byteread = inputStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                    fs.flush();
                }
            } catch (Exception e) {
                // A copy failure is only logged; the possibly partial cacheFile is still returned.
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing the input does not
                // skip closing the output.
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    if (fs != null)
                        fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return cacheFile;
        }
        return null;
	}

    /**
     * Produces the share icon file and writes the push drawable into it only when the file does
     * not yet exist; later calls return the existing file without checking its contents.
     */
    private static File getShareIconFile(){
        FileOutputStream fout = null;
        // Creates the directory tree first so that createNewFile below has a parent.
        File apkFile = new File(AppConfig.apkDir);
        if(!apkFile.exists()){
            apkFile.mkdirs();
        }
        File file = new File(AppConfig.apkDir+File.separator+"share_icon.jpg");
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Without sharingContext the resource can't be decoded, so null is returned; the
            // just-created empty file then exists, and later calls return it as is.
            if(sharingContext == null){
                return null;
            }

            Bitmap bitmap= BitmapFactory.decodeResource(sharingContext.getResources(), R.drawable.push);
            try {
                // If this stream can't be opened, the icon goes to FileUtils.getShareCacheFile()
                // instead, and that file is the one returned.
                fout = new FileOutputStream(file);
            }catch (Exception e){
                //尝试更换位置
                file = FileUtils.getShareCacheFile();
                if(file!= null){
                    try{
                        fout = new FileOutputStream(file);
                    }catch (Exception e1){}
                }
            }
            // Encodes at quality 100; PNG is lossless, so Android ignores the quality value.
            if(bitmap != null && fout != null){
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            }

            // flush and close each have their own catch, so an exception from one, a null stream
            // included, does not stop the other or leave the method.
            try {
                fout.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * Starts TencentWeiboShareActivity with the bean's fields as extras. With hasImage, content is
     * the abstract and type is 0; without it, content is the title and type is 1. Image, title and
     * the three URLs are passed either way.
     */
    public static void shareTenWeiBo(Context context, ShareBean bean, boolean hasImage){
        Intent intent = new Intent(context, TencentWeiboShareActivity.class);
        if(bean != null) {
            if(hasImage){
                intent.putExtra("image", bean.getShare_img());

                intent.putExtra("content", bean.getShare_abstract());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("url", bean.getShare_url());
                intent.putExtra("url1", bean.getShareUrl_share());
                intent.putExtra("url2", bean.getShare_wx_url());
                intent.putExtra("type", 0);
            }else{
                intent.putExtra("image", bean.getShare_img());
                intent.putExtra("content", bean.getTitle());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("url", bean.getShare_url());
                intent.putExtra("url1", bean.getShareUrl_share());
                intent.putExtra("url2", bean.getShare_wx_url());
                intent.putExtra("type", 1);
            }
            // Stored before the activity starts, so getShareIconFile has a context to decode
            // resources with.
            ShareStats.sharingContext = context;
            context.startActivity(intent);
        } else {
            // A null bean shows the no-content message and launches nothing.
            ToastUtil.showText(AppApplication.getInstance().getString(R.string.aboutdetailactivity_shareno));
        }
    }

    /**
     * Same extras and type values as shareTenWeiBo, but opens SinaWeiboShareActivity.
     */
    public static void shareSinaWeiBo(Context context, ShareBean bean, boolean hasImage){
        Intent intent = new Intent(context, SinaWeiboShareActivity.class);
        if(bean != null) {
            if(hasImage){
                intent.putExtra("image", bean.getShare_img());

                intent.putExtra("content", bean.getShare_abstract());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("url", bean.getShare_url());
                intent.putExtra("url1", bean.getShareUrl_share());
                intent.putExtra("url2", bean.getShare_wx_url());
                intent.putExtra("type", 0);
            }else{
                intent.putExtra("image", bean.getShare_img());
                intent.putExtra("content", bean.getTitle());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("url", bean.getShare_url());
                intent.putExtra("url1", bean.getShareUrl_share());
                intent.putExtra("url2", bean.getShare_wx_url());
                intent.putExtra("type", 1);
            }
            // Same context handoff as the Tencent path.
            ShareStats.sharingContext = context;
            context.startActivity(intent);
        } else {
            ToastUtil.showText(AppApplication.getInstance().getString(R.string.aboutdetailactivity_shareno));
        }
    }



	 /**
     * 写入分享数接口
     */
    public static void writeShareCount() {
    	// Sends the count as a form POST; articleId is read at this moment, so it reflects
    	// whatever was last assigned, not necessarily the article shown when sharing began.
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("articleId", articleId);
    	params.addBodyParameter("appId", "17");
		// A logged-in user is identified by getUserId_2, and anyone else is sent as uid "0".
		if(AppApplication.getInstance().getUserInfo() != null){
        	params.addBodyParameter("uid", AppApplication.getInstance().getUserId_2());
        } else {
        	params.addBodyParameter("uid", "0");
        }
        // Sent through the no-cache client; ShareCountCallback only logs the response, so a failed
        // upload is not retried.
        HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.POST, ApiUrls.shareTestUrl, params, new ShareCountCallback());
    }
	
}
