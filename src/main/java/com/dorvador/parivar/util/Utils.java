/*
 * Holds the app's shared constants and mutable globals: endpoint URLs built by string
 * concatenation, device and push ids, and paging state. It also has one helper that saves the
 * current user's name, email and profile to a preferences file. The endpoint constants are
 * computed once, when the class initializes.
 */
package com.dorvador.parivar.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {

    public static String DEVICE_ID;
    public static String FIREBASE_ID = "";
    public static final String CURRENT_USER_NAME = "user_pref";
    /**
     * Static initializers run top to bottom, so this must stay above USER_REGISTER; moved below
     * it, it would still be null there and every endpoint would start with "null".
     */
    private static String SERVER_URL = com.dorvador.parivar.BuildConfig.SERVER_URL;
    /**
     * Every URL_ constant appends an apicall value to this base; with a server URL S, URL_LOGIN is
     * S + "api_user_register_login.php?apicall=login". The field is not final, but the constants
     * below are fixed at class initialization, so assigning it later changes none of them.
     */
    public static String USER_REGISTER = SERVER_URL + "api_user_register_login.php?apicall=";
    public static final String URL_REGISTER = USER_REGISTER + "signup";
    public static final String URL_SUBUSER_REGISTER = USER_REGISTER + "subuserRegistration";
    public static final String URL_STUDENT_RESULT_REGISTRATION = USER_REGISTER + "studnetresultregisration";
    public static final String URL_SUBUSER_UPDATE = USER_REGISTER + "updatesubuseraccount";
    public static final String URL_USER_UPDATE = USER_REGISTER + "updateuseraccount";
    public static final String URL_LOGIN = USER_REGISTER + "login";
    public static final String URL_CHECKUSERMOBILE = USER_REGISTER + "checkUserMobile";
    public static final String URL_RESETPASS = USER_REGISTER + "resetPass";
    public static final String URL_RecovedPass = USER_REGISTER + "passRecovered";
    public static final String URL_AllSurname = USER_REGISTER + "surname";
    public static final String URL_Get_Account_Status = USER_REGISTER + "getAccountStatus";
    public static final String URL_AllSTD = USER_REGISTER + "stdlist";
    public static final String URL_SinglaSurname = USER_REGISTER + "singalsurname";
    public static final String URL_AllBusiness = USER_REGISTER + "business";
    public static final String URL_SLIDERIMAGE = USER_REGISTER + "sliderimage";
    public static final String URL_BANNERIMAGES = USER_REGISTER + "bannerAds";
    public static final String URL_SHRADHANJALI = USER_REGISTER + "shradhanjali";
    public static final String URL_MAINPERSON = USER_REGISTER + "mainperson";
    public static final String URL_SEARCHMAINPERSON = USER_REGISTER + "searchMainPerson";
    public static final String URL_SearchBloodGroupMemberList = USER_REGISTER + "searchbloodgroupMainPerson";
    public static final String URL_ALLSTUDENT = USER_REGISTER + "studentlist";
    public static final String URL_RANDOMSTUDENT = USER_REGISTER + "randomstudent";
    public static final String URL_NOTIFICATION_FROM_ADMIN = USER_REGISTER + "getNotificationFromAdmin";
    public static final String URL_NOTIFICATION_Status = USER_REGISTER + "changeNotificationStatus";
    public static final String URL_ALLSUBUSERLIST = USER_REGISTER + "subuserlist";
    public static final String URL_UPDATEPASSWORD = USER_REGISTER + "updatepassword";
    public static final String URL_DELETESUBUSER = USER_REGISTER + "deletesubuseraccount";
    public static final String URL_DELETEUSER = USER_REGISTER + "deleteuseraccount";
    public static final String URL_COMMITEE = USER_REGISTER + "commitee";
    public static final String URL_AgamiKaryakram = USER_REGISTER + "agamikaryakram";
    public static final String URL_BloodGroupList = USER_REGISTER + "bloodGroupList";
    public static final String URL_BloodGroupMemberList = USER_REGISTER + "allbloodGroupMember";

    /**
     * Targets a separate script on the same server rather than an apicall of the register-login
     * script.
     */
    public static final String ALL_MAIN_PERSON_LIST = SERVER_URL + "api_all_main_person_list.php";

    /**
     * These three are absolute and not built from SERVER_URL, so a change to the build's server
     * setting does not move them.
     */
    public static String FOLLOW_UNFOLLOW = "https://www.appserver.example/Application/AlfaazKaSafar/api_user_follow_unfollow.php";
    public static String USER_PROFILE_UPDATE = "https://www.appserver.example/Application/AlfaazKaSafar/api_user_profile_update.php";
    public static String UPLOAD_BLOCK_USER_REPORT = "https://www.appserver.example/Application/AlfaazKaSafar/api_upload_block_user_report.php";


    /**
     * Shared, mutable paging state; PAGE_NUMBER and PAGE_SIZE both start at 0 until some caller
     * assigns them.
     */
    public static boolean LOADING_MORE = false;
    public static int PAGE_NUMBER;
    public static int PAGE_SIZE = 0;

    /**
     * Writes to the "user_pref" file, which is separate from the file SharedPrefManager uses, so
     * its logout does not clear these three values; apply saves asynchronously.
     */
    public static void setCurrentUserName(Context mContext, String user_name, String email, String profile) {
        //creating a shared preferences and setting all the values from the param to the variables
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(CURRENT_USER_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", user_name);
        editor.putString("useremail", email);
        editor.putString("userprofile", profile);
        editor.apply();
    }
}
