/*
 * Shows mall search results as a two-column grid, with sort buttons, a filter dialog and paged
 * loading. Every request goes through getCommodity, which writes the keyword, page, page size and
 * authentication into the shared submitMap. Any sort or filter keys already in that map stay, so
 * they carry over to refresh and load-more. A sort click swaps the sort key, a confirmed filter
 * rebuilds the map, and a new search or a cancelled filter clears it; each of these also resets to
 * page 1 and empties commodityList. Replies arrive in onNext and onError, keyed by method name.
 */
package com.brivotix.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.mall.entity.CommodityListEntity;
import com.brivotix.activity.mall.entity.CommodityclassifyEntity;
import com.brivotix.adapter.CommodityGridAdapter;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.MallFiltrateDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;

public class ShoppSeachResultActivity extends BBaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private CommodityGridAdapter adapter;
    private TextView bt_sort_1, bt_sort_2, tv_sort_3, tv_sort_4;
    private LinearLayout bt_sort_3, bt_sort_4;
    private ImageView img_sort_3, img_sort_4;
    /**
     * Holds the four sort labels by index 0 to 3, the same indexes selectButton takes.
     */
    private TextView[] tvArray;
    private EditText ed_search;
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Is 0 while price sorting is off; otherwise it holds the current "price" value, 1 or 2.
     */
    private int priceSort = 0;
    /**
     * These are the request keys for sort indexes 0, 1 and 2. All three are removed before a new
     * sort is set, so at most one of them is ever sent.
     */
    private String sortArray[] = {"sort", "sale", "price"};
    /**
     * Reused across every request. The sort and filter methods add and remove keys here, and
     * getCommodity overwrites only its own four.
     */
    private HashMap<String, String> submitMap = new HashMap<>();
    private List<CommodityListEntity.ObjectBean> commodityList = new ArrayList<>();
    private CommodityclassifyEntity mCommodityclassifyEntity;
    private CommodityclassifyEntity mCommodityBridEntity;
    /**
     * Holds the last confirmed filter values, which are handed back to the dialog to preselect
     * them. It is null after a new search or a cancelled filter.
     */
    private String lastSift[];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopp_seach_result);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        bt_sort_1 = findViewById(R.id.bt_sort_1);
        bt_sort_2 = findViewById(R.id.bt_sort_2);
        bt_sort_3 = findViewById(R.id.bt_sort_3);
        bt_sort_4 = findViewById(R.id.bt_sort_4);
        tv_sort_3 = findViewById(R.id.tv_sort_3);
        tv_sort_4 = findViewById(R.id.tv_sort_4);
        img_sort_3 = findViewById(R.id.img_sort_3);
        img_sort_4 = findViewById(R.id.img_sort_4);
        ed_search = findViewById(R.id.ed_search);
        bt_sort_1.setOnClickListener(this);
        bt_sort_2.setOnClickListener(this);
        bt_sort_3.setOnClickListener(this);
        bt_sort_4.setOnClickListener(this);
        // Entries 2 and 3 are the text views inside the two layout buttons, so the colour change
        // reaches their labels.
        tvArray = new TextView[]{bt_sort_1, bt_sort_2, tv_sort_3, tv_sort_4};
        // The keyword from the search screen only fills the box; the first request below reads it
        // back from there.
        String key = getIntent().getStringExtra("keyWord");
        if (key != null) {
            ed_search.setText(key);
        }
        adapter = new CommodityGridAdapter(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
        initEvent();
        // Refresh keeps submitMap, so the current sort and filter still apply to the reloaded page
        // 1.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                commodityList.clear();
                pageNumber = 1;
                getCommodity();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber++;
                getCommodity();
            }
        });
        getCommodity();
    }

    public void initEvent() {
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideBottomUIMenu(ShoppSeachResultActivity.this);

                    // The text is not trimmed, so only a zero-length box is rejected.
                    if (ed_search.getText().toString().isEmpty()) {
                        Toast.makeText(ShoppSeachResultActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new search drops both sort and filter: lastSift is forgotten and the
                        // map is cleared before page 1 is fetched.
                        lastSift = null;
                        pageNumber = 1;
                        submitMap.clear();
                        commodityList.clear();
                        getCommodity();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * For example, after a price click and one load-more, the map holds keyWord, pageNumber=2,
     * pageSize=20, authentication and price.
     */
    private void getCommodity() {
        submitMap.put("keyWord", ed_search.getText().toString());
        submitMap.put("pageNumber", String.valueOf(pageNumber));
        submitMap.put("pageSize", String.valueOf(pageSize));
        submitMap.put("authentication", SPUtils.getAuthentication());

        Log.e("Rx", "搜索的数据---------------------->" + submitMap.toString());
        mApi.searchProduct(submitMap);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Sort buttons build the request before recolouring, because selectButton reads the
        // priceSort value that submitSortData has just updated to pick the arrow.
        switch (v.getId()) {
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
                selectButton(3);
                // The filter button only fetches categories here; the dialog is built when the
                // classifyList reply reaches onNext.
                mApi.classifyList();
                break;
            case R.id.bt_search:
                intent.setClass(this, ShoppSearcherActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void submitSortData(int sort) {
        for (String key : sortArray) {
            submitMap.remove(key);
        }
        // The first price click sends 1, the next 2, then 1 again. Clicking another sort in
        // between resets priceSort to 0, so the next price click starts at 1.
        if (sort == 2) {
            // price sort toggles between 1 and 2 on repeated clicks
            if (priceSort == 0) {
                priceSort = 1;
                submitMap.put("price", "1");
            } else {
                priceSort = priceSort == 1 ? 2 : 1;
                submitMap.put("price", priceSort + "");
            }
        } else {
            priceSort = 0;
            submitMap.put(sortArray[sort], "1");
        }
        pageNumber = 1;
        commodityList.clear();
        getCommodity();
    }

    /**
     * Needs at least five entries. Entries 0 and 1 are price bounds, sent only when non-empty.
     * Entry 2 is an index into the loaded category list, and entry 4 is sent as the brand id; -1
     * in either means no choice. Entry 3 is not read. Clearing the map first also drops any sort
     * key.
     */
    private void submitSiftData(String sift[]) {
        submitMap.clear();
        if (!sift[0].isEmpty()) {
            submitMap.put("minPrice", sift[0]);
        }
        if (!sift[1].isEmpty()) {
            submitMap.put("maxPrice", sift[1]);
        }
        // For example, {"10", "", "0", "", "-1"} sends minPrice=10 and the id of the first
        // category, with no maxPrice or brandId. A non-numeric entry throws NumberFormatException.
        int classify = Integer.parseInt(sift[2]);
        if (classify != -1) {
            // Relies on mCommodityclassifyEntity, which the classifyList reply set before building
            // the dialog.
            submitMap.put("classifyId", mCommodityclassifyEntity.getObject().get(classify).getId() + "");
        }
        int brid = Integer.parseInt(sift[4]);
        if (brid != -1) {
            submitMap.put("brandId", brid + "");
        }
        pageNumber = 1;
        commodityList.clear();
        getCommodity();
    }

    @Override
    public void onNext(String resulet, String mehtod) {
        try {
            JSONObject object = new JSONObject(resulet);
            // On success the handler is chosen by method name; a successful reply to any other
            // method does nothing here.
            if (object.getInt("code") == 1) {
                if (mehtod.equals("searchProduct")) {
                    CommodityListEntity mEntity = JSON.parseObject(resulet, CommodityListEntity.class);
                    commodityList.addAll(mEntity.getObject());
                    adapter.setData(commodityList);

                }
                if (mehtod.equals("classifyList")) {
                    mCommodityclassifyEntity = JSON.parseObject(resulet, CommodityclassifyEntity.class);
                    // Confirming stores and applies the chosen values. Cancelling clears every
                    // criterion and reloads page 1 with only the keyword.
                    new MallFiltrateDialog(this, mCommodityclassifyEntity.getObject(), lastSift, new YesOrNo() {
                        @Override
                        public void yes_no(boolean yes, String... s) {
                            if (yes) {
                                lastSift = s;
                                submitSiftData(s);
                            } else {
                                lastSift = null;
                                pageNumber = 1;
                                submitMap.clear();
                                commodityList.clear();
                                getCommodity();
                            }
                        }
                    });
                }
                if (mehtod.equals("brandList")) {
                    mCommodityBridEntity = JSON.parseObject(resulet, CommodityclassifyEntity.class);
                }

            } else {
                // Only a failed search page is rolled back, and never below 1; category or brand
                // failures leave pageNumber alone.
                if (mehtod.equals("searchProduct") && pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String mehtod) {
        // A failed load-more of page 3 returns pageNumber to 2, so the next load-more asks for
        // page 3 again.
        if ("searchProduct".equals(mehtod) && pageNumber > 1) {
            pageNumber--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Colours all four labels dark and then the chosen one blue. Index 2 shows a down arrow for
     * priceSort 1 and an up arrow for 2; any other index blanks the price arrow.
     */
    private void selectButton(int index) {
        for (TextView i : tvArray) {
            i.setTextColor(getResources().getColor(R.color.black_333333));
        }
        tvArray[index].setTextColor(getResources().getColor(R.color.blue_main));
        if (index == 2) {
            if (priceSort == 1) {
                img_sort_3.setBackgroundResource(R.drawable.d_nav_arrow_down);
            } else if (priceSort == 2) {
                img_sort_3.setBackgroundResource(R.drawable.d_nav_arrow_up);
            }

        } else {
            img_sort_3.setBackgroundResource(R.drawable.null_drawable);
        }
    }
}
