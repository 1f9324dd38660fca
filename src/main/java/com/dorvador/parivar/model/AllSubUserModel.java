/*
 * Plain data holder for a record of fourteen string fields. The no-argument constructor leaves
 * them all null, and the full constructor sets them in declaration order. sStatus uses the s
 * prefix, with accessors getsStatus and setsStatus, while every other field uses Sb-prefixed
 * accessors such as getSbId.
 */
package com.dorvador.parivar.model;

public class AllSubUserModel {

    private String sbId;
    private String sbmId;
    private String sbName;
    private String sbMobile;
    private String sbProfile;
    private String sbAge;
    private String sbBlood_Group;
    /**
     * Gender, relation and married status are free strings with no checked set of values, so
     * comparisons against them must match spelling and case exactly.
     */
    private String sbGender;
    private String sbRelation;
    private String sbMerried_Status;
    private String sbBusiness;
    private String sbCCity;
    private String sbCCountry;
    /**
     * Named and accessed with the s prefix rather than sb, so code looking for a getSb-style
     * accessor for it will not find one.
     */
    private String sStatus;

    /**
     * Leaves all fourteen fields null, so a reader must not assume any getter returns a value
     * until the matching setter has run.
     */
    public AllSubUserModel(){}

    /**
     * With fourteen String parameters, a swapped pair compiles and silently stores values in the
     * wrong fields. Match the declared order exactly, from sbId to sStatus.
     */
    public AllSubUserModel(String sbId, String sbmId, String sbName, String sbMobile, String sbProfile,String sbAge,String sbBlood_Group,String sbGender,String sbRelation,String sbMerried_Status,String sbBusiness,String sbCCity,String sbCCountry,String sStatus){
        super();
        this.sbId = sbId;
        this.sbmId = sbmId;
        this.sbName = sbName;
        this.sbMobile = sbMobile;
        this.sbProfile = sbProfile;
        this.sbAge = sbAge;
        this.sbBlood_Group = sbBlood_Group;
        this.sbGender = sbGender;
        this.sbRelation = sbRelation;
        this.sbMerried_Status = sbMerried_Status;
        this.sbBusiness = sbBusiness;
        this.sbCCity = sbCCity;
        this.sbCCountry = sbCCountry;
        this.sStatus = sStatus;

    }

    public String getSbId() {
        return sbId;
    }

    public void setSbId(String sbId) {
        this.sbId = sbId;
    }

    public String getSbmId() {
        return sbmId;
    }

    public void setSbmId(String sbmId) {
        this.sbmId = sbmId;
    }

    public String getSbName() {
        return sbName;
    }

    public void setSbName(String sbName) {
        this.sbName = sbName;
    }

    public String getSbMobile() {
        return sbMobile;
    }

    public void setSbMobile(String sbMobile) {
        this.sbMobile = sbMobile;
    }

    public String getSbProfile() {
        return sbProfile;
    }

    public void setSbProfile(String sbProfile) {
        this.sbProfile = sbProfile;
    }

    public String getSbAge() {
        return sbAge;
    }

    public void setSbAge(String sbAge) {
        this.sbAge = sbAge;
    }

    public String getSbBlood_Group() {
        return sbBlood_Group;
    }

    public void setSbBlood_Group(String sbBlood_Group) {
        this.sbBlood_Group = sbBlood_Group;
    }

    public String getSbGender() {
        return sbGender;
    }

    public void setSbGender(String sbGender) {
        this.sbGender = sbGender;
    }

    public String getSbRelation() {
        return sbRelation;
    }

    public void setSbRelation(String sbRelation) {
        this.sbRelation = sbRelation;
    }

    public String getSbMerried_Status() {
        return sbMerried_Status;
    }

    public void setSbMerried_Status(String sbMerried_Status) {
        this.sbMerried_Status = sbMerried_Status;
    }

    public String getSbBusiness() {
        return sbBusiness;
    }

    public void setSbBusiness(String sbBusiness) {
        this.sbBusiness = sbBusiness;
    }

    public String getSbCCity() {
        return sbCCity;
    }

    public void setSbCCity(String sbCCity) {
        this.sbCCity = sbCCity;
    }

    public String getSbCCountry() {
        return sbCCountry;
    }

    public void setSbCCountry(String sbCCountry) {
        this.sbCCountry = sbCCountry;
    }

    public String getsStatus() {
        return sStatus;
    }

    public void setsStatus(String sStatus) {
        this.sStatus = sStatus;
    }
}
