/*
 * Collects constants for reporting app conversions. These are channel, app and point ids, numeric
 * event codes (activate 0, register 1, purchase 2), and a conversion URL prefix that ends in a
 * question mark so query parameters can be appended. It also holds a signing key and salt, and the
 * activation action and platform names.
 */
package com.evritro.app.conversion;

public class GdtConversionConfig {
    public static final String channelId = "YOUR_CHANNEL_ID";
    public static final int eventTypeActivate = 0 ;
    public static final int eventTypePurchase = 2 ;
    public static final int eventTypeRegister = 1 ;
    public static final String gdtAppId = "YOUR_GDT_APP_ID";
    public static final String pointIdPrimary = "YOUR_POINT_ID_1" ;
    public static final String pointIdSecondary = "YOUR_POINT_ID_1" ;
    public static final String pointIdTertiary = "YOUR_POINT_ID_2" ;
    public static final String convAppId = "YOUR_CONV_APP_ID" ;
    public static final String convUrl = "http://t.gdt.qq.com/conv/app/YOUR_CONV_APP_ID/conv?" ;
    public static final String signKey = "YOUR_SIGN_KEY" ;
    public static final String signSalt = "YOUR_SIGN_SALT" ;
    public static final String appActionActivate = "MOBILEAPP_ACTIVITE" ;
    public static final String platformName = "ANDROID" ;

}
