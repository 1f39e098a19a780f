/*
 * Groups BarCityBean lists under one public field for each capital letter from A to Z, so a letter
 * is reached by naming its field, not by an index or map key. Any letter that is never assigned
 * stays null rather than empty, so callers must check it before iterating. Serializing the bean
 * needs the list implementations and BarCityBean to be serializable.
 */
package com.ixvolin.captain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 地区城市对应的集合
 */
public class SedbarCity implements Serializable{
    public List<BarCityBean> A;
    public List<BarCityBean> B;
    public List<BarCityBean> C;
    public List<BarCityBean> D;
    public List<BarCityBean> E;
    public List<BarCityBean> F;
    public List<BarCityBean> G;
    public List<BarCityBean> H;
    public List<BarCityBean> I;
    public List<BarCityBean> J;
    public List<BarCityBean> K;
    public List<BarCityBean> L;
    public List<BarCityBean> M;
    public List<BarCityBean> N;
    public List<BarCityBean> O;
    public List<BarCityBean> P;
    public List<BarCityBean> Q;
    public List<BarCityBean> R;
    public List<BarCityBean> S;
    public List<BarCityBean> T;
    public List<BarCityBean> U;
    public List<BarCityBean> V;
    public List<BarCityBean> W;
    public List<BarCityBean> X;
    public List<BarCityBean> Y;
    public List<BarCityBean> Z;
}
