/*
 * Screen with three rows that each open HelpArticleDetailActivity for a fixed article id; the
 * AboutUsActivity_ subclass inflates the layout, binds the views and calls these annotated
 * methods.
 */
package com.brivotix.activity.mine.setting;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.brivotix.R;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends BBaseActivity {
    @ViewById(R.id.bt_back)
    ImageButton bt_back;
    @ViewById(R.id.bt_user)
    RelativeLayout bt_user;
    @ViewById(R.id.bt_privacy)
    RelativeLayout bt_privacy;
    @ViewById(R.id.bt_contact_us)
    RelativeLayout bt_contact_us;

    /**
     * Empty; it runs after the views are bound, so setup that needs them belongs here.
     */
    @AfterViews
    void init() {

    }

    /**
     * Each row passes its article id as an int extra under "id" (contact 6, user 4, privacy 5), so
     * the detail screen must read it as an int.
     */
    @Click(R.id.bt_contact_us)
    void bt_contact_us() {
        Intent intent = new Intent();
        intent.setClass(this, HelpArticleDetailActivity.class);
        intent.putExtra("id", 6);
        startActivity(intent);
    }

    @Click(R.id.bt_user)
    void bt_user() {
        Intent intent = new Intent();
        intent.setClass(this, HelpArticleDetailActivity.class);
        intent.putExtra("id", 4);
        startActivity(intent);
    }

    @Click(R.id.bt_privacy)
    void bt_privacy() {
        Intent intent = new Intent();
        intent.setClass(this, HelpArticleDetailActivity.class);
        intent.putExtra("id", 5);
        startActivity(intent);
    }


    /**
     * 获取帮助页面文章内容
     * id 文章id
     */
    private void getData(int id) {
        // Builds a request from the stored token plus the id turned into text, e.g. 6 becomes "6",
        // and hands it to mApi.articleDetail.
        HashMap<String, String> data = new HashMap<>();
        data.put("authentication", SPUtils.getAuthentication());
        data.put("id", id + "");
        mApi.articleDetail(data);
    }

}
