/*
 * Shows a mall screen with a banner carousel above a two-column product grid that pages,
 * refreshes, sorts and filters through one shared request map. onViewCreated binds the views and
 * listeners, then calls initData, which builds the Api with this fragment as its callback and
 * requests the banners and the first product page. Every server reply arrives in onNext, keyed by
 * method name. Banner replies rebuild BANNER_ITEMS, product pages append to commodityList,
 * classify replies open the filter dialog, and ad detail replies open a details screen. Sorting
 * and filtering each reset to page one, clear the list and refetch, and a failed product request
 * rolls back a load-more page increment.
 */
package com.brivotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.home.BannerDetailsActivty;
import com.brivotix.activity.mall.CommodityDetailsActivity;
import com.brivotix.activity.mall.ShoppSearcherActivity;
import com.brivotix.activity.mall.entity.CommodityListEntity;
import com.brivotix.activity.mall.entity.CommodityclassifyEntity;
import com.brivotix.adapter.CommodityGridAdapter;
import com.brivotix.fragment.entity.BannerDetailsEntity;
import com.brivotix.fragment.entity.BannerEntity;
import com.brivotix.http.Api;
import com.brivotix.model.BannerItem;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.GlideImageLoader;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.MallFiltrateDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

/**
 * Serves as its own click listener and as the HTTP callback, so one onNext and one onError handle
 * every request issued through mApi.
 */
