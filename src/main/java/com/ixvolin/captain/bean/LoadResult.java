package com.ixvolin.captain.bean;

/**
 * 加载结果
 *
 * 通过eventbus 设置listview是否加载数据
 */
public class LoadResult {
    //加载是否完成
    public boolean loadDone;
}
