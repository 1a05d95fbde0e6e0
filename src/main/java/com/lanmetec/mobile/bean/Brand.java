/*
 * Holds four string values for a brand (name, picture URL, tag ids and sale picture), each with a
 * plain getter and setter; there is no logic, and every field is null until set.
 */
package com.lanmetec.mobile.bean;

public class Brand {
    private String name;

    private String pic_url;

    private String tag_ids;

    private String sale_pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag_ids() {
        return tag_ids;
    }

    public void setTag_ids(String tag_ids) {
        this.tag_ids = tag_ids;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getSale_pic() {
        return sale_pic;
    }

    public void setSale_pic(String sale_pic) {
        this.sale_pic = sale_pic;
    }

}
