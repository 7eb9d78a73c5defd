/*
 * Shows paged audio results for the keyword held by the hosting `HomePageSearchResultActivity`,
 * and otherwise follows the same request and reply flow as the article results page. The request's
 * "type" field is "2", the reply list is read from "audios", and an empty first page, while this
 * fragment is visible and the activity's `roll` flag is set, calls the activity's `next(2)`.
 * Showing the fragment again after the keyword changed reloads from page 1, so a hidden fragment
 * catches up with a search made elsewhere.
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
import com.brivotix.adapter.AudioListAdapter;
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

public class SearchResultFragment_2 extends BBaseFragment implements HttpOnNextListener {

    /**
     * The inflated view is cached, so the setup and the first request run only the first time the
     * view is created.
     */
    private View view;
    private RefreshLayout refreshLayout;
    private RecyclerView recipe_list;
    private Api mApi;
    private List<HotAudioEntity.ObjectBean> courersList = new ArrayList<>();
    private AudioListAdapter mListAdapter;
    /**
     * 1-based. Load-more raises it before the request, and a failed request lowers it again.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Taken from the fragment arguments. It is passed with the request and forms the tag
     * `"searchByType" + type` that `onNext` accepts.
     */
    private int type = 0;
    /**
     * Holds the keyword of the last request, which `onHiddenChanged` compares against to spot a
     * new search.
     */
    private String keyWord = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       if (view == null){
           view =inflater.inflate(R.layout.fragment_my_recipe_page,container,false);
           refreshLayout = view.findViewById(R.id.refreshLayout);
           recipe_list = view.findViewById(R.id.recipe_list);
           mApi= new Api(this,(RxFragmentActivity)getActivity());
           type =getArguments().getInt("type");
           refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
               @Override
               public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                   pageNumber++;
                   getData();
               }

               @Override
               public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                  pageNumber =1;
                  getData();
               }
           });
           // Pull-to-refresh is disabled, so the list grows only through load-more.
           refreshLayout.setEnableRefresh(false);
           mListAdapter= new AudioListAdapter(getActivity());
           recipe_list.setAdapter(mListAdapter);
           LinearLayoutManager manager=new LinearLayoutManager(getActivity());
           manager.setOrientation(LinearLayoutManager.VERTICAL);
           recipe_list.setLayoutManager(manager);
           getData();
       }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A local variable is read first, so that the comparison uses the keyword from the
            // last request stored in the field.
            String keyWord = ((HomePageSearchResultActivity)getActivity()).getKeyWord();
            if (!keyWord.equals(this.keyWord)) {
                this.keyWord = keyWord;
                // a new keyword starts again from the first page
                pageNumber = 1;
                getData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets to page 1 so that the reply replaces the current list.
     */
    public void startSeach(){
        pageNumber =1;
        getData();
    }

    private void getData(){
        // Updating the field here also keeps the keyword check in `onHiddenChanged` current.
        keyWord =((HomePageSearchResultActivity)getActivity()).getKeyWord();
        HashMap<String,String>map=new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("keyWord", keyWord);
        // The request's "type" field is always "2" for audios, separate from the `type` argument
        // passed alongside it.
        map.put("type",2+"");
        map.put("pageSize",String.valueOf(pageSize));
        map.put("pageNumber",String.valueOf(pageNumber));
        mApi.searchByType(map,type);
    }

    @Override
    public void onNext(String resultStr, String tag) {
        try {
            JSONObject object =new JSONObject(resultStr);
            if (object.getInt("code") ==1){
                if (tag.equals("searchByType"+type)){
                    List<HotAudioEntity.ObjectBean> list= JSON.parseArray(object.getJSONObject("object").getString("audios"),HotAudioEntity.ObjectBean.class);
                    // Page 1 clears the list and later pages append to it. For example, a second
                    // page of 20 after a first of 20 shows 40 items.
                    if (pageNumber ==1 ){
                        courersList.clear();
                    }
                    courersList.addAll(list);
                    mListAdapter.setData(courersList);
                    // Only an empty first page, while this fragment is visible and `roll` is set,
                    // passes the search on to the activity's `next(2)`.
                    if (courersList.size() ==0 && pageNumber ==1 && getUserVisibleHint() && ((HomePageSearchResultActivity)getActivity()).roll) {
                        ((HomePageSearchResultActivity) getActivity()).next(2);
                    }
                }
            }else {
                // Undoes the load-more increment. For example, a rejected page 2 sets `pageNumber`
                // back to 1, and the next load-more asks for page 2 again.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(getActivity(),object.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // Runs after success, a server error or a parse failure alike, so the indicators
            // always stop.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String tag) {
        // A failed request stops the spinners. The list keeps its values; a failed later page is requested again next time.
        if (pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
