/*
 * Carries one goods record of twelve values, mostly strings plus boxed Boolean, Short and Integer
 * fields, through plain getters and setters with no checks. It shares several field names with
 * Item but keeps discount_price as a string, so moving that value between the two needs an
 * explicit conversion.
 */
package com.lanmetec.mobile.bean;

public class Goods {
    private String title;
    private String open_iid;
    /**
     * Both discount_price and price are strings here, unlike Item, where discount_price is a
     * Float.
     */
    private String discount_price;
    private String nick;
    private String pic_url;
    private String price;
    /**
     * Boxed, so it may be null; a caller that tests it as a plain boolean must handle the unset
     * case or get NullPointerException on unboxing.
     */
    private Boolean exist_coupon;
    private String properties_and_values;
    /**
     * All pictures share one string; this class sets no rule for how entries inside it are
     * separated.
     */
    private String pics;
    private Short shop_type;
    private Integer tag_id;
    private Short price_trend_sign;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOpen_iid() {
        return open_iid;
    }

    public void setOpen_iid(String open_iid) {
        this.open_iid = open_iid;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public Integer getTag_id() {
        return tag_id;
    }

    public void setTag_id(Integer tag_id) {
        this.tag_id = tag_id;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public Short getShop_type() {
        return shop_type;
    }

    public void setShop_type(Short shop_type) {
        this.shop_type = shop_type;
    }

    public String getProperties_and_values() {
        return properties_and_values;
    }

    public void setProperties_and_values(String properties_and_values) {
        this.properties_and_values = properties_and_values;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Boolean getExist_coupon() {
        return exist_coupon;
    }

    public void setExist_coupon(Boolean exist_coupon) {
        this.exist_coupon = exist_coupon;
    }

    public Short getPrice_trend_sign() {
        return price_trend_sign;
    }

    public void setPrice_trend_sign(Short price_trend_sign) {
        this.price_trend_sign = price_trend_sign;
    }
}
