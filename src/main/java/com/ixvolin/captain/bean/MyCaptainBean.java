/*
 * Serializable wrapper around a list of MyCaptain user records, each holding profile, login,
 * logistics and identity image fields as public strings. The list starts empty; getData returns
 * the live list and setData swaps in the caller's list without copying. EmptyVehicleBean keeps one
 * MyCaptain as its driver.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCaptainBean implements Serializable{

    List<MyCaptain> data = new ArrayList<>();

    public List<MyCaptain> getData() {
        return data;
    }

    public void setData(List<MyCaptain> data) {
        this.data = data;
    }

    /**
     * MyCaptain is a non-static inner class, so each one keeps a hidden reference to its
     * MyCaptainBean; serializing a single MyCaptain, such as EmptyVehicleBean's driver, therefore
     * also writes that outer bean and its whole data list.
     */
    public class MyCaptain implements Serializable {
        /**
         * id : 504
         * user_name :
         * password :
         * avatar : 4a32ffc9dc69d46dfc1d55420375c680.png
         * phone :
         * gender : 1
         * address :
         * invitation : 220CCC
         * referee :
         * last_login_ip : 127.0.0.1
         * last_login_time : 1471414966
         * device :
         * device_id :
         * complete_order : 0
         * evaluate : 0
         * status : 0
         * score : 0
         * add_time : 1470994069
         * update_time : 1471414966
         * logistics_id : 2
         * id_card :
         * role : 1
         * shipoperator_id : 908
         * drivers_license : 54491df9a5599f1ad18a7963a7c3102b.jpg
         * qr_code : cross-armada/20160812/beb6d25c8a1dd99ed2ea6baeb7792d14.png
         * driver_status : 1
         * id_card_back :
         * id_card_positive :
         * drivers_status : 1
         * service_department : 0
         */

        public String id;
        public String user_name;
        /**
         * password is a public String like the others, so it travels with the record wherever the
         * record is serialized.
         */
        public String password;
        public String avatar;
        public String phone;
        public String gender;
        public String address;
        public String invitation;
        public String referee;
        public String last_login_ip;
        public String last_login_time;
        public String device;
        public String device_id;
        public String complete_order;
        public String evaluate;
        public String status;
        public String score;
        public String add_time;
        public String update_time;
        public String logistics_id;
        public String id_card;
        public String role;
        public String shipoperator_id;
        public String drivers_license;
        public String qr_code;
        public String driver_status;
        public String id_card_back;
        public String id_card_positive;
        /**
         * drivers_status and driver_status are distinct fields; nothing here keeps them in step.
         */
        public String drivers_status;
        public String service_department;

    }
}
