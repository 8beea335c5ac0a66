/*
 * A singleton that holds the ad configuration parsed from a JSON array and answers per-position
 * questions about it. It also builds and sends a signed conversion report. parsejson fills configs
 * with entries that each carry a version range, a channel list and a map from ad position to
 * AdItem. getAdId, getAdOpen and getAdType scan configs in order and use the first entry that
 * matches both the channel and the version and also has the position. sendGDCount hashes the
 * device id, reads a local IP, signs and XOR-encrypts the query, encodes it and issues a GET whose
 * outcome ConversionCallback reports through Callback.
 */
package com.evritro.app.ad;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ChannelUtils;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.UserInfoStore;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {
  /**
   * These position ids are the keys into each ConfigItem.adMap. AD_POS_1004 is treated as open by
   * default in getAdOpen.
   */
  public static final String AD_POS_1001 = "1001" ;
  public static final String AD_POS_1002 = "1002" ;
  public static final String AD_POS_1003 = "1003" ;
  public static final String AD_POS_1004 = "1004" ;
  public static final String AD_POS_1005 = "1005" ;
  protected AdConfigManager() {
      ;
  }
  public List<ConfigItem> configs;
  /**
   * Creates the instance lazily; synchronized so that concurrent first calls share one instance.
   */
  public static synchronized AdConfigManager getInstance() {
      if (instance == null) {
          instance = new AdConfigManager();
      }
      return instance;
  }
  public static AdConfigManager instance;
  /**
   * Null or empty input keeps the previous configs. Otherwise configs is replaced before parsing,
   * so malformed JSON leaves it empty or holding only the entries parsed before the error. Missing
   * version bounds default to "0" and "20200101".
   */
  public void parsejson(String json){
      if(json==null||"".equals(json)){
          return;
      }
      configs = new ArrayList<ConfigItem>();
      try {
          JSONArray mArrayConfigs = new JSONArray(json);
          if (mArrayConfigs !=null){
              for (int i = 0 ; i < mArrayConfigs.length() ; i++){
                  JSONObject _config = mArrayConfigs.getJSONObject(i);
                  ConfigItem config = new ConfigItem() ;
                  config.configId = _config.optString("config_id","0") ;
                  config.maxVersion = _config.optString("config_support_range_android_max","20200101") ;
                  config.minVersion = _config.optString("config_support_range_android_min","0") ;
                  config.channels = parseJsonToList(_config.optString("include_channels","") ) ;
                  config.adMap = parseJsonToAdList(_config.optString("configs","")) ;
                  configs.add(config) ;
                  // These values are written for every element, so after the loop the preferences
                  // hold the last element's values. A missing key stores "".
                  UserInfoStore.saveSharePf(AppConfig.startAppAdUrlKey,_config.optString("micaihu_url"));
                  UserInfoStore.saveSharePf(AppConfig.startAppAdOpenKey,_config.optString("micaihu_detail"));
                  UserInfoStore.saveSharePf(AppConfig.startAppAdIdKey,_config.optString("id"));
              }
          }
      } catch (JSONException e1) {
          // Parse errors are swallowed and printed only when debugMode is on.
          if(debugMode){
              e1.printStackTrace();
          }
      } catch (Exception e) {
          if(debugMode){
              e.printStackTrace();
          }
      }
  }
  /**
   * An empty string gives null, which judgeChannel treats as matching every channel. Text that is
   * not a JSON array throws, which aborts parsejson.
   */
  public List<String> parseJsonToList(String json) throws JSONException{
      List<String> channels ;
      if (TextUtils.isEmpty(json)){
          channels = null ;
      }else{
          JSONArray mCha = new JSONArray(json) ;
          channels = new ArrayList<String>();
          if(mCha != null){
              for (int i = 0 ; i < mCha.length() ; i++){
                  channels.add(mCha.getString(i)) ;
              }
          }
      }
      return channels ;
  }
  /**
   * Entries are keyed by ad_pos, so a later entry with the same position replaces an earlier one.
   * An empty string gives null, which the lookups skip.
   */
  public Map<String,AdItem> parseJsonToAdList(String json) throws JSONException{
      Map<String,AdItem> mAdMap ;
      if (TextUtils.isEmpty(json)){
          mAdMap = null ;
      }else{
          JSONArray mAletArray = new JSONArray(json) ;
          mAdMap = new HashMap<String,AdItem>() ;
          if(mAletArray != null){
              for (int i = 0 ; i < mAletArray.length() ; i++){
                  JSONObject _adjson = mAletArray.getJSONObject(i) ;
                  AdItem adItem = new AdItem() ;
                  adItem.adId = _adjson.optString("ad_id","") ;
                  adItem.adType = _adjson.optString("ad_type","") ;
                  adItem.adPos = _adjson.optString("ad_pos","") ;
                  adItem.adOpen = _adjson.optString("ad_open","0") ;
                  mAdMap.put(adItem.adPos,adItem) ;
              }
          }
      }
      return mAdMap ;
  }
  /**
   * The first matching config wins, even if later configs also define the position. Returns ""
   * when no config matches.
   */
  public String getAdId(String addPos){
      String result = "" ;
      if (TextUtils.isEmpty(addPos) || configs == null || configs.size() == 0){
          return result ;
      }
      int size = configs.size() ;
      ConfigItem configItem ;
      for (int i = 0; i < size ; i++){
          configItem = configs.get(i) ;
          if(configItem!=null&&judgeChannel(configItem.channels)&&judgeVersion(configItem.minVersion,configItem.maxVersion)){
              Map<String,AdItem> mMap = configItem.adMap ;
              if (mMap!= null){
                  AdItem adItem = mMap.get(addPos) ;
                  if (adItem != null && addPos.equals(adItem.adPos)){
                      return adItem.adId  ;
                  }
              }
          }
      }
      return result ;
  }
  /**
   * Any ad_open other than "0" counts as open, so "1" or "2" gives true. If configs are loaded but
   * none supplies the position, 1004 defaults to true and others to false. If configs are null or
   * empty, even 1004 returns false.
   */
  public boolean getAdOpen(String addPos){
      boolean _status = false ;
      if (TextUtils.isEmpty(addPos) || configs == null || configs.size() == 0){
          return _status ;
      }
      int size = configs.size() ;
      ConfigItem configItem ;
      for (int i = 0; i < size ; i++){
          configItem = configs.get(i) ;
          if(configItem!=null&&judgeChannel(configItem.channels)&&judgeVersion(configItem.minVersion,configItem.maxVersion)){
              Map<String,AdItem> mMap = configItem.adMap ;
              if (mMap!= null){
                  AdItem adItem = mMap.get(addPos) ;
                  if (adItem != null && addPos.equals(adItem.adPos)){
                      String open = adItem.adOpen ;
                      _status = "0".equals(open) ? false :true;
                      return  _status ;
                  }
              }
          }
      }
      if (AD_POS_1004.equals(addPos)){
          _status = true ;
      }
      return _status ;
  }
  public String getAdType(String addPos){
      String adType = "" ;
      if (TextUtils.isEmpty(addPos) || configs == null || configs.size() == 0){
          return adType ;
      }
      int size = configs.size() ;
      ConfigItem configItem ;
      for (int i = 0; i < size ; i++){
          configItem = configs.get(i) ;
          if(configItem!=null&&judgeChannel(configItem.channels)&&judgeVersion(configItem.minVersion,configItem.maxVersion)){
              Map<String,AdItem> mMap = configItem.adMap ;
              if (mMap!= null){
                  AdItem adItem = mMap.get(addPos) ;
                  if (adItem != null && addPos.equals(adItem.adPos)){
                      return adItem.adType  ;
                  }
              }
          }
      }
      return adType ;
  }
  /**
   * Both bounds are inclusive against the app version code. For example, min "0", max "20200101"
   * and version 57 give true. A non-numeric bound gives false, which excludes the entry.
   */
  public boolean judgeVersion(String min,String max){
      boolean result = false ;
      try{
          int _min = Integer.valueOf(min) ;
          int _max = Integer.valueOf(max) ;
          if (DeviceUtils.getVersionCode() >= _min && DeviceUtils.getVersionCode() <= _max){
              result = true ;
          }
      }catch (NumberFormatException e){
          if(debugMode)e.printStackTrace();
      }
      return result ;
  }
  /**
   * Cached on the first judgeChannel call and reused afterwards.
   */
  public String channelName ;
  public boolean judgeChannel(List<String> list){
      boolean status = false ;
      if (channelName == null){
          channelName = ChannelUtils.getChannelName(AppApplication.getInstance()) ;
          // If no channel name is available, every entry is rejected, and the lookup is retried on
          // the next call.
          if (channelName == null) return status ;
      }
      // A null or empty list matches every channel; otherwise an exact string match is required.
      if (list == null || list.size() == 0){
          status = true ;
      }else{
          int size = list.size() ;
          for (int i = 0 ; i < size ; i ++){
              if (channelName.equals(list.get(i))){
                  status = true ;
                  return status ;
              }
          }

      }
      return status ;
  }

  /**
   * Each step that yields null or an empty value calls notifyFailure and returns before any
   * request is sent. conv_time is in whole seconds.
   */
  public void sendGDCount(final Callback callback) {
      // 第一步，获取muid(并处理成MD5格式)
      String muid = getDeviceIdMd5();
      if (muid == null || muid.equals("")) {
          notifyFailure(callback);
          return;
      }
      // 第二步，获取客户端ip地址
      String clientip = getLocalIpAddress();
      if (clientip == null || clientip.equals("")) {
          notifyFailure(callback);
          return;
      }
      // 第三步。生成url
      String conv_time = System.currentTimeMillis() / 1000 + "";
      String[] param = new String[3];
      param[0] = "muid=" + muid;
      param[1] = "conv_time=" + conv_time;
      param[2] = "client_ip=" + clientip;
      // Gives "muid=…&conv_time=…&client_ip=…", which is reused below as the plaintext for
      // encryption.
      String params = joinParams(param);
      String convUrl = "http://t.gdt.qq.com/conv/app/YOUR_APP_ID/conv?" + params;
      String encodeStr = null;
      try {
          // The whole URL is percent-encoded, and this encoded form is what gets signed.
          encodeStr = URLEncoder.encode(convUrl, "utf-8");
      } catch (UnsupportedEncodingException e) {
      }
      if (encodeStr == null) {
          notifyFailure(callback);
          return;
      }
      // 第四步 使用key进行MD5签名
      String GDT_KEY = "YOUR_SIGN_KEY";
      String[] calc_sign_str = new String[3];
      // 这里要注意：第一个参数一定是key
      calc_sign_str[0] = GDT_KEY;
      calc_sign_str[1] = "GET";
      calc_sign_str[2] = encodeStr;
      // Hashes the key, method and encoded URL joined with "&", as a lowercase MD5 hex string.
      String calc_sign = md5(joinParams(calc_sign_str));
      if (calc_sign == null || calc_sign.equals("")) {
          notifyFailure(callback);
          return;
      }
      String sign = "sign=" + calc_sign;
      // 第五步 使用key加密明文
      String encrypt = "YOUR_ENCRYPT_KEY";
      // XORs "params&sign=…" with the encrypt key, cycling through the key.
      String encryptData = xorEncrypt(joinParams(new String[]{params, sign}),
              encrypt);
      // 生成字符串
      String v = Base64.encodeToString(encryptData.getBytes(),
              Base64.NO_WRAP);
      if (v == null || v.equals("")) {
          notifyFailure(callback);
          return;
      }
      String encodeValue = null;
      try {
          encodeValue = URLEncoder.encode(v, "UTF-8");
      } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
      }
      if (encodeValue == null || encodeValue.equals("")) {
          notifyFailure(callback);
          return;
      }

      // 第六步，从中获取结果
      String action = "MOBILEAPP_ACTIVITE";
      String os_type = "ANDROID";
      // The final URL carries only the encrypted v plus conv_type, app_type and advertiser_id,
      // joined with "&".
      String url = joinParams(new String[]{
              "http://t.gdt.qq.com/conv/app/YOUR_APP_ID/conv?v=" + encodeValue, "conv_type=" + action, "app_type=" + os_type, "advertiser_id=YOUR_ADVERTISER_ID"});
      // The reply is routed to ConversionCallback, which calls back notifySuccess or
      // notifyFailure.
      HttpHelper.getHttpUtilsNoCache().send(
              HttpRequest.HttpMethod.GET, url, new ConversionCallback(this, callback));
  }
  /**
   * A null callback is tolerated; the outcome is simply dropped.
   */
  void notifyFailure(Callback callback) {
      if (callback != null) {
          callback.onError();
      }
  }
  final void notifySuccess(Callback callback) {
      if (callback != null) {
          callback.onSuccess();
      }
  }
  /**
   * Lowercases each character of the device id before hashing. A null device id returns null,
   * which makes sendGDCount fail.
   */
  private String getDeviceIdMd5() {
      TelephonyManager telephonyManager = (TelephonyManager) AppApplication
              .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
      String imie = telephonyManager.getDeviceId();
      String muid = null;
      StringBuffer temp = new StringBuffer();
      if (imie != null) {
          for (int i = 0; i < imie.length(); i++) {
              char c = imie.charAt(i);
              if (Character.isUpperCase(c)) {
                  temp.append(Character.toLowerCase(c));
              } else {
                  temp.append(c);
              }
          }
          LogUtils.log("muid----" + temp.toString());
          muid = md5(temp.toString());
      }
      return muid;
  }
  /**
   * Joins with "&" and no leading separator: {"a","b"} gives "a&b", and an empty array gives "".
   */
  private String joinParams(String[] params) {
      String param = "";
      for (int i = 0; i < params.length; i++) {
          if (i != 0) {
              param += "&" + params[i];
          } else {
              param = params[i];
          }
      }
      return param;
  }
  /**
   * Returns 32 lowercase hex digits, or null if hashing fails.
   */
  public static String md5(String str) {
      String result = null;
      byte[] input = null;
      try {
          input = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
      } catch (Exception e) {
      }
      if (input != null) {
          StringBuilder buifer = new StringBuilder(input.length * 2);
          for (byte b : input) {
              int v = b & 0xFF; // 负数都转化成正数再转化成16进制字符
              // Pads values below 16 so that each byte yields two digits; 0x0a gives "0a", not
              // "a".
              if (v < 16) {
                  buifer.append("0");
              }
              buifer.append(Integer.toHexString(v));
          }
          LogUtils.log(buifer.toString());
          result = buifer.toString();
      }

      return result;
  }
  /**
   * XORs each character with the key character at the same position modulo the key length, so
   * calling it again with the same key restores the input. The key must be non-empty.
   */
  private String xorEncrypt(String plaintextOrCipher, String key) {
      char[] chars = plaintextOrCipher.toCharArray();
      char[] keys = key.toCharArray();
      StringBuilder buff = new StringBuilder();
      for (int i = 0, k = 0; i < chars.length; i++, k = (k + 1) % keys.length) {
          buff.append((char) (chars[i] ^ keys[k]));
      }
      return buff.toString();
  }
  /**
   * Returns the first non-loopback address in interface enumeration order, which may be IPv4 or
   * IPv6. Returns null when there is none or when listing the interfaces fails.
   */
  public String getLocalIpAddress() {
      try {
          Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
          while (en.hasMoreElements()) {
              NetworkInterface nif = en.nextElement();
              Enumeration<InetAddress> inet = nif.getInetAddresses();
              while (inet.hasMoreElements()) {
                  InetAddress ip = inet.nextElement();
                  if (!ip.isLoopbackAddress()) {
                      return ip.getHostAddress().toString();
                  }
              }
          }
      } catch (SocketException ex) {
          Log.e("WifiPreference IpAddress", ex.toString());
      }
      return null;
  }
  public boolean debugMode = false ;
  private String intToIp(int i) {
      return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
  }
  /**
   * Fields hold the raw parsed strings; the version bounds are converted to numbers only in
   * judgeVersion.
   */
  class ConfigItem{
      String configId ;
      String minVersion ;
      String maxVersion ;
      List<String> channels ;
      Map<String,AdItem> adMap ;
  }
  class AdItem{
      String adPos ;
      String adType ;
      String adId;
      //是否开启0 是关闭   1是开启
      String adOpen;
      String adExtra;
  }
  /**
   * Receives the outcome of sendGDCount, either from its early failure checks or from
   * ConversionCallback.
   */
  public interface Callback {
      void onSuccess();

      void onError();
  }
}
