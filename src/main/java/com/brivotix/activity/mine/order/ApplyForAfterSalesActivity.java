/*
 * Loads every line of the order, keeps track of which lines are chosen and of the refund ceiling,
 * checks the form, uploads the pictures, and then sends one applyAfter for each chosen line.
 * `lines` holds the select flags, and showChosen rebuilds `chosen` and `maxPrice` from them after
 * the first load and after the edit screen returns. Submitting is a chain of onNext callbacks:
 * each upload reply adds a URL to imgs, the last one calls submit, and `applied` counts applyAfter
 * successes until the screen can close.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.adapter.SalesReturnGridAdapter;
import com.brivotix.activity.mine.order.adapter.SalesReturnListAdapter;
import com.brivotix.activity.mine.order.entity.AfterSaleCommListEntity;
import com.brivotix.adapter.GridImageAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.OnlyContextDialog;
import com.brivotix.view.dialog.SelectSalesReturnCauseDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies for an after-sale ("type" 1 refund only, 2 return and refund) on lines of a mall order.
 * The line the user came from ("id") is chosen first; "编辑商品" opens AddRedactCommodityActivity
 * over the order's other lines (orderProductList). One chosen line shows as a list row, several as
 * a grid. The pictures are uploaded, then each chosen line gets its own applyAfter with its share
 * of the refund amount.
 */
