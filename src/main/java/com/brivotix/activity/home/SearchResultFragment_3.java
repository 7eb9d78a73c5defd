/*
 * Lists video search results for the host activity's keyword, 20 per page. onCreateView builds the
 * view once, wires load-more, and sends the first request. onHiddenChanged re-queries when the
 * activity's keyword has changed since the last request. getData sends search category "3" through
 * Api.searchByType, tagged with the fragment's "type" argument. onNext and onError change the page
 * and the list only for replies carrying the tag "searchByType" + type. pageNumber is shared
 * between these steps: it rises before a load-more request and falls back when that request fails,
 * and page 1 replaces the list while later pages append.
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
import com.brivotix.adapter.OnlineWatchingListAdapter;
import com.brivotix.fragment.entity.HotAudioEntity;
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

public class SearchResultFragment_3 extends BBaseFragment implements HttpOnNextListener {
    private View view;
    private OnlineWatchingListAdapter mListAdapter;
    /**
     * Holds every page shown so far; it is cleared only when a page-1 reply arrives.
     */
    private List<HotAudioEntity.ObjectBean> videoList = new ArrayList<>();
    private int pageNumber = 1;
    private int pageSize = 20;
    private Api mApi;
    /**
     * Taken from the "type" argument and used only to tag the request and to match replies. The
     * server category sent in getData is the fixed "3".
     */
    private int type = 0;
    /**
     * The keyword of the latest request, compared in onHiddenChanged to decide whether to reload.
     */
    private String keyWord = "";
    private RefreshLayout refreshLayout;
    private RecyclerView recipe_list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so later calls return it without inflating again or re-sending the
        // first request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_recipe_page, container, false);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            recipe_list = view.findViewById(R.id.recipe_list);
            mApi = new Api(this, (RxFragmentActivity) getActivity());
            // Arguments must be set. Bundle.getInt gives 0 when "type" is absent, which makes the
            // tag "searchByType0".
            type = getArguments().getInt("type");
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // The page advances before the request and is rolled back on error, so the next
                    // load-more asks for the same page again.
                    pageNumber++;
                    getData();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    pageNumber = 1;
                    getData();
                }
            });
            // Pull-to-refresh is off here, so the load-more gesture is the one the user can
            // trigger.
            refreshLayout.setEnableRefresh(false);
            mListAdapter = new OnlineWatchingListAdapter(getActivity());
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
            // The host must be HomePageSearchResultActivity; the cast throws otherwise, and
            // getKeyWord must not return null.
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
        // Re-reading the keyword here keeps load-more on the current query and updates the field
        // that onHiddenChanged compares.
        keyWord = ((HomePageSearchResultActivity) getActivity()).getKeyWord();
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("keyWord", keyWord);
        map.put("type", "3");//1：文章；2:音频；3:视频；4：咨询师；5:倾听师
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNumber", String.valueOf(pageNumber));
        // The reply arrives later in onNext or onError, tagged "searchByType" + type.
        mApi.searchByType(map, type);
    }

    /**
     * Resetting to page 1 first makes the reply replace the list instead of appending to it.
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
                    // Parses the array under "vedios" inside "object"; a missing key throws
                    // JSONException and is caught below.
                    List<HotAudioEntity.ObjectBean> list1 = JSON.parseArray(list.getString("vedios"), HotAudioEntity.ObjectBean.class);
                    // The current page decides replace versus append. For example, page 1 with 20
                    // items gives 20 rows, and page 2 with 20 more gives 40.
                    if (pageNumber == 1)
                        videoList.clear();
                    videoList.addAll(list1);
                    mListAdapter.setData(videoList);
                    // If the first page is empty, the tab is user-visible, and the activity's roll
                    // flag is set, the activity is asked to move on with next(3). In every other
                    // case roll is cleared, which stops further auto-advancing.
                    if (videoList.size() == 0 && pageNumber == 1 && this.getUserVisibleHint() && ((HomePageSearchResultActivity) getActivity()).roll)//滚动到下一个界面
                        ((HomePageSearchResultActivity) getActivity()).next(3);
                    else
                        ((HomePageSearchResultActivity) getActivity()).roll = false;
                }
            } else {
                // A non-success code on a load-more steps the page back, so the next load-more
                // asks for the same page; the server message is still toasted.
                if (mothead.equals("searchByType" + type) && pageNumber > 1)
                    pageNumber--;
                Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after success, error code, or parse failure alike, so the loading indicators
            // always stop.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String mothead) {
        // The pageNumber > 1 guard keeps the page at least 1. For example, a failed load-more from
        // 1 to 2 returns it to 1.
        if (mothead.equals("searchByType" + type) && pageNumber > 1)
            pageNumber--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
