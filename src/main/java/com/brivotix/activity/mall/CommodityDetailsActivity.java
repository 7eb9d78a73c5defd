/*
 * Shows one product's detail screen: it loads the product by id, fills the header, image pager,
 * review preview and detail image list, and handles cart, buy, favourite, share and call-service
 * actions. Every server call goes through mApi and comes back as a JSON string to onNext, which
 * dispatches on the method name. The add-to-cart and buy buttons first fetch the specification
 * list and open a picker dialog. The dialog's callback reads selectType to decide whether to add
 * to the cart or open checkout. A collapsing app bar and a tab strip are kept in step with the
 * scroll position, using section offsets stored in tabPosition.
 */
package com.brivotix.activity.mall;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.brivotix.R;
import com.brivotix.activity.mall.adapter.CommodityDetailsImageAdapter;
import com.brivotix.activity.mall.adapter.ImageViewPageAdapter;
import com.brivotix.activity.mall.entity.CommodDetailsEntity;
import com.brivotix.activity.mall.entity.CommoditySpecificationEntity;
import com.brivotix.activity.shopping_cart.SingleOrderClearingActivity;
import com.brivotix.model.ShareEntity;
import com.brivotix.my_interface.CallBack;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.Constant;
import com.brivotix.util.SPUtils;
import com.brivotix.util.UMUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.OnlyContextDialog;
import com.brivotix.view.dialog.SelectSpecificationsDialog;
import com.brivotix.view.dialog.YesOrNoDialong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.Log;

public class CommodityDetailsActivity extends BBaseActivity implements View.OnClickListener {
    private TextView bt_buy;
    private RelativeLayout bt_select_specifications;
    private LinearLayout bt_contact_service;
    private TextView bt_add_shopping_cat;
    private LinearLayout bt_collect;
    private LinearLayout bt_go_shoping_cat;
    private ViewPager cover_viewpage;
    private RecyclerView commodity_details_list;
    private CommodityDetailsImageAdapter mDetailsImageAdapter;
    /**
     * Built when the field is initialised, so it already exists when onCreate attaches it to the
     * pager and when the detail reply fills it.
     */
    private ImageViewPageAdapter mPageAdapter = new ImageViewPageAdapter();
    private TextView tv_indicator;
    private TextView tv_title, tv_price, tv_sales_count, tv_specification;
    private TextView tv_comment_name, tv_comment_date, tv_comment_context, tv_comment_num;
    private ImageButton bt_back, bt_share;
    private RelativeLayout title_layout, commodity_layout;
    private ImageView img_collect, comment_icon;

    private TabLayout tablayout;
    private TextView tv_old_price;
    private AppBarLayout app_bar;
    private NestedScrollView nestedScrollView;
    private RelativeLayout comment_layout;
    private LinearLayout deteils_layout;
    private RelativeLayout bt_all_comment;
    /**
     * Read from the "commodityId" extra. It stays 0 if the extra is absent, and that 0 is then
     * sent as the id in every request.
     */
    private long commodityId = 0;
    private int selectType = 0;//1加入购物车，2直接购买
    /**
     * Stays null until a specification is picked in the dialog. Once it is set, the buy button
     * goes straight to checkout without fetching specifications again.
     */
    private CommoditySpecificationEntity.ObjectBean.SpecificationListBean selectArr;  //选中的规格
    /**
     * Stays null until the detail reply is parsed. The contact-service click checks it, so a tap
     * before then does nothing.
     */
    private CommodDetailsEntity entity;
    /**
     * The raw detail JSON as received. It is forwarded unchanged to the checkout screen as
     * "commodityInfo".
     */
    private String commodityInfo;
    /**
     * Starts at 0, so until the detail reply arrives the buy button shows the prescription notice
     * instead of buying.
     */
    private int commodityType = 0;//0处方药1非处方药
    /**
     * The first cover image URL, passed to the specification dialog. It stays empty if the product
     * has no cover pictures.
     */
    private String coverImg = "";
    /**
     * Vertical offsets inside nestedScrollView: [0] is the top of the review section and [1] is
     * the top of the details section. Tab clicks scroll to them, and the scroll listener compares
     * against them.
     */
    private int[] tabPosition = new int[2];
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Utils.dip2px(50) plus the status-bar height makes the toolbar tall enough to sit under a
        // translucent status bar while keeping a 50dp bar.
        setContentView(R.layout.activity_commodity_details,2);
        bt_buy = (TextView) findViewById(R.id.bt_buy);
        bt_select_specifications = findViewById(R.id.bt_select_specifications);
        bt_contact_service = findViewById(R.id.bt_contact_service);
        bt_add_shopping_cat = findViewById(R.id.bt_add_shopping_cat);
        bt_collect = findViewById(R.id.bt_collect);
        bt_go_shoping_cat = findViewById(R.id.bt_go_shoping_cat);
        tv_price = findViewById(R.id.tv_price);
        tv_title = findViewById(R.id.tv_title);
        tv_sales_count = findViewById(R.id.tv_sales_count);
        tv_indicator = findViewById(R.id.tv_indicator);
        cover_viewpage = findViewById(R.id.cover_viewpage);
        commodity_details_list = findViewById(R.id.commodity_details_list);
        tv_specification = findViewById(R.id.tv_specification);
        bt_share = findViewById(R.id.bt_share);
        img_collect = findViewById(R.id.img_collect);
        tablayout = findViewById(R.id.tablayout);
        app_bar = findViewById(R.id.app_bar);
        deteils_layout = findViewById(R.id.deteils_layout);
        commodity_layout = findViewById(R.id.commodity_layout);
        bt_back = findViewById(R.id.bt_back);
        title_layout = findViewById(R.id.title_layout);
        nestedScrollView = findViewById(R.id.nestedScrollView);

