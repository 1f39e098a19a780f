/*
 * Shows one bank card passed in the "card_info" extra, with its holder name, ID number and card
 * number partly masked before display.
 */
package com.ixvolin.captain.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.bean.BandBankCard;

import java.util.HashMap;

/**
 * 银行卡详情
 */
public class BankDescActivity extends BaseActivity {

	private BandBankCard choseCard;
	private TextView tv_cardtype;
	private TextView tv_username;
	private TextView tv_phone;
	private TextView tv_carenum;

	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		// The card is read here, in onCreateView, because finView runs afterwards and reads its
		// fields.
		choseCard = (BandBankCard) getIntent().getSerializableExtra("card_info");
		return inflater.inflate(R.layout.activity_bankdesc, null);
	}

	@Override
	protected void finView() {
		setTitle(iv_mainTitle, "银行卡信息");
		tv_cardtype = (TextView) findViewById(R.id.tv_cardtype);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_phone = (TextView) findViewById(R.id.tv_phonenum);
		tv_carenum = (TextView) findViewById(R.id.tv_carenum);

		tv_cardtype.setText(choseCard.bank_name);

		// Only the first character of the name is hidden, so "ABC" becomes "*BC", and a null or
		// one-character name shows just "*".
		if (choseCard.name != null && choseCard.name.length() > 1) {
			tv_username.setText("*"
							+ choseCard.name.substring(1, choseCard.name.length()));
		} else {
			tv_username.setText("*");
		}

		String show_id = "";
		String idNo = choseCard.id_no;
		if (idNo != null && !"".equals(idNo)) {
			// The first three and last four characters are kept, so "1234567890" shows as
			// "123********7890" in the view held by tv_phone.
			show_id = idNo.substring(0, 3)
					+ "********"
					+ idNo.substring(idNo.length() - 4);
		}
		tv_phone.setText(show_id);

		String cardNum = choseCard.bank_number;
		if (cardNum != null) {
			// The first four and last three digits are kept, so "6222000011112222" becomes
			// "6222************222".
			cardNum = cardNum.substring(0, 4)
					+ "************"
					+ cardNum.substring(cardNum.length() - 3);
			tv_carenum.setText(cardNum);
		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {

	}

}
