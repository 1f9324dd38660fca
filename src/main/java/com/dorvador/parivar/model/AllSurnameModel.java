/*
 * Holds an id, a name and a count, all as strings; a caller that needs the count as a number must
 * parse sCount itself.
 */
package com.dorvador.parivar.model;

public class AllSurnameModel {

    private String sId;
    private String sName;
    private String sCount;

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

    public String getsCount() {
        return sCount;
    }

    public void setsCount(String sCount) {
        this.sCount = sCount;
    }
}
