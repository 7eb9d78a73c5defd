/*
 * Gathers a quick consultation request (title, body, question category, answer way, reward amount
 * and one to nine images), then checks it, uploads the images and places an order. Server calls go
 * through mApi, and their replies come back to onNext tagged with a type string. The category
 * reply opens a picker, each upload reply adds one image path, and the order reply opens the
 * payment screen. The order is sent only when the number of returned paths equals the number of
 * selected images. The uploading flag blocks a second attempt until an error reply or a failed
 * request clears it.
 */
package com.brivotix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.brivotix.R;
import com.brivotix.activity.home.entity.QuickProblemEntity;
import com.brivotix.activity.mine.setting.HelpArticleDetailActivity;
import com.brivotix.activity.pay.QuicklyInquirePayActivity;
import com.brivotix.adapter.GridImageAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.FullyGridLayoutManager;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.OnlyContextDialog;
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

public class InterrogationActivity extends BBaseActivity implements View.OnClickListener {
    private RecyclerView rvSelectPicture;
    private Button act_interrogation_btn;
    private TextView bt_select_question_type, bt_select_answer_type, bt_lock_agreement, bt_price;
    private RadioGroup radio_group;
    private EditText ed_context, ed_title;
    private GridImageAdapter adapter;
    private CheckBox agreement;
    /**
     * Replaced with a new list by the picker result in onActivityResult, so the adapter has to be
     * given the list again there.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();
    private ArrayList<String> answerTypeList = new ArrayList<>();
    private ArrayList<String> questionTypeList = new ArrayList<>();
    /**
     * Maps each category name, as shown on the button, to its server id. shwoQuestion fills it,
     * and submit reads it using the button text.
     */
    private HashMap<String, Integer> questionId = new HashMap<>();
    /**
     * Filled by shwoAnswer with the three fixed labels mapped to 1, 2 and 3 in the order they are
     * listed.
     */
    private HashMap<String, Integer> answerId = new HashMap<>();
    /**
     * Holds the reward as plain digits, because radio labels lose their currency suffix, so "10元"
     * becomes "10".
     */
    private String price = "";
    /**
     * Server paths of uploaded images, kept in the order the upload replies arrive.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * True from the start of the uploads until a failure, so repeated taps cannot start a second
     * round of requests.
     */
    private boolean uploading = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, InterrogationActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_interrogation);
        initViews();
        initData();
    }

    private void initData() {
        adapter = new GridImageAdapter(this);
        adapter.setList(selectList);
        adapter.setPicClickListener(onAddPicClickListener);
        // Matches maxSelectNum(9) in the gallery call below.
        adapter.setSelectMax(9);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rvSelectPicture.setLayoutManager(manager);
        rvSelectPicture.setAdapter(adapter);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Taps are ignored while nothing is selected. Because the gallery offers only
                // images, case 1 is the usual path.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(InterrogationActivity.this).themeStyle(R.style.Picture_Style).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(InterrogationActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(InterrogationActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        adapter.setOnDeleteListener(new GridImageAdapter.OnDeleteListener() {
            @Override
            public void onDelete(String imgPath) {
            }
        });

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //获取被选中的RadioButton的id
                int radioButtonId = group.getCheckedRadioButtonId();
                //根据id获取RadioButton
                RadioButton radioButton = (RadioButton) InterrogationActivity.this.findViewById(radioButtonId);
                // Strips the currency suffix and shows the bare number on bt_price, which the
                // submit check reads later.
                price = radioButton.getText().toString();
                price = price.replace("元", "");
                bt_price.setText(price);
            }
        });
    }

    private void initViews() {
        View viewById = findViewById(R.id.action_bar);
        TextView textView = viewById.findViewById(R.id.actionbar_title);
        textView.setText("快速问诊");
        viewById.findViewById(R.id.actionbar_back).setOnClickListener(this);
        rvSelectPicture = findViewById(R.id.act_interrogation_select_pic_rv);
        act_interrogation_btn = findViewById(R.id.act_interrogation_btn);
        bt_select_question_type = findViewById(R.id.bt_select_question_type);
        bt_select_answer_type = findViewById(R.id.bt_select_answer_type);
        radio_group = findViewById(R.id.radio_group);
        ed_context = findViewById(R.id.ed_context);
        ed_title = findViewById(R.id.ed_title);
        bt_price = findViewById(R.id.bt_price);
        agreement = findViewById(R.id.agreement);
        bt_lock_agreement = findViewById(R.id.bt_lock_agreement);
        act_interrogation_btn.setOnClickListener(this);
        bt_select_answer_type.setOnClickListener(this);
        bt_select_question_type.setOnClickListener(this);
        bt_lock_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;

            case R.id.bt_select_question_type:
                // Only requests the category list; the picker opens later, when the reply reaches
                // onNext.
                mApi.quickProblemClassfy();
                break;
            case R.id.bt_select_answer_type:
                shwoAnswer();
                break;
            case R.id.act_interrogation_btn:
                if (!Utils.goLogin(this)) {
                    return;
                }
                // A tap while uploads or the order are pending does nothing.
                if (uploading) {
                    break;
                }
                try {
                    // Lengths are measured after trimming: the title must be 5 to 25 characters
                    // and the body 20 to 200. For example, "  abcd  " trims to 4 characters and is
                    // rejected.
                    if (ed_title.getText().toString().trim().length() < 5 || ed_title.getText().toString().trim().length() > 25) {
                        new OnlyContextDialog(this, "请输入5-25个字符之间的标题");
                        break;
                    }
                    if (ed_context.getText().toString().trim().length() < 20 || ed_context.getText().toString().trim().length() > 200) {
                        new OnlyContextDialog(this, "请输入20-200个字符之间的内容");
                        break;
                    }
                    // The map check is needed as well as the placeholder check, because questionId
                    // stays empty until the category list has loaded at least once.
                    if (bt_select_question_type.getText().toString().trim().equals("请输入") || questionId.size() == 0) {
                        new OnlyContextDialog(this, "请选择问题分类");
                        break;
                    }

                    // answerId fills only when the answer picker is first opened, so an empty map
                    // means no answer way was ever chosen.
                    if (bt_select_answer_type.getText().toString().trim().equals("请选择") || answerId.size() == 0) {
                        new OnlyContextDialog(this, "请选择回答方式");
                        break;
                    }
                    // The amount is read again from bt_price, so the value checked and later sent
                    // is exactly what that label shows.
                    price = bt_price.getText().toString().trim();
                    double aDouble = 0d;
                    // Text that is not a number makes parseDouble throw, which shows the amount
                    // prompt and stops the handler.
                    try {
                        aDouble = Double.parseDouble(price);
                    } catch (Exception e) {
                        new OnlyContextDialog(this, "请输入5-100元的悬赏金额");
                        break;
                    }

                    // Both bounds are inclusive, so 5 and 100 pass and 4.99 fails.
                    if (aDouble < 5 || aDouble > 100) {
                        new OnlyContextDialog(this, "请输入5-100元的悬赏金额");
                        break;
                    }
                    if (price.equals("")) {
                        new OnlyContextDialog(this, "请输入5-100元的悬赏金额");
                        break;
                    }
                    if (selectList.size() == 0) {
                        new OnlyContextDialog(this, "请上传图片");
                        break;
                    }
                    if (!agreement.isChecked()) {
                        new OnlyContextDialog(this, "请查看《心理咨询问诊协议》");
                        break;
                    }
                    // Cleared before each new round, so paths left over from an earlier failed
                    // attempt do not count toward the total that triggers submit.
                    imgs.clear();
                    // Set before the first request goes out, so taps made while requests are
                    // pending are ignored.
                    uploading = true;

                    if (selectList.size() > 0) {

                        if (selectList.size() > 0) {
                            // Sends one upload request per image, using the compressed file with
                            // fileType "image". submit is called later from onNext, not from here.
                            for (int i = 0; i < selectList.size(); i++) {
                                File file = new File(selectList.get(i).getCompressPath());
                                HashMap<String, String> map = new HashMap<>();
                                map.put("fileType", "image");
                                mApi.upload(Utils.To_MultipartBody(map, file));
                            }
                        } else {//如果没有图片上传就直接提交
                            submit();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while checking input or starting the uploads clears the guard,
                    // so the user can try again.
                    uploading = false;
                    e.printStackTrace();
                }

                break;

            case R.id.bt_lock_agreement:
                // Opens help article id 3, the agreement that the checkbox prompt asks the user to
                // read.
                Intent intent = new Intent();
                intent.setClass(this, HelpArticleDetailActivity.class);
                intent.putExtra("id", 3);
                startActivity(intent);
                break;


        }
    }

    private void submit() {
        HashMap<String, String> map = new HashMap();

        // Joins the paths with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c".
        if (imgs.size() > 0) {
            String s = "";
            for (int i = 0; i < imgs.size(); i++) {
                if (i == imgs.size() - 1) {
                    s = s + imgs.get(i);
                } else {
                    s = s + imgs.get(i) + ",";
                }
            }
            map.put("imgPaths", s);
        }

        map.put("title", ed_title.getText().toString().trim());
        map.put("desc", ed_context.getText().toString().trim());
        // Looks up both ids by the exact, untrimmed button text, so the labels must be the ones
        // the pickers set and that are stored as keys.
        map.put("classifyId", String.valueOf(questionId.get(bt_select_question_type.getText().toString()).intValue()));
        map.put("answerWay", String.valueOf(answerId.get(bt_select_answer_type.getText().toString()).intValue()));
        map.put("orderMoney", String.valueOf(price));
        map.put("authentication", SPUtils.getAuthentication());

        mApi.addRewardOrder(map);
    }

    @Override
    public void onNext(String res, String type) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            // A code of 1 means success. Any other code clears the guard and shows the server's
            // message.
            if (jsonObject.getInt("code") == 1) {
                if (type.equals("quickProblemClassfy")) {
                    shwoQuestion(res);
                }
                if (type.equals("addRewardOrder")) {
                    Intent intent = new Intent();
                    intent.setClass(this, QuicklyInquirePayActivity.class);
                    // The payment screen gets the order id and amount from the reply's "object",
                    // and this screen then closes.
                    intent.putExtra("orderId", jsonObject.getJSONObject("object").getString("id"));
                    intent.putExtra("payMoney", jsonObject.getJSONObject("object").getString("payMoney"));

                    startActivity(intent);
                    finish();
                }
                // Each successful upload reply carries one path in "object". submit fires when the
                // count reaches the number selected, so with 3 images it fires after the third
                // reply.
                if (type.equals("upload")) {
                    JSONObject object = new JSONObject(res);
                    String object1 = object.getString("object");
                    imgs.add(object1);

                    if (imgs.size() == selectList.size()) {
                        submit();
                    }


                }
            } else {
                uploading = false;
                String msg = jsonObject.getString("message");
                // The toast is posted through runOnUiThread so that it runs on the main thread,
                // whichever thread delivers the reply.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(InterrogationActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void shwoQuestion(String data) {
        // The label list is rebuilt on each reply, while questionId keeps its earlier entries and
        // only adds or overwrites names.
        questionTypeList.clear();
        QuickProblemEntity questionEntity = JSON.parseObject(data, QuickProblemEntity.class);
        List<QuickProblemEntity.ObjectBean> beans = questionEntity.getObject();
        for (int i = 0; i < beans.size(); i++) {
            String name = beans.get(i).getName();
            questionId.put(name, beans.get(i).getId());
            questionTypeList.add(name);
        }

        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String questionTypeString = beans.get(options1).getName();
                // options1 is an index into the single picker level, which has the same order as
                // beans because questionTypeList was filled from beans in order.
                bt_select_question_type.setText(questionTypeString);
            }
        }).build();
        pvNoLinkOptions.setPicker(questionTypeList);
        pvNoLinkOptions.show();

    }

    private void shwoAnswer() {

        // Rebuilt each time the picker opens, so opening it again does not duplicate the labels.
        answerTypeList.clear();
        answerTypeList.add("语音");
        answerTypeList.add("文字");
        answerTypeList.add("视频");

        answerId.put("语音", 1);
        answerId.put("文字", 2);
        answerId.put("视频", 3);

        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String answerteString = answerTypeList.get(options1);
                bt_select_answer_type.setText(answerteString);
            }
        })
                .setCyclic(false, false, false)
                .build();
        pvNoLinkOptions.setPicker(answerTypeList);
        pvNoLinkOptions.show();

    }


    /**
     * Request code CHOOSE_REQUEST must match the case in onActivityResult. selectionMedia(selectList)
     * preselects the current images, so the result replaces the whole selection.
     */
    private GridImageAdapter.PicClickListener onAddPicClickListener = new GridImageAdapter.PicClickListener() {
        @Override
        public void onAddPicClick() {

            // The gallery allows 1 to 9 images and turns compression on; the upload loop reads
            // each item's compressed path.
            PictureSelector.create(InterrogationActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.Picture_Style)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .hideBottomControls(false)
                    .isGif(false)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                    // The adapter must be given the new list, because the field now points to a
                    // different object than the one passed in initData.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onError(ApiException e, String type) {
        // Any failed request (categories, upload or order) clears the guard. Paths already
        // uploaded stay in imgs until the next attempt clears them.
        uploading = false;
    }
}
