/*
 * Holds one slider entry as eight strings. SliderAdapter loads the image from imgUrl and passes
 * imgmobile, imgdec, imgInst_Link and imgFb_Link on to the activity it opens. The empty
 * constructor leaves every field null, and the full constructor sets them in declaration order.
 */
package com.dorvador.parivar.model;

public class SliderData {

    private String imgUrl;
    private String imgId;
    private String imgmobile;
    private String imgdec;
    private String imgInst_Link;
    private String imgFb_Link;
    private String dPass;
    private String statusBlock;

    public SliderData(){

    }

    /**
     * With eight String parameters, swapped arguments compile, so keep the order imgUrl, imgId,
     * imgmobile, imgdec, imgInst_Link, imgFb_Link, dPass, statusBlock.
     */
    public SliderData(String imgUrl, String imgId, String imgmobile, String imgdec, String imgInst_Link,String imgFb_Link,String dPass,String statusBlock) {
        this.imgUrl = imgUrl;
        this.imgId = imgId;
        this.imgmobile = imgmobile;
        this.imgdec = imgdec;
        this.imgInst_Link = imgInst_Link;
        this.imgFb_Link = imgFb_Link;
        this.dPass = dPass;
        this.statusBlock = statusBlock;
    }

    /**
     * SliderAdapter reads this both as the Glide load source and as the image_url extra, so a null
     * here reaches both.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getImgmobile() {
        return imgmobile;
    }

    public void setImgmobile(String imgmobile) {
        this.imgmobile = imgmobile;
    }

    public String getImgdec() {
        return imgdec;
    }

    public void setImgdec(String imgdec) {
        this.imgdec = imgdec;
    }

    public String getImgInst_Link() {
        return imgInst_Link;
    }

    public void setImgInst_Link(String imgInst_Link) {
        this.imgInst_Link = imgInst_Link;
    }

    public String getImgFb_Link() {
        return imgFb_Link;
    }

    public void setImgFb_Link(String imgFb_Link) {
        this.imgFb_Link = imgFb_Link;
    }

    public String getdPass() {
        return dPass;
    }

    public void setdPass(String dPass) {
        this.dPass = dPass;
    }

    public String getStatusBlock() {
        return statusBlock;
    }

    public void setStatusBlock(String statusBlock) {
        this.statusBlock = statusBlock;
    }
}
