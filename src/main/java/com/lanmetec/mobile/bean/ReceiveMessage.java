/*
 * Carries a received message's title, context, tag ids and picture URL; it has getters only and no
 * setters.
 */
package com.lanmetec.mobile.bean;

public class ReceiveMessage {
    private String title;
    private String context;
    private String tag_ids;
    private String pic_url;

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    public String getTag_ids() {
        return tag_ids;
    }

    public String getPic_url() {
        return pic_url;
    }
}
