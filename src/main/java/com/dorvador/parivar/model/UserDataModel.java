/*
 * Gson maps a JSON object onto these twelve public string fields by the keys in the annotations. A
 * key absent from the JSON leaves its field null.
 */
package com.dorvador.parivar.model;

import com.google.gson.annotations.SerializedName;

public class UserDataModel {

    /**
     * The annotations fix the JSON keys, so a field can be renamed without changing which key it
     * reads.
     */
    @SerializedName("id") public String id;
    @SerializedName("surnameid") public String surnameid;
    @SerializedName("name") public String name;
    @SerializedName("mobile") public String mobile;
    @SerializedName("profile") public String profile;
    @SerializedName("age") public String age;
    @SerializedName("blood_group") public String blood_group;
    @SerializedName("business") public String business;
    @SerializedName("current_address") public String current_address;
    @SerializedName("current_city") public String current_city;
    @SerializedName("current_country") public String current_country;
    @SerializedName("count") public String count;
}
