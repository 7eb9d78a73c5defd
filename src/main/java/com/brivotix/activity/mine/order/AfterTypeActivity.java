/*
 * Asks the server which after-sale kinds this order allows and shows a button only for each kind
 * listed. The user's pick is forwarded to ApplyForAfterSalesActivity. Both buttons stay hidden
 * until selectAfterType answers, and onNext reveals them. The Intent this screen received is
 * copied forward, so every extra it carried reaches the next screen along with "type".
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivotix.R;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;

import java.util.HashMap;

/**
 * Chooses the kind of after-sale for an order line ("orderId", line "id", order status
 * "orderDetails"): selectAfterType says which kinds the order allows (1 仅退款, 2 退货退款 once it
 * is shipped); the chosen one goes on to ApplyForAfterSalesActivity as "type".
 */
public class AfterTypeActivity extends BBaseActivity implements View.OnClickListener {
    private View bt_type_1, bt_type_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_type);
        bt_type_1 = findViewById(R.id.bt_type_1);
        bt_type_2 = findViewById(R.id.bt_type_2);
        bt_type_1.setOnClickListener(this);
        bt_type_2.setOnClickListener(this);
        // Hidden until the reply lists the allowed kinds. If the reply fails or its list is empty,
        // neither button ever appears.
        bt_type_1.setVisibility(View.GONE);
        bt_type_2.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("orderId", String.valueOf(getIntent().getIntExtra("orderId", 0)));
        mApi.selectAfterType(map);
    }

    @Override
    public void onClick(View v) {
        // Copying the incoming Intent keeps orderId, id and orderDetails. Only the target class
        // and "type" are changed. finish() then removes this chooser from the back stack.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, ApplyForAfterSalesActivity.class);
        intent.putExtra("type", v.getId() == R.id.bt_type_2 ? 2 : 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onNext(String resulte, String method) {
        JSONObject json = JSON.parseObject(resulte);
        if (json.getIntValue("code") != 1) {
            Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (method.equals("selectAfterType")) {
            JSONArray types = json.getJSONObject("object").getJSONArray("types");
            // Each listed type reveals one button: 2 shows the second, any other value shows the
            // first. For example, types [1, 2] show both buttons.
            for (int i = 0; i < types.size(); i++) {
                (types.getJSONObject(i).getIntValue("type") == 2 ? bt_type_2 : bt_type_1).setVisibility(View.VISIBLE);
            }
        }
    }
}
