/*
 * Carries a person's name, mobile, designation and type as strings; it is built with the empty
 * constructor and filled through setters.
 */
package com.dorvador.parivar.model;

public class SalahkarModel {

    private String name;
    private String mobile;
    private String designation;
    /**
     * Free text; nothing here limits which values it may take.
     */
    private String type;

    public SalahkarModel(){}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
