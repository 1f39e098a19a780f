package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.bean.BandBankCard;

/**
 * 银行卡列表: the card list of TixianChooseBankActivity. With the int extra "type" 1 a card
 * opens BankDescActivity instead of being returned.
 */
public class ChooseBankActivity extends TixianChooseBankActivity {

    @Override
    protected void setListener() {
        super.setListener();
        if (getIntent().getIntExtra("type", 0) == 1) {
            ((ListView) findViewById(R.id.lv_lv)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The add-card footer row has no card.
                    BandBankCard card = (BandBankCard) parent.getItemAtPosition(position);
                    if (card != null) {
                        startActivity(new Intent(ChooseBankActivity.this, BankDescActivity.class).putExtra("card_info", card));
                    }
                }
            });
        }
    }
}
