/*
 * Lists listener search results for the host activity's keyword, 20 per page, through the doctor
 * list adapter. onCreateView creates the view and sends the first request only once.
 * onHiddenChanged refetches page 1 when the activity's keyword has moved on. Requests use category
 * "5" and the tag "searchByType" + type, and only replies with that tag change the page or the
 * list. Unlike its sibling tabs, a successful reply always clears the activity's roll flag, and an
 * empty first page asks the activity for next(0).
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

public class SearchResultFragment_5 extends BBaseFragment implements HttpOnNextListener {
    private View view;
    private DoctorListAdapter mListAdapter;
    /**
     * Rows from all loaded pages; emptied when a page-1 reply comes in.
     */
    private List<HotDoctorListEntity.ObjectBean> doctorList = new ArrayList<>();
    private int pageNumber = 1;
    private int pageSize = 20;
    private Api mApi;
    /**
     * Read from the "type" argument and used only as the reply-matching suffix; it defaults to 0
     * if absent.
     */
    private int type = 0;
    private String keyWord = "";
    private RefreshLayout refreshLayout;
    private RecyclerView recipe_list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and the first request happen only on the first call; later calls reuse the
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_recipe_page, container, false);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            recipe_list = view.findViewById(R.id.recipe_list);
            mApi = new Api(this, (RxFragmentActivity) getActivity());
            type = getArguments().getInt("type");
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // The increment happens before the request; an error steps it back.
                    pageNumber++;
                    getData();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    pageNumber = 1;
                    getData();
                }
            });
            // Refresh is disabled, so onRefresh is not reached from a pull gesture while this
            // setting holds.
            refreshLayout.setEnableRefresh(false);
            mListAdapter = new DoctorListAdapter(getActivity());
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
            // The cast and equals need a HomePageSearchResultActivity host whose keyword is
            // non-null.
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
        // Keeps the cached keyword equal to the one sent, so onHiddenChanged reloads only after a
        // real change.
        keyWord = ((HomePageSearchResultActivity) getActivity()).getKeyWord();
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("keyWord", keyWord);
        // The category is fixed at 5 for this tab.
        map.put("type", "5");//1：文章；2:音频；3:视频；4：咨询师；5:倾听师
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNumber", String.valueOf(pageNumber));
        mApi.searchByType(map, type);
    }

    /**
     * Page 1 makes the reply clear the old rows before adding new ones.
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
                    // Rows come from the "listens" array inside "object"; missing keys raise
                    // JSONException.
                    List<HotDoctorListEntity.ObjectBean> list1 = JSON.parseArray(list.getString("listens"), HotDoctorListEntity.ObjectBean.class);
                    // Example: page 1 with 20 rows shows 20, and page 2 with 5 rows then shows 25.
                    if (pageNumber == 1)
                        doctorList.clear();
                    doctorList.addAll(list1);
                    mListAdapter.setData(doctorList);
                    // After next(0) is called, the following line still clears roll, so the flag
                    // is reset on every successful reply here.
                    if (doctorList.size() == 0 && pageNumber == 1 && this.getUserVisibleHint() && ((HomePageSearchResultActivity) getActivity()).roll)//滚动到下一个界面
                        ((HomePageSearchResultActivity) getActivity()).next(0);
                    ((HomePageSearchResultActivity) getActivity()).roll = false;
                }
            } else {
                // Undoes a failed load-more's increment so the same page is fetched next time.
                if (mothead.equals("searchByType" + type) && pageNumber > 1)
                    pageNumber--;
                Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Always ends both loading states, even when the JSON could not be parsed.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String mothead) {
        // Mirrors the error-code path; page 1 is never decremented.
        if (mothead.equals("searchByType" + type) && pageNumber > 1)
            pageNumber--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
