/*
 * Shows one system message in detail, looked up by the id passed in the launching intent. onCreate
 * reads the id, configures the WebView and sends the request. The reply is handled in onNext. It
 * renders the message details as rich text into a text view and sets the title. RichText state
 * bound to this activity is cleared in onDestroy.
 */
package com.brivotix.activity.massage;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.massage.entity.SystemNewDetailEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.WebInit;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

public class SystemNewDetailActivity extends BBaseActivity implements HttpOnNextListener {

    private TextView tv_title;
    private ImageButton bt_back;
    private WebView tv_detail;
    private WebInit webInit;
    private TextView tv_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_new_detail);
        tv_title = findViewById(R.id.tv_title);
        bt_back = findViewById(R.id.bt_back);
        tv_detail = findViewById(R.id.tv_detail);
        tv_context = findViewById(R.id.tv_context);
        // Defaults to 0 when the intent has no id extra; the value is sent to the server as a
        // string.
        id = getIntent().getIntExtra("id", 0);
        webInit = new WebInit();
        // Configures the WebView, although the details below are rendered into tv_context rather
        // than the WebView.
        webInit.setWebView(tv_detail).init_2();
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", String.valueOf(id));
        mApi.systemNewDetail(map);
    }

    /**
     * Declared here but given 0 when the object is created, so it exists before onCreate assigns
     * the intent value.
     */
    int id = 0;

    @Override
    public void onNext(String resulte, String method) {
        try {
            JSONObject js = new JSONObject(resulte);
            // A code of 1 means success; otherwise the server's message is shown as a toast.
            if (js.getInt("code") == 1) {
                if (method.equals("systemNewDetail")) {
                    SystemNewDetailEntity entity = JSON.parseObject(resulte, SystemNewDetailEntity.class);
                    // The cache directory is set up before each render.
                    RichText.initCacheDir(this);
                    // Binding to this activity ties the render to its lifetime, which onDestroy
                    // relies on to release it.
                    RichText.from(entity.getObject().getDetails()).bind(this).showBorder(false)
                            .size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(tv_context);
                    tv_title.setText(entity.getObject().getTitle());
                }
            } else {
                Toast.makeText(this, js.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ApiException e, String method) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the RichText work bound to this activity, after the base class has finished its
        // own teardown.
        RichText.clear(this);
    }
}
