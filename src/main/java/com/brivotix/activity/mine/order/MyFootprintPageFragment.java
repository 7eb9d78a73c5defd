/*
 * Shows one footprint category, chosen by the "state" argument, as a paged list whose entries each
 * hold a group of selectable foots. getData requests the page in pageNumber for that category.
 * onNext matches replies by "footList" or "deleteFoot" followed by the state, so only this
 * category's replies are handled. The host activity drives select mode through showSelect and
 * selectAll, and it triggers deleteFoot, which sends the ids the adapter reports as selected. A
 * successful deletion closes the host's select bar and reloads page one.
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
import com.brivotix.activity.mine.order.entity.FootListEntity;
import com.brivotix.adapter.FootprintListAdapter;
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
 * Description:我的足迹详细 分页界面
 */
public class MyFootprintPageFragment extends BBaseFragment implements HttpOnNextListener {
    private RecyclerView footprint_list;
    private RefreshLayout mRefreshLayout;
    private Api mApi;
    /**
     * Loaded pages in order. Each bean contains a list of foots, and the selection flags live on
     * those foots.
     */
    private List<FootListEntity.ObjectBean> beanList = new ArrayList<>();
    private FootprintListAdapter mFootprintListAdapter;
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Stays at -1 until onCreateView reads the argument, which the host sets to a value from 1 to
     * 4.
     */
    private int state = -1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view, adapter and Api are built anew on every call, and each call ends with a fresh
        // request.
        View view = inflater.inflate(R.layout.fragment_my_footprint_page, container, false);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        footprint_list = view.findViewById(R.id.footprint_list);
        mApi = new Api(this, (RxFragmentActivity) getActivity());
        // getInt returns 0 when the key is missing. The host activity sets the argument before
        // attaching the fragment.
        state = getArguments().getInt("state");

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Only resets the page, without clearing the list. onNext clears the list when the
                // page-1 reply succeeds.
                pageNumber = 1;
                getData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request. A failure steps it back in onNext or
                // onError.
                pageNumber = pageNumber + 1;
                getData();
            }
        });

        mFootprintListAdapter = new FootprintListAdapter(getActivity());
        footprint_list.setAdapter(mFootprintListAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        footprint_list.setLayoutManager(manager);
        getData();
        return view;
    }


    public void selectAll(boolean status) {
        // Marks every foot inside every loaded group; for example, two groups of 3 and 5 foots set
        // 8 flags. The notify is needed because the flags change in place.
        if (beanList.size() > 0) {
            for (int i = 0; i < beanList.size(); i++) {
                for (int j = 0; j < beanList.get(i).getFoots().size(); j++) {
                    beanList.get(i).getFoots().get(j).setSelect(status);
                }
            }
        }
        mFootprintListAdapter.notifyDataSetChanged();
    }

    public void showSelect(boolean status) {
        // Only switches the adapter's edit state. The host shows or hides its own bottom bar
        // separately.
        mFootprintListAdapter.setEditState(status);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", String.valueOf(state));
        mApi.footList(map, String.valueOf(state));
    }


    public void deleteFoot() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        // The last character of the adapter's string is removed, so "4,9," would become "4,9". An
        // empty selection is sent unchanged as an empty string.
        String select = mFootprintListAdapter.getSelectId();
        // drop the trailing separator
        if (!select.equals("")) {
            select = select.substring(0, select.length() - 1);
        }
        map.put("ids", select);
        // The state suffix lets onNext match the deleteFoot reply to this category.
        mApi.deleteFoot(map, String.valueOf(state));
    }

    @Override
    public void onNext(String str, String mothead) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                if (mothead.equals("footList" + state)) {
                    FootListEntity entity = JSON.parseObject(str, FootListEntity.class);

                    // Page 1 replaces the groups, and later pages append. With pageSize 20, page 2
                    // adds groups at positions 20 to 39.
                    if (pageNumber == 1) {
                        beanList.clear();
                    }
                    beanList.addAll(entity.getObject());
                    mFootprintListAdapter.setmData(beanList);
                }
                if (mothead.equals("deleteFoot" + state)) {
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    // The cast requires the host to be MyFootprintActivity. hide closes select
                    // mode on the pager's current page before page one is reloaded.
                    MyFootprintActivity mMyFootprintActivity = (MyFootprintActivity) getActivity();
                    mMyFootprintActivity.hide();
                    pageNumber = 1;
                    getData();
                }
            } else {
                // A rejected list request undoes the load-more increment. For example, page 2
                // falls back to 1, so the next load-more asks for page 2 again.
                if (mothead.equals("footList" + state) && pageNumber > 1) {
                    pageNumber = pageNumber - 1;
                }
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Sits in finally so both indicators stop after success, a server error, or a JSON
            // parse failure.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }

    }

    @Override
    public void onError(ApiException e, String mothead) {
        // Applies the same rollback as onNext for transport-level errors. A failed deletion only
        // stops the indicators.
        if (mothead.equals("footList" + state) && pageNumber > 1) {
            pageNumber = pageNumber - 1;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
