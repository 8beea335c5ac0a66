/*
 * Wraps xUtils HTTP for the app: two lazily made static HttpUtils instances, one with the default
 * cache and one with zero cache expiry, serve plain sends, encrypted POSTs to the app API and
 * delayed POSTs. Plain and encrypted sends finish in EncryptedPostCallback, which calls the
 * listener at once; delayed POSTs finish in DelayedPostCallback, which returns to deliverSuccess
 * or deliverError to hold the result until about 800 ms after the send. Static helpers check the
 * network, open the wireless settings and rewrite API hosts.
 */
package com.evritro.app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evritro.app.bean.RequestBean;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.callback.AesKeyCallback;

import java.util.ArrayList;
import java.util.List;

public class HttpHelper {
    /**
     * Shared by getHttputils and getCachedHttpUtils; whichever of them runs first decides the
     * response charset, since the other only reuses the existing instance.
     */
    private static HttpUtils httpUtils;
    private static HttpUtils httpUtilsNoCache;
    private static final int WHAT_SUCCESS = 0;
    private static final int WHAT_ERROR = 1;
    /**
     * Filled by replaceHost from stored configuration and then reused for the life of the process;
     * it is only refilled while it is empty.
     */
    public static List<String> hosts = new ArrayList<String>();
    private Handler handler = new HttpHelperHandler(this);

