/*
 * Fills a list with trading-record rows from AmountDetialsBean items supplied through setDatas,
 * which stores the list and asks the view to redraw. For each row, getView reuses or inflates a
 * row view and shows three things: a signed amount, the formatted add time, and a description. The
 * description is the label from getCashTyp, or the bean's remark when that label is empty.
 */
package com.ixvolin.captain.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.TimeStringToLongUtils;
import com.ixvolin.captain.bean.AmountDetialsBean;

import java.util.List;

/**
 * @Description: 交易记录
 * @fileName TradingRecordAdapter
 * @packname com.ixvolin.captain.activitys
 */

public class TradingRecordAdapter extends BaseAdapter {

    private Context context;

    public TradingRecordAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        // Before setDatas is called the list is null, which counts as zero rows, so getView is not
        // asked for any position.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when there is none to recycle; the holder is kept as the
        // view's tag so the three findViewById lookups run once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_trading_record, null);
            holder.tv_detials = (TextView) convertView.findViewById(R.id.tv_detials);
            holder.tv_addtime = (TextView) convertView.findViewById(R.id.tv_addtime);
            holder.tv_blance = (TextView) convertView.findViewById(R.id.tv_blance);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AmountDetialsBean amount=list.get(position);
        if(amount!=null){
            String income=amount.income;
            // The sign comes from income, not amount. For example, income "12.5" shows "+ " plus
            // amount, while "0" or "-3" shows "- " plus amount; null or empty income leaves the
            // text untouched.
            if(income!=null&&!"".equals(income)){
                    if(Double.parseDouble(income)>0){
                        holder.tv_blance.setText("+ "+amount.amount);
                    }else{
                        holder.tv_blance.setText("- "+amount.amount);
                    }
            }
            holder.tv_addtime.setText(TimeStringToLongUtils.getStringYearTimeMi(amount.add_time));
            String cashType=getCashTyp(amount.type);
            // Type codes that getCashTyp does not know give an empty string, and the row falls
            // back to the bean's remark.
            if("".equals(cashType)){
                holder.tv_detials.setText(amount.remark);
            }else{
                holder.tv_detials.setText(cashType);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_detials,tv_addtime,tv_blance;

    }
    List<AmountDetialsBean>list;
    /**
     * Replaces the list reference and triggers a redraw; passing null makes getCount report no
     * rows.
     */
    public void setDatas(List<AmountDetialsBean>datas){
        this.list=datas;
        this.notifyDataSetChanged();
    }
    /**
     * Maps a type code to its Chinese label by exact, case-sensitive match, returning an empty
     * string when nothing matches. The type must be non-null, since equals is called on it.
     */
    public static String getCashTyp(String type){
        String service="";
         if(type.equals("get_bond")){
            service="提取保证金";
        }else if(type.equals("get_freight")){
            service="获取运费";
        }else if(type.equals("out_commission")){
            service="支出手续费";
        }else if(type.equals("freeze_bond")){
            service="冻结保证金";
        }else if(type.equals("freight")){
            service="支付运费";
        }else if(type.equals("in_bond")){
            service="获取对方保证金";
        }else if(type.equals("out_bond")){
            service="支付保证金";
        }else if(type.equals("get_deposit")){
            service="获取预交金额";
        }else if(type.equals("draw_cash")){
            service="提现";
        }else if(type.equals("draw_freight")){
            service="撤回运费";
        }else if(type.equals("insurance")){
            service="支付保费";
        }else if(type.equals("deposit_amount")){
            service="支付预交定金和保证金";
        }else if(type.equals("specialline_freight")){
            service="支付专线运费";
        }else if(type.equals("applydraw_cash")){
            service="审请提现冻结";
        }else if(type.equals("canceldraw_cash")){
            service="撤销提现";
        }
        return service;
    }
}
