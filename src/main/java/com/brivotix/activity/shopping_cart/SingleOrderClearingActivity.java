/*
 * Builds a one-line order from the two JSON extras, shows it with its totals, and keeps the state
 * that submit uses: addressId, the coupon choice held in disList, and discountPrice and
 * expressPrice for the totals. Freight is fetched once in onCreate, the address list is refetched
 * on every onResume, and the coupon list on each tap of the coupon row. Each answer arrives in
 * onNext and recomputes what it affects. The address screens return an id through
 * onActivityResult, and the onResume that follows shows that address from the fresh list.
 */
package com.brivotix.activity.shopping_cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mall.entity.CommodDetailsEntity;
import com.brivotix.activity.mall.entity.CommoditySpecificationEntity;
import com.brivotix.activity.mine.order.NewRedactReceiverAddressActivity;
import com.brivotix.activity.mine.order.ReceiveAddressActivity;
import com.brivotix.activity.mine.order.entity.AddressListEntity;
import com.brivotix.activity.mine.order.entity.DiscountListEntity;
import com.brivotix.activity.pay.ShoppCarPayActivity;
import com.brivotix.adapter.OrderCleanAdapter;
import com.brivotix.fragment.entity.ShopCartCommEntity;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.view.dialog.SelectDiscountCouponDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout of "buy now" on the commodity page: the commodity ("commodityInfo", the productDetail
 * answer) in the chosen specification and count ("specificationInfo"), with the address and
 * coupon chosen as in OrderClearingActivity; addSingleOrder places it and ShoppCarPayActivity pays it.
 */
