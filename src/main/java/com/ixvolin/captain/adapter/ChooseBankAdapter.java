/*
 * Binds the user's cards into adapter_choose_bank_item rows. newView inflates each row, caches its
 * views in a ViewHolder tag and attaches the shared unbind listener once. bindView refreshes the
 * text, the check and the unbind tag for the card now shown. setChoose moves the check mark by
 * redrawing every row.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseListAdapter;
import com.ixvolin.captain.bean.BandBankCard;

import java.util.List;

/**
 * The user's bank cards: bank, card type, last four digits, a check on the card chosen before, and
 * 解绑, which hands the card's id (as the view's tag) to the screen's unbind listener.
 */
public class ChooseBankAdapter extends BaseListAdapter<BandBankCard> {

    /**
     * The card to mark as chosen. It is matched by id, not by reference, so a card object built
     * elsewhere still matches its row.
     */
    private BandBankCard choose;
    private View.OnClickListener unbind;

    public ChooseBankAdapter(Context context, View.OnClickListener unbind) {
        super(context);
        this.unbind = unbind;
    }

    public void setChoose(BandBankCard card) {
        choose = card;
        // Redraws all rows so the check leaves the old card and appears on the new one.
        notifyDataSetChanged();
    }

    public void setDatas(List<BandBankCard> list) {
        resetList(list);
    }

    /**
     * Null past the last card, i.e. on the footer row.
     */
    @Override
    public BandBankCard getItem(int position) {
        return (BandBankCard) super.getItem(position);
    }

    @Override
    protected View newView(LayoutInflater inflater, BandBankCard data, int position) {
        View view = inflater.inflate(R.layout.adapter_choose_bank_item, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
        holder.tv_card_no = (TextView) view.findViewById(R.id.tv_card_no);
        holder.cb_choose = (CheckBox) view.findViewById(R.id.cb_choose);
        holder.tv_unbind = (TextView) view.findViewById(R.id.tv_unbind);
        // Set once when the row is made. The card id the listener needs is put on the tag in
        // bindView each time the row is bound.
        holder.tv_unbind.setOnClickListener(unbind);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(View view, BandBankCard data, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tv_bank_name.setText(data.bank_name);
        String num = data.bank_number;
        // Example: card_type 储蓄卡 with bank_number 12345678 shows "储蓄卡  尾号5678". A null number, or
        // one shorter than four digits, shows the card type alone.
        holder.tv_card_no.setText(data.card_type + (num != null && num.length() >= 4
                ? "  尾号" + num.substring(num.length() - 4) : ""));
        holder.cb_choose.setChecked(choose != null && choose.id != null && choose.id.equals(data.id));
        // Set on every bind because rows are reused, so the tag always names the card the row now
        // shows.
        holder.tv_unbind.setTag(data.id);
    }

    private class ViewHolder {
        TextView tv_bank_name, tv_card_no, tv_unbind;
        CheckBox cb_choose;
    }
}
