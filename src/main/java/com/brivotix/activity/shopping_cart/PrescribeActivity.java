/*
 * Collects a prescription request for one product: patient name, age, gender, allergy history,
 * condition description and case images. init wires the image grid and radio listeners, then reads
 * the intent extras. The product card is filled from a cart-item JSON, or from earlier
 * prescription details that also prefill the form for resubmission. The submit button validates
 * the form and uploads each picked image through mApi. onNext gathers the returned URLs in imgs,
 * and once their count equals selectList's size, submit sends addPrescribe, whose success closes
 * this screen.
 */
package com.brivotix.activity.shopping_cart;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.PrescriptionDetailsEntity;
import com.brivotix.activity.shopping_cart.adapter.MedicineListAdapter;
import com.brivotix.adapter.GridImageAdapter;
import com.brivotix.fragment.entity.ShopCartCommEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.FullyGridLayoutManager;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.OnlyContextDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.ActivityCollectorUtil;

@EActivity(R.layout.activity_prescribe)
public class PrescribeActivity extends BBaseActivity {
    @ViewById(R.id.bt_back)
    ImageButton bt_back;
    @ViewById(R.id.ed_name)
    EditText ed_name;
    @ViewById(R.id.ed_age)
    EditText ed_age;
    @ViewById(R.id.bt_choice)
    ImageView bt_choice;
    @ViewById(R.id.bt_select)
    ImageView bt_select;
    @ViewById(R.id.radio_gender)
    RadioGroup radio_gender;
    @ViewById(R.id.radio_has)
    RadioGroup radio_has;
    @ViewById(R.id.ed_idea)
    EditText ed_idea;
    @ViewById(R.id.gender_female)
    RadioButton gender_female;
    @ViewById(R.id.gender_male)
    RadioButton gender_male;
    @ViewById(R.id.radioButtion_1)
    RadioButton radioButtion_1;
    @ViewById(R.id.radioButtion_2)
    RadioButton radioButtion_2;
    @ViewById(R.id.ed_record)
    EditText ed_record;
    @ViewById(R.id.case_list)
    RecyclerView case_list;
    @ViewById(R.id.bt_submit)
    RelativeLayout bt_submit;
    @ViewById(R.id.icon)
    ImageView icon;
    @ViewById(R.id.bt_add)
    ImageView bt_add;
    @ViewById(R.id.bt_minus)
    ImageView bt_minus;
    @ViewById(R.id.tv_commodity_name)
    TextView tv_commodity_name;
    @ViewById(R.id.tv_price)
    TextView tv_price;
    @ViewById(R.id.tv_submit)
    TextView tv_submit;
    @ViewById(R.id.tv_specification)
    TextView tv_specification;
    @ViewById(R.id.number)
    TextView number;

    /**
     * Stays 0 when the "doctorId" extra is absent; setData overwrites it with the doctor id from
     * the earlier prescription.
     */
    private long doctorId = 0;
    /**
     * Quantity sent as buySum; starts at 1 and is replaced by the cart amount or the earlier
     * buySum.
     */
    private int commodityNum = 1;
    /**
     * Only getProductId and getProductDetailId are read later, in submit; it is filled by
     * showCommodityDetails or rebuilt by setData.
     */
    private ShopCartCommEntity.ObjectBean commodityEntity;
    private MedicineListAdapter mListAdapter;
    /**
     * Set only by the radio_gender listener; bt_submit refuses to send while it is 0.
     */
    private int gender = 0;//0未选，1女，2男
    /**
     * Set only by the radio_has listener; a value of 1 also makes the allergy record field
     * required.
     */
    private int hasHistory = 0;//是否有过敏史，0未选，1有，2无

    /**
     * Picked images, shared with the grid adapter and handed back to the picker as the
     * preselection; onActivityResult replaces the whole list.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Upload URLs in the order responses arrive; bt_submit clears it on every press.
     */
    private List<String> imgs = new ArrayList<>();
    private String commodityInfo = "";
    private String shopCarId = "";
    private String recipeDetails = "";

