/*
 * A data holder for one focus entry with getters only and no setters, so its values are filled
 * into the private fields from outside, such as by a JSON mapper.
 */
package com.lanmetec.mobile.bean;

public class Focus {
    private String title;
    private String pic_url;
    private String sale_pic;
    private String tag_ids;
    private String url;
    /**
     * The int fields read 0 when never filled.
     */
    private int type;
    private String item_id;
    private int item_type;

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getSale_pic() {
        return sale_pic;
    }

    public String getTag_ids() {
        return tag_ids;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getItem_id() {
        return item_id;
    }

    public int getItem_type() {
        return item_type;
    }
}
