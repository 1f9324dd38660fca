/*
 * Three strings with setters and getters, plus only the default constructor. AllStdAdapter shows
 * the name and category, and sends all three as intent extras when its card is tapped.
 */
package com.dorvador.parivar.model;

/**
 * One standard (class) with its category, as listed by Utils.URL_AllSTD.
 */
public class AllStdModel {

    private String std_id;
    private String std_name;
    private String std_category;

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    public String getStd_name() {
        return std_name;
    }

    public void setStd_name(String std_name) {
        this.std_name = std_name;
    }

    public String getStd_category() {
        return std_category;
    }

    public void setStd_category(String std_category) {
        this.std_category = std_category;
    }
}