    @AfterViews
    void init() {
        // Grid cap of 9 matches the picker's maxSelectNum, so the grid can hold everything the
        // picker returns.
        adapter = new GridImageAdapter(this);
        adapter.setList(selectList);
        adapter.setPicClickListener(onAddPicClickListener);
        adapter.setSelectMax(9);
        // 4 columns, matching the picker's imageSpanCount.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        case_list.setLayoutManager(manager);
        case_list.setAdapter(adapter);

        // Both listeners are registered before setData runs, so setData's setChecked calls also
        // set gender and hasHistory.
        radio_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Decides by the checked button's label text, not its id: a label containing the
                // female character gives 1, and any other label gives 2.
                String genderStr = ((RadioButton) findViewById(group.getCheckedRadioButtonId())).getText().toString();
                if (genderStr.contains(("女"))) {//女
                    gender = 1;
                } else {//男
                    gender = 2;
                }
            }
        });

        radio_has.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same label test: a label containing the "has" character gives 1, and anything
                // else gives 2.
                String hasStr = ((RadioButton) findViewById(group.getCheckedRadioButtonId())).getText().toString();
                if (hasStr.contains(("有"))) {//有
                    hasHistory = 1;
                } else {//无
                    hasHistory = 2;
                }
            }
        });

        // Extras are read before the two display calls. If both JSON extras are present, setData
        // runs second and overwrites the product card, quantity and shopCarId.
        doctorId = getIntent().getLongExtra("doctorId", 0);
        commodityInfo = getIntent().getStringExtra("commodityInfo");
        recipeDetails = getIntent().getStringExtra("recipeDetails");
        showCommodityDetails(commodityInfo);
        setData();
    }

    //配置相册
    private GridImageAdapter.PicClickListener onAddPicClickListener = new GridImageAdapter.PicClickListener() {
        @Override
        public void onAddPicClick() {
            //选择病例图片
            PictureSelector.create(PrescribeActivity.this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.Picture_Style)//主题样式设置 具体参考 values/styles
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                    .isGif(false)// 是否显示gif图片
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    //显示选择商品信息
    private void showCommodityDetails(String info) {
        // The guard tests the commodityInfo field; init always passes that same field as info.
        if (commodityInfo != null && !commodityInfo.equals("")) {
            commodityEntity = JSON.parseObject(info, ShopCartCommEntity.ObjectBean.class);
            // Price is shown unformatted, only prefixed with ¥; setData formats its price through
            // Utils.double_00 instead.
            tv_price.setText("¥" + commodityEntity.getPrice());
            tv_commodity_name.setText(commodityEntity.getProductName());
            tv_specification.setText(commodityEntity.getSpecification());
            Glide.with(this).load(commodityEntity.getProductPic()).apply(Utils.getGlideOptions()).into(icon);
            commodityNum = commodityEntity.getAmount();
            number.setText(String.valueOf(commodityNum));
            // For a cart item, shopCarId is the cart entry's own id.
            shopCarId = String.valueOf(commodityEntity.getId());
            tv_submit.setText("提交申请");
        }
    }

    //显示处方详情
    private void setData() {
        // Fills the form from an earlier prescription so the user can resubmit it; the button text
        // changes accordingly.
        if (recipeDetails != null && !recipeDetails.isEmpty()) {
            PrescriptionDetailsEntity detailsEntity = JSON.parseObject(recipeDetails, PrescriptionDetailsEntity.class);
            try {
                // The try covers only the price, so a failed conversion leaves the previous price
                // text and the rest of the form still fills.
                tv_price.setText("¥" + Utils.double_00(detailsEntity.getObject().getPrice()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_commodity_name.setText(detailsEntity.getObject().getProductName());
            tv_specification.setText(detailsEntity.getObject().getSpecification());
            Glide.with(this).load(detailsEntity.getObject().getProductImg()).apply(Utils.getGlideOptions()).into(icon);
            commodityNum = detailsEntity.getObject().getBuySum();
            number.setText(String.valueOf(commodityNum));
            ed_name.setText(detailsEntity.getObject().getUserName());
            ed_age.setText(detailsEntity.getObject().getAge() + "");
            // Sex 1 checks female and every other value checks male; likewise allergy 2 checks
            // radioButtion_2 and anything else checks radioButtion_1.
            if (detailsEntity.getObject().getSex() == 1) {
                gender_female.setChecked(true);
            } else {
                gender_male.setChecked(true);
            }
            if (detailsEntity.getObject().getAllergy() == 2) {
                radioButtion_2.setChecked(true);
            } else {
                radioButtion_1.setChecked(true);
            }
            ed_idea.setText(detailsEntity.getObject().getConditionDesc());
            ed_record.setText(detailsEntity.getObject().getAllergyRecord());
            shopCarId = detailsEntity.getObject().getShopCarId();
            doctorId = detailsEntity.getObject().getDoctorId();
            // A fresh bean carries only the two product ids, because submit reads nothing else
            // from it.
            commodityEntity = new ShopCartCommEntity.ObjectBean();
            commodityEntity.setProductId(detailsEntity.getObject().getProductId());
            commodityEntity.setProductDetailId(detailsEntity.getObject().getProductDetailId());
            tv_submit.setText("重新提交");
        }
    }

    @Click(R.id.bt_minus)
    void bt_minus() {
        // Keeps the quantity at 1 or more: from 1, a tap leaves it at 1. bt_add has no upper
        // limit.
        if (commodityNum > 1) {
            --commodityNum;
        }
        number.setText(String.valueOf(commodityNum));
    }

    @Click(R.id.bt_add)
    void bt_add() {
        ++commodityNum;
        number.setText(String.valueOf(commodityNum));
    }

    @Click(R.id.bt_submit)
    void bt_submit() {
        // Clearing first means a repeated press collects URLs from scratch, so onNext's count
        // comparison counts only this round's uploads.
        imgs.clear();
        // Checks run in a fixed order, and only the first failure shows its dialog before
        // returning.
        if (ed_name.getText().toString().length() == 0) {
            new OnlyContextDialog(this, "请输入真实姓名");
            return;
        }
        if (ed_age.getText().toString().length() == 0) {
            new OnlyContextDialog(this, "请输入真实年龄");
            return;
        }
        if (ed_idea.getText().toString().length() == 0) {
            new OnlyContextDialog(this, "请输入病情描述");
            return;
        }
        if (gender == 0) {
            new OnlyContextDialog(this, "请选择您的性别");
            return;
        }
        if (hasHistory == 0) {
            new OnlyContextDialog(this, "请选择是否有过敏史");
            return;
        }
        // The allergy record is required only when "has allergy" was chosen; with "none" it may
        // stay empty.
        if (hasHistory == 1 && ed_record.getText().toString().length() == 0) {
            new OnlyContextDialog(this, "请输入过敏史");
            return;
        }
        if (selectList.size() == 0) {
            new OnlyContextDialog(this, "请输上传病例");
            return;
        }
        if (selectList.size() > 0) {
            List<List<File>> fileLists = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                // Uses the compressed file path; the picker is configured with compress(true).
                File file = new File(selectList.get(i).getCompressPath());
                HashMap<String, String> map = new HashMap<>();
                map.put("fileType", "image");
                // One request per image; submit is not called here but from onNext after the last
                // upload succeeds.
                mApi.upload(Utils.To_MultipartBody(map, file));
            }
        } else {
            submit();
        }
    }

    private void submit() {
        HashMap<String, String> map = new HashMap<>();
        // Joins the URLs with commas and no trailing comma, e.g. [a, b, c] gives "a,b,c"; caseImgs
        // is left out when imgs is empty.
        if (imgs.size() > 0) {
            String str = "";
            for (int i = 0; i < imgs.size(); i++) {
                if (i == imgs.size() - 1) {
                    str += imgs.get(i);
                } else {
                    str += imgs.get(i) + ",";
                }
            }
            map.put("caseImgs", str);
        }
        map.put("shopCarId", shopCarId);
        map.put("doctorId", String.valueOf(doctorId));
        map.put("userName", ed_name.getText().toString().trim());
        map.put("conditionDesc", ed_idea.getText().toString().trim());
        map.put("allergyRecord", ed_record.getText().toString().trim());
        map.put("age", ed_age.getText().toString().trim());
        map.put("sex", String.valueOf(gender));
        map.put("allergy", String.valueOf(hasHistory));
        map.put("productId", String.valueOf(commodityEntity.getProductId()));
        map.put("productDetailId", String.valueOf(commodityEntity.getProductDetailId()));
        map.put("buySum", String.valueOf(commodityNum));
        // Authentication value read through SPUtils.
        map.put("authentication", SPUtils.getAuthentication());
        mApi.addPrescribe(map);
    }

    /**
     * 网络请求成功
     */
    @Override
    public void onNext(String resulte, String method) {
        try {
            // The response is dispatched by method name: code 1 means success, and any other code
            // shows the server's message field as a toast.
            JSONObject jsonObject = new JSONObject(resulte);
            if (jsonObject.getInt("code") == 1) {
                if (method.equals("addPrescribe")) {
                    Toast.makeText(this, "提交成功,请等待医生处理", Toast.LENGTH_SHORT).show();
                    // Also closes CheckRecipeActivity through the activity collector before
                    // finishing this screen.
                    ActivityCollectorUtil.finishActivity("CheckRecipeActivity");
                    finish();
                }
                if (method.equals("upload")) {
                    JSONObject result = new JSONObject(resulte);
                    // A successful upload's URL is in the object field. With 3 selected images,
                    // the third success makes imgs.size() equal 3 and triggers submit.
                    String picUrl = result.getString("object");
                    imgs.add(picUrl);
                    if (imgs.size() == selectList.size()) {
                        submit();
                    }
                }
            } else {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Unparseable responses are only logged, leaving the screen unchanged.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves selectList as it was.
        switch (resultCode) {
            case RESULT_OK:// 图片、视频、音频选择结果回调
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // This replaces the list object, so the adapter is given the new list before
                    // being refreshed.
                    selectList = (ArrayList) PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
