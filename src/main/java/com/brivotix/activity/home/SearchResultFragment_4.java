/*
 * Lists counsellor search results for the host activity's keyword, 20 per page, using the list
 * adapter in doctor type 2. The view is built and the first request sent once in onCreateView.
 * Showing the tab again reloads it only if the activity's keyword differs from the one last sent.
 * Each request uses category "4" and the tag "searchByType" + type. Replies with that tag clear
 * the list for page 1, append for later pages, or on failure undo the page increment made by
 * load-more.
 */
package com.brivotix.activity.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.adapter.DoctorListAdapter;
import com.brivotix.fragment.entity.HotDoctorListEntity;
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

public class SearchResultFragment_4 extends BBaseFragment implements HttpOnNextListener {
    private View view;
    private DoctorListAdapter mListAdapter;
    /**
     * Accumulates the experts from every loaded page; it is reset when a page-1 reply arrives.
     */
    private List<HotDoctorListEntity.ObjectBean> doctorList = new ArrayList<>();
    private int pageNumber = 1;
    private int pageSize = 20;
    private Api mApi;
    /**
     * Comes from the "type" argument and is used only to build and match the request tag, not as
     * the server category.
     */
    private int type = 0;
    private String keyWord = "";
    private RefreshLayout refreshLayout;
    private RecyclerView recipe_list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Once inflated, the same view is returned on later calls, so no second initial request is
        // sent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_recipe_page, container, false);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            recipe_list = view.findViewById(R.id.recipe_list);
            mApi = new Api(this, (RxFragmentActivity) getActivity());
            // getArguments must be non-null; a missing "type" key yields 0.
            type = getArguments().getInt("type");
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Rolled back in onError when the load-more request fails.
                    pageNumber++;
                    getData();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    pageNumber = 1;
                    getData();
                }
            });
            // With pull-to-refresh disabled, only load-more drives paging from the list itself.
            refreshLayout.setEnableRefresh(false);
            // setDoctorType returns the adapter, so the chained result is what gets stored and
            // attached.
            mListAdapter = new DoctorListAdapter(getActivity()).setDoctorType(2);
            recipe_list.setAdapter(mListAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(OrientationHelper.VERTICAL);
            recipe_list.setLayoutManager(manager);
            getData();
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Requires the host to be HomePageSearchResultActivity with a non-null keyword.
            String keyword = ((HomePageSearchResultActivity) getActivity()).getKeyWord();
            if ((!keyword.equals(keyWord))) {
                keyWord = keyword;
                pageNumber = 1;
                getData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getData() {
        // The keyword always comes from the activity, which keeps paged requests on the current
        // query and makes the cached keyWord match what was sent.
        keyWord = ((HomePageSearchResultActivity) getActivity()).getKeyWord();
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("keyWord", keyWord);
        // Server category 4 is fixed for this tab, independent of the type field.
        map.put("type", "4");//1：文章；2:音频；3:视频；4：咨询师；5:倾听师
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNumber", String.valueOf(pageNumber));
        mApi.searchByType(map, type);
    }

    /**
     * Resets paging so the coming reply replaces the list.
     */
    public void startSeach() {
        pageNumber = 1;
        getData();
    }

    @Override
    public void onNext(String result, String mothead) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("code") == 1) {
                if (mothead.equals("searchByType" + type)) {
                    JSONObject list = object.getJSONObject("object");
                    // Reads the "experts" array inside "object"; a missing "object" or "experts"
                    // key throws JSONException, handled below.
                    List<HotDoctorListEntity.ObjectBean> list1 = JSON.parseArray(list.getString("experts"), HotDoctorListEntity.ObjectBean.class);
                    // A page-1 reply replaces the list; any later page adds its rows. For example,
                    // 20 then 15 items gives 35 rows.
                    if (pageNumber == 1)
                        doctorList.clear();
                    doctorList.addAll(list1);
                    mListAdapter.setData(doctorList);
                    // An empty first page on a visible tab with roll set hands control to the
                    // activity through next(4). Otherwise roll is turned off so the chain of
                    // automatic moves ends here.
                    if (doctorList.size() == 0 && pageNumber == 1 && this.getUserVisibleHint() && ((HomePageSearchResultActivity) getActivity()).roll)//滚动到下一个界面
                        ((HomePageSearchResultActivity) getActivity()).next(4);
                    else
                        ((HomePageSearchResultActivity) getActivity()).roll = false;
                }
            } else {
                // A failed reply for this tag on page 2 or later lowers the page, so a retry
                // fetches that page again.
                if (pageNumber > 1 && ("searchByType" + type).equals(mothead))
                    pageNumber--;
                Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Indicators are stopped whatever the outcome, including a JSON parse failure.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }

    }

    @Override
    public void onError(ApiException e, String mothead) {
        // Same rollback as the error-code path, and the page never drops below 1.
        if (pageNumber > 1 && ("searchByType" + type).equals(mothead))
            pageNumber--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
