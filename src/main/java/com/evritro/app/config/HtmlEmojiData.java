/*
 * Supplies the fixed pieces from which HTML for articles and comments is assembled in a light or a
 * dark theme, plus integer type codes, emoji resource and text lists, and a city list. The tags
 * fit together in one order: an html head, a style head and its tail, a body head, the content,
 * then lazyLoadScript, which closes body and html. Every list method builds a new list on each
 * call, so callers may change what they get.
 */
package com.evritro.app.config;

import com.evritro.app.R;
import com.evritro.app.bean.CityEntity;

import java.util.ArrayList;
import java.util.List;

public class HtmlEmojiData {


    /**
     * Only these head strings take String.format, and %s sits just before the p rule. For example,
     * String.format(lightStyleHeadFormat, "body{font-size:18px;}") gives
     * "<style>body{font-size:18px;}p {color:#464646;...} ".
     */
    public final static String lightStyleHeadFormat = "<style>%sp {color:#464646;margin-bottom:20px;text-indent: 2em;} ";
    /**
     * Append the tails without formatting: "100%;" inside them is not a valid format conversion,
     * so passing a tail through String.format would throw.
     */
    public final static String lightStyleTail = "img{margin:0px 0px 0px 0px;padding:2px;width:100%;} p img{display:block;}p img:before{content:\' \';display:table;}" + "</style>";

    public final static String darkStyleHeadFormat = "<style>%sp {color:#707070;margin-bottom:20px;text-indent: 2em;} ";
    public final static String darkStyleTail = "img{margin:0px 0px 0px 0px;padding:2px;width:100%;} p img{display:block;}p img:before{content:\' \';display:table;}" + "</style>";

    public final static String lightCommentStyle = "<style>p {color:#555555;margin-bottom:0px;} img {max-width:260px;magin-bottom:0px} </style>";

    public final static String darkCommentStyle = "<style>p {color:#999999;margin-bottom:0px;} img {max-width:260px;magin-bottom:0px} </style>";

    /**
     * 评论页面加入js脚本
     */
    public final static String scriptIncludes = "  <script src=\"file:///android_asset/js/zepto.min.js\"></script>\n" +
            "<script src=\"file:///android_asset/js/jquery.lazyload.min.js\"></script>";

    /**
     * 公用的一些html和head
     */
    public static final String lightHtmlHead = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">";
    public static final String lightBodyHead = "</head><body style='margin:0px;padding:13px;background:#f8f8f8;'>";

    /**
     * Identical to lightHtmlHead; the themes differ only in the style and body-head strings.
     */
    public static final String darkHtmlHead = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">";
    public static final String darkBodyHead = "</head><body style='margin:0px;padding:13px;background:#252525;'>";

    /**
     * This script calls $ as soon as it is parsed, so scriptIncludes, which loads zepto and the
     * lazyload plugin, must appear earlier in the page. Images with class lazy are then shown once
     * they come within 200 pixels of view.
     */
    public final static String lazyLoadScript = "<script type=\"text/javascript\" charset=\"utf-8\">$(function() {" +
            "$(\"img.lazy\").lazyload({effect: \"show\", threshold : 200});" +
            "});</script></body></html>";

