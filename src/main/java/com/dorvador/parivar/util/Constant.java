/*
 * Keeps the ad settings and the server endpoints. Each endpoint joins BuildConfig.SERVER_URL with
 * a path, so SERVER_URL needs its trailing slash. Because they are static finals, the endpoints
 * are fixed when the class first loads.
 */
package com.dorvador.parivar.util;

import com.dorvador.parivar.BuildConfig;

public class Constant {

    public static boolean isInterstitial = true;
    public static int AD_COUNT = 0;
    public static int AD_COUNT_SHOW = 3;
    public static String interstitialPlacementId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static String bannerPlacementId = "YOUR_BANNER_PLACEMENT_ID";

    public static final String ABOUT_URL = BuildConfig.SERVER_URL + "api_about_us.php";
    public static final String IMAGE_PATH = BuildConfig.SERVER_URL + "images/";
    public static final String UPLOAD_REPORT = BuildConfig.SERVER_URL + "api_upload_report.php";
    /**
     * Reuses the value from Utils instead of building its own.
     */
    public static final String ALL_MAIN_PERSON_LIST = Utils.ALL_MAIN_PERSON_LIST;
    public static final String ALL_MAIN_PERSON_SEARCH_LIST = BuildConfig.SERVER_URL + "api_all_main_person_search_list.php";
}
