/*
 * Shows one wharf passed in as a serializable "MaTouBean" extra: its name, address, price per ton,
 * description and picture, plus a phone icon that dials the stored number. It sends no request,
 * and setListener and loadData are left empty.
 */
package com.ixvolin.captain.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.bean.MaTouBean;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.HashMap;

public class MaTouDetialsActivity extends BaseActivity {

    TextView tv_shipname,tv_address_value,tv_price_value,tv_yh_price_va;//货轮名称,地址,价格,优惠描述
    LinearLayout ll_count;
    ImageView iv_phone;
    int position;

    @Override
    protected View onCreateView(LayoutInflater _inflater, Bundle _savedInstanceState) {
        return LayoutInflater.from(this).inflate(R.layout.activity_matoudetials, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "码头详情");
        // The extra must be present; with a null mb, the first getter call below throws.
        MaTouBean mb = (MaTouBean)getIntent().getSerializableExtra("MaTouBean");
        //上部分
        ImageView ivtu = (ImageView) findViewById(R.id.ivtu);
        iv_phone = (ImageView)findViewById(R.id.iv_phone);
        tv_shipname= (TextView)findViewById(R.id.tv_shipname);
        tv_address_value = (TextView)findViewById(R.id.tv_address_value);
        tv_price_value = (TextView)findViewById(R.id.tv_price_value);
        tv_yh_price_va = (TextView)findViewById(R.id.tv_yh_price_va);
        ll_count = (LinearLayout)findViewById(R.id.ll_count);

        tv_shipname.setText(mb.getName());
        tv_address_value.setText(mb.getAddress());
        // The price gets a per-ton unit suffix, so a price of 35 is shown as "35元/吨".
        tv_price_value.setText(mb.getPrice_ton() + "元/吨");
        tv_yh_price_va.setText(mb.getInfo());
        //点击电话,打电话咨询
        iv_phone.setTag(mb.getUphone());
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tell = (String) v.getTag();
                if(null != tell && !"".equals(tell))
                    PUB.CallPhone(MaTouDetialsActivity.this,tell);
            }
        });

        // The picture path from the bean is appended to a fixed image host and loaded
        // asynchronously by ImageLoader.
        String tupianUrl = "http://cdnapi.shipping-app.example/" + mb.getPic();
        ImageLoader.getInstance().displayImage(tupianUrl, ivtu);
    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void loadData(HashMap<String, String> _params, String _tag) {

    }


}
