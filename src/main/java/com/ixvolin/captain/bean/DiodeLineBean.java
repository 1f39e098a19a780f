/*
 * Wraps a list of DiodeLine routes, each giving start and end province, city and port with ids and
 * two times, plus a has_more value kept as text.
 */
package com.ixvolin.captain.bean;

import java.util.ArrayList;
import java.util.List;

public class DiodeLineBean {

    List<DiodeLine> data = new ArrayList<>();
    /**
     * has_more is a string, not a boolean, and is null until assigned.
     */
    public String has_more;

    public List<DiodeLine> getData() {
        return data;
    }

    public void setData(List<DiodeLine> data) {
        this.data = data;
    }

    /**
     * Non-static inner class with only the implicit constructor, which needs an enclosing
     * DiodeLineBean.
     */
    public class DiodeLine {
        /**
         * id : 7420
         * user_id : 363
         * begin_province : 广东省
         * begin_city : 广州市
         * begin_port : 黄埔南港发货点1码头
         * end_province : 上海市
         * end_city : 上海市
         * end_port : 白莲泾发货点1码头
         * add_time : 1474968697
         * update_time : 1475540589
         */

        public String id;
        public String user_id;
        public String begin_province;
        public String begin_city;
        public String begin_port;
        public String end_province;
        public String end_city;
        public String end_port;
        public String add_time;
        public String update_time;
    }
}
