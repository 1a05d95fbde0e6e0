/*
 * Carries eight values for one collected goods entry, seven strings and one Boolean, through plain
 * getters and setters with no checks or conversion; every field is null until set.
 */
package com.lanmetec.mobile.bean;

public class CollectGoods {
    private String nick;
    private String open_iid;
    private String pic_url;
    /**
     * Both prices are kept as strings, so no parsing or rounding happens here; any numeric use is
     * up to the caller.
     */
    private String price;
    private String price_wap;
    private String title;
    private String shop_name;
    /**
     * Boxed Boolean, so getMall returns null when unset, and unboxing that null in a condition
     * throws NullPointerException.
     */
    private Boolean mall;

    public String getNick() {
        return nick;
    }
    public void setNick(String nick) {
        this.nick = nick;
    }
    public String getPic_url() {
        return pic_url;
    }
    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getOpen_iid() {
        return open_iid;
    }
    public void setOpen_iid(String open_iid) {
        this.open_iid = open_iid;
    }
    public String getShop_name() {
        return shop_name;
    }
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
    public String getPrice_wap() {
        return price_wap;
    }
    public void setPrice_wap(String price_wap) {
        this.price_wap = price_wap;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public Boolean getMall() {
        return mall;
    }
    public void setMall(Boolean mall) {
        this.mall = mall;
    }
}
