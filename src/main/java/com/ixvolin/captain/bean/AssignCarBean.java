/*
 * Serializable wrapper around a list of AssignCar records, each holding ids, car type, plate,
 * length, photo, tonnage, a driver_id and an avatar, user_name and phone. The list starts empty
 * and is reached through getData and setData.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssignCarBean implements Serializable {

    List<AssignCar> data = new ArrayList<>();

    /**
     * Stores the caller's list itself, not a copy; passing null makes getData return null.
     */
    public void setData(List<AssignCar> data) {
        this.data = data;
    }

    public List<AssignCar> getData() {
        return data;
    }

    /**
     * AssignCar is a non-static inner class, so building one needs an enclosing AssignCarBean, as
     * in bean.new AssignCar(...), and serializing it also writes that enclosing bean.
     */
    public class AssignCar implements Serializable {
        public int id;
        public String car_id;
        public String car_type;
        public String license_plate;
        public String car_length;
        public String front_photo;
        public String tonnage;
        public String driver_id;
        public String avatar;
        public String user_name;
        public String phone;

        public AssignCar(int id, String car_id, String car_type, String license_plate, String car_length, String front_photo, String tonnage, String driver_id, String avatar, String user_name, String phone) {
            this.id = id;
            this.car_id = car_id;
            this.car_type = car_type;
            this.license_plate = license_plate;
            this.car_length = car_length;
            this.front_photo = front_photo;
            this.tonnage = tonnage;
            this.driver_id = driver_id;
            this.avatar = avatar;
            this.user_name = user_name;
            this.phone = phone;
        }
    }







}
