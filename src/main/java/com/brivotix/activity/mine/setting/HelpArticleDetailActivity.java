/*
 * Loads one article when created and renders it when the answer arrives. The request is sent once
 * from onCreate, and onNext sets the title as plain text and renders the content as rich text into
 * tv_context.
 */
package com.brivotix.activity.mine.setting;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivotix.R;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;

/**
 * One agreement or help article, chosen by the int extra "id" (1 user agreement, 5 privacy policy,
 * ... or a help center entry): articleDetail gives its title and HTML content.
 */
public class HelpArticleDetailActivity extends BBaseActivity {
    private TextView tv_title, tv_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_article_detail);
        tv_title = findViewById(R.id.tv_title);
        tv_context = findViewById(R.id.tv_context);
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        // When the extra is missing, id 0 is sent.
        map.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
        mApi.articleDetail(map);
    }

    @Override
    public void onNext(String resulte, String method) {
        JSONObject json = JSON.parseObject(resulte);
        // getIntValue gives 0 for a missing code, which also counts as a failure; on failure both
        // views stay empty.
        if (json.getIntValue("code") != 1) {
            Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (method.equals("articleDetail")) {
            JSONObject article = json.getJSONObject("object");
            tv_title.setText(article.getString("title"));
            // The cache folder is set before each render. bind(this) ties the render to this
            // activity, so RichText.clear(this) in onDestroy can release it.
            RichText.initCacheDir(this);
            RichText.from(article.getString("content")).bind(this).showBorder(false)
                    .size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(tv_context);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RichText.clear(this);
    }
}