public class SingleOrderClearingActivity extends BBaseActivity implements View.OnClickListener {
    /**
     * Request code for both address screens; onActivityResult ignores results for any other code.
     */
    static final int REQUESTCODE = 101;
    private View has_address, not_address;
    private TextView tv_name, tv_phone, tv_address, tv_discounts, tv_total_price, tv_discounts_price,
            tv_express_price, tv_bargain_price, tv_total;
    private EditText ed_remark;
    private ShopCartCommEntity.ObjectBean commodity = new ShopCartCommEntity.ObjectBean();
    private List<DiscountListEntity.ObjectBean> disList = new ArrayList<>();
    /**
     * 0 means no address has been chosen. Submit is refused while it is 0, and the addressList
     * answer then picks the default address instead.
     */
    private int addressId = 0;
    /**
     * Both start at 0, so the totals drawn before the freight answer leave freight out.
     */
    private double discountPrice = 0, expressPrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_clearing);
        has_address = findViewById(R.id.has_address);
        not_address = findViewById(R.id.not_address);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_discounts = findViewById(R.id.tv_discounts);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_discounts_price = findViewById(R.id.tv_discounts_price);
        tv_express_price = findViewById(R.id.tv_express_price);
        tv_bargain_price = findViewById(R.id.tv_bargain_price);
        tv_total = findViewById(R.id.tv_total);
        ed_remark = findViewById(R.id.ed_remark);
        has_address.setOnClickListener(this);
        not_address.setOnClickListener(this);
        findViewById(R.id.bt_discounts).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        // The one line of the order, in the cart's form so that OrderCleanAdapter shows it.
        CommodDetailsEntity.ObjectBean product = JSON.parseObject(getIntent().getStringExtra("commodityInfo"), CommodDetailsEntity.class).getObject();
        // Both extras must be present, because product and spec are used below without null
        // checks.
        CommoditySpecificationEntity.ObjectBean.SpecificationListBean spec = JSON.parseObject(getIntent().getStringExtra("specificationInfo"),
                CommoditySpecificationEntity.ObjectBean.SpecificationListBean.class);
        commodity.setProductId(product.getId());
        commodity.setProductName(product.getName());
        // Only the first ad picture is used, and none when the list is null or empty.
        if (product.getProductAdPics() != null && product.getProductAdPics().size() > 0) {
            commodity.setProductPic(product.getProductAdPics().get(0).getUrl());
        }
        commodity.setProductDetailId(spec.getId());
        // Every semicolon is removed from the specification name; for example, "Red;L" becomes
        // "RedL".
        commodity.setSpecification(spec.getSpecificationName().replace(";", ""));
        commodity.setPrice(spec.getSalesPrice());
        // A count of 0 or below becomes 1, so the order always has at least one unit; for example,
        // buyNum 0 gives an amount of 1.
        commodity.setAmount(Math.max(1, spec.getBuyNum()));
        commodity.setSelect(true);

        RecyclerView commodity_list = findViewById(R.id.commodity_list);
        commodity_list.setLayoutManager(new LinearLayoutManager(this));
        OrderCleanAdapter adapter = new OrderCleanAdapter(this);
        commodity_list.setAdapter(adapter);
        // Collections.singletonList is immutable, so this list cannot gain or lose lines; the
        // adapter is given it once.
        adapter.setData(Collections.singletonList(commodity));
        // The totals are drawn now with freight 0, and drawn again when getFare answers.
        statistics();
        mApi.getFare();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after an address screen, so the address
        // shown follows addressId.
        mApi.addressList(SPUtils.getAuthentication());
    }

    private double goodsPrice() {
        // For example, a price of 12.5 times an amount of 2 gives 25.0.
        return commodity.getPrice() * commodity.getAmount();
    }

    /** Goods − coupon + freight, never below 0. */
    private void statistics() {
        DecimalFormat df = new DecimalFormat("0.00");
        // For example, goods 25.00, a 30.00 coupon and 6.00 freight give 1.00. Goods 10.00 with
        // the same coupon and freight would be −14, which shows as 0.00.
        double lastPrice = Math.max(0, goodsPrice() - discountPrice + expressPrice);
        tv_total_price.setText("¥" + df.format(goodsPrice()));
        tv_discounts_price.setText("¥" + df.format(discountPrice));
        tv_express_price.setText("¥" + df.format(expressPrice));
        tv_discounts.setText(discountPrice == 0 ? "优惠券" : "- ¥" + df.format(discountPrice));
        tv_bargain_price.setText("¥" + df.format(lastPrice));
        tv_total.setText("¥" + df.format(lastPrice));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.not_address:
                // Both address screens answer through onActivityResult under REQUESTCODE.
                intent.putExtra("type", 3);
                intent.setClass(this, NewRedactReceiverAddressActivity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.has_address:
                intent.putExtra("type", 1);
                intent.setClass(this, ReceiveAddressActivity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.bt_discounts:
                // Asks for the first 20 coupons only; the dialog opens from onNext once they
                // arrive.
                HashMap<String, String> discounts = new HashMap<>();
                discounts.put("authentication", SPUtils.getAuthentication());
                discounts.put("pageNumber", "1");
                discounts.put("pageSize", "20");
                discounts.put("type", "1");
                mApi.discountList(discounts);
                break;
            case R.id.tv_submit:
                // Only the address is required; the remark may be empty and the coupon is
                // optional.
                if (addressId == 0) {
                    Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("authentication", SPUtils.getAuthentication());
                map.put("buyerRemark", ed_remark.getText().toString());
                map.put("addressId", String.valueOf(addressId));
                map.put("productId", String.valueOf(commodity.getProductId()));
                map.put("productDetailId", String.valueOf(commodity.getProductDetailId()));
                map.put("buyNum", String.valueOf(commodity.getAmount()));
                // Each put replaces the key, so if several coupons are marked, the last one in
                // list order is sent; with none marked, no discountId is sent.
                for (DiscountListEntity.ObjectBean bean : disList) {
                    if (bean.isSelect()) map.put("discountId", String.valueOf(bean.getId()));
                }
                mApi.addSingleOrder(map);
                break;
        }
    }

    private void showAddress(AddressListEntity.ObjectBean bean) {
        addressId = bean.getId();
        // Area and address are joined with no separator between them.
        tv_address.setText(bean.getArea() + bean.getAddress());
        tv_name.setText(bean.getUserName());
        tv_phone.setText(bean.getPhone());
    }

    @Override
    public void onNext(String result, String method) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("code") != 1) {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (method.equals("addressList")) {
                // The chosen address again if it is still there, else the default one, else the first.
                List<AddressListEntity.ObjectBean> addresses = JSON.parseObject(result, AddressListEntity.class).getObject();
                // Exactly one of the two address views shows, depending on whether the list is
                // empty.
                has_address.setVisibility(addresses.isEmpty() ? View.GONE : View.VISIBLE);
                not_address.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
                AddressListEntity.ObjectBean shown = null;
                for (AddressListEntity.ObjectBean bean : addresses) {
                    // With addressId 0, the last default address in the list wins; otherwise the
                    // entry whose id matches is chosen. For example, if addressId is 7 and that
                    // address was deleted elsewhere, nothing matches, so the first address shows
                    // and its id becomes addressId.
                    if (addressId == 0 ? bean.getIsDefault() == 1 : bean.getId() == addressId) shown = bean;
                }
                if (shown == null && !addresses.isEmpty()) shown = addresses.get(0);
                // With no addresses at all, addressId returns to 0, so submit asks for one.
                if (shown != null) showAddress(shown);
                else addressId = 0;
            }
            if (method.equals("getFare")) {
                try {
                    // A non-numeric freight value, including a JSON null, falls back to 0. A
                    // missing key instead throws JSONException, which is caught below and leaves
                    // the freight as it was.
                    expressPrice = Double.parseDouble(object.getString("object"));
                } catch (NumberFormatException e) {
                    expressPrice = 0;
                }
                statistics();
            }
            if (method.equals("discountList")) {
                // Cleared before refilling, so earlier coupon choices are dropped on each tap;
                // discountPrice keeps its value until the dialog callback runs.
                disList.clear();
                disList.addAll(JSON.parseObject(result, DiscountListEntity.class).getObject());
                // The dialog receives disList itself, and the callback reads the selection back
                // from it, so choices count only if the dialog marks them in that list.
                new SelectDiscountCouponDialog(this, goodsPrice(), disList, new YesOrNo() {
                    @Override
                    public void yes_no(boolean yes, String... str) {
                        // Reset first, so clearing the choice brings the discount back to 0; if
                        // several coupons are marked, the last one's price wins.
                        discountPrice = 0;
                        for (DiscountListEntity.ObjectBean bean : disList) {
                            if (bean.isSelect()) discountPrice = bean.getDiscountPrice();
                        }
                        statistics();
                    }
                });
            }
            if (method.equals("addSingleOrder")) {
                Intent intent = new Intent();
                // The order id and pay amount are passed on as strings from the answer, and
                // finish() then removes this screen from the back stack.
                intent.putExtra("orderId", object.getJSONObject("object").getString("id"));
                intent.putExtra("payMoney", object.getJSONObject("object").getString("payMoney"));
                intent.setClass(this, ShoppCarPayActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that comes back with no data Intent changes nothing.
        if (requestCode != REQUESTCODE || data == null) return;
        // The result code decides which extra is read; any other code leaves addressId as it was.
        String address = resultCode == OrderClearingActivity.new_Address_resultCode ? data.getStringExtra("new_address")
                : resultCode == OrderClearingActivity.select_Address_resultCode ? data.getStringExtra("select_address") : null;
        if (address != null) {
            // Only the id is kept here; the name and address are drawn from the addressList answer
            // requested by the onResume that follows.
            addressId = JSON.parseObject(address, AddressListEntity.ObjectBean.class).getId();
        }
    }
}