public class ApplyForAfterSalesActivity extends BBaseActivity implements View.OnClickListener {
    /**
     * The request codes by which onActivityResult tells the line-edit screen's result from the
     * picture picker's.
     */
    private static final int COMMODITY_REQUEST = 100, PICTURE_REQUEST = 188;
    private RecyclerView commodity_list;
    private TextView tv_cause, tv_max_price;
    private EditText ed_price, ed_describe;
    private GridImageAdapter mImageAdapter;
    /**
     * Every line of the order, with its select flag marking the chosen ones. `chosen` is only
     * derived from this list and is never edited directly.
     */
    private List<AfterSaleCommListEntity.ObjectBean.ProductListBean> lines = new ArrayList<>();
    private List<AfterSaleCommListEntity.ObjectBean.ProductListBean> chosen = new ArrayList<>();
    private ArrayList<LocalMedia> selectList = new ArrayList<>();
    /**
     * URLs returned by upload, in the order the replies arrive.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * `applied` counts successful applyAfter replies and is compared with chosen.size().
     */
    private int orderId, type, orderStatus, applied;
    /**
     * Sum of price × quantity over the chosen lines. It is the most the user may ask for and the
     * denominator used when the amount is shared out.
     */
    private double maxPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_after_sales);
        commodity_list = findViewById(R.id.commodity_list);
        tv_cause = findViewById(R.id.tv_cause);
        tv_max_price = findViewById(R.id.tv_max_price);
        ed_price = findViewById(R.id.ed_price);
        ed_describe = findViewById(R.id.ed_describe);
        findViewById(R.id.bt_edit).setOnClickListener(this);
        findViewById(R.id.bt_refund_reason).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        orderId = getIntent().getIntExtra("orderId", 0);
        // With no "type" extra the screen treats the request as refund only (1). orderDetails
        // carries the order status, which goes to the reason dialog.
        type = getIntent().getIntExtra("type", 1);
        orderStatus = getIntent().getIntExtra("orderDetails", 0);
        ((TextView) findViewById(R.id.tv_type)).setText(type == 2 ? "退货退款" : "仅退款");

        RecyclerView add_images_list = findViewById(R.id.add_images_list);
        add_images_list.setLayoutManager(new GridLayoutManager(this, 4));
        mImageAdapter = new GridImageAdapter(this);
        mImageAdapter.setList(selectList);
        // The adapter's limit and the picker's maxSelectNum are both 9, so neither lets the user
        // add more than the other.
        mImageAdapter.setSelectMax(9);
        mImageAdapter.setPicClickListener(new GridImageAdapter.PicClickListener() {
            @Override
            public void onAddPicClick() {
                PictureSelector.create(ApplyForAfterSalesActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.Picture_Style)
                        .maxSelectNum(9)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .compress(true)
                        .selectionMedia(selectList)
                        .forResult(PICTURE_REQUEST);
            }
        });
        add_images_list.setAdapter(mImageAdapter);

        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("orderId", String.valueOf(orderId));
        // `lines` stays empty until this reply arrives, so pressing submit earlier fails the
        // "choose goods" check.
        mApi.orderProductList(map);
    }

    /** Shows the chosen lines and the most that can be refunded for them. */
    private void showChosen() {
        // Starts from nothing on every call, so lines the user has since deselected drop out of
        // both the list and the ceiling.
        chosen.clear();
        maxPrice = 0;
        for (AfterSaleCommListEntity.ObjectBean.ProductListBean bean : lines) {
            if (bean.isSelect()) {
                chosen.add(bean);
                maxPrice += lineMax(bean);
            }
        }
        // Zero lines or one line use the list layout; two or more lines use the four-column grid.
        // A new adapter is made on each call.
        if (chosen.size() > 1) {
            SalesReturnGridAdapter adapter = new SalesReturnGridAdapter(this);
            commodity_list.setLayoutManager(new GridLayoutManager(this, 4));
            commodity_list.setAdapter(adapter);
            adapter.setData(chosen);
        } else {
            SalesReturnListAdapter adapter = new SalesReturnListAdapter(this);
            commodity_list.setLayoutManager(new LinearLayoutManager(this));
            commodity_list.setAdapter(adapter);
            adapter.setData(chosen);
        }
        tv_max_price.setText("最多退¥" + Utils.double_00(maxPrice));
        // The amount box is prefilled with the full ceiling, and the user may lower it.
        ed_price.setText(Utils.double_00(maxPrice));
    }

    private double lineMax(AfterSaleCommListEntity.ObjectBean.ProductListBean bean) {
        // buySum holds the quantity as text and is turned into an int before it is multiplied. For
        // example, price 12.5 with buySum "3" gives 37.5.
        return bean.getPrice() * Utils.String2int(bean.getBuySum());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_edit:
                Intent intent = new Intent(this, AddRedactCommodityActivity.class);
                // The whole list goes out with its select flags, so the editor starts from the
                // current choice. Its result (code 101) replaces `lines`.
                intent.putExtra("commodityList", JSON.toJSONString(lines));
                startActivityForResult(intent, COMMODITY_REQUEST);
                break;
            case R.id.bt_refund_reason:
                // The dialog gets the order status. Only on ok is its first entry shown, and that
                // text becomes the cause that is sent.
                new SelectSalesReturnCauseDialog(this, orderStatus, (ok, msg) -> {
                    if (ok) tv_cause.setText(msg[0]);
                });
                break;
            case R.id.bt_submit:
                // Text that cannot be parsed leaves price at 0, which the amount check below
                // rejects.
                double price = 0;
                try {
                    price = Double.parseDouble(ed_price.getText().toString());
                } catch (NumberFormatException e) {
                    // stays 0 and is refused below
                }
                // The checks run in this order: goods chosen, reason given, amount above 0, amount
                // within the ceiling. Only the first failing check shows its dialog.
                if (chosen.isEmpty()) {
                    new OnlyContextDialog(this, "请选择售后商品");
                } else if (tv_cause.getText().length() == 0) {
                    new OnlyContextDialog(this, "请选择退款原因");
                } else if (price <= 0) {
                    new OnlyContextDialog(this, "请填写退款金额");
                } else if (price > maxPrice + 0.001) {
                    new OnlyContextDialog(this, "退款金额不能超过¥" + Utils.double_00(maxPrice));
                } else {
                    // Disabled so a second tap cannot start a second chain. It is enabled again on
                    // any reply whose code is not 1 and on any request error.
                    v.setEnabled(false);
                    imgs.clear();
                    for (LocalMedia media : selectList) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("fileType", "image");
                        // The compressed file is used when the picker made one. Each picture is
                        // its own upload request, and onNext counts the replies.
                        mApi.upload(Utils.To_MultipartBody(map, new File(media.getCompressPath() != null ? media.getCompressPath() : media.getPath())));
                    }
                    // With no pictures no upload reply will come, so the applications are sent at
                    // once.
                    if (selectList.isEmpty()) submit();
                }
                break;
        }
    }

    /** One applyAfter per chosen line; the amount is shared out by the lines' totals, the rest on the last one. */
    private void submit() {
        double total = Double.parseDouble(ed_price.getText().toString()), given = 0;
        applied = 0;
        for (int i = 0; i < chosen.size(); i++) {
            AfterSaleCommListEntity.ObjectBean.ProductListBean bean = chosen.get(i);
            // Each line except the last gets total × its share of maxPrice, rounded to cents. The
            // last line gets what is left, so the parts always add up to total. For example, with
            // total 10 and three lines of 10 each, the parts are 3.33, 3.33 and 10 − 6.66 = 3.34.
            double share = i == chosen.size() - 1 ? total - given : Math.round(total * lineMax(bean) / maxPrice * 100) / 100.0;
            given += share;
            HashMap<String, String> map = new HashMap<>();
            map.put("authentication", SPUtils.getAuthentication());
            map.put("orderId", String.valueOf(orderId));
            map.put("id", String.valueOf(bean.getId()));
            map.put("type", String.valueOf(type));
            map.put("cause", tv_cause.getText().toString());
            map.put("refundPrice", Utils.double_00(share));
            map.put("refundDesc", ed_describe.getText().toString());
            // The same comma-joined picture list goes with every line. The key is left out when
            // there are no pictures.
            if (!imgs.isEmpty()) map.put("imgs", android.text.TextUtils.join(",", imgs));
            mApi.applyAfter(map);
        }
    }

    @Override
    public void onNext(String resulte, String method) {
        try {
            JSONObject object = new JSONObject(resulte);
            // A reply from any call with a code other than 1 re-enables submit and shows the
            // server's message. Nothing further runs for that reply.
            if (object.getInt("code") != 1) {
                findViewById(R.id.bt_submit).setEnabled(true);
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (method.equals("orderProductList")) {
                lines = JSON.parseObject(resulte, AfterSaleCommListEntity.class).getObject().getProductList();
                int id = getIntent().getIntExtra("id", 0);
                for (AfterSaleCommListEntity.ObjectBean.ProductListBean bean : lines) {
                    // Only the line the user came from starts selected. If its id matches no line,
                    // nothing is selected.
                    bean.setSelect(bean.getId() == id);
                }
                showChosen();
            }
            if (method.equals("upload")) {
                imgs.add(object.getString("object"));
                // submit runs only when the reply count reaches the picture count. A failed upload
                // adds nothing, so the chain stops there and the button is enabled again.
                if (imgs.size() == selectList.size()) submit();
            }
            // ++applied runs only for applyAfter replies because && short-circuits. The screen
            // moves to the after-sale list only once every chosen line has succeeded.
            if (method.equals("applyAfter") && ++applied == chosen.size()) {
                Toast.makeText(this, "售后申请已提交", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, AfterSaleListActivity.class));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the editor's code for a returned list. Any other result leaves the choice as it
        // was.
        if (requestCode == COMMODITY_REQUEST && resultCode == 101) {
            lines = JSON.parseArray(data.getStringExtra("commodityList"), AfterSaleCommListEntity.ObjectBean.ProductListBean.class);
            showChosen();
        }
        if (requestCode == PICTURE_REQUEST && resultCode == RESULT_OK) {
            // A new list object replaces the old one, so the adapter must be handed this list, not
            // only told to refresh.
            selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
            mImageAdapter.setList(selectList);
            mImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // A failed request of any kind re-enables submit so the user can try again.
        findViewById(R.id.bt_submit).setEnabled(true);
    }
}
