/*
 * Plain data holder for a person record of twelve string fields. The empty constructor lets the
 * fields be filled through setters, and the full constructor sets every field at once. Values such
 * as age and count stay strings, so ordering them as text puts "9" after "10"; parse them before
 * comparing.
 */
package com.dorvador.parivar.model;

public class AllMainPersonModel {

    private String mId;
    private String mSurnameId;
    private String mName;
    private String mMobile;
    private String mProfile;
    private String mBusiness;
    private String mAge;
    private String mBlood_Group;
    private String mCAddress;
    private String mCCity;
    private String mCCountry;
    private String mCount;

    /**
     * No field is set here, so every getter returns null until its setter runs.
     */
    public AllMainPersonModel(){}

    /**
     * All twelve parameters are Strings, so the compiler cannot catch two swapped arguments.
     * Callers must follow the declared order, from mId through mCount.
     */
    public AllMainPersonModel(String mId, String mSurnameId, String mName, String mMobile, String mProfile,String mBusiness,String mAge,String mBlood_Group,String mCAddress,String mCCity,String mCCountry,String mCount){
        super();
        this.mId = mId;
        this.mSurnameId = mSurnameId;
        this.mName = mName;
        this.mMobile = mMobile;
        this.mProfile = mProfile;
        this.mBusiness = mBusiness;
        this.mAge = mAge;
        this.mBlood_Group = mBlood_Group;
        this.mCAddress = mCAddress;
        this.mCCity = mCCity;
        this.mCCountry = mCCountry;
        this.mCount = mCount;

    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmSurnameId() {
        return mSurnameId;
    }

    public void setmSurnameId(String mSurnameId) {
        this.mSurnameId = mSurnameId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmMobile() {
        return mMobile;
    }

    public void setmMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public String getmProfile() {
        return mProfile;
    }

    public void setmProfile(String mProfile) {
        this.mProfile = mProfile;
    }

    public String getmBusiness() {
        return mBusiness;
    }

    public void setmBusiness(String mBusiness) {
        this.mBusiness = mBusiness;
    }

    public String getmAge() {
        return mAge;
    }

    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    public String getmBlood_Group() {
        return mBlood_Group;
    }

    public void setmBlood_Group(String mBlood_Group) {
        this.mBlood_Group = mBlood_Group;
    }

    public String getmCAddress() {
        return mCAddress;
    }

    public void setmCAddress(String mCAddress) {
        this.mCAddress = mCAddress;
    }

    public String getmCCity() {
        return mCCity;
    }

    public void setmCCity(String mCCity) {
        this.mCCity = mCCity;
    }

    public String getmCCountry() {
        return mCCountry;
    }

    public void setmCCountry(String mCCountry) {
        this.mCCountry = mCCountry;
    }

    /**
     * A caller that needs a number must parse this string and handle a null or non-numeric value,
     * since nothing here checks it.
     */
    public String getmCount() {
        return mCount;
    }

    public void setmCount(String mCount) {
        this.mCount = mCount;
    }
}
