/*
 * Shows drivers in a ListView and, while delete mode is on, lets the user tick rows to collect
 * them for removal. setDatas swaps the backing list and setDelete shows or hides the checkbox
 * column, and both call notifyDataSetChanged so that visible rows rebind. getView fills the name,
 * avatar and call button from each MydriverBean and syncs the row's checkbox with listCheck, which
 * getDelete returns. listCheck is kept across setDatas and mode changes.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.utils.PUB;
import com.ixvolin.captain.bean.MydriverBean;
import com.ixvolin.captain.view.CircleImageView;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyDriverAdapter extends BaseAdapter{

	private List<MydriverBean> listdata;
	/**
	 * Ticked drivers. List.contains and List.remove find beans here by their equals method.
	 */
	private List<MydriverBean> listCheck=new ArrayList<>();//选中的
	private boolean can_delete=false;
	private Context context;

	public MyDriverAdapter(Context activity){
		context=activity;
	}

	@Override
	public int getCount() {
		return listdata==null?0:listdata.size();
	}

	@Override
	public MydriverBean getItem(int i) {
		// A null list gives null; otherwise an index outside the list throws from List.get.
		return listdata!=null?listdata.get(i):null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if(view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_my_driver_item, null);
			holder.cb_delete= (CheckBox) view.findViewById(R.id.cb_delete);
			holder.profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
			holder.tv_name=(TextView)view.findViewById(R.id.tv_name);
			holder.tv_phone=(ImageView)view.findViewById(R.id.tv_phone);
			view.setTag(holder);
		}else {
			holder=(ViewHolder)view.getTag();
		}
		if (can_delete){
			holder.cb_delete.setVisibility(View.VISIBLE);
		}else {
			holder.cb_delete.setVisibility(View.GONE);
		}
		// A null entry skips the name, call button and avatar, but the checkbox below is still
		// bound for it.
		final MydriverBean mb=listdata.get(i);
		if (mb!=null){
			String name = mb.user_name;
			// A null or empty user_name falls back to member_name, the same rule the call button
			// applies to phone and member_phone.
			if(name==null||"".equals(name)){
				name=mb.member_name;
			}
			holder.tv_name.setText(name);

			holder.tv_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String phone = mb.phone;
					if(phone==null||"".equals(phone)){
						phone=mb.member_phone;
					}
					PUB.CallPhone(context,phone);
				}
			});

			ImageLoader.getInstance().displayImage("http://cdn.shipping-app.example/" + mb.avatar, holder.profile_image);
		}
		// The checkbox shows whether mb is picked; the old listener is dropped first so that
		// setting it does not change listCheck.
		holder.cb_delete.setOnCheckedChangeListener(null);
		holder.cb_delete.setChecked(listCheck.contains(mb));
		holder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Ticking adds the bean and unticking removes one occurrence, so listCheck follows
				// each checkbox the user changes.
				if (b){
					listCheck.add(mb);
				}else {
					listCheck.remove(mb);
				}
			}
		});
		return view;
	}

	public  void setDelete(boolean candelete){
		// The flag only takes effect when rows rebind, which the notify call triggers.
		can_delete=candelete;
		notifyDataSetChanged();
	}

	public void setDatas(List<MydriverBean> diverList) {
		listdata= diverList;
		notifyDataSetChanged();
	}

	public List<MydriverBean> getDelete() {
		// Returns the live list rather than a copy, so a caller that clears it also clears every
		// tick shown after the next rebind.
		return listCheck;
	}

	private class ViewHolder{
		CircleImageView profile_image;
		ImageView tv_phone;
		TextView tv_name;
		CheckBox cb_delete;
	}
}
