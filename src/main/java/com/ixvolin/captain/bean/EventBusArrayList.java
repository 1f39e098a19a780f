/*
 * Wraps one ArrayList of strings, stored by reference in the constructor and returned as is by
 * getList.
 */
package com.ixvolin.captain.bean;

import java.util.ArrayList;

public class EventBusArrayList {
    private ArrayList<String> mList;  //列表


    public EventBusArrayList(ArrayList<String> list){
        mList=list;
    }

    public ArrayList<String> getList() {
        return mList;
    }
}