    /**
     * 有缓存的HttpUtils，响应字符集设为空
     * @return
     */
    public static HttpUtils getHttputils() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
            httpUtils.configResponseTextCharset("");
        }
        return httpUtils;
    }

    public static HttpUtils getHttpUtilsNoCache() {
        if (httpUtilsNoCache == null) {
            httpUtilsNoCache = new HttpUtils();
            httpUtilsNoCache.configResponseTextCharset("");
            httpUtilsNoCache.configCurrentHttpCacheExpiry(0l);
        }
        return httpUtilsNoCache;
    }

    // 判断网络是否存在
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // All three checks must pass: an active network exists, it reports connected, and its
            // state is CONNECTED; a missing ConnectivityManager or no active network gives false.
            if (null != ni && ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param httpMethod
     * @param url
     * @param params
     * @param listener
     */
    public void send(final HttpMethod httpMethod, String url, final RequestParams params, final AesKeyCallback listener) {

        ApiUrls.addPublicParams(params);
        // desEncrypted is false, so EncryptedPostCallback hands the raw body to the listener
        // without decryption and without the 800 ms padding.
        sendRequest(getCachedHttpUtils(), httpMethod, params, url, listener, false, null);
    }

    /**
     * 无缓存
     * @param httpMethod
     * @param url
     * @param params
     * @param listener
     */
    public void sendNocache(final HttpMethod httpMethod, String url, final RequestParams params, final AesKeyCallback listener) {
        ApiUrls.addPublicParams(params);
        sendRequest(getHttpUtilsNoCache(), httpMethod, params, url, listener, false, null);
    }

    private HttpUtils getCachedHttpUtils() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
            httpUtils.configResponseTextCharset("UTF-8");
        }
        return httpUtils;
    }

    public void downLoad(final String url, final String target, final AesKeyCallback listener) {
        HttpUtils utils = getCachedHttpUtils();
        // The two true flags are the xUtils resume and rename options for the target file;
        // progress and the saved file path reach the listener through DownloadCallback.
        utils.download(url, target, true, true, new DownloadCallback(this, listener));
    }

    /**
     * @param httpMethod
     * @param params
     * @param url
     * @param listener
     */
    private void sendRequest(final HttpUtils utils,
                             final HttpMethod httpMethod,
                             final RequestParams params,
                             final String url,
                             final AesKeyCallback listener,
                             final boolean desEncrypted,
                             final AppRequestParams requestParams) {
        // One new callback per request carries the listener, the decrypt flag and, for logging
        // only, the AppRequestParams.
        utils.send(httpMethod, url, params, new EncryptedPostCallback(this, listener, desEncrypted, requestParams));
    }

    /**
     * 判断是不是wifi
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Only the type of the active network is checked, not whether it is connected; no
            // active network gives false.
            result = ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return result;
    }

    public static void openSetting(Activity activity) {

        Intent intent = new Intent("/");
        ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
        intent.setComponent(cm);
        // setAction overrides the action passed to the constructor; if the settings activity is
        // missing, startActivityForResult throws ActivityNotFoundException.
        intent.setAction("android.intent.action.VIEW");
        activity.startActivityForResult(intent, 0);
    }

    public void post(AppRequestParams params, AesKeyCallback listener) {
        String url = "http://api.wap.example/api/apps/index.php?";
        postRequest(params, url, listener, true);

    }

    /**
     * http post 请求
     * @param params
     * @param url
     * @param listener
     * @param cache
     */
    private void postRequest(AppRequestParams params, String url, AesKeyCallback listener, boolean cache) {
        // A null params sends nothing, and the listener is never called.
        if (params != null) {
            ApiUrls.addPublicParams1(params);
            // The AppRequestParams object is used twice: its RequestParams form is what gets sent,
            // and the object itself is kept by the callback for logging action and controller.
            sendRequest(cache ? getCachedHttpUtils() : getHttpUtilsNoCache(),
                    HttpMethod.POST,
                    params.getRequestParams(),
                    url,
                    listener,
                    true,
                    params);
        }
    }

    /**
     * 无缓存
     * @param params
     * @param listener
     */
    public void postNoCache(AppRequestParams params, AesKeyCallback listener) {
        String url = "http://api.wap.example/api/apps/index.php?";
        postRequest(params, url, listener, false);
    }

    public void postDelay(AppRequestParams params, AesKeyCallback listener) {
        String url = "http://api.wap.example/api/apps/index.php?";
        // false selects the HttpUtils with zero cache expiry; the reply arrives through
        // DelayedPostCallback and is always decrypted.
        postDelayRequest(params, url, listener, false);
    }

    /**
     * http post延时请求
     * @param params
     * @param url
     * @param listener
     * @param cache
     */
    private void postDelayRequest(AppRequestParams params, String url, AesKeyCallback listener, boolean cache) {

        if (params != null) {
            ApiUrls.addPublicParams1(params);
            sendPostTimed(cache ? getCachedHttpUtils() : getHttpUtilsNoCache(),
                    HttpMethod.POST,
                    params.getRequestParams(),
                    url,
                    listener);
        }
    }

    /**
     * post timed
     * @param utils
     * @param httpMethod
     * @param params
     * @param url
     * @param listener
     */
    private void sendPostTimed(final HttpUtils utils,
                               final HttpMethod httpMethod,
                               final RequestParams params,
                               final String url,
                               final AesKeyCallback listener) {
        // Timestamp taken just before the send; the callback hands it back so deliverSuccess and
        // deliverError can measure the elapsed time.
        final long startTime = System.currentTimeMillis();
        utils.send(httpMethod, url, params, new DelayedPostCallback(this, listener, startTime, url));
    }

    /**
     * 设置请求失败
     * @param startTime
     * @param url
     * @param listener
     * @param errorMsg
     */
    final void deliverError(final long startTime, final String url, final AesKeyCallback listener, final String errorMsg) {
        long endtime = System.currentTimeMillis();
        long loadTime = endtime - startTime;
        // Pads the total wait to about 800 ms: a response after 300 ms waits another 500 ms, one
        // after 1200 ms is posted at once, and a non-positive elapsed time, as after the clock
        // moves backwards, waits a fixed 400 ms.
        long delay = 0;
        if (loadTime <= 0) {
            delay = 400;
        }
        else if (loadTime < 800) {
            delay = 800 - loadTime;
        }

        RequestBean bean = new RequestBean();
        bean.setRequest(errorMsg);
        bean.setUrl(url);
        bean.setListener(listener);
        Message message = Message.obtain();
        message.what = WHAT_ERROR;
        message.obj = bean;
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * 设置请求成功
     * @param startTime
     * @param url
     * @param listener
     * @param content
     */
    final void deliverSuccess(final long startTime, final String url, final AesKeyCallback listener, final String content) {

        long endtime = System.currentTimeMillis();
        long loadTime = endtime - startTime;
        // Same padding rule as deliverError.
        long delay = 0;
        if (loadTime <= 0) {
            delay = 400;
        }
        else if (loadTime < 800) {
            delay = 800 - loadTime;
        }

        RequestBean bean = new RequestBean();
        bean.setRequest(content);
        bean.setUrl(url);
        bean.setListener(listener);
        Message message = Message.obtain();
        message.what = WHAT_SUCCESS;
        message.obj = bean;
        handler.sendMessageDelayed(message, delay);
    }

    public void postDelayNoCache(AppRequestParams params, AesKeyCallback listener) {
        String url = "http://api.wap.example/api/apps/index.php?";
        postDelayRequest(params, url, listener, true);
    }

    /**
     * 替换Url
     * @param url
     * @return
     */
    public static String replaceHost(String url, RequestParams params) {
        // The url comes back unchanged when it is empty or params is null, when it does not start
        // with the API prefix, or when it equals the single URL excluded by the equals check.
        if (!TextUtils.isEmpty(url) && params != null) {
            if (url.startsWith("http://api.wap.example")) {
                if (!"http://api.start.example/api/app/start_img.php?plat=android&proct=tiantiantansuo_app&apiCode=4".equals(url)) {
                    String[] hostsConfig;
                    // The list is read from the stored net_host_name value, with a built-in
                    // default, and split on underscores; since it is only read while the list is
                    // empty, later changes to the stored value are not seen.
                    if (hosts.size() == 0) {
                        String netHostName = UserInfoStore.getSharePf("net_host_name",
                                "203.0.113.133_203.0.113.135_203.0.113.147_203.0.113.148_203.0.113.149");
                        hostsConfig = netHostName.split("_");
                        if (hostsConfig != null) {
                            for (String str : hostsConfig) {
                                hosts.add(str);
                            }
                        }
                        else {
                            return url;
                        }
                    }
                    // Math.random() is in [0, 1), so the index runs from 0 to size minus 1; with
                    // five hosts and a random value of 0.73 the index is (int) 3.65, which is 3.
                    int i = (int) (Math.random() * hosts.size());
                    // Every occurrence of the API host name is replaced; the host header keeps the
                    // original name for the server, and requestUrl records the rewritten url.
                    url = url.replace("api.wap.example", hosts.get(i));
                    params.addHeader("host", "api.wap.example");
                    params.addHeader("requestUrl", url);
                }
            }
            //圈子请求
            else if (url.startsWith("http://bbs.forum.example/api/quanzi")) {
                return url;
            }
        }
        return url;
    }
}
