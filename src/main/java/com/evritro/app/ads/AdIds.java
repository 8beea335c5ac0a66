/*
 * Holds string constants for five ad application ids and two int status flags, where 0 means off
 * and 1 means on.
 */
package com.evritro.app.ads;

public class AdIds {
    public static final String appIdFirst = "YOUR_AD_APP_ID_1";
    public static final String appIdSecond = "YOUR_AD_APP_ID_2";
    public static final String appIdThird = "YOUR_AD_APP_ID_3";
    public static final String appIdFourth = "YOUR_AD_APP_ID_4";

    public static final String appIdFifth = "YOUR_AD_APP_ID_5";


    public static final int statusOff = 0;
    public static final int statusOn = 1;


}
