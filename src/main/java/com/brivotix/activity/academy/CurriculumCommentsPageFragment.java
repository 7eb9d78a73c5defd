/*
 * Shows a paged list of comments for one course in a pull-to-refresh RecyclerView. Each fetch goes
 * through getData, which asks the Api for page pageNumber, with pageSize 20, for course_id. The
 * answer comes back through onNext or onError, because this fragment is the Api's listener.
 * pageNumber is the shared state: refresh, resume and becoming visible set it to 1, load-more adds
 * one, and a failed page takes it back down, so the next load-more asks for the same page again.
 */
package com.brivotix.activity.academy;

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
import com.brivotix.activity.academy.entity.CommentListEntity;
import com.brivotix.adapter.CommentListAdapter;
import com.brivotix.http.Api;
import com.brivotix.util.BBaseFragment;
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

public class CurriculumCommentsPageFragment extends BBaseFragment implements HttpOnNextListener {

    private Api mApi;

    private RefreshLayout refreshLayout;
    private RecyclerView comments_list;
    private CommentListAdapter mListAdapter;
    /**
     * Holds every page loaded so far and is handed whole to the adapter after each success. It is
     * emptied only when a page-1 result arrives, so a refresh keeps the old rows on screen until
     * the new ones land.
     */
    private List<CommentListEntity.ObjectBean> mData = new ArrayList<>();
    private int course_id = 0;
    private int course_type = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_to_buy_comments_page, container, false);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        comments_list = view.findViewById(R.id.comments_list);
        // Every response for this Api reaches onNext or onError below. The host activity must be
        // an RxFragmentActivity, or this cast throws.
        mApi = new Api(this, (RxFragmentActivity) getActivity());
        Bundle bundle = getArguments();
        // Arguments must have been set before the fragment is attached, or bundle is null and
        // these reads throw. A missing key reads as 0.
        course_id = bundle.getInt("course_id");
        course_type = bundle.getInt("course_type");

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before the request so that getData sends the next page, e.g. 2 after
                // page 1. onNext and onError step it back if that page fails.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNumber = 1;
                getData();
            }
        });


        mListAdapter = new CommentListAdapter(getActivity());
        comments_list.setAdapter(mListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        comments_list.setLayoutManager(linearLayoutManager);


        // Requests page 1 as soon as the view exists. The onResume that follows sends another
        // page-1 request.
        getData();
        return view;
    }

    private int pageNumber = 1;
    private int pageSize = 20;

    @Override
    public void onResume() {
        super.onResume();
        pageNumber = 1;
        getData();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            pageNumber = 1;
            getData();
        }
    }

    private void getData() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("pageNumber", String.valueOf(pageNumber));
        maps.put("pageSize", String.valueOf(pageSize));
        maps.put("id", String.valueOf(course_id));
        // The type is always 4 and course_type is not sent. The details activity uses the same 4
        // when it opens the comment editor and when it asks for share data.
        maps.put("type", String.valueOf(4));
        mApi.commentList(maps);
    }


    @Override
    public void onNext(String resulte, String mothead) {
        try {
            JSONObject jsonObjects = new JSONObject(resulte);
            // Only code 1 counts as success. Any other code is shown to the user with the server's
            // message text.
            if (jsonObjects.getInt("code") == 1) {
                if (mothead.equals("commentList")) {
                    CommentListEntity entity = JSON.parseObject(resulte, CommentListEntity.class);
                    // A page-1 answer replaces the list and later pages append to it, e.g. 20 rows
                    // and then 20 more gives 40.
                    if (pageNumber == 1) {
                        mData.clear();
                    }
                    mData.addAll(entity.getObject());
                    mListAdapter.setData(mData);
                }

            } else {
                // Undoes the increment from onLoadMore, e.g. a failed page 3 sets pageNumber back
                // to 2, so the next load-more asks for 3 again. Page 1 is never lowered to 0.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(getActivity(), jsonObjects.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after success, server failure and parse failure alike, so neither spinner stays
            // on.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String mothead) {
        // A network error stops the indicators and steps pageNumber back to the last loaded page;
        // the list keeps its values.
        if (pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
