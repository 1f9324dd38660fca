/*
 * Pairs a name string with a count string, so a count such as "12" has to be parsed before any
 * arithmetic.
 */
package com.dorvador.parivar.model;

public class AllBloodGroupModel {

    private String b_name;
    private String b_count;


    public AllBloodGroupModel(){}

    public AllBloodGroupModel(String b_name, String b_count){
        super();
        this.b_name = b_name;
        this.b_count = b_count;

    }


    public String getB_name() {
        return b_name;
    }

    public void setB_name(String b_name) {
        this.b_name = b_name;
    }

    public String getB_count() {
        return b_count;
    }

    public void setB_count(String b_count) {
        this.b_count = b_count;
    }
}
