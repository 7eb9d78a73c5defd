/*
 * Fills a doctor row with avatar, certificate text, name and service count. Views are found once
 * in createView and refilled in bindView, and a new empty ObjectBean is used when the item is
 * null.
 */
package com.brivotix.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.fragment.entity.HotDoctorListEntity;

import zuo.biao.library.base.BaseView;

public class HotExpertView extends BaseView<HotDoctorListEntity.ObjectBean> {

	private ImageView ivAvatar;
	private TextView tvTitle, tvName, tvServed;

	public HotExpertView(Activity activity, ViewGroup viewGroup) {
		super(activity, R.layout.adapter_hot, viewGroup);
	}

	@Override
	public View createView() {
		ivAvatar = findView(R.id.adp_home_hot_listener_avatar);
		tvTitle = findView(R.id.adp_home_hot_listener_title);
		tvName = findView(R.id.adp_home_hot_listener_name);
		tvServed = findView(R.id.adp_home_hot_listener_served);

		return super.createView();
	}

	@Override
	public void bindView(HotDoctorListEntity.ObjectBean data) {
		super.bindView(data == null ? new HotDoctorListEntity.ObjectBean() : data);

		Glide.with(context).load(this.data.getAvatar()).into(ivAvatar);
		tvTitle.setText(this.data.getCertificateStr());
		tvName.setText(this.data.getDoctorName());
		// Prefixing an empty string forces the text overload of setText; an int passed there would
		// be read as a string resource id.
		tvServed.setText("" + this.data.getServiceNum());
	}
}
