/*
 * Loads the reference price list once while the screen is built and fills two lists, one for sand
 * and one for stone. finView creates both SpecAdapter instances and then calls getReferencePrice,
 * which builds token, page and page_size parameters and passes them to loadData. loadData
 * registers this activity as the OkRequest callback and posts through PostRequest. The reply
 * reaches onResponse, which parses the "data" object and hands each keyed list to its adapter.
 */
package com.ixvolin.captain.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.bean.MessageBean;
import com.ixvolin.captain.abaseShelf.http.OkRequest;
import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;
import com.ixvolin.captain.abaseShelf.utils.JsonUtils;
import com.ixvolin.captain.adapter.SpecAdapter;
import com.ixvolin.captain.bean.SpecBean;
import com.ixvolin.captain.config.RequestTag;
import com.ixvolin.captain.request.PostRequest;
import com.ixvolin.captain.utils.SettingUtil;
import com.ixvolin.captain.view.MyListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReferencePrice extends BaseActivity implements View.OnClickListener ,IHttpCall{

    private SpecAdapter stoneAdapter,sandAdapter;
    private MyListView list_stone,list_sand;
    /**
     * Nothing in this class changes it, so every request asks for page "1" with a page size of 20.
     */
    private int page = 1;
    HashMap<String, String> params = new HashMap<String, String>();

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_reference_price,null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "参考价格");
        list_stone = (MyListView) findViewById(R.id.list_stone);
        list_sand = (MyListView) findViewById(R.id.list_sand);
        // Both adapters must exist before getReferencePrice runs, because onResponse writes
        // straight into them.
        sandAdapter = new SpecAdapter(this);
        list_sand.setAdapter(sandAdapter);
        stoneAdapter = new SpecAdapter(this);
        list_stone.setAdapter(stoneAdapter);
        getReferencePrice();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        // A null tag sends nothing; any other tag posts to the same price-list endpoint.
        if (tag != null){
            OkRequest.setIcall(this);
            PostRequest.postResultStrData(this,params, "https://api.shipline.example/api/reference_price_list",tag);
        }
    }

    @Override
    public void onResponse(MessageBean entity) {
        if (entity != null){
            String tag = entity.tag;
            String code = (String)entity.code;
            if (tag != null){
                String data = (String)entity.obj;
                // Only code "0" is handled; any other code leaves both lists as they were and
                // shows no message.
                if (code.equals("0")){
                    try {
                        JSONObject job = new JSONObject(data);
                        //参考价格
                        String revenues = job.getString("data");
                        JSONObject jObj = new JSONObject(revenues);
                        List<SpecBean> sandData = JsonUtils.fromJson(revenues, SpecBean.class,"a");
                        List<SpecBean> stoneData = JsonUtils.fromJson(revenues, SpecBean.class,"b");
                        sandAdapter.setData(sandData);

                        stoneAdapter.setData(stoneData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    private void getReferencePrice(){
        OkRequest.setIcall(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SettingUtil.getToken(this));
        params.put("page", page + "");
        params.put("page_size", "20");
        loadData(params,RequestTag.REFERENCE_PRICE_LIST);
    }
}
