/*
 * An Android screen for adding, editing or deleting a receiver address, with a three-level region
 * picker that is filled in stages from network replies. onCreate reads the "type" and
 * "address_info" extras, prefills the form when editing, and builds the picker without showing it.
 * Button clicks check the form and send requests through mApi. Every reply comes back to onNext by
 * request name, which either fills address_1 to address_3 and shows or refreshes the picker, or
 * closes the screen after a save or delete succeeds. The lastSelectArr indexes tell onNext whose
 * children to request, and areaId holds the region id that is sent on save.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.AddressEntity;
import com.brivotix.activity.mine.order.entity.AddressListEntity;
import com.brivotix.activity.shopping_cart.OrderClearingActivity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.OnlyContextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests go through the inherited mApi; their JSON replies arrive in onNext with the request
 * name as the api argument.
 */
public class NewRedactReceiverAddressActivity extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;//返回
    private TextView bt_finish;//完成
    private EditText ed_name;//姓名
    private EditText ed_phone;//电话
    private ImageButton bt_choice;//选择地址
    private RelativeLayout bt_select_address;
    private EditText ed_details;//详细地址
    private Switch bt_switch;//设置默认地址
    private TextView bt_delete;//删除按钮
    private TextView tv_address;//地址
    private OptionsPickerView pvOptions;//选择地址
    private List<AddressEntity.ObjectBean> address_1;//地区列表，可能是省或者市
    private List<AddressEntity.ObjectBean> address_2;//地区列表，可能是市或者区
    private List<AddressEntity.ObjectBean> address_3;//地区列表，可能是区或者空
    private int lastSelectArr_1 = 0;//上一次选中省或者市的下标
    private int lastSelectArr_2 = 0;//上一次选中市或者区的下标
    private int lastSelectArr_3 = 0;//上一次选中区或者空的下标
    /**
     * -1 means nothing has been chosen in the current picker session. It is reset each time the
     * region row is tapped, so an id from an earlier pick is not reused.
     */
    private int cityId = -1;//这个地址选择器，可能包含有省 市 区 或者 市 区 或者 区 也有可能都没有。
    /**
     * Sent as "areaId" on save. For a new address it stays null until a picker reply or a
     * selection sets it.
     */
    private String areaId;
    /**
     * Holds the address as JSON from the list screen. It is parsed only when type is 2.
     */
    private String address_info = "";//编辑地址时跳转过来，需要删除或者修改就需要用到此数据

    private int type = 0;//1 新增地址 2 编辑地址 3 新增地址并回传结果
    private int addressId = 0;//编辑地址时需要回传这个id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_redact_receiver_address);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_finish = (TextView) findViewById(R.id.bt_finish);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        bt_choice = (ImageButton) findViewById(R.id.bt_choice);
        ed_details = (EditText) findViewById(R.id.ed_details);
        bt_delete = (TextView) findViewById(R.id.bt_delete);
        ed_name = (EditText) findViewById(R.id.ed_name);
        bt_switch = (Switch) findViewById(R.id.bt_switch);
        bt_select_address = (RelativeLayout) findViewById(R.id.bt_select_address);
        tv_address = (TextView) findViewById(R.id.tv_address);


        address_info = getIntent().getStringExtra("address_info");

        // A missing extra counts as type 1. Types 1 and 3 hide the delete button, so only type 2
        // shows it.
        type = getIntent().getIntExtra("type", 1);//默认新增类型


        if (type == 1 || type == 3) {
            bt_delete.setVisibility(View.GONE);
        } else {
            bt_delete.setVisibility(View.VISIBLE);
        }


        bt_select_address.setOnClickListener(this);
        bt_finish.setOnClickListener(this);
        bt_delete.setOnClickListener(this);


        // The form is prefilled only when editing and the extra is present. An isDefault of 1
        // turns the switch on, and any other value leaves it off. In every other case addressId
        // stays 0.
        if (address_info != null && type == 2) {
            AddressListEntity.ObjectBean addressBean = JSON.parseObject(address_info, AddressListEntity.ObjectBean.class);
            tv_address.setText(addressBean.getArea());
            ed_name.setText(addressBean.getUserName());
            ed_phone.setText(addressBean.getPhone());
            ed_details.setText(addressBean.getAddress());
            bt_switch.setChecked(addressBean.getIsDefault() == 1 ? true : false);
            addressId = addressBean.getId();
            areaId = addressBean.getAreaId();
        }
        // The picker is only built here. It is first shown in onNext, after the getAddress_3 reply
        // arrives.
        initPicker();
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_finish:
                // The checks run in order. The first one that fails shows a dialog and returns, so
                // no request is sent. For example, a detail of "abcd" (4 characters) is rejected
                // by the length-5 rule.
                if (ed_name.getText().toString().length() < 1) {
                    new OnlyContextDialog(this, "请输入收件人姓名");
                    return;
                }
                if (ed_phone.getText().toString().length() < 1) {
                    new OnlyContextDialog(this, "请输入联系电话");
                    return;
                }
                // This is the length of the text shown in the TextView. It is empty until a picker
                // choice or an edit prefill fills it.
                if (tv_address.length() < 1) {
                    new OnlyContextDialog(this, "请选择所在地区");
                    return;
                }
                if (ed_details.getText().toString().length() < 5) {
                    new OnlyContextDialog(this, "请输入详细地址(5-120字)");
                    return;
                }
                HashMap<String, String> parms = new HashMap<>();
                // userType is always sent as "1". areaId comes from the picker or the prefill, not
                // from anything the user types.
                parms.put("userId", String.valueOf(SPUtils.getPersonId_str()));
                parms.put("userName", ed_name.getText().toString());
                parms.put("phone", ed_phone.getText().toString());
                parms.put("address", ed_details.getText().toString());
                parms.put("isDefault", bt_switch.isChecked() ? "1" : "0");
                parms.put("area", tv_address.getText().toString());
                parms.put("areaId", areaId);
                parms.put("userType", String.valueOf(1));
                parms.put("authentication", SPUtils.getAuthentication());

                // Types 1 and 3 create a new record. Any other type edits and must also send the
                // addressId loaded in onCreate.
                if (type == 1 || type == 3) {//新增
                    mApi.addAddress(parms);
                } else {//修改
                    parms.put("id", String.valueOf(addressId));
                    mApi.editAddress(parms);
                }
                break;

            case R.id.bt_select_address:
                //选择地址
                cityId = -1;
                // This starts the chain getAddress, then getAddress_2, then getAddress_3 in
                // onNext, which ends by showing the picker.
                mApi.getAddress();
                break;

            case R.id.bt_delete:
                // Only addressId and the token are sent. The button is visible only for type 2,
                // where addressId was filled from the extra.
                HashMap<String, String> delete = new HashMap<>();
                delete.put("id", String.valueOf(addressId));
                delete.put("authentication", SPUtils.getAuthentication());
                mApi.deleteAddress(delete);
                break;
        }
    }


    /**
     * 说明：初始化 地址选择器，更新地址
     */
    private void initPicker() {
        // Runs when the user confirms. The label joins the three names with single spaces, leaving
        // an empty slot for an empty level. For example, picking A and B with no third level gives
        // "A B " with a trailing space.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                String address = address_1.get(options1).getName() + " " +
                        (address_2.size() == 0 ? "" : address_2.get(options2).getName()) + " "
                        + (address_3.size() == 0 ? "" : address_3.get(options3).getName());//选中的地址


                tv_address.setText(address);

                // The id comes from the deepest non-empty level. If both lower levels are empty,
                // cityId stays -1 and areaId keeps the level-1 id set in onNext.
                if (address_3.size() != 0) {
                    cityId = address_3.get(options3).getId();
                } else if (address_2.size() != 0) {
                    cityId = address_2.get(options2).getId();
                }
                if (cityId != -1) areaId = String.valueOf(cityId);
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

                // The stored indexes show which wheel moved. Moving wheel 1 resets the lower
                // indexes to 0 and refetches level 2, and its reply then refetches level 3. Moving
                // wheel 2 refetches only level 3. Moving wheel 3 needs no request.
                if (lastSelectArr_1 != options1) {//修改省网络
                    lastSelectArr_1 = options1;
                    lastSelectArr_2 = 0;
                    lastSelectArr_3 = 0;
                    mApi.getAddress_2(address_1.get(options1).getId() + "");
                } else if (lastSelectArr_2 != options2) {//修改市网络
                    lastSelectArr_2 = options2;
                    lastSelectArr_3 = 0;
                    mApi.getAddress_3(address_2.get(options2).getId() + "");
                } else {//修改区
                    lastSelectArr_3 = options3;
                    if (address_3.size() != 0)
                        areaId = address_3.get(lastSelectArr_3).getId() + "";
                }
            }

        })
                .isRestoreItem(false)
                .build();
    }


    /**
     * 说明：获取地址网络回调
     */
    @Override
    public void onNext(String s, String api) {

        try {
            JSONObject jsonObject = new JSONObject(s);
            // A code of 1 means success. Any other code shows the server's "message" instead. A
            // reply that is not valid JSON is only printed.
            if (jsonObject.getInt("code") == 1) {
                if (api.equals("getAddress")) {
                    // Each level reply requests the next level, using the stored index. The order
                    // is getAddress, then getAddress_2, then getAddress_3. An empty reply stops
                    // the chain; an empty second level clears the lists of a showing picker.
                    address_1 = JSON.parseObject(s, AddressEntity.class).getObject();
                    if (address_1.size() > 0)
                        mApi.getAddress_2(address_1.get(lastSelectArr_1).getId() + "");//获取地区下级列表
                }
                if (api.equals("getAddress_2")) {//内部地址列表1      市
                    address_2 = JSON.parseObject(s, AddressEntity.class).getObject();
                    if (address_2.size() > 0)
                        mApi.getAddress_3(address_2.get(lastSelectArr_2).getId() + "");//获取地区下级列表
                    else if (pvOptions.isShowing()) {
                        address_3 = new ArrayList<>();
                        areaId = address_1.get(lastSelectArr_1).getId() + "";
                        pvOptions.setSelectOptions(lastSelectArr_1, lastSelectArr_2, lastSelectArr_3);
                        pvOptions.setNPicker(address_1, address_2, address_3);
                    }
                }

                if (api.equals("getAddress_3")) {//内部地址列表2
                    address_3 = JSON.parseObject(s, AddressEntity.class).getObject();
                    // On the first reply, with the picker hidden, the wheels are filled and areaId
                    // defaults to the first item of the deepest non-empty level. For example, an
                    // empty level 3 gives address_2.get(0)'s id. Then the picker is shown.
                    if (!pvOptions.isShowing()) {
                        pvOptions.setNPicker(address_1, address_2, address_3);
                        Utils.hideBottomUIMenu(this);
                        if (address_3.size() == 0) {
                            areaId = address_2.get(0).getId() + "";
                        } else {
                            areaId = address_3.get(0).getId() + "";
                        }
                        pvOptions.show();
                    } else {
                        // When the picker is already open, the stored indexes are reapplied and
                        // the wheels reloaded with the new lists.
                        pvOptions.setSelectOptions(lastSelectArr_1, lastSelectArr_2, lastSelectArr_3);
                        pvOptions.setNPicker(address_1, address_2, address_3);
                    }
                }

                if (api.equals("addAddress")) {//添加地址
                    Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                    // Only type 3 returns the new record, taken from the reply's "object" field,
                    // to the caller with OrderClearingActivity's result code. Type 1 closes
                    // without a result.
                    if (type == 3) {
                        Intent intent = new Intent();
                        intent.putExtra("new_address", jsonObject.getString("object"));
                        setResult(OrderClearingActivity.new_Address_resultCode, intent);
                    }
                    finish();
                }

                // Delete and edit both only confirm with a toast and close. The screen that opened
                // this one gets no result data.
                if (api.equals("deleteAddress")){
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                if (api.equals("editAddress")){
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
