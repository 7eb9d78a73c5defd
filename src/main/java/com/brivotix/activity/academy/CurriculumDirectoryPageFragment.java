/*
 * Shows a course's chapter directory as an expandable list of chapters and sub-chapters, loaded
 * page by page through the chapterList request. onCreateView, refreshData and the refresh layout's
 * refresh and load-more callbacks all set pageNumber and then call getDate. The reply arrives in
 * onNext, which replaces the list on page 1 or appends to it on later pages, then hands the list
 * to the adapter. onError and replies with a failure code step pageNumber back and stop the
 * indicators. Tapping a sub-chapter opens CurriculumPlayerPageActivity with that sub-chapter's id.
 */
package com.brivotix.activity.academy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.academy.adapter.DirectoryExpandableAdapter;
import com.brivotix.activity.academy.entity.CurriculumDirectoryEntoity;
import com.brivotix.http.Api;
import com.brivotix.interfaces.OnResultInt;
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

public class CurriculumDirectoryPageFragment extends BBaseFragment implements HttpOnNextListener {
    /**
     * Chapters gathered across all loaded pages. The adapter shows this list and the tap handler
     * indexes into it, so the two must stay in the same order.
     */
    private List<CurriculumDirectoryEntoity.ObjectBean> curricilumList = new ArrayList<>();
    private DirectoryExpandableAdapter mExpandableAdapter;
    private Api mApi;
    private ExpandableListView directory_list;
    private RefreshLayout mRefreshLayout;
    /**
     * pageNumber counts from 1. Load-more raises it before the request is sent, so while a request
     * is in flight it names the page being fetched.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    private int course_id = 0;
    private int course_type = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.fragment_not_to_buy_directory_page, container, false);
        mApi = new Api(this, (RxFragmentActivity) getActivity());

        mRefreshLayout = (RefreshLayout) currentView.findViewById(R.id.refreshLayout);
        directory_list = (ExpandableListView) currentView.findViewById(R.id.directory_list);

        directory_list.setGroupIndicator(null);

        // getArguments must not be null. A missing key gives 0 from Bundle.getInt, and getDate
        // then sends 0 as the id.
        course_id = getArguments().getInt("course_id");
        course_type = getArguments().getInt("course_type");

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber++;
                getDate();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getDate();
            }
        });
        mExpandableAdapter = new DirectoryExpandableAdapter(getActivity());

        directory_list.setAdapter(mExpandableAdapter);

        mExpandableAdapter.setOnResultInt(new OnResultInt() {

            @Override
            public void onResult(int... type) {
                // type[0] is the group (chapter) index and type[1] the child (sub-chapter) index,
                // both into curricilumList. The host activity must be a CurriculumDetailsActivity
                // or the cast below fails.
                int chapter_id = curricilumList.get(type[0]).getSubChapters().get(type[1]).getId();
                Intent intent = new Intent();
                if (((CurriculumDetailsActivity) getActivity()).getCourse_type() == 1) {
                    intent.setClass(getActivity(), CurriculumPlayerPageActivity.class);
                    intent.putExtra("id", chapter_id);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), CurriculumPlayerPageActivity.class);
                    intent.putExtra("id", chapter_id);
                    startActivity(intent);
                }


            }
        });


        getDate();
        return currentView;
    }


    /**
     * Going back to page 1 makes onNext clear the list and rebuild it from the first page.
     */
    public void refreshData() {
        pageNumber = 1;
        getDate();
    }

    /**
     * Sends course_id, pageNumber and pageSize as strings. onNext handles the reply under the
     * method name chapterList.
     */
    private void getDate() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("id", String.valueOf(course_id));
        parameters.put("pageNumber", String.valueOf(pageNumber));
        parameters.put("pageSize", String.valueOf(pageSize));
        mApi.chapterList(parameters);
    }


    @Override
    public void onNext(String json, String method) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 1) {

                if (method.equals("chapterList")) {
                    CurriculumDirectoryEntoity directorytEntoity = JSON.parseObject(json, CurriculumDirectoryEntoity.class);
                    // Page 1 replaces the list and any later page is appended: after pages 1 and 2
                    // of 20 items each, the list holds 40.
                    if (pageNumber == 1) {
                        curricilumList.clear();
                    }
                    curricilumList.addAll(directorytEntoity.getObject());
                    mExpandableAdapter.setData(curricilumList);
                }

            } else {
                // A reply whose code is not 1 undoes the load-more increment, so the next
                // load-more asks for the same page again. Page 1 stays at 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after success, a failure code or a parse error, so neither indicator is left
            // spinning.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String method) {
        // A failed request stops the indicators and keeps the list. A failed load-more steps
        // pageNumber back, so the next load-more asks for the same page again.
        if (pageNumber > 1) {
            pageNumber--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
