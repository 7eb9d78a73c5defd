/*
 * Pages through the user's coupons in one state, with pull-to-refresh and load-more. pageNumber is
 * shared by the refresh listener, onResume and both reply handlers: refresh and resume set it to
 * 1, load-more raises it before asking, and a failed reply steps it back. Each good reply fills
 * mData, which is cleared on page 1, and the whole list is handed to the adapter together with the
 * type.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.DiscountListEntity;
import com.brivotix.adapter.DiscountCouponListAdapter;
import com.brivotix.http.Api;
import com.brivotix.util.BBaseFragment;
import com.brivotix.util.SPUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券 分页: the user's coupons in the state of the "type" argument (1 未使用, 2 已使用,
 * 3 已过期) from myDiscountList, shown by DiscountCouponListAdapter.
 */
public class DiscountCouponFragment extends BBaseFragment implements HttpOnNextListener {
    private RefreshLayout mRefreshLayout;
    private Api mApi;
    private DiscountCouponListAdapter mListAdapter;
    private List<DiscountListEntity.ObjectBean> mData = new ArrayList<>();
    /**
     * Kept across onCreateView calls, so reattaching reuses the same layout, adapter and listeners
     * instead of inflating again.
     */
    private View view;
    /**
     * 20 coupons are asked for per page. type stays 1 until the argument is read.
     */
    private int type = 1, pageNumber = 1, pageSize = 20;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_discount_coupon, container, false);
            mRefreshLayout = view.findViewById(R.id.refreshLayout);
            RecyclerView discount_list = view.findViewById(R.id.discount_list);
            // The fragment must be created with arguments. "type" picks the coupon state and also
            // the suffix matched in onNext.
            type = getArguments().getInt("type", 1);
            mApi = new Api(this, (RxFragmentActivity) getActivity());
            mListAdapter = new DiscountCouponListAdapter(getActivity());
            discount_list.setLayoutManager(new LinearLayoutManager(getActivity()));
            discount_list.setAdapter(mListAdapter);
            mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    pageNumber++;
                    getData();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    pageNumber = 1;
                    getData();
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, so the list shows coupons that were used or
        // expired while the screen was away.
        pageNumber = 1;
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", String.valueOf(type));
        // onNext accepts only the method name "myDiscountList" followed by this type, for example
        // "myDiscountList2" for type 2.
        mApi.myDiscountList(map, String.valueOf(type));
    }

    @Override
    public void onNext(String str, String method) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getInt("code") != 1) {
                // Stepping back makes the next load-more ask for the same page again. Page 1 is
                // never lowered.
                if (pageNumber > 1) pageNumber--;
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (method.equals("myDiscountList" + type)) {
                // Page 1 replaces the list and later pages are appended. For example, a refresh
                // after two pages leaves only the first 20 coupons.
                if (pageNumber == 1) mData.clear();
                mData.addAll(JSON.parseObject(str, DiscountListEntity.class).getObject());
                mListAdapter.setData(mData, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Both spinners are stopped whatever the outcome, including when the JSON cannot be
            // parsed.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // Same page rollback as for a reply whose code is not 1, so a retry asks for the page that
        // failed.
        if (pageNumber > 1) pageNumber--;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
