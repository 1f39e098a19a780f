/*
 * Shows a fixed menu of three insurance choices, each row built from parallel arrays indexed by
 * its position. Rows 0 and 1 show a rate, a description string and a warning icon, and their buy
 * button opens NewAddInsuanceSlipActivity with a type name and a code. Row 2 hides those lines and
 * shows a second button that opens NewInsuanceSlipActivity. The order given through setOrder is
 * read when a button is clicked, so it is attached to the intent even if it was set after the rows
 * were drawn.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.DialogUtil;
import com.ixvolin.captain.activitys.NewAddInsuanceSlipActivity;
import com.ixvolin.captain.activitys.NewInsuanceSlipActivity;
import com.ixvolin.captain.bean.OrderBean;

public class NewInsuranceAdapter  extends BaseAdapter {
    private Context context;
    /**
     * colors and types hold three entries, one per row; imags, msgs and feilvs hold two and are
     * read only for rows 0 and 1.
     */
    int[] colors = {R.color.tvColor_b7b2,R.color.tvColor_5ca3,R.color.tvColor_b968};
    int[] imags = {R.drawable.ic_prompt_gre,R.drawable.ic_prompt_pru};
    int[] msgs = {R.string.insurance_msg_3,R.string.insurance_msg_5};
    String[] feilvs = {"低至0.25‰","低至0.5‰"};
    String[] types = {"国内水路、陆路货运基本险","国内水路、陆路货运综合险","船舶险"};
    private OrderBean order_info;

    /**
     * May stay unset, in which case the "order_info" extra is left off the launched intents.
     */
    public void setOrder(OrderBean order_info){
        this.order_info = order_info;
    }

    public NewInsuranceAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        // Fixed at the length of types; the arrays above must stay in step with this count.
        return 3;
    }

    @Override
    public String getItem(int i) {
        return types[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // Each call inflates a fresh row and ignores the recycled view, so every row gets its own
        // listeners tied to its index i.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_new_insurance, null);
        TextView tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
        TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        TextView tv_feilv = (TextView) itemView.findViewById(R.id.tv_feilv);
        TextView tv_mianpei = (TextView) itemView.findViewById(R.id.tv_mianpei);
        Button bt_bay = (Button) itemView.findViewById(R.id.bt_bay);
        Button bt_bay1 = (Button) itemView.findViewById(R.id.bt_bay1);
        ImageView iv_warning = (ImageView) itemView.findViewById(R.id.iv_warning);
        RelativeLayout  rl_warring = (RelativeLayout) itemView.findViewById(R.id.rl_warring);
        TextView  tv_line1 = (TextView) itemView.findViewById(R.id.tv_line1);
        TextView  tv_line3 = (TextView) itemView.findViewById(R.id.tv_line3);
        LinearLayout tv_line2 = (LinearLayout) itemView.findViewById(R.id.tv_line2);
        RelativeLayout  tv_line4 = (RelativeLayout) itemView.findViewById(R.id.tv_line4);
        tv_1.setBackgroundColor(context.getResources().getColor(colors[i]));
        tv_type.setTextColor(context.getResources().getColor(colors[i]));
        tv_type.setText(types[i]);
        // Row 2 keeps only the colored bar, the type name and the extra button; the rate lines and
        // the warning area are hidden.
        if (i != 2) {
            tv_feilv.setText(feilvs[i]);
            tv_mianpei.setText(context.getResources().getString(msgs[i]));
            iv_warning.setImageResource(imags[i]);
        } else {
            tv_line1.setVisibility(View.GONE);
            tv_line3.setVisibility(View.GONE);
            tv_line2.setVisibility(View.GONE);
            tv_line4.setVisibility(View.GONE);
            rl_warring.setVisibility(View.GONE);
            bt_bay1.setVisibility(View.VISIBLE);
        }
        //跳转到下单页面
        bt_bay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (order_info != null) {
                    intent.putExtra("order_info",order_info);
                }
                // Example: tapping row 1's button sends types[1] with code "3" to the slip-adding
                // screen, while row 2 sends neither extra, only the order if one was set.
                switch (i){
                    case 0:
                        intent.setClass(context,NewAddInsuanceSlipActivity.class);
                        intent.putExtra("insurance_type_str",types[i]);
                        intent.putExtra("insurance_type_i","5");
                        break;
                    case 1:
                        intent.setClass(context,NewAddInsuanceSlipActivity.class);
                        intent.putExtra("insurance_type_str",types[i]);
                        intent.putExtra("insurance_type_i","3");
                        break;
                    case 2:
                        intent.setClass(context,NewInsuanceSlipActivity.class);
                        break;
                }
                context.startActivity(intent);
            }
        });
        rl_warring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String count = context.getResources().getString(R.string.insurance_type_text_bas);
                // Only row 1 uses the alternate text and row 0 gets the basic one; row 2 never
                // reaches this listener because its warning area is hidden.
                if (i == 1){
                    count = context.getResources().getString(R.string.insurance_type_text);
                }
                DialogUtil.showForOneButton(context,types[i],count);
            }
        });
        // 跳转到填写页面
        bt_bay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (order_info != null) {
                    intent.putExtra("order_info",order_info);
                }
                intent.setClass(context,NewInsuanceSlipActivity.class);
                context.startActivity(intent);
            }
        });
        return itemView;
    }
}