public class MallFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, HttpOnNextListener {
    private View              rootView;
    private RecyclerView      mRecyclerView;
    private Banner            mBanner;
    /**
     * Set on each banner tap and read later in bannerNext, once the ad detail reply arrives, as
     * the fallback id for the banner details screen.
     */
    private int               currentBannerId;
    private RefreshLayout     mRefreshLayout;
    private CommodityGridAdapter adapter;
    private LinearLayout      bt_search;
    private TextView          bt_sort_1, bt_sort_2, tv_sort_3, tv_sort_4;
    private ImageView         img_sort_3, img_sort_4;
    private LinearLayout      bt_sort_3, bt_sort_4;
    private BannerEntity      mBannerEntity;
    /**
     * Page to request next; starts at 1, is incremented by load-more, and is reset to 1 by
     * refresh, sort and filter.
     */
    private int               pageNumber                                   = 1;
    private int               pageSize                                     = 20;
    /**
     * Static, so the banner list is shared by every instance of this fragment and is cleared and
     * rebuilt on each banner reply.
     */
    public static List<BannerItem> BANNER_ITEMS                            = new ArrayList<>();
    /**
     * Cycles 0 → 1 → 2 → 1 … while the price sort is tapped repeatedly, and falls back to 0 when
     * another sort is chosen.
     */
    private int               priceSort                                    = 0;//0:未按价格排序 1、2:价格排序方向
    /**
     * Indexes 0–3 match the selectIndex values passed to selectButton from onClick.
     */
    private TextView[]        tvArray;
    /**
     * Indexes 0–2 match the positions passed to submitSortData; each entry is a request key.
     */
    private String[]          sortArray                                    = {"sort", "sale", "price"};
    //api
    private Api               mApi;
    //Map
    private HashMap<String, String>          submitMap                     = new HashMap<>();
    //筛选
    private String[]          lastSift;
    //商品列表
    private List<CommodityListEntity.ObjectBean>          commodityList = new ArrayList<>();
    /**
     * Held after the classify reply so submitSiftData can turn the dialog's chosen classify index
     * into a server id.
     */
    private CommodityclassifyEntity          mCommodityclassifyEntity;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so the status bar
        // adjustment runs only once, while onViewCreated rebinds listeners on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mall, container, false);
            View fake_status_bar = rootView.findViewById(R.id.fake_status_bar);
            //占位视图高度设为状态栏高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)fake_status_bar.getLayoutParams();
            // Pads the placeholder view by the status bar height so content starts below the bar.
            params.height = Utils.getStatusBarHeight(getActivity());
            fake_status_bar.setLayoutParams(params);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        mRefreshLayout = (RefreshLayout)view.findViewById(R.id.refreshLayout);
        mBanner = (Banner)view.findViewById(R.id.frag_mall_banner);
        bt_search = (LinearLayout)view.findViewById(R.id.bt_search);
        bt_sort_1 = (TextView)view.findViewById(R.id.bt_sort_1);
        bt_sort_2 = (TextView)view.findViewById(R.id.bt_sort_2);
        bt_sort_3 = (LinearLayout)view.findViewById(R.id.bt_sort_3);
        bt_sort_4 = (LinearLayout)view.findViewById(R.id.bt_sort_4);
        tv_sort_3 = (TextView)view.findViewById(R.id.tv_sort_3);
        tv_sort_4 = (TextView)view.findViewById(R.id.tv_sort_4);
        img_sort_3 = (ImageView)view.findViewById(R.id.img_sort_3);
        img_sort_4 = (ImageView)view.findViewById(R.id.img_sort_4);
        //设置监听事件
        bt_sort_1.setOnClickListener(this);
        bt_sort_2.setOnClickListener(this);
        bt_sort_3.setOnClickListener(this);
        bt_sort_4.setOnClickListener(this);
        bt_search.setOnClickListener(this);
        //设置标记，用于判断按钮变色状态
        tvArray = new TextView[]{bt_sort_1, bt_sort_2, tv_sort_3, tv_sort_4};
        //BannerView
        mBanner.setBannerStyle(1);
        //设置指示器的位置
        mBanner.setIndicatorGravity(7);
        //设置要使用的图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置自动切换的时间间隔
        mBanner.setDelayTime(4000);
        //初始化接口
        initData();
        //点击事件
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The tapped position indexes mBannerEntity directly, which holds because
                // BANNER_ITEMS is built in the same order from that list.
                currentBannerId = mBannerEntity.getObject().get(position).getId();
                HashMap<String, String> submitMap = new HashMap<>();
                submitMap.put("id", "" + currentBannerId);
                mApi.adDetail(submitMap);
            }
        });
        //recyclerView
        adapter = new CommodityGridAdapter(getActivity());
        // Two columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(adapter);
        //刷新监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh drops all loaded items and restarts from page 1, keeping any sort or
                // filter keys already in submitMap.
                commodityList.clear();
                pageNumber = 1;
                getCommodity();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; onNext or onError decrements it again if the
                // page fails to load.
                pageNumber++;
                getCommodity();
            }
        });
    }

    /**
     * 获取网络数据
     */
    public void initData() {
        // The cast requires the host activity to be an RxFragmentActivity. Replies for both
        // requests below come back through onNext.
        mApi = new Api(this, (RxFragmentActivity) getActivity());
        mApi.get_banner("3");
        getCommodity();
    }

    /**
     * 获取商品列表
     */
    private void getCommodity() {
        // Only the paging keys are overwritten here, so sort and filter entries already in
        // submitMap go with every page request.
        submitMap.put("pageNumber", "" + pageNumber);
        submitMap.put("pageSize", "" + pageSize);
        mApi.productList(submitMap);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, only the banners are refetched; the product list is
        // left as it was.
        if (!hidden) {
            mApi.get_banner("3");
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bt_search:
                intent.setClass(getActivity(), ShoppSearcherActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_sort_1:
                submitSortData(0);
                selectButton(0);
                break;
            case R.id.bt_sort_2:
                submitSortData(1);
                selectButton(1);
                break;
            case R.id.bt_sort_3:
                submitSortData(2);
                selectButton(2);
                break;
            case R.id.bt_sort_4:
                // This button does not sort. It asks for the classify list, and the filter dialog
                // opens in onNext once that reply arrives.
                selectButton(3);
                //获取筛选列表
                mApi.classifyList();
                break;
        }
    }

    /**
     * 排序请求
     */
    private void submitSortData(int position) {
        // Removes all three sort keys so that only one sort is active at a time; filter keys are
        // left in place.
        for (String value : sortArray) {
            submitMap.remove(value);
        }
        // Non-price sorts send their key with "1". The price sort sends its direction, so tapping
        // it three times sends price=1, then 2, then 1.
        if (position != 2) {
            priceSort = 0;
            submitMap.put(sortArray[position], "1");
        } else {
            if (priceSort == 0) {
                priceSort = 1;
                submitMap.put(sortArray[position], "" + priceSort);
            } else {
                priceSort = priceSort == 1 ? 2 : 1;
                submitMap.put(sortArray[position], "" + priceSort);
            }
        }
        // A new sort changes the ordering, so loaded pages are discarded and fetching restarts at
        // page 1.
        pageNumber = 1;
        commodityList.clear();
        getCommodity();
    }

    /**
     * 筛选请求
     */
    private void submitSiftData(String... sift) {
        // The whole map is cleared, so applying a filter also drops any active sort key.
        submitMap.clear();
        // The dialog's array is read by position: 0 is the minimum price and 1 the maximum price,
        // and empty strings are skipped. 2 is a classify index and 4 a brand value, with -1
        // meaning none; index 3 is not read here.
        if (!sift[0].isEmpty()) {
            submitMap.put("minPrice", sift[0]);
        }
        if (!sift[1].isEmpty()) {
            submitMap.put("maxPrice", sift[1]);
        }
        int classifyIndex = Integer.parseInt(sift[2]);
        if (classifyIndex != -1) {
            // Converts the list position into the id of that classify entry; the entity is always
            // loaded here because the dialog is opened from its reply.
            submitMap.put("classifyId", ""+mCommodityclassifyEntity.getObject().get(classifyIndex).getId());
        }
        int brandIndex = Integer.parseInt(sift[4]);
        if (brandIndex != -1) {
            // The parsed value is sent unchanged as brandId.
            submitMap.put("brandId", "" + brandIndex);
        }
        pageNumber = 1;
        commodityList.clear();
        getCommodity();
    }

    /**
     * 数据回调
     */
    @Override
    public void onNext(String resulet, String mothead) {
        // A code of 1 marks success; any other code shows the server's message instead.
        try {
            JSONObject obj = new JSONObject(resulet);
            int code = obj.getInt("code");
            if (code == 1) {
                if (mothead.equals("get_banner")) {
                    // The static list is cleared first so repeated banner replies do not
                    // accumulate items.
                    BANNER_ITEMS.clear();
                    mBannerEntity = JSON.parseObject(resulet, BannerEntity.class);
                    for (int i = 0; i < mBannerEntity.getObject().size(); i++) {
                        BANNER_ITEMS.add(new BannerItem(mBannerEntity.getObject().get(i).getTitle(), mBannerEntity.getObject().get(i).getImage()));
                    }
                    mBanner.update(BANNER_ITEMS);
                    mBanner.start();
                }
                if (mothead.equals("productList")) {
                    CommodityListEntity entity = JSON.parseObject(resulet, CommodityListEntity.class);
                    // Pages are appended, which is why refresh, sort and filter clear
                    // commodityList before refetching.
                    commodityList.addAll(entity.getObject());
                    adapter.setData(commodityList);
                }
                if (mothead.equals("classifyList")) {
                    mCommodityclassifyEntity = JSON.parseObject(resulet, CommodityclassifyEntity.class);
                    // lastSift is passed in so the dialog can show the previous choices.
                    // Confirming applies and remembers the new choices, and cancelling resets
                    // them.
                    new MallFiltrateDialog(getActivity(), mCommodityclassifyEntity.getObject(), lastSift, new YesOrNo() {
                        @Override
                        public void yes_no(boolean isYes, String... array) {
                            if (isYes) {
                                lastSift = array;
                                submitSiftData(array);
                            } else {
                                lastSift = null;
                                // Cancelling clears every request key, including any sort, and
                                // reloads the unfiltered list from page 1.
                                submitMap.clear();
                                pageNumber = 1;
                                commodityList.clear();
                                getCommodity();
                            }
                        }
                    });
                }
                if(mothead.equals("adDetail")) {
                    bannerNext(resulet);
                }
            } else {
                // Undoing the increment lets the next load-more ask for the same page again; page
                // 1 is never decremented.
                if (mothead.equals("productList") && pageNumber > 1) pageNumber--;
                Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs for every reply, including those unrelated to products, so a pending refresh or
            // load-more indicator always stops.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String mothead) {
        // Mirrors the failure branch of onNext: roll back the page and stop both indicators.
        if (mothead.equals("productList") && pageNumber > 1) pageNumber--;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * 在此用来变换按钮颜色
     */
    private void selectButton(int selectIndex) {
        // Resets every label to the default colour, then highlights only the selected one.
        for (TextView textView : tvArray) {
            textView.setTextColor(getResources().getColor(R.color.black_333333));
        }
        tvArray[selectIndex].setTextColor(getResources().getColor(R.color.blue_main));
        // For the price button the arrow shows the direction, down for 1 and up for 2; any other
        // selection clears the arrow.
        if (selectIndex == 2) {
            if (priceSort == 1) {
                img_sort_3.setBackgroundResource(R.drawable.d_nav_arrow_down);
            } else if(priceSort == 2) {
                img_sort_3.setBackgroundResource(R.drawable.d_nav_arrow_up);
            }
        } else {
            img_sort_3.setBackgroundResource(R.drawable.null_drawable);
        }
    }

    /**
     * banner跳转判断
     */
    private void bannerNext(String result) {
        // Parsed with fastjson directly, while the other replies use the library JSON helper.
        BannerDetailsEntity entity = com.alibaba.fastjson.JSON.parseObject(result, BannerDetailsEntity.class);
        // Type 3 opens the product details screen for the ad's product id; every other type opens
        // the banner details screen with the tapped banner's id.
        if (entity.getObject().getType() == 3) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), CommodityDetailsActivity.class);
            intent.putExtra("commodityId", entity.getObject().getProductId());
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), BannerDetailsActivty.class).putExtra("id", currentBannerId));
        }
    }
}
