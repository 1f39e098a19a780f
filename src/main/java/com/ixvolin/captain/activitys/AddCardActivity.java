/*
 * Collects a name and an ID number and returns them to the calling screen. Tapping the title bar's
 * right-hand button checks that both fields are filled and that the number passes
 * RegularUtils.isNumTrue, showing a toast and stopping at the first failure. On success it sets
 * result 121 with "name" and "card" extras and finishes. No network request is made.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.utils.RegularUtils;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;

import java.util.HashMap;

public class AddCardActivity extends BaseActivity {

    private EditText et_name, et_card;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_add_card, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "添加人数", "完成");
        // Looked up inside the title view that setTitle has just filled with the right-hand text;
        // setListener depends on it.
        rl_titleRight = (RelativeLayout) iv_mainTitle.findViewById(R.id.rl_titleRight);
        et_name = (EditText) findViewById(R.id.et_name);
        et_card = (EditText) findViewById(R.id.et_card);
    }

    @Override
    protected void setListener() {
        rl_titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString();
                if(name == null || "".equals(name)){
                    ToastUtil.showToast(AddCardActivity.this,"请输入姓名");
                    return;
                }
                String card = et_card.getText().toString();
                if(card == null || "".equals(card)){
                    ToastUtil.showToast(AddCardActivity.this,"请输入身份证号");
                    return;
                }
                // The format check runs last, so an empty field reports the missing-value toast
                // rather than the format one.
                if (!RegularUtils.isNumTrue(card)) {
                    ToastUtil.showToast(AddCardActivity.this, "请输入正确的身份证号");
                    return;
                }
                Intent i = new Intent();
                i.putExtra("name", name);
                i.putExtra("card", card);
                // The caller has to match 121 to pick up the name and card extras.
                setResult(121, i);
                finish();
            }
        });
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {

    }
}
