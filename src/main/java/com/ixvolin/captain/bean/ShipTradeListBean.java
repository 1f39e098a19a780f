/*
 * Holds one ship trade listing in private fields, with a getter and setter for each, so unlike
 * most beans here its state is reached only through accessors. Ids, uid, trade status, trade type
 * and the create and update times are int, build_time is long, and the load, depth, length, width,
 * price and tonnage are strings. Accessor names keep the fields' underscores, for example
 * getBuild_time for build_time, so the bean property names match the field names.
 */
package com.ixvolin.captain.bean;

/**
 * des:船舶交易列表Bean
 */
public class ShipTradeListBean {

    private String actual_load;
    /**
     * The only time held as long; copying it into the int create_time or update_time needs an
     * explicit narrowing cast.
     */
    private long build_time;
    private String contact_name;
    /**
     * int fields read 0 when never set, so a real 0 looks the same as a missing value.
     */
    private int create_time;
    private String deep;
    private String drive_position;
    private int id;
    /**
     * Length is stored as plain text, and no setter here parses or checks it.
     */
    private String longs;
    private String price;
    private String ship_number;
    private String tonnage;
    /**
     * trade_status and trade_type take any int, because their setters do no range check.
     */
    private int trade_status;
    private int trade_type;
    private int uid;
    private int update_time;
    private String uphone;
    private String wide;

    public void setBuild_time(long build_time) {
        this.build_time = build_time;
    }

    public long getBuild_time() {
        return build_time;
    }

    public String getActual_load() {
        return actual_load;
    }

    public void setActual_load(String actual_load) {
        this.actual_load = actual_load;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public String getDeep() {
        return deep;
    }

    public void setDeep(String deep) {
        this.deep = deep;
    }

    public String getDrive_position() {
        return drive_position;
    }

    public void setDrive_position(String drive_position) {
        this.drive_position = drive_position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLongs() {
        return longs;
    }

    public void setLongs(String longs) {
        this.longs = longs;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShip_number() {
        return ship_number;
    }

    public void setShip_number(String ship_number) {
        this.ship_number = ship_number;
    }

    public String getTonnage() {
        return tonnage;
    }

    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }

    public int getTrade_status() {
        return trade_status;
    }

    public void setTrade_status(int trade_status) {
        this.trade_status = trade_status;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public String getUphone() {
        return uphone;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public String getWide() {
        return wide;
    }

    public void setWide(String wide) {
        this.wide = wide;
    }
}
