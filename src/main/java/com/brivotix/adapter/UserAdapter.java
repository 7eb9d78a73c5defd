/*
 * List adapter that builds one UserView for each User row through the zuo.biao BaseAdapter.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivotix.model.User;
import com.brivotix.view.UserView;

import zuo.biao.library.base.BaseAdapter;

public class UserAdapter extends BaseAdapter<User, UserView> {

    public UserAdapter(Activity context) {
        super(context);
    }

    @Override
    public UserView createView(int position, ViewGroup parent) {
        return new UserView(context, parent);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }



}
