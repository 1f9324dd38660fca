/*
 * Holds thirteen text fields for a user, all set once by the constructor and read through getters;
 * there are no setters, so changing a value means building a new object.
 */
package com.dorvador.parivar.model;

public class UserModel {

    private String id, surnameid, name, mobile, business, password, profile, age, blood_Group,
            current_address, current_city, current_country, status;

    /**
     * All thirteen parameters are Strings, so passing them in the wrong order still compiles;
     * callers must follow this order exactly, with password sixth and status last.
     */
    public UserModel(String id, String surnameid, String name, String mobile, String business, String password, String profile, String age, String blood_Group, String current_address, String current_city, String current_country, String status) {
        this.id = id;
        this.surnameid = surnameid;
        this.name = name;
        this.mobile = mobile;
        this.business = business;
        this.password = password;
        this.profile = profile;
        this.age = age;
        this.blood_Group = blood_Group;
        this.current_address = current_address;
        this.current_city = current_city;
        this.current_country = current_country;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getSurnameid() {
        return surnameid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBusiness() {
        return business;
    }

    public String getPassword() {
        return password;
    }

    public String getProfile() {
        return profile;
    }

    public String getAge() {
        return age;
    }

    /**
     * The getter keeps the field's capital G, unlike the blood_group name used in
     * AllUserListAdapter's listener.
     */
    public String getBlood_Group() {
        return blood_Group;
    }

    public String getCurrent_address() {
        return current_address;
    }

    public String getCurrent_city() {
        return current_city;
    }

    public String getCurrent_country() {
        return current_country;
    }

    public String getStatus() {
        return status;
    }
}
