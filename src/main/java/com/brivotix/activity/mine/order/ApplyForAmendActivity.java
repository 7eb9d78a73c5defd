/*
 * Loads an existing after-sale refund request by the "id" intent extra, shows its product summary,
 * cause, amount, description and images, and lets the user edit them and resubmit. onCreate
 * requests the record, and onNext dispatches each response by api name: the load fills the form,
 * each "upload" result appends a URL, and "editAfter" closes the screen. selectList holds every
 * image in the grid, both ones already on the server that carry a URL and newly picked local
 * files. img collects the URL strings that submitData joins and sends. Submitting needs a cause
 * and an amount, then either uploads the pending images first or submits directly.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.adapter.ApplyForAmendListAdapter;
import com.brivotix.activity.mine.order.entity.FindAfterByIdEntity;
import com.brivotix.adapter.GridImageAdapter;
import com.brivotix.interfaces.OnResult;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.OnlyContextDialog;
import com.brivotix.view.dialog.SelectSalesReturnCauseDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyForAmendActivity extends BBaseActivity implements View.OnClickListener {
    private ImageButton      bt_back;
    private TextView         bt_listen, bt_advisory;
    private RecyclerView     refunded_list;
    private RelativeLayout   bt_refund_reason, bt_refund_amount, bt_describe;
    private RecyclerView     add_images_list;
    private RelativeLayout   bt_submit;
    private TextView         tv_cause, tv_max_price;//确定原因  最大可退价格
    private EditText         ed_price, ed_describe;
    private ImageView        icon;//商品组图标
    private TextView         tv_commodity_name;//商品组名称
    private TextView         tv_price;//商品价格
    private TextView         tv_num;//商品数量
    private TextView         tv_describe;
    private int              id;
    private ApplyForAmendListAdapter mListAdapter;
    /**
     * URLs to send as "imgs"; filled from the loaded record, then rebuilt by upImg and grown by
     * each upload response.
     */
    private List<String> img = new ArrayList<>();
    /**
     * Every image shown in the grid; loaded entries have only an image URL, picked ones have a
     * local or compressed path.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();
    /**
     * Passed to the cause dialog; stays 4 until the loaded record supplies the real order status.
     */
    private int orderStatus =4;
    /**
     * Upper bound for the amount field, set from the loaded refund price; while it is still 0, any
     * positive entry is reset to "0.0".
     */
    private double maxRefundPrice = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_amend);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_listen = (TextView) findViewById(R.id.bt_listen);
        bt_advisory = (TextView) findViewById(R.id.bt_advisory);
        refunded_list = (RecyclerView) findViewById(R.id.refunded_list);
        bt_refund_reason = (RelativeLayout) findViewById(R.id.bt_refund_reason);
        bt_refund_amount = (RelativeLayout) findViewById(R.id.bt_refund_amount);
        bt_describe = (RelativeLayout) findViewById(R.id.bt_describe);
        add_images_list = (RecyclerView) findViewById(R.id.add_images_list);
        bt_submit = (RelativeLayout) findViewById(R.id.bt_submit);
        tv_cause = (TextView) findViewById(R.id.tv_cause);
        ed_price = (EditText) findViewById(R.id.ed_price);
        ed_describe = (EditText) findViewById(R.id.ed_describe);
        tv_max_price = (TextView) findViewById(R.id.tv_max_price);
        icon = findViewById(R.id.icon);
        tv_commodity_name = findViewById(R.id.tv_commodity_name);
        tv_price = findViewById(R.id.tv_price);
        tv_num = findViewById(R.id.tv_num);
        tv_describe = findViewById(R.id.tv_describe);
        mListAdapter = new ApplyForAmendListAdapter(this);//列表
        add_images_list.setAdapter(mListAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        add_images_list.setLayoutManager(manager);

        bt_refund_reason.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

        id = getIntent().getIntExtra("id",0);

        // The adapter's callback opens the image picker defined further down.
        mListAdapter.setOnResult(new OnResult() {
            @Override
            public void onResult() {
                onAddPicClickListener.onAddPicClick();
            }
        });

        ed_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that does not parse, such as "" or ".", leaves price at 0, so it is never
                // clamped.
                double price = 0;
                try{
                    price = Double.parseDouble(s.toString());
                }catch (Exception e){

                }
                // Example: with a maximum of 50.0, typing 60 replaces the text with "50.0"; that
                // setText fires this watcher again, but 50.0 is not above the maximum, so it stops
                // there.
                if (price>maxRefundPrice){
                    ed_price.setText(""+maxRefundPrice);
                }
            }
        });

        // The response comes back to onNext under the api name "findAfterById".
        HashMap<String,String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id",""+id);
        mApi.findAfterById(map);

    }

    @Override
    public void onNext(String data, String api) {
        try {
            JSONObject obj = new JSONObject(data);
            int code = obj.getInt("code");
            // Only code 1 counts as success; any other code shows the server's "message" as a
            // toast.
            if (code == 1) {
                if (api.equals("findAfterById")){
                    FindAfterByIdEntity entity = JSON.parseObject(data,FindAfterByIdEntity.class);
                    Glide.with(this).load(entity.getObject().getProductImg()).apply(Utils.getGlideOptions()).into(icon);
                    tv_commodity_name.setText(entity.getObject().getProductName());
                    orderStatus = entity.getObject().getOrderStatus();
                    tv_price.setText("¥"+entity.getObject().getRefundPrice());
                    tv_describe.setText(entity.getObject().getSpecification());
                    tv_num.setText("x"+entity.getObject().getAmount());
                    tv_cause.setText(entity.getObject().getCause());
                    ed_describe.setText(entity.getObject().getRefundDesc());
                    // The loaded refund price is both the value shown in the field and the largest
                    // amount the watcher will allow.
                    maxRefundPrice = entity.getObject().getRefundPrice();
                    tv_max_price.setText("最多退"+"¥"+maxRefundPrice);//退款金额
                    ed_price.setText(""+entity.getObject().getRefundPrice());
                    // selectList is only replaced when the record has images; img is appended to
                    // here, not cleared.
                    if (entity.getObject().getAfterPicList().size()>0){
                        selectList.clear();
                        for (int i =0;i<entity.getObject().getAfterPicList().size();i++){
                            selectList.add(new LocalMedia().setImgUrl(entity.getObject().getAfterPicList().get(i).getUrl()));
                            // Double quotes and backslashes are stripped from each URL before it
                            // is stored for resubmission.
                            String u = entity.getObject().getAfterPicList().get(i).getUrl().replaceAll("\"","").replaceAll("\\\\","");
                            img.add(u);
                        }
                        mListAdapter.setData(selectList);
                    }
                }
                if (api.equals("upload")) {
                    String url = new JSONObject(data).getString("object");
                    // Extra upload responses are ignored once img already holds one entry per
                    // selected image.
                    if (img.size()>=selectList.size()) {
                        return;
                    }
                    img.add(url);
                    // Example: three images, one with a URL and two local, leave img at 1 after
                    // upImg; the two upload replies bring it to 2, then 3, and only the third
                    // reply triggers submitData.
                    if (img.size()==selectList.size()) {
                        submitData();
                    }
                }
                if (api.equals("editAfter")){
                    finish();
                }
            } else {
                Toast.makeText(this,obj.getString("message"),Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A malformed response is only printed, and the screen stays as it is.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_refund_reason://选择退款原因
                // The dialog gets the current order status; on confirmation the first returned
                // string becomes the cause text.
                new SelectSalesReturnCauseDialog(this, orderStatus, (ok, msg) -> {
                    if (ok){
                        tv_cause.setText(msg[0]);
                    }
                });
                break;
            case R.id.bt_submit:
                // The cause text still equal to the "请选择" placeholder means no cause was chosen
                // yet.
                if (tv_cause.getText().toString().equals("请选择")){
                    new OnlyContextDialog(this, "请选择退款原因");
                    return;
                }
                if (ed_price.getText().toString().length()==0){
                    new OnlyContextDialog(this, "请填写退款金额");
                    return;
                }
                // With images present, submitData is reached through upImg and the upload replies
                // instead of being called here.
                if (selectList.size()>0){
                    upImg();//上传图片
                }else {
                    submitData();
                }
                break;
        }
    }

     /**
      * Opens a gallery limited to images, up to 9 per pick with compression on; the picked media
      * arrive in onActivityResult under CHOOSE_REQUEST.
      */
     private GridImageAdapter.PicClickListener onAddPicClickListener = new GridImageAdapter.PicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(ApplyForAmendActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.Picture_Style)// 主题样式设置
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .enablePreviewAudio(true) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// int glide 加载宽高
                    .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

        }
    };

    /**
     * Rebuilds img from scratch: images that already have a URL are copied directly, and each
     * local image is sent as a separate upload whose reply is handled in onNext.
     */
    private void upImg() {
        img.clear();
        for (int i =0;i<selectList.size();i++){
            if (selectList.get(i).getImgUrl()!=null){
                img.add(selectList.get(i).getImgUrl().replaceAll("\"","").replaceAll("\\\\",""));
                // When the last entry already has a URL, submitData is called here right away,
                // within the loop.
                if (selectList.size()-1==i){
                    submitData();
                }
                continue;
            }
            String path;
            // The compressed file is preferred, with the original path as the fallback.
            if (selectList.get(i).getCompressPath()!=null){
                path = selectList.get(i).getCompressPath();
            }else {
                path = selectList.get(i).getPath();
            }
            File file = new File(path);// 压缩后的地址
            HashMap<String,String> map = new HashMap<>();
            map.put("fileType", "image");
            mApi.upload(Utils.To_MultipartBody(map, file));
        }
    }
    /**
     * Builds the editAfter request from the current form; the result is handled in onNext, which
     * closes the screen on success.
     */
    private void submitData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id",""+id);
        // Example: img ["a","b","c"] becomes "a,b,c"; when img is empty, the "imgs" key is left
        // out entirely.
        if (img!=null&&img.size()>0){
            String length = "";
            for (int i = 0;i<img.size();i++){
                if (i == img.size()-1){
                    length = length+img.get(i);
                }else {
                    length = length+img.get(i)+",";
                }
            }
            map.put("imgs",length);
        }
        map.put("cause",tv_cause.getText().toString());
        // The amount is sent as typed, after the watcher has clamped it to maxRefundPrice.
        map.put("refundPrice",ed_price.getText().toString());
        map.put("refundDesc",ed_describe.getText().toString());
        mApi.editAfter(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return a result other than RESULT_OK and leave the list unchanged.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                // CHOOSE_REQUEST is the request code given to forResult in the picker.
                case PictureConfig.CHOOSE_REQUEST:
                        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                        // New picks are appended to the images already shown, so repeated picks
                        // add up and the 9-item limit only applies to each pick.
                        selectList.addAll(list);
                        mListAdapter.setData(selectList);
                        mListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
