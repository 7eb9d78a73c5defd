/*
 * Loads one banner by id when the activity is created and fills a title, an image and a rich-text
 * body from the reply. onCreate sends the request, and onNext receives the reply text with the
 * method name, rejects any code other than 1 with a toast, and renders adDetail. onDestroy
 * releases what RichText holds for this activity.
 */
package com.brivotix.activity.home;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.Utils;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;

/**
 * A banner that is not a product (the mall and academy tabs open product banners, type 3, in
 * CommodityDetailsActivity): adDetail for the int extra "id" gives its title, picture and HTML content.
 */
public class BannerDetailsActivty extends BBaseActivity {
    private TextView tv_title, tv_context;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_details);
        tv_title = findViewById(R.id.tv_title);
        tv_context = findViewById(R.id.tv_context);
        img = findViewById(R.id.img);
        HashMap<String, String> map = new HashMap<>();
        // A missing extra falls back to 0, so the request goes out with id "0" instead of failing
        // here.
        map.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
        mApi.adDetail(map);
    }

    @Override
    public void onNext(String resulte, String method) {
        JSONObject json = JSON.parseObject(resulte);
        // This check runs before the method name is looked at, so a failed reply to any request
        // only shows the server message and leaves the views empty.
        if (json.getIntValue("code") != 1) {
            Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (method.equals("adDetail")) {
            JSONObject banner = json.getJSONObject("object");
            tv_title.setText(banner.getString("title"));
            Glide.with(this).load(banner.getString("image")).apply(Utils.getGlideOptions()).into(img);
            RichText.initCacheDir(this);
            RichText.from(banner.getString("content")).bind(this).showBorder(false)
                    .size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(tv_context);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with bind(this) in onNext, so the rendering tied to this activity is released when
        // it is destroyed.
        RichText.clear(this);
    }
}
