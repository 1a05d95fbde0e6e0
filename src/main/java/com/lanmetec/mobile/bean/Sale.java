/*
 * One sale entry: the title, picture URL and tag ids that SaleAdapter shows and passes to
 * SaleActivity.
 */
package com.lanmetec.mobile.bean;

public class Sale {
    private String title;
    private String pic_url;
    private String tag_ids;

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTag_ids() {
        return tag_ids;
    }
}
