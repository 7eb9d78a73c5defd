/*
 * Shows one User as a card with a round avatar loaded by Glide, a star, a sex badge, name, id and
 * phone. createView finds the views once, bindView fills them from data and restarts the avatar
 * load, and onClick edits data for the star and sex badge, then calls bindView again to redraw.
 */
package com.brivotix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brivotix.R;
import com.brivotix.model.User;

import zuo.biao.library.base.BaseModel;
import zuo.biao.library.base.BaseView;
import zuo.biao.library.ui.WebViewActivity;
import zuo.biao.library.util.CommonUtil;
import zuo.biao.library.util.StringUtil;

/**
 * 用户公用View
 */
public class UserView extends BaseView<User> implements View.OnClickListener {

	private static final String TAG = "UserView";

	public ImageView ivUserViewHead;
	public ImageView ivUserViewStar;
	public TextView tvUserViewSex;
	public TextView tvUserViewName;
	public TextView tvUserViewId;
	public TextView tvUserViewNumber;

	private SimpleTarget<Bitmap> headTarget;

	public UserView(Activity context, ViewGroup parent) {
		super(context, R.layout.user_view, parent);
	}

	@SuppressLint("InflateParams")
	@Override
	public View createView() {
		// Only the head, star and sex views are found with this as the listener argument, matching
		// the three ids onClick handles.
		ivUserViewHead = findView(R.id.ivUserViewHead, this);
		ivUserViewStar = findView(R.id.ivUserViewStar, this);
		tvUserViewSex = findView(R.id.tvUserViewSex, this);
		tvUserViewName = findView(R.id.tvUserViewName);
		tvUserViewId = findView(R.id.tvUserViewId);
		tvUserViewNumber = findView(R.id.tvUserViewNumber);

		return super.createView();
	}

	@Override
	public void bindView(User user) {
		// A null user is replaced by an empty User, so the getters below read a non-null object.
		super.bindView(user != null ? user : new User());

		// Clearing the previous target cancels an avatar load still in flight, so a slow image for
		// an earlier user cannot land after rebinding; the bitmap is nulled so the old avatar is
		// not shown meanwhile.
		if (headTarget != null) {
			Glide.with(context).clear(headTarget);
		}
		ivUserViewHead.setImageBitmap(null);
		headTarget = Glide.with(context).asBitmap().load(data.getHead()).into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				// Corner radius is half the width, so a 120 px wide square bitmap gets radius 60
				// and becomes a circle.
				ivUserViewHead.setImageBitmap(CommonUtil.toRoundCorner(resource, resource.getWidth()/2));
			}
		});
		ivUserViewStar.setImageResource(data.getStarred() ? R.drawable.star_light : R.drawable.star);
		tvUserViewSex.setBackgroundResource(data.getSex() == 1 ? R.drawable.circle_pink : R.drawable.circle_blue);
		tvUserViewSex.setText(data.getSex() == 1 ? "女" : "男");
		tvUserViewSex.setTextColor(getColor(data.getSex() == 1 ? R.color.pink : R.color.blue));
		tvUserViewName.setText(StringUtil.getTrimedString(data.getName()));
		tvUserViewId.setText("ID:" + data.getId());
		tvUserViewNumber.setText("Phone:" + StringUtil.getNoBlankString(data.getPhone()));
	}

	@Override
	public void onClick(View v) {
		if (! BaseModel.isCorrect(data)) {
			return;
		}

		switch (v.getId()) {
			case R.id.ivUserViewHead:
				// The head click opens a WebViewActivity on the head URL and returns without
				// rebinding.
				toActivity(WebViewActivity.createIntent(context, data.getName(), data.getHead()));
				return;
			case R.id.ivUserViewStar:
				data.setStarred(! data.getStarred());
				break;
			case R.id.tvUserViewSex:
				// Sex 1 becomes 0 and any other value becomes 1, e.g. 0 → 1 and 2 → 1.
				data.setSex(data.getSex() == 1 ? 0 : 1);
				break;
			default:
				break;
		}
		bindView(data);
	}
}
