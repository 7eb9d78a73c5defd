/*
 * Reads the order's products from the "commodityList" extra, shows one rating row per product, and
 * on submit requires stars on every row before sending the whole list to orderEvaluate. The
 * generated subclass binds both views and calls init once the layout is set, so mData is filled
 * before bt_submit can run. A successful reply closes the screen.
 */
package com.brivotix.activity.mine.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.adapter.EvaluteListAdapter;
import com.brivotix.activity.mine.order.entity.OrderDetailEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reviews every product of a mall order at once ("commodityList", the order's product list as
 * JSON): EvaluteListAdapter writes each row's stars and comment into its bean, and orderEvaluate
 * sends them as evaluateList. Start the generated EvaluateForOrderActivity_.
 */
@EActivity(R.layout.activity_evaluate_for_order)
public class EvaluateForOrderActivity extends BBaseActivity {
    @ViewById(R.id.evalute_list)
    RecyclerView evalute_list;
    @ViewById(R.id.bt_submit)
    TextView bt_submit;

    /**
     * These are the same objects the adapter edits, so the stars and comments entered in the rows
     * are what gets serialised.
     */
    private List<OrderDetailEntity.ObjectBean.ProductListBean> mData;

    @AfterViews
    void init() {
        mData = JSON.parseArray(getIntent().getStringExtra("commodityList"), OrderDetailEntity.ObjectBean.ProductListBean.class);
        evalute_list.setLayoutManager(new LinearLayoutManager(this));
        evalute_list.setAdapter(new EvaluteListAdapter(this).setData(mData));
    }

    @Click(R.id.bt_submit)
    void bt_submit() {
        for (OrderDetailEntity.ObjectBean.ProductListBean bean : mData) {
            // A star count of 0 means not rated. One unrated product blocks the whole submission.
            if (bean.getStarNum() == 0) {
                Toast.makeText(this, "请为每件商品打分", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        // All products go in one JSON string, so a single request carries every review.
        map.put("evaluateList", JSON.toJSONString(mData));
        mApi.orderEvaluate(map);
    }

    @Override
    public void onNext(String resulte, String method) {
        try {
            JSONObject object = new JSONObject(resulte);
            // A code other than 1 only shows the message, so the screen stays open and the user
            // can submit again.
            if (object.getInt("code") != 1) {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (method.equals("orderEvaluate")) {
                Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
