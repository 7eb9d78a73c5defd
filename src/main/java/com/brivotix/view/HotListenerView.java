/*
 * Fills a listener row with avatar, certificate text, name and service count, using the same view
 * IDs as the expert row but its own layout. Views are found once in createView, and bindView
 * refills them, using a new ObjectBean when the item is null.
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
import com.brivotix.util.Utils;

import zuo.biao.library.base.BaseView;

public class HotListenerView extends BaseView<HotDoctorListEntity.ObjectBean> {
	
	private ImageView ivAvatar;
	private TextView tvTitle, tvName, tvServed;

    public HotListenerView(Activity activity, ViewGroup viewGroup) {
        super(activity, R.layout.adapter_hot_listener, viewGroup);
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

		// Unlike the expert row, the avatar request applies the shared options from Utils.
		Glide.with(context).load(this.data.getAvatar()).apply(Utils.getGlideOptions()).into(ivAvatar);
        tvTitle.setText(this.data.getCertificateStr());
        tvName.setText(this.data.getDoctorName());
        // The empty-string prefix keeps setText on its text overload rather than the resource-id
        // one.
        tvServed.setText("" + this.data.getServiceNum());
    }
}
