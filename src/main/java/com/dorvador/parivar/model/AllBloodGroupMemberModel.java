/*
 * Holds one member's name, mobile, city and age as strings. An instance is either built empty and
 * filled through setters, or set all at once through the four-argument constructor.
 */
package com.dorvador.parivar.model;

public class AllBloodGroupMemberModel {

    private String BgName;
    private String BgMobile;
    private String BgCity;
    private String BgAge;


    public AllBloodGroupMemberModel(){}

    /**
     * All four parameters are Strings, so passing them out of order still compiles; the order is
     * name, mobile, city, age.
     */
    public AllBloodGroupMemberModel(String BgName, String BgMobile, String BgCity,String BgAge){
        super();
        this.BgName = BgName;
        this.BgMobile = BgMobile;
        this.BgCity = BgCity;
        this.BgAge = BgAge;

    }

    public String getBgName() {
        return BgName;
    }

    public void setBgName(String bgName) {
        BgName = bgName;
    }

    public String getBgMobile() {
        return BgMobile;
    }

    public void setBgMobile(String bgMobile) {
        BgMobile = bgMobile;
    }

    public String getBgCity() {
        return BgCity;
    }

    public void setBgCity(String bgCity) {
        BgCity = bgCity;
    }

    public String getBgAge() {
        return BgAge;
    }

    public void setBgAge(String bgAge) {
        BgAge = bgAge;
    }
}
