/*
 * Fills a ListView with captain entries, showing an avatar, user name and phone on each row. A
 * delete icon on each row passes its clicks to a listener supplied by the caller. Rows are reused
 * through a holder kept in the view's tag, and every getView call rebinds the text, the image and
 * the delete icon.
 */
package com.ixvolin.captain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.bean.MyCaptainBean;
import com.ixvolin.captain.view.CircleImageView;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

public class MyCaptainAdapter extends BaseAdapter {

	private List<MyCaptainBean.MyCaptain> data;
	private Context mContext;
	private View.OnClickListener lister;
	public MyCaptainAdapter(List<MyCaptainBean.MyCaptain> data, Context mContext,View.OnClickListener lister) {
		super();
		this.data = data;
		this.mContext = mContext;
		this.lister = lister;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public MyCaptainBean.MyCaptain getItem(int position) {
		// Returns null instead of throwing when no list was given; an index outside the list still
		// throws from List.get.
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hodHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_captain, null);
			hodHolder = new ViewHolder();
			hodHolder.profile_image = (CircleImageView) convertView.findViewById(R.id.profile_image);
			hodHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hodHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			hodHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(hodHolder);
		} else {
			hodHolder = (ViewHolder) convertView.getTag();
		}
		// The delete icon carries its row position as an Integer tag, which is how the one shared
		// listener tells rows apart. It is reset on each bind because recycled views move between
		// positions.
		hodHolder.iv_delete.setTag(position);
		hodHolder.iv_delete.setOnClickListener(lister);
		hodHolder.tv_name.setText(data.get(position).user_name);
		hodHolder.tv_phone.setText(data.get(position).phone);
		// The avatar value is appended to a fixed base address and handed to the shared
		// ImageLoader for this row's circular image view.
		ImageLoader.getInstance().displayImage("http://cdn.shipping-app.example/" + data.get(position).avatar, hodHolder.profile_image);

		return convertView;
	}

	public final class ViewHolder {
		CircleImageView profile_image;
		TextView tv_name;
		TextView tv_phone;
		ImageView iv_delete;
	}
}
