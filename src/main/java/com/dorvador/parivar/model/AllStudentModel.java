/*
 * Plain data holder for a student entry of seven string fields. It is built empty and filled
 * through setters, or set whole by the seven-argument constructor. Percentage, rank and year are
 * strings too, so a rank of "10" sorts before "2" as text and must be parsed for numeric order.
 */
package com.dorvador.parivar.model;

public class AllStudentModel {

    private String sId;
    private String sName;
    private String sProfile;
    private String sYear;
    private String sPercentage;
    private String sRank;
    private String sStd;

    public AllStudentModel(){}

    /**
     * Every parameter is a String, so only the caller can keep the order right: id, name, profile,
     * year, percentage, rank, std.
     */
    public AllStudentModel(String sId, String sName, String sProfile, String sYear,String sPercentage,String sRank,String sStd){
        super();
        this.sId = sId;
        this.sName = sName;
        this.sProfile = sProfile;
        this.sYear = sYear;
        this.sPercentage = sPercentage;
        this.sRank = sRank;
        this.sStd = sStd;

    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsProfile() {
        return sProfile;
    }

    public void setsProfile(String sProfile) {
        this.sProfile = sProfile;
    }

    public String getsYear() {
        return sYear;
    }

    public void setsYear(String sYear) {
        this.sYear = sYear;
    }

    public String getsPercentage() {
        return sPercentage;
    }

    public void setsPercentage(String sPercentage) {
        this.sPercentage = sPercentage;
    }

    public String getsRank() {
        return sRank;
    }

    public void setsRank(String sRank) {
        this.sRank = sRank;
    }

    public String getsStd() {
        return sStd;
    }

    public void setsStd(String sStd) {
        this.sStd = sStd;
    }
}
