/*
 * Shows the review status and details of one prescription request, looked up by the "id" passed in
 * the launching intent. onCreate binds the views, sets up a vertical list and a four-column grid,
 * and requests prescribeDetail. onResume sends the same request again, so the screen refreshes
 * each time it comes back to the foreground. The base class delivers each response to onNext,
 * which passes a code-1 prescribeDetail reply to showDetails and shows the server's message for
 * any other code. showDetails parses the JSON, sets the status banner from the check state, and
 * fills the patient, doctor and platform fields. It also keeps the raw JSON so the reapply button
 * can hand it to PrescribeActivity_.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.PrescriptionDetailsEntity;
import com.brivotix.activity.shopping_cart.PrescribeActivity_;
import com.brivotix.adapter.CaseListAdapter;
import com.brivotix.adapter.RefundableReturnableListAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckRecipeActivity extends BBaseActivity {
    private RecyclerView refundable_returnable_list;
    private ImageButton bt_back;
    private TextView tv_name;
    private TextView tv_age;
    private TextView tv_gender;
    private TextView tv_details;
    private TextView tv_irritability;
    private TextView tv_doctor_name;
    private TextView tv_content;
    private TextView tv_apply_date;
    private TextView tv_finish_date;
    private RecyclerView case_list;
    private RefundableReturnableListAdapter mRefundableReturnableListAdapter;
    private CaseListAdapter mCaseListAdapter;
    private int id = 0;
    private ImageView icon;
    private TextView tv_num;
    private TextView tv_describe;
    private TextView tv_commodity_name;
    private TextView tv_reminder;
    private TextView tv_state_describe;
    private ImageView no_pass_img;
    private RelativeLayout tv_state;
    private TextView bt_reapply;
    private TextView tv_doctor_time;
    private TextView tv_doctor_result;
    private TextView tv_platform_admin;
    private TextView tv_platform_time;
    private TextView tv_platform_feedback;
    private TextView tv_platform_result;
    /**
     * Holds the raw JSON of the last successful detail reply. It stays the empty string until
     * showDetails has run, so a reapply tap before then forwards "".
     */
    private String recipeDetails = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_recipe);
        refundable_returnable_list = findViewById(R.id.refundable_returnable_list);
        bt_back = findViewById(R.id.bt_back);
        tv_state = findViewById(R.id.tv_state);
        tv_name = findViewById(R.id.tv_name);
        tv_age = findViewById(R.id.tv_age);
        tv_gender = findViewById(R.id.tv_gender);
        tv_details = findViewById(R.id.tv_details);
        tv_irritability = findViewById(R.id.tv_irritability);
        tv_doctor_name = findViewById(R.id.tv_doctor_name);
        tv_content = findViewById(R.id.tv_content);
        tv_apply_date = findViewById(R.id.tv_apply_date);
        tv_finish_date = findViewById(R.id.tv_finish_date);
        case_list = findViewById(R.id.case_list);
        icon = findViewById(R.id.icon);
        tv_num = findViewById(R.id.tv_num);
        tv_describe = findViewById(R.id.tv_describe);
        tv_commodity_name = findViewById(R.id.tv_commodity_name);
        tv_reminder = findViewById(R.id.tv_reminder);
        tv_state_describe = findViewById(R.id.tv_state_describe);
        no_pass_img = findViewById(R.id.no_pass_img);
        bt_reapply = findViewById(R.id.bt_reapply);
        tv_doctor_time = findViewById(R.id.tv_doctor_time);
        tv_doctor_result = findViewById(R.id.tv_doctor_result);
        tv_platform_admin = findViewById(R.id.tv_platform_admin);
        tv_platform_time = findViewById(R.id.tv_platform_time);
        tv_platform_feedback = findViewById(R.id.tv_platform_feedback);
        tv_platform_result = findViewById(R.id.tv_platform_result);
        // If the intent has no "id" extra, the value is 0, and 0 is still sent as the id in every
        // request.
        id = getIntent().getIntExtra("id", 0);
        mRefundableReturnableListAdapter = new RefundableReturnableListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refundable_returnable_list.setLayoutManager(linearLayoutManager);
        refundable_returnable_list.setAdapter(mRefundableReturnableListAdapter);
        mCaseListAdapter = new CaseListAdapter(this);
        // Four case pictures per row. GridLayoutManager extends LinearLayoutManager, so the
        // VERTICAL constant applies to it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        case_list.setLayoutManager(gridLayoutManager);
        case_list.setAdapter(mCaseListAdapter);
        // Reapply forwards the whole detail response, not a parsed entity, to the prescribe
        // screen. The button is visible only in check states 3 and 5.
        bt_reapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("recipeDetails", recipeDetails);
                intent.setClass(CheckRecipeActivity.this, PrescribeActivity_.class);
                startActivity(intent);
            }
        });
        // onResume always follows onCreate, so a fresh launch requests the details twice. Both
        // replies go through showDetails, which overwrites the views each time.
        Map<String, String> params = new HashMap<>();
        params.put("authentication", SPUtils.getAuthentication());
        params.put("id", String.valueOf(id));
        mApi.prescribeDetail(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        params.put("authentication", SPUtils.getAuthentication());
        params.put("id", String.valueOf(id));
        mApi.prescribeDetail(params);
    }

    @Override
    public void onNext(String resulit, String method) {
        try {
            JSONObject jsonObject = new JSONObject(resulit);
            if (jsonObject.getInt("code") == 1) {
                if (method.equals("prescribeDetail")) {
                    showDetails(resulit);
                }
            } else {
                Toast.makeText(CheckRecipeActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showDetails(String result) {
        PrescriptionDetailsEntity prescriptionDetailsEntity = JSON.parseObject(result, PrescriptionDetailsEntity.class);

        // The colour and reapply button are reset before the switch because the views persist
        // across refreshes. Without the reset, a state that moved from 3 to 4 would keep the
        // reapply button. States outside 1–5 leave the banner text and the pass/fail image as they
        // were.
        tv_reminder.setTextColor(getResources().getColor(R.color.black_666666));
        bt_reapply.setVisibility(View.GONE);
        // Check states: 1 awaits doctor review, 2 awaits platform review, 3 failed at the doctor
        // step, 4 passed by the platform, 5 failed at the platform step. States 1 and 2 show
        // "processing" in blue. States 3–5 show "processed" with a pass or fail image.
        switch (prescriptionDetailsEntity.getObject().getCheckState()) {
            case 1:
                tv_reminder.setText("处理中");
                tv_state_describe.setText("待医生审核");
                no_pass_img.setVisibility(View.GONE);
                tv_reminder.setTextColor(getResources().getColor(R.color.blue_main));
                break;
            case 2:
                tv_reminder.setText("处理中");
                tv_state_describe.setText("待平台审核");
                no_pass_img.setVisibility(View.GONE);
                tv_reminder.setTextColor(getResources().getColor(R.color.blue_main));
                break;
            case 3:
                tv_reminder.setText("已处理");
                tv_state_describe.setText("不通过");
                no_pass_img.setBackgroundResource(R.mipmap.b6_icon_butongg);
                no_pass_img.setVisibility(View.VISIBLE);
                bt_reapply.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_reminder.setText("已处理");
                tv_state_describe.setText("平台已通过");
                no_pass_img.setBackgroundResource(R.mipmap.b6_icon_tonguo);
                no_pass_img.setVisibility(View.VISIBLE);
                break;
            case 5:
                tv_reminder.setText("已处理");
                tv_state_describe.setText("不通过");
                bt_reapply.setVisibility(View.VISIBLE);
                no_pass_img.setBackgroundResource(R.mipmap.b6_icon_butongg);
                no_pass_img.setVisibility(View.VISIBLE);
                break;
        }
        // Stored only after parsing and reading the check state have succeeded. This is the text
        // the reapply button sends.
        recipeDetails = result;
        tv_commodity_name.setText(prescriptionDetailsEntity.getObject().getProductName());
        Glide.with(this).load(prescriptionDetailsEntity.getObject().getProductImg()).apply(Utils.getGlideOptions())
                .into(icon);
        tv_describe.setText(prescriptionDetailsEntity.getObject().getSpecification());
        // Quantity is shown with an "x" prefix; buySum 3 displays as "x3".
        tv_num.setText("x" + prescriptionDetailsEntity.getObject().getBuySum());
        tv_name.setText(prescriptionDetailsEntity.getObject().getUserName());
        tv_age.setText(prescriptionDetailsEntity.getObject().getAge() + "岁");
        // Sex 1 is shown as female (女); any other value, including 0, is shown as male (男).
        tv_gender.setText(prescriptionDetailsEntity.getObject().getSex() == 1 ? "女" : "男");
        tv_details.setText(prescriptionDetailsEntity.getObject().getConditionDesc());
        // Allergy 2 is shown as "none" (无). Any other value shows the allergy record text, which
        // may be empty.
        tv_irritability.setText(prescriptionDetailsEntity.getObject().getAllergy() == 2 ? "无" : prescriptionDetailsEntity.getObject().getAllergyRecord());

        int checkState = prescriptionDetailsEntity.getObject().getCheckState();
        tv_doctor_name.setText(prescriptionDetailsEntity.getObject().getDoctorName());
        tv_content.setText(prescriptionDetailsEntity.getObject().getDoctorApprovalContent());
        tv_doctor_time.setText(prescriptionDetailsEntity.getObject().getDoctorApprovalTime());
        // Doctor result: states 4 and 5 mean the doctor passed, and 3 means the doctor rejected.
        // For example, state 5 gives "医生已通过" here and "不通过" in the platform result below. States 1
        // and 2 set nothing, so the label keeps its layout text or the text from an earlier
        // refresh.
        if (checkState > 2) {
            if (checkState != 3) {
                tv_doctor_result.setText("医生已通过");
            }
        }
        if (checkState == 3) {
            tv_doctor_result.setText("不通过");
        }
        tv_platform_admin.setText(prescriptionDetailsEntity.getObject().getAdminName());
        tv_platform_feedback.setText(prescriptionDetailsEntity.getObject().getFeedbackContent());
        tv_platform_time.setText(prescriptionDetailsEntity.getObject().getCompleteTime());
        // The platform result is written only for the final states 4 and 5.
        if (checkState == 4) {
            tv_platform_result.setText("平台已通过");
        }
        if (checkState == 5) {
            tv_platform_result.setText("不通过");
        }

        tv_apply_date.setText(prescriptionDetailsEntity.getObject().getApprovalTime());
        // The finish date shows the same completeTime value as the platform time above.
        tv_finish_date.setText(prescriptionDetailsEntity.getObject().getCompleteTime());
        // An empty picture list skips setData, so the grid keeps whatever it showed before.
        if (prescriptionDetailsEntity.getObject().getCasePicList().size() > 0) {
            mCaseListAdapter.setData(prescriptionDetailsEntity.getObject().getCasePicList());
        }

    }
}