        tv_comment_num = findViewById(R.id.tv_comment_num);
        tv_comment_name = findViewById(R.id.tv_comment_name);
        tv_comment_date = findViewById(R.id.tv_comment_date);
        tv_comment_context = findViewById(R.id.tv_comment_context);
        comment_icon = findViewById(R.id.comment_icon);
        comment_layout = findViewById(R.id.comment_layout);
        bt_all_comment = findViewById(R.id.bt_all_comment);
        tv_old_price = findViewById(R.id.tv_old_price);
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        toolbar = findViewById(R.id.toolbar);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // This is the same params object, cast, so changing its height changes layoutParams, which
        // is then applied on the next line.
        CollapsingToolbarLayout.LayoutParams layoutParams1 = (CollapsingToolbarLayout.LayoutParams) layoutParams;
        layoutParams1.height = Utils.dip2px(50) + Utils.getStatusBarHeight(CommodityDetailsActivity.this);

        toolbar.setLayoutParams(layoutParams);

        commodityId = getIntent().getLongExtra("commodityId", 0);

        cover_viewpage.setAdapter(mPageAdapter);
        mDetailsImageAdapter = new CommodityDetailsImageAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commodity_details_list.setLayoutManager(layoutManager);
        commodity_details_list.setAdapter(mDetailsImageAdapter);

        bt_buy.setOnClickListener(this);
        bt_all_comment.setOnClickListener(this);
        bt_select_specifications.setOnClickListener(this);
        bt_contact_service.setOnClickListener(this);
        bt_add_shopping_cat.setOnClickListener(this);
        bt_collect.setOnClickListener(this);
        bt_go_shoping_cat.setOnClickListener(this);
        bt_share.setOnClickListener(this);

        cover_viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages are 0-based and the label is 1-based, so selecting page 2 of 5 shows
                // "3/5".
                tv_indicator.setText((i + 1) + "/" + mPageAdapter.getCount());

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        initView();

