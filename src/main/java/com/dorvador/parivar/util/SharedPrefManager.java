/*
 * Keeps the logged-in user's profile in a private SharedPreferences file. userLogin writes every
 * UserModel field as a string, getUser rebuilds a UserModel from them, isLoggedIn checks one key,
 * and logout wipes the file. A single lazily created instance keeps the Context from its first
 * getInstance call in a static field, and every method opens the same named file through it.
 */
package com.dorvador.parivar.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvador.parivar.model.UserModel;

public class SharedPrefManager {

    //the constants
    private static final String SHARED_PREF_NAME = "volleyregisterlogin";
    /**
     * These strings are the stored key names; changing one leaves earlier saved values under the
     * old key, so getUser returns null for that field until the next login.
     */
    private static final String KEY_ID= "keyid";
    private static final String KEY_SURNAMEID = "keysurnameid";
    private static final String KEY_NAME= "keyname";
    private static final String KEY_MOBILE = "keymobile";
    private static final String KEY_BUSINESS = "keybusiness";
    private static final String KEY_PASSWORD = "keypassword";
    private static final String KEY_PROFILE = "keyprofile";
    private static final String KEY_AGE = "keyage";
    private static final String KEY_blood_Group = "keyblood_Group";
    private static final String KEY_CURRENT_ADDRESS = "keycurrentaddress";
    private static final String KEY_CURRENT_CITY = "keycurrentcity";
    private static final String KEY_CURRENT_COUNTRY = "keycurrentcountry";
    private static final String KEY_STATUS = "keystatus";

    private static SharedPrefManager mInstance;
    private static Context ctx;

    private SharedPrefManager(Context context) {
        ctx = context;

    }

    /**
     * Synchronized so two threads can't each build an instance; the context passed on later calls
     * is ignored, because ctx is set only by the constructor.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    //method to let the user login
    //this method will store the user data in shared preferences
    public void userLogin(UserModel user) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(KEY_ID, user.getId());
        editor.putString(KEY_SURNAMEID, user.getSurnameid());
        editor.putString(KEY_NAME, user.getName());
        editor.putString(KEY_MOBILE, user.getMobile());
        editor.putString(KEY_BUSINESS, user.getBusiness());
        editor.putString(KEY_PASSWORD, user.getPassword());
        editor.putString(KEY_PROFILE, user.getProfile());
        editor.putString(KEY_AGE, user.getAge());
        editor.putString(KEY_blood_Group, user.getBlood_Group());
        editor.putString(KEY_CURRENT_ADDRESS, user.getCurrent_address());
        editor.putString(KEY_CURRENT_CITY, user.getCurrent_city());
        editor.putString(KEY_CURRENT_COUNTRY, user.getCurrent_country());
        editor.putString(KEY_STATUS, user.getStatus());
        // apply writes to disk asynchronously, but the in-memory values are visible at once, so an
        // isLoggedIn call right after this returns the new state.
        editor.apply();
    }

    //this method will checker whether user is already logged in or not

    public boolean isLoggedIn(){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        // Only the mobile key decides login; a user whose getMobile is null is stored without that
        // key, since putString with null removes it, and so counts as logged out.
        return sharedPreferences.getString(KEY_MOBILE,null) != null;
    }

    //this method will give the loggedin user

    public UserModel getUser(){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        // Never returns null: with nothing saved, every field of the model is null. All thirteen
        // values are Strings, so a reordering here or in userLogin still compiles but puts data in
        // the wrong fields.
        return new UserModel(
                sharedPreferences.getString(KEY_ID, null),
                sharedPreferences.getString(KEY_SURNAMEID, null),
                sharedPreferences.getString(KEY_NAME, null),
                sharedPreferences.getString(KEY_MOBILE, null),
                sharedPreferences.getString(KEY_BUSINESS, null),
                sharedPreferences.getString(KEY_PASSWORD, null),
                sharedPreferences.getString(KEY_PROFILE, null),
                sharedPreferences.getString(KEY_AGE, null),
                sharedPreferences.getString(KEY_blood_Group, null),
                sharedPreferences.getString(KEY_CURRENT_ADDRESS, null),
                sharedPreferences.getString(KEY_CURRENT_CITY, null),
                sharedPreferences.getString(KEY_CURRENT_COUNTRY, null),
                sharedPreferences.getString(KEY_STATUS, null)
        );
    }

    //this method will logout the user
    public void logout(){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clears every key in the file, not just the thirteen written by userLogin.
        editor.clear();
        editor.apply();
    }
}
