/*
 * Shows the contact-us layout under a titled bar and nothing more: setListener and loadData are
 * empty, so no clicks are handled and no data is requested.
 */
package com.ixvolin.captain.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;

import java.util.HashMap;

public class ContactUsActivity extends BaseActivity {


    private View iv_mainTitle;
    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_contactus, null);
    }

    @Override
    protected void finView() {

        // The title view is looked up here and labeled through the base class's setTitle.
        iv_mainTitle = findViewById(R.id.iv_mainTitle);
        setTitle(iv_mainTitle,"添加路线");

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {

    }
}
