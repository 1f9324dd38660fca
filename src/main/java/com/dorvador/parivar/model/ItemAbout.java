/*
 * Holds eight text values describing the app, each with a getter and a setter, and each null until
 * set.
 */
package com.dorvador.parivar.model;

/**
 * No constructor is declared, so objects are made with the default one and filled field by field;
 * the getter of a field never set returns null.
 */
public class ItemAbout {

    private String appName;
    /**
     * Stored as plain text; nothing in this class turns it into an image.
     */
    private String appLogo;
    /**
     * Also text, so comparing two versions means parsing them first.
     */
    private String appVersion;
    private String appAuthor;
    private String appEmail;
    private String appWebsite;
    private String appDescription;
    private String appDeveloper;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppAuthor() {
        return appAuthor;
    }

    public void setAppAuthor(String appAuthor) {
        this.appAuthor = appAuthor;
    }

    public String getAppEmail() {
        return appEmail;
    }

    public void setAppEmail(String appEmail) {
        this.appEmail = appEmail;
    }

    public String getAppWebsite() {
        return appWebsite;
    }

    public void setAppWebsite(String appWebsite) {
        this.appWebsite = appWebsite;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public void setAppDeveloper(String appDeveloper) {
        this.appDeveloper = appDeveloper;
    }
}
