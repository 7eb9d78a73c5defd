/*
 * Shows paged article results for the keyword held by the hosting `HomePageSearchResultActivity`,
 * which it casts to on every request and reply. Each request reads the keyword fresh, sends
 * `pageNumber` and `pageSize`, and passes the `type` argument, which also forms the reply tag
 * `"searchByType" + type`. A first page with no results, while this fragment is visible and the
 * activity's `roll` flag is set, calls the activity's `next(1)`. Any other result clears `roll`.
 */
package com.brivotix.activity.home;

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
import com.brivotix.activity.academy.entity.ArticleListEntity;
import com.brivotix.adapter.EdtraCreditListAdapter;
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

public class SearchResultFragment_1 extends BBaseFragment implements HttpOnNextListener {
    private RefreshLayout refreshLayout;
    private RecyclerView recipe_list;
    private EdtraCreditListAdapter mListAdapter;
    private Api mApi;
    /**
     * The inflated view is cached, so when the fragment's view is created again the setup and
     * first request run only once.
     */
    private View view;
    private String keyWord = "";
    private List<ArticleListEntity.ObjectBean> mBeanList = new ArrayList<>();
    /**
     * 1-based. It is raised before a load-more request and lowered again when that request fails.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Read from the fragment arguments, which must contain "type". It selects the request and must
     * match the reply tag, or the reply is ignored.
     */
    private int type = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_recipe_page, container, false);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            recipe_list = view.findViewById(R.id.recipe_list);
            mApi = new Api(this, (RxFragmentActivity) getActivity());
            type = getArguments().getInt("type");
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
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
            // Pull-to-refresh is off, so only load-more reaches the listener in practice.
            refreshLayout.setEnableRefresh(false);
            mListAdapter = new EdtraCreditListAdapter(getActivity());
            recipe_list.setAdapter(mListAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recipe_list.setLayoutManager(manager);
            getData();
        }
        return view;
    }

    /**
     * Starts again at page 1 so that the reply replaces the list instead of adding to it.
     */
    public void startSeach() {
        pageNumber = 1;
        getData();
    }

    private void getData() {
        keyWord = ((HomePageSearchResultActivity) getActivity()).getKeyWord();
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("keyWord", keyWord);
        // The request's "type" field is always "1" here, separate from the `type` argument passed
        // alongside it.
        map.put("type", 1 + "");
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNumber", String.valueOf(pageNumber));
        mApi.searchByType(map, type);
    }

    @Override
    public void onNext(String resultStr, String tag) {
        try {
            JSONObject object = new JSONObject(resultStr);
            if (object.getInt("code") == 1) {
                if (tag.equals("searchByType" + type)) {
                    List<ArticleListEntity.ObjectBean> list = JSON.parseArray(object.getJSONObject("object").getString("articles"), ArticleListEntity.ObjectBean.class);
                    // Page 1 replaces the list and later pages append to it. For example, two
                    // pages of 20 give 40 items.
                    if (pageNumber == 1) {
                        mBeanList.clear();
                    }
                    mBeanList.addAll(list);
                    mListAdapter.setData(mBeanList);
                    // An empty first page, when this fragment is visible and `roll` is set, hands
                    // over to the activity's `next(1)`. Otherwise `roll` is turned off, so later
                    // empty searches stay on this page.
                    if (mBeanList.size() == 0 && pageNumber ==1 && getUserVisibleHint() && ((HomePageSearchResultActivity)getActivity()).roll){
                        ((HomePageSearchResultActivity)getActivity()).next(1);
                    }else{
                        ((HomePageSearchResultActivity)getActivity()).roll = false;
                    }
                }

            } else {
                // Undoes the page increment. For example, when page 3 fails, `pageNumber` goes
                // back to 2 and the next load-more asks for page 3 again.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs for every outcome, a parse failure included, so the loading indicators never
            // keep spinning.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String tag) {
        // A network failure rolls back the page the same way a failed reply does, and the list
        // keeps what it already has.
        if (pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