        //请求商品详情
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", String.valueOf(commodityId));
        // The reply arrives in onNext with methodName "productDetail", and the screen is filled
        // from there.
        mApi.productDetail(map);
    }

    /**
     * The tab index last given to setScrollPos. It starts at 0, the goods tab.
     */
    private int lastPos;

    private void initView() {
        //初始化选项卡
        tablayout.addTab(tablayout.newTab().setText("商品"));
        tablayout.addTab(tablayout.newTab().setText("评价"));
        tablayout.addTab(tablayout.newTab().setText("详情"));

        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //头部展开的比例，1为完全展开，0为完全收起
                float ratio = 1.0f - Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                //颜色起始值和结束值
                final int startValue = 0xffffffff; //白色
                final int endValue = 0x00000000;  //透明
                //为Argb估值器放入渐变系
                int color = (int) new ArgbEvaluator().evaluate(ratio, startValue, endValue);
                Log.e("Rx", "变化----------------->" + color);
                title_layout.setBackgroundColor(color);
                // The product header fades out as the bar collapses while the tabs fade in, so
                // only one of them is fully visible at either end.
                commodity_layout.setAlpha(ratio);
                tablayout.setAlpha(1 - ratio);
                // Icons and status bar style change only near the ends (above 0.9 or below 0.05),
                // so in between they keep whichever style was set last.
                if (ratio > 0.9f) {
                    // A nearly expanded bar means the user is at the top, so the indicator returns
                    // to the goods tab.
                    setScrollPos(0);

                    bt_share.setVisibility(View.VISIBLE);
                    bt_share.setImageResource(R.mipmap.nav_icon_share2);
                    bt_back.setImageResource(R.mipmap.nav_icon_back2);
                    StatusBarUtil.setTranslucentForImageView(CommodityDetailsActivity.this, 0, null);
                } else if (ratio < 0.05f) {
                    bt_back.setImageResource(R.mipmap.nav_icon_back);

                    bt_share.setVisibility(View.GONE);
                    StatusBarUtil.setColor(CommodityDetailsActivity.this, getResources().getColor(R.color.white), 0);
                    StatusBarUtil.setLightMode(CommodityDetailsActivity.this);
                }
            }

        });
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getText().toString()) {
                    case "商品":
                        app_bar.setExpanded(true);
                        break;
                    case "评价":
                        // The bar is collapsed before scrolling, so the target section starts
                        // right below the pinned toolbar and tab strip.
                        app_bar.setExpanded(false);

                        //强行使某指定子页面可见，产生平滑滚动的效果
                        nestedScrollView.smoothScrollTo(0, tabPosition[0]);
                        break;
                    case "详情":
                        app_bar.setExpanded(false);

                        //强行使某指定子页面可见，产生平滑滚动的效果
                        nestedScrollView.smoothScrollTo(0, tabPosition[1]);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // The loop walks from the last section backwards and stops at the first one whose
                // top is within 10px above scrollY. With tabPosition {800, 2000}, scrollY 1995
                // picks tab 2 and scrollY 900 picks tab 1. At scrollY 500 neither matches and the
                // indicator is left unchanged.
                for (int i = tabPosition.length - 1; i >= 0; i--) {
                    if (scrollY > tabPosition[i] - 10) {
                        setScrollPos(i + 1);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Only moves the indicator, and only when the index changes. setScrollPosition does not select
     * the tab, so onTabSelected does not fire and scrolling does not start another smoothScrollTo.
     */
    private void setScrollPos(int pos) {
        if (lastPos != pos) {
            tablayout.setScrollPosition(pos, 0, true);
        }
        lastPos = pos;
    }

    @Override
    public void onClick(View view) {
        // Only the buy branch uses this intent. The other branches build their own intent or none.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.bt_add_shopping_cat: //加入购物车
                if (Utils.goLogin(this)) {
                    selectType = 1;
                    // The picker opens when the specification reply arrives. Because selectType is
                    // 1, confirming a choice there sends addShopCar.
                    mApi.get_specification(String.valueOf(commodityId));
                }
                break;
            case R.id.bt_all_comment:
                startActivity(new Intent(CommodityDetailsActivity.this, ShoppCommentStarListActivity.class).putExtra("commodityId", commodityId));
                break;
            case R.id.bt_buy: //直接购买
                // Type 1 is the directly purchasable kind, as set in showCommodityDetails. Any
                // other type gets the notice that prescription drugs must be added to the cart
                // first.
                if (commodityType == 1) {
                    if (Utils.goLogin(this)) {
                        selectType = 2;
                        if (selectArr != null) {
                            String specificationInfo = JSON.toJSONString(selectArr);
                            intent.putExtra("commodityInfo", commodityInfo);
                            intent.putExtra("specificationInfo", specificationInfo);
                            intent.setClass(CommodityDetailsActivity.this, SingleOrderClearingActivity.class);
                            startActivity(intent);
                        } else {
                            // No specification has been chosen yet. The picker callback sees
                            // selectType 2 and opens checkout itself.
                            mApi.get_specification(String.valueOf(commodityId));
                        }
                    }
                } else {
                    new OnlyContextDialog(CommodityDetailsActivity.this, "处方药不能直接购买,需先加入购物车,在购物车中开处方后才能购买");
                }

                break;
            case R.id.bt_contact_service: //联系客服
                // The merchant's phone comes with the detail reply.
                if (entity != null) callPhone(entity.getObject().getMerchantPhone());
                break;
            case R.id.bt_collect: //收藏
                if (Utils.goLogin(this)) {
                    // isCollect changes only when the server confirms, in onNext. Until then,
                    // repeated taps send the same add or cancel request again.
                    if (isCollect) {
                        shopCancelCollet(commodityId + "");
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("authentication", SPUtils.getAuthentication());
                        map.put("id", String.valueOf(commodityId));
                        mApi.addCollect(map);
                    }
                }
                break;
            case R.id.bt_go_shoping_cat: //前往购物车
                if (Utils.goLogin(this)) {
                    // Stores 3 in the static Constant.select_tab and closes this screen, rather
                    // than starting a cart activity from here.
                    Constant.select_tab = 3;
                    finish();
                }
                break;
            case R.id.bt_select_specifications: //选择规格
                // There is no login check here, unlike the cart and buy buttons. With selectType
                // 1, choosing a specification in the picker also adds it to the cart.
                selectType = 1;
                mApi.get_specification(String.valueOf(commodityId));
                break;
            case R.id.bt_share: //分享
                HashMap<String, String> map1 = new HashMap<>();
                // Only the id is sent, without authentication. The share content comes back in the
                // "shopShare" reply.
                map1.put("id", String.valueOf(commodityId));
                mApi.shopShare(map1);
                break;
            default:
                break;
        }
    }

    private boolean isCollect = false;

    /**
     * The id comes in as a string, because the caller passes commodityId + "".
     */
    private void shopCancelCollet(String commodityId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", commodityId);
        mApi.shopCancelCollet(map);
    }

    private void showCommodityDetails(String object) {
        // The raw JSON is kept as a string so it can be handed to checkout without serialising it
        // again.
        commodityInfo = object;
        entity = zuo.biao.library.util.JSON.parseObject(object, CommodDetailsEntity.class);
        CommodDetailsEntity.ObjectBean data = entity.getObject();

        // These are range strings from the server, shown with a ¥ prefix. A chosen specification
        // later replaces them with its own prices.
        tv_price.setText("¥" + data.getPriceSection());
        tv_old_price.setText("¥" + data.getLinePriceSection());
        commodityType = data.getType();
        if (data.getType() == 1) { //非处方药（可直接购买）
            tv_title.setText(data.getName());
            bt_buy.setTextColor(getResources().getColor(R.color.white));
        } else { //处方药
            // Two leading spaces give the image span a character to cover. The span runs from 0 to
            // "s".length(), which is 1, so only the first space becomes the prescription icon and
            // the second one separates it from the name.
            SpannableString ss = new SpannableString("  " + data.getName());
            Drawable drawable = getResources().getDrawable(R.drawable.ic_prescription);
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // Bounds must be set for an ImageSpan to have a size. 28 by 18 sp is converted to
            // pixels so the icon scales with the text.
            drawable.setBounds(0, 0, Utils.sp2px(this, 28), Utils.sp2px(this, 18)); //设置边界
            ss.setSpan(imageSpan, 0, "s".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_title.setText(ss);
        }

        tv_sales_count.setText("月销" + data.getSaleCount());

        // With no cover pictures the pager keeps its current pages, and coverImg stays as it was.
        if (data.getProductAdPics().size() > 0) {
            List<ImageView> list = new ArrayList<>();
            for (int i = 0; i < data.getProductAdPics().size(); i++) {
                ImageView img = new ImageView(this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(this).load(data.getProductAdPics().get(i).getUrl()).apply(Utils.getGlideOptions()).into(img);
                list.add(img);
            }
            mPageAdapter.setList(list);
            // The label is reset to the first page because the new list starts at page 0.
            tv_indicator.setText("1/" + mPageAdapter.getCount());
            coverImg = data.getProductAdPics().get(0).getUrl();
        }

        if (data.getProductDetailPics().size() > 0) {
            mDetailsImageAdapter.setData(data.getProductDetailPics());
        }
        CommodDetailsEntity.ObjectBean.ProductCommentBean entity2 = data.getProductComment();
        // The count is always shown, but the preview block is hidden when the reply has no review.
        tv_comment_num.setText("商品评价" + "(" + data.getCommentCount() + ")");
        if (entity2 != null) {
            Glide.with(this).load(entity2.getAvatar()).apply(Utils.getGlideOptions()).into(comment_icon);
            tv_comment_name.setText(entity2.getNickName());
            tv_comment_context.setText(entity2.getContent());
            tv_comment_date.setText(entity2.getCreateTime());
        } else {
            comment_layout.setVisibility(View.GONE);
        }
        // Only the value 1 counts as favourited. Any other value shows the empty icon.
        if (data.getIsCollect() == 1) {
            isCollect = true;
            img_collect.setBackgroundResource(R.mipmap.d_tabbar_icon_clloct_on);
        } else {
            isCollect = false;
            img_collect.setBackgroundResource(R.mipmap.d_tabbar_icon_clloct);
        }

        // Offsets are read from the views when the reply is handled and used by the tab and scroll
        // listeners afterwards.
        tabPosition[0] = bt_all_comment.getTop();
        tabPosition[1] = deteils_layout.getTop();
    }

    @Override
    public void onNext(String jsonStr, String methodName) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Every reply shares one envelope: code 1 means success, and anything else shows the
            // server's "message" as a toast.
            if (jsonObject.getInt("code") == 1) {
                if (methodName.equals("productDetail")) { //商品详情
                    showCommodityDetails(jsonStr);
                }
                if (methodName.equals("addShopCar")) { //添加成功
                    Toast.makeText(this, "加入购物车成功", Toast.LENGTH_SHORT).show();
                }

                if (methodName.equals("shopShare")) { //分享内容
                    // This local variable shadows the entity field, so the stored detail entity is
                    // not replaced by the share data.
                    ShareEntity entity = JSON.parseObject(jsonStr, ShareEntity.class);
                    new UMUtils().share(CommodityDetailsActivity.this, entity);
                }

                if (methodName.equals("addCollect")) { //商品添加收藏
                    isCollect = true;
                    img_collect.setBackgroundResource(R.mipmap.d_tabbar_icon_clloct_on);
                    Toast.makeText(this, "加入收藏成功", Toast.LENGTH_SHORT).show();
                }
                if (methodName.equals("shopCancelCollet")) { //取消商品收藏
                    isCollect = false;
                    img_collect.setBackgroundResource(R.mipmap.d_tabbar_icon_clloct);
                    Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                }

                if (methodName.equals("get_specification")) { //规格
                    CommoditySpecificationEntity entity = JSON.parseObject(jsonStr, CommoditySpecificationEntity.class);
                    // coverImg is empty if no cover pictures were loaded. The callback fires with
                    // the chosen row index and quantity.
                    new SelectSpecificationsDialog(CommodityDetailsActivity.this, entity.getObject(), coverImg, new CallBack() {
                        @Override
                        public void call(int position, int buyNum, int... obj) {
                            /*
                             * position：规格位置
                             * buyNum：购买数量
                             */
                            selectArr = entity.getObject().getSpecificationList().get(position);
                            selectArr.setBuyNum(buyNum);
                            // Semicolons are removed from the name for display. For example,
                            // "500ml;" becomes "500ml".
                            String temp = selectArr.getSpecificationName().replace(";", "");
                            tv_specification.setText(temp);
                            tv_price.setText(selectArr.getSalesPrice() + "");
                            tv_old_price.setText(selectArr.getLinePrice() + "");

                            //加入购物车
                            if (selectType == 1) {
                                // Resetting to -1 before the request means the buy branch below
                                // cannot also run. A later confirmation from this dialog then only
                                // updates the displayed specification.
                                selectType = -1;
                                HashMap<String, String> map = new HashMap<>();
                                map.put("authentication", SPUtils.getAuthentication());
                                // amount is the quantity chosen in the dialog, and productDetailId
                                // is the chosen specification row's id.
                                map.put("amount", selectArr.getBuyNum() + "");
                                map.put("productId", commodityId + "");
                                map.put("productDetailId", selectArr.getId() + "");
                                mApi.addShopCar(map);
                            }
                            //直接购买,跳转到订单结算界面,先只能购买非处方药
                            if (selectType == 2) {
                                selectType = -1;
                                // The chosen specification, including its buyNum, is serialised to
                                // JSON for the checkout screen. The raw detail JSON goes along
                                // with it.
                                String specificationInfo = JSON.toJSONString(selectArr);
                                Intent intent = new Intent();
                                intent.putExtra("commodityInfo", commodityInfo);
                                intent.putExtra("specificationInfo", specificationInfo);
                                intent.setClass(CommodityDetailsActivity.this, SingleOrderClearingActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                Toast.makeText(CommodityDetailsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A malformed reply or a missing "code" or "message" is only logged, so the user sees
            // nothing.
            e.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. The user
     * confirms in the dialog first.
     */
    public void callPhone(String phone) {
        new YesOrNoDialong(CommodityDetailsActivity.this, "提示", "是否拨打客服电话", new YesOrNo() {
            @Override
            public void yes_no(boolean isYes, String... args) {
                if (isYes) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });

    }
}
