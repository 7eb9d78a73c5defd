/*
 * Collects a booking request for one practitioner (patient name, age, gender, problem type,
 * description, consultation mode, session count, time slot and an optional coupon), posts it, then
 * opens the payment screen. onCreate reads doctorId and doctorType from the intent, wires the
 * views and sends two requests. onNext handles their replies and those of the later requests,
 * matching each one by method name. Picking a mode sets the unit price, and changing the mode or
 * the count drops any chosen coupon before calculatePrice redraws the total. The time slot comes
 * back from SelectTimeActivity through onActivityResult, and coupons can only be fetched once a
 * unit price exists.
 */
package com.brivotix.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.home.adapter.BookingProblemAdapter;
import com.brivotix.activity.home.entity.DoctorServiceModeEntity;
import com.brivotix.activity.home.entity.SkillEntity;
import com.brivotix.activity.mine.order.entity.DiscountListEntity;
import com.brivotix.activity.mine.setting.HelpArticleDetailActivity;
import com.brivotix.activity.pay.AppointmentPayActivity;
import com.brivotix.adapter.ConsultWayAdapter;
import com.brivotix.interfaces.OnResultOb;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.OnlyContextDialog;
import com.brivotix.view.dialog.SelectDiscountCouponDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingConsultActivity extends BBaseActivity implements View.OnClickListener {
	private ImageButton bt_back;
	private TextView tv_tilte;
    private LinearLayout bt_booking_time, bt_select_discounts;
	private RecyclerView consult_list, question_list;
    private ConsultWayAdapter mConsultWayAdapter;
    private BookingProblemAdapter mProblemAdapter;
    private ImageView icon;
    private TextView tv_name, tv_presentation, tv_booking_time;
    private TextView number, text_length, tv_price, tv_discounts;
    private EditText ed_name, ed_age, ed_context;
    private RadioGroup radio_gender;
    private ImageView bt_add, bt_minus;
	private CheckBox agreement;
	private TextView bt_lock_agreement;
    private TextView bt_booking;
    /**
     * Value 1 gives the listening title and any other value the consultation title. It is sent as
     * "type" with the mode request and the booking.
     */
    private int doctorType = 1;
    private long doctorId = 0L;
    /**
     * Holds the coupons from the latest discountList reply. addAll copies references to the same
     * entries the dialog receives, so the select flags the dialog sets are seen when its confirm
     * callback scans this list.
     */
    private List<DiscountListEntity.ObjectBean> disList = new ArrayList<>();
    /**
     * Filled from the time-picker result and joined with a space into the label and into
     * "serviceTime".
     */
    private String select_date = "", select_time = "";
    /**
     * Stays 0 until a slot is returned, and booking is refused while it is 0.
     */
    private int select_week = 0;
    /**
     * Stays -1 until a gender button is checked, and booking is refused while it is -1.
     */
    private int gender = -1; //1女，2男
    /**
     * 0 means no coupon, in which case "discountsId" is left out of the booking request.
     */
    private int discountsId = 0;
    /**
     * Never drops below 1 because of the minus guard. The "number" label mirrors it, and that
     * label is what validation and submitData read.
     */
    private int payQuantity = 1;
    /**
     * Stays 0 until a consultation mode is chosen, and the coupon button refuses to open while it
     * is 0.
     */
    private double unitprice = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_consult);
        bt_booking = (TextView) findViewById(R.id.bt_booking);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		tv_tilte = (TextView) findViewById(R.id.tv_tilte);
        bt_booking_time = (LinearLayout) findViewById(R.id.bt_booking_time);
        bt_select_discounts = (LinearLayout) findViewById(R.id.bt_select_discounts);
        consult_list = (RecyclerView) findViewById(R.id.consult_list);

        icon = (ImageView) findViewById(R.id.icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_presentation = (TextView) findViewById(R.id.tv_presentation);
        question_list = (RecyclerView) findViewById(R.id.question_list);
        tv_booking_time = (TextView) findViewById(R.id.tv_booking_time);
        agreement = (CheckBox) findViewById(R.id.agreement);
        bt_lock_agreement = (TextView) findViewById(R.id.bt_lock_agreement);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_age = (EditText) findViewById(R.id.ed_age);
        ed_context = (EditText) findViewById(R.id.ed_context);
        radio_gender = (RadioGroup) findViewById(R.id.radio_gender);
        number = (TextView) findViewById(R.id.number);
        bt_add = (ImageView) findViewById(R.id.bt_add);
        bt_minus = (ImageView) findViewById(R.id.bt_minus);
        tv_price = (TextView) findViewById(R.id.tv_price);
        text_length = (TextView) findViewById(R.id.text_length);
        tv_discounts = (TextView) findViewById(R.id.tv_discounts);


        // Falls back to id 1 when the caller passed no doctorId.
        doctorId = getIntent().getLongExtra("doctorId", 1L);
        doctorType = getIntent().getIntExtra("doctorType", 1);
		if (doctorType==1) {
		    tv_tilte.setText("预约倾听");
        }else {
            tv_tilte.setText("预约咨询");
        }


        // Horizontal list of consultation modes. Its result callback below supplies the unit
        // price.
        mConsultWayAdapter = new ConsultWayAdapter(this);
        mConsultWayAdapter.setClick(true);
        consult_list.setAdapter(mConsultWayAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        consult_list.setLayoutManager(manager);

        // Three-column grid of problem types. An empty getSelect() is treated as no selection.
        mProblemAdapter = new BookingProblemAdapter(this);
        question_list.setAdapter(mProblemAdapter);
        GridLayoutManager gridManager = new GridLayoutManager(this, 3);
        gridManager.setOrientation(GridLayoutManager.VERTICAL);
        question_list.setLayoutManager(gridManager);

		bt_back.setOnClickListener(this);
        bt_booking.setOnClickListener(this);
        bt_booking_time.setOnClickListener(this);
        bt_select_discounts.setOnClickListener(this);
		bt_lock_agreement.setOnClickListener(this);
        bt_add.setOnClickListener(this);
        bt_minus.setOnClickListener(this);

        radio_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Gender comes from the checked button's label: a label containing "女" gives 1,
                // and any other label gives 2.
                RadioButton radioButton = findViewById(group.getCheckedRadioButtonId());
                String radioString = radioButton.getText().toString();
                if (radioString.contains("女")) {
                    gender = 1;
                } else {
                    gender = 2;
                }
            }
        });

        mConsultWayAdapter.setOnResult(new OnResultOb() {
            @Override
            public void onResult(Object... data) {
                // data[0] must be a Double or the cast throws. The count resets to 1 and the
                // coupon is dropped because both were tied to the old price. For example, picking
                // a mode priced 150 shows count 1 and ¥150.
                unitprice = (Double)data[0];
                discountsId = 0;
                payQuantity = 1;
                number.setText(String.valueOf(payQuantity));
                calculatePrice(0);
            }
        });

        ed_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only updates the counter, so 42 typed characters show "42/300". The text itself
                // is not limited here.
                text_length.setText(editable.length()+"/300");
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(doctorType));
        map.put("id", String.valueOf(doctorId));
        // The reply fills the mode list and the header in onNext under "doctorServiceMode".
        mApi.doctorServiceMode(map);

        // The reply fills the problem-type grid in onNext under "doctor_fields".
        mApi.doctor_fields(String.valueOf(doctorId));
	}


    /**
     * Shows the deduction, or a placeholder when it is not above 0. Total = unit price × count −
     * deduction. For example, 200 × 2 − 50 shows ¥350 as formatted by Utils.double_00.
     */
    private void calculatePrice(double deduction) {
        if (deduction>0) {
            tv_discounts.setText("-"+deduction);
            tv_discounts.setTextColor(getResources().getColor(R.color.black_333333));
        }else {
            tv_discounts.setText("请选择");
            tv_discounts.setTextColor(getResources().getColor(R.color.black_999999));
        }
        double total = unitprice * payQuantity - deduction;
        tv_price.setText("¥"+Utils.double_00(total));
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_back:
				finish();
				break;
			case R.id.bt_lock_agreement://协议
                Intent intent = new Intent();
                intent.setClass(this, HelpArticleDetailActivity.class);
                intent.putExtra("id", 3);
                startActivity(intent);
				break;
            case R.id.bt_add:
                // A new count changes the total, so the coupon is dropped. For example, at 200 per
                // session going from 2 to 3 shows ¥600.
                payQuantity = payQuantity + 1;
                discountsId = 0;
                number.setText(String.valueOf(payQuantity));
                calculatePrice(0);
                break;
            case R.id.bt_minus:
                // Does nothing at 1, which keeps the count at 1 or more.
                if (payQuantity>1) {
                    payQuantity = payQuantity - 1;
                    discountsId = 0;
                    number.setText(String.valueOf(payQuantity));
                    calculatePrice(0);
                }
                break;
            case R.id.bt_select_discounts:
                // A unit price of 0 means no mode has been picked, so no pre-discount total exists
                // to offer coupons against.
                if (unitprice == 0) {
                    new OnlyContextDialog(this, "请先选择咨询方式");
                    return;
                }
                // Asks for the first 20 coupons of type 3 for the signed-in user. The reply opens
                // the selection dialog in onNext.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("authentication", SPUtils.getAuthentication());
                map.put("pageNumber", "1");
                map.put("pageSize", "20");
                map.put("type", "3");
                mApi.discountList(map);
                break;
            case R.id.bt_booking://预约
                // The checks run in order, and the first failure shows a dialog and returns before
                // anything is sent.
                if (ed_name.getText().toString().length()<1) {
                    new OnlyContextDialog(this, "请输入用真实姓名");
                    return;
                }
                if (ed_age.getText().toString().length()<1) {
                    new OnlyContextDialog(this, "请输入用真实年龄");
                    return;
                }
                if (gender==-1) {
                    new OnlyContextDialog(this, "请选择性别");
                    return;
                }
                if (mProblemAdapter.getSelect().equals("")) {
                    new OnlyContextDialog(this, "请选择问题类型");
                    return;
                }
                if (mProblemAdapter.getSelect().equals("")) {
                    new OnlyContextDialog(this, "请选择问题类型");
                    return;
                }
                if (ed_context.getText().toString().length()<1) {
                    new OnlyContextDialog(this, "请输入咨询内容");
                    return;
                }
                if (mConsultWayAdapter.getConsultWay().equals("")) {
                    new OnlyContextDialog(this, "请选择咨询方式");
                    return;
                }
                // Reads the displayed count, which stays 1 or more through the add and minus
                // handlers.
                if (Integer.parseInt(number.getText().toString())==0) {
                    new OnlyContextDialog(this, "请选择咨询次数");
                    return;
                }
                if (select_week==0) {
                    new OnlyContextDialog(this, "请选择服务时间");
                    return;
                }
                if (!agreement.isChecked()) {
                    new OnlyContextDialog(this, "请查看《心理咨询问诊协议》");
                    return;
                }
                submitData();

                break;
            case R.id.bt_booking_time://选择服务时间
                Intent it = new Intent();
                it.setClass(BookingConsultActivity.this, SelectTimeActivity.class);
                it.putExtra("doctorId", doctorId);
                // Request code 200 is the one onActivityResult matches, together with result code
                // 2.
                startActivityForResult(it, 200);
                break;
		}
	}

    /**
     * Builds the booking from the current fields. serviceTime is date and time joined by a space,
     * timeSolt repeats the time alone, and a coupon id is sent only when one is chosen. The reply
     * arrives in onNext as "addAppointment".
     */
    private void submitData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", ed_name.getText().toString().trim());
        map.put("userAge", ed_age.getText().toString().trim());
        map.put("desc", ed_context.getText().toString().trim());
        map.put("userSex", String.valueOf(gender));
        map.put("doctorId", String.valueOf(doctorId));
        map.put("type", String.valueOf(doctorType));
        map.put("consultNum", number.getText().toString().trim());
        map.put("questionType", mProblemAdapter.getSelect());
        map.put("serviceTime", select_date +" "+select_time);
        map.put("week", String.valueOf(select_week));
        map.put("timeSolt", select_time);
        if (discountsId!=0) {
            map.put("discountsId", String.valueOf(discountsId));
        }
        map.put("serviceId", mConsultWayAdapter.getConsultWay());
        map.put("authentication", SPUtils.getAuthentication());
        mApi.addAppointment(map);
    }



    @Override
    public void onNext(String result, String mMethod) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (code!= 1 ) {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }

            if (mMethod.equals("doctorServiceMode")) {
                // Fills the mode list and the practitioner header (certificate text, name and
                // avatar) from one reply.
                DoctorServiceModeEntity entity = JSON.parseObject(result, DoctorServiceModeEntity.class);
                mConsultWayAdapter.setData(entity.getObject().getServiceModelList());
                tv_presentation.setText(entity.getObject().getCertificateStr());
                tv_name.setText(entity.getObject().getDoctorName());
                Glide.with(this).load(entity.getObject().getAvatar()).apply(Utils.getGlideOptions()).into(icon);
            }
            if (mMethod.equals("doctor_fields")) {
                SkillEntity entity = zuo.biao.library.util.JSON.parseObject(result, SkillEntity.class);
                mProblemAdapter.setData(entity.getObject());
            }
            if (mMethod.equals("discountList")) {
                final DiscountListEntity entity = JSON.parseObject(result, DiscountListEntity.class);
                // Clearing first keeps repeated taps on the coupon button from piling up duplicate
                // entries.
                disList.clear();
                disList.addAll(entity.getObject());

                // The dialog gets the pre-discount total. For example, 200 × 2 passes 400.
                double total = unitprice * payQuantity;
                new SelectDiscountCouponDialog(this, total, entity.getObject(), new YesOrNo() {
                    @Override
                    public void yes_no(boolean isclick, String... content) {

                        // On confirm each entry flagged as selected is applied in turn, so if
                        // several are flagged the last one's id and price win. Cancelling, or an
                        // empty coupon list, clears the coupon and restores the undiscounted
                        // total.
                        if (isclick) {
                            int co = disList.size();
                            if (co>0) {
                                for (int i = 0; i<co ; i++){
                                    if (disList.get(i).isSelect()) {
                                        discountsId = disList.get(i).getId();
                                        calculatePrice(disList.get(i).getDiscountPrice());
                                    }
                                }
                            }else {
                                discountsId = 0;
                                calculatePrice(0);
                            }

                        }else {
                            discountsId = 0;
                            calculatePrice(0);
                        }
                    }
                });
            }


            if (mMethod.equals("addAppointment")) {
                JSONObject jsonOb = new JSONObject(result);
                // The order id and amount to pay are read as strings from the reply's "object" and
                // passed to the payment screen together with the practitioner info.
                String orderId = jsonOb.getJSONObject("object").getString("id");
                String payMoney = jsonOb.getJSONObject("object").getString("payMoney");
                startActivity(new Intent(this, AppointmentPayActivity.class)
                        .putExtra("orderId", orderId)
                        .putExtra("payMoney", payMoney)
                        .putExtra("doctorId", doctorId)
                        .putExtra("doctorType", doctorType));
                // Finishing removes this form from the back stack, so going back from payment does
                // not return to a form that has already been sent.
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request with result code 2 is accepted. The three extras replace any
        // earlier slot.
        if (requestCode==200) {
            if (resultCode==2) {
                select_date = data.getStringExtra("select_date");
                select_time = data.getStringExtra("select_time");
                select_week = data.getIntExtra("select_week", 0);
                tv_booking_time.setText(select_date+" "+select_time);
                // When date and time are both empty the joined text trims to empty, so the grey
                // placeholder returns. Otherwise the label turns dark.
                if (tv_booking_time.getText().toString().trim().isEmpty()) {
                    tv_booking_time.setText("请选择");
                    tv_booking_time.setTextColor(getResources().getColor(R.color.black_999999));
                }else {
                    tv_booking_time.setTextColor(getResources().getColor(R.color.black_333333));
                }
            }
        }
    }
}