    /**
     * 评论的头部的html
     */
    public final static String lightHtmlPage = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>p {color:#555555;margin-bottom:0px;} img {max-width:260px;magin-bottom:0px} </style></head><body style='margin:0px;background:#f5f5f5;'>";
    /**
     * Each full comment-page head equals the matching html head, plus the matching comment style,
     * plus a body tag without padding, written out as one literal. A change to lightCommentStyle
     * or darkCommentStyle must therefore be repeated in these two strings.
     */
    public final static String darkHtmlPage = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>p {color:#999999;margin-bottom:0px;} img {max-width:260px;magin-bottom:0px} </style></head><body style='margin:0px;background:#252525;'>";

    /**
     * The values run 1 to 9 and then 11 to 13; none here equals 10.
     */
    public final static int typeOne = 1;
    public final static int typeTwo = 2;
    public final static int typeThree = 3;
    public final static int typeFour = 4;
    public final static int typeFive = 5;
    public final static int typeSix = 6;
    public final static int typeSeven = 7;
    public final static int typeEight = 8;
    public final static int typeNine = 9;


    public final static int typeEleven = 11;
    public final static int typeTwelve = 12;
    public final static int typeThirteen = 13;
    /**
     * 创建绿豆的表情图片列表
     */

    public static List<Integer> BQGreenPiclist() {
        // Index i here matches index i of BQGreenTxtList, so cmbq_green_1 pairs with "[微笑]". Both
        // lists hold 12 entries, and a new face must go in at the same position in each.
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.drawable.cmbq_green_1);
        list.add(R.drawable.cmbq_green_2);
        list.add(R.drawable.cmbq_green_3);
        list.add(R.drawable.cmbq_green_4);
        list.add(R.drawable.cmbq_green_5);
        list.add(R.drawable.cmbq_green_6);
        list.add(R.drawable.cmbq_green_7);
        list.add(R.drawable.cmbq_green_8);
        list.add(R.drawable.cmbq_green_9);
        list.add(R.drawable.cmbq_green_10);
        list.add(R.drawable.cmbq_green_11);
        list.add(R.drawable.cmbq_green_12);
        return list;
    }

    /**
     * 创建白豆的表情图片列表
     */

    public static List<Integer> BQWhitePiclist() {
        // Paired by index with BQWhiteTxtList, so cmbq_white_1 pairs with "[吐]".
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.drawable.cmbq_white_1);
        list.add(R.drawable.cmbq_white_2);
        list.add(R.drawable.cmbq_white_3);
        list.add(R.drawable.cmbq_white_4);
        list.add(R.drawable.cmbq_white_5);
        list.add(R.drawable.cmbq_white_6);
        list.add(R.drawable.cmbq_white_7);
        list.add(R.drawable.cmbq_white_8);
        list.add(R.drawable.cmbq_white_9);
        list.add(R.drawable.cmbq_white_10);
        list.add(R.drawable.cmbq_white_11);
        list.add(R.drawable.cmbq_white_12);
        return list;
    }

    public static List<String> BQGreenTxtList() {
        List<String> list = new ArrayList<String>();
        list.add("[微笑]");
        list.add("[抠鼻]");
        list.add("[大笑]");
        list.add("[调皮]");
        list.add("[阴险]");
        list.add("[鼓掌]");
        list.add("[抓狂]");
        list.add("[大哭]");
        list.add("[傲慢]");
        list.add("[鄙视]");
        list.add("[奋斗]");
        list.add("[发怒]");
        return list;
    }

    public static List<String> BQWhiteTxtList() {
        List<String> list = new ArrayList<String>();
        list.add("[吐]");
        list.add("[得意]");
        list.add("[晕]");
        list.add("[咒骂]");
        list.add("[闭嘴]");
        list.add("[睡觉]");
        list.add("[疑问]");
        list.add("[流汗]");
        list.add("[委屈]");
        list.add("[龇牙]");
        list.add("[恭喜]");
        list.add("[撇嘴]");
        return list;
    }



    /** CityListActivity's cities, each after its initial, in the order of their initials. */
    public static ArrayList<CityEntity> getCityList() {
        // Each entry is its one-letter initial followed by the name. The list keeps this array's
        // order, so a new city must be placed among its initial by hand.
        String[] cities = {"B北京", "B保定", "C成都", "C重庆", "C长沙", "D大连", "G广州", "G贵阳", "H杭州", "H合肥",
                "N南京", "S上海", "S深圳", "S沈阳", "T天津", "W武汉", "X西安", "X厦门", "Z郑州"};
        ArrayList<CityEntity> list = new ArrayList<CityEntity>();
        for (String city : cities) {
            // substring(1) is the name and substring(0, 1) is the initial, so "B北京" becomes
            // CityEntity("北京", "B"). An empty entry would throw.
            list.add(new CityEntity(city.substring(1), city.substring(0, 1)));
        }
        return list;
    }
}
