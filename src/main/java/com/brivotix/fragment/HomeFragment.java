/*
 * Fills the home screen from replies that all reach onNext, which tells them apart by method name.
 * initData requests the banner and both hot-doctor lists when the view is created and again each
 * time the hidden fragment is shown. A banner tap stores that banner's id and sends adDetail; the
 * reply, through bannerNext, decides which screen opens. mBannerEntity and currentBannerId link
 * these steps: the click reads the last banner reply, and bannerNext reads the stored id back. A
 * reply whose code isn't 1 only shows its message in a toast.
 */
package com.brivotix.fragment;

import android.content.Intent;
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
import com.brivotix.activity.home.BannerDetailsActivty;
import com.brivotix.activity.home.ConsultDoctorHomePageActivty;
import com.brivotix.activity.home.DoctorListActivity;
import com.brivotix.activity.home.InterrogationActivity;
import com.brivotix.activity.home.ListenDoctorHomePageActivty;
import com.brivotix.activity.home.TnSearcherActivity;
import com.brivotix.activity.mall.CommodityDetailsActivity;
import com.brivotix.activity.massage.MessageActivity;
import com.brivotix.adapter.HomeHotExpertAdapter;
import com.brivotix.adapter.HomeHotListenerAdapter;
import com.brivotix.fragment.entity.BannerDetailsEntity;
import com.brivotix.fragment.entity.BannerEntity;
import com.brivotix.fragment.entity.HotDoctorListEntity;
import com.brivotix.http.Api;
import com.brivotix.model.BannerItem;
import com.brivotix.util.BBaseFragment;
import com.brivotix.util.GlideImageLoader;
import com.brivotix.util.Utils;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: search and messages, the banner, quick inquiry, and the hot listeners and hot experts with their
 * "more" buttons to the doctor list.
 */
public class HomeFragment extends BBaseFragment implements HttpOnNextListener, View.OnClickListener {

    private Api mApi;
    private Banner mBanner;
    /**
     * Last get_banner reply; the click handler finds a banner's id in it by page position, so it
     * must match the pages on screen.
     */
    private BannerEntity mBannerEntity;
    /**
     * One list reused for every banner reply; it is cleared before each refill so refreshes don't
     * stack old items.
     */
    private final List<BannerItem> bannerItems = new ArrayList<>();
    /** The banner tapped last, for the adDetail reply. */
    private int currentBannerId;
    private HomeHotListenerAdapter mListenerAdapter;
    private HomeHotExpertAdapter mExpertAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stretches the placeholder to the status bar's height so the content begins below it.
        view.findViewById(R.id.fake_status_bar).getLayoutParams().height = Utils.getStatusBarHeight(getActivity());
        // The five buttons share this fragment as listener; onClick tells them apart by view id.
        for (int id : new int[]{R.id.bt_search, R.id.bt_message, R.id.bt_inquiry, R.id.bt_more_1, R.id.bt_more_2}) {
            view.findViewById(id).setOnClickListener(this);
        }

        mBanner = view.findViewById(R.id.home_banner);
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setDelayTime(4000);
        // The banner position indexes mBannerEntity's object list in the order the items were
        // built, giving the id that adDetail asks for.
        mBanner.setOnBannerListener(position -> {
            currentBannerId = mBannerEntity.getObject().get(position).getId();
            HashMap<String, String> map = new HashMap<>();
            map.put("id", String.valueOf(currentBannerId));
            mApi.adDetail(map);
        });

        // The adapters' item id is the doctor's id.
        mListenerAdapter = new HomeHotListenerAdapter(getActivity());
        mListenerAdapter.setOnItemClickListener((parent, v, position, id) ->
                startActivity(new Intent(getActivity(), ListenDoctorHomePageActivty.class).putExtra("doctorId", id)));
        RecyclerView rvListener = view.findViewById(R.id.rv_hot_listener);
        // Hot listeners scroll sideways; the experts below use a vertical list.
        rvListener.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvListener.setAdapter(mListenerAdapter);

        mExpertAdapter = new HomeHotExpertAdapter(getActivity());
        mExpertAdapter.setOnItemClickListener((parent, v, position, id) ->
                startActivity(new Intent(getActivity(), ConsultDoctorHomePageActivty.class).putExtra("doctorId", id)));
        RecyclerView rvExpert = view.findViewById(R.id.rv_hot_expert);
        rvExpert.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvExpert.setAdapter(mExpertAdapter);

        // Created after the views and right before initData, which needs it; the cast throws
        // unless the host activity is an RxFragmentActivity.
        mApi = new Api(this, (RxFragmentActivity) getActivity());
        initData();
    }

    /**
     * 显示时刷新页面
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only when the fragment is hidden or shown, so the first load comes
        // from onViewCreated.
        if (!hidden) {
            initData();
        }
    }

    private void initData() {
        // Each reply updates only its own view, so the three can return in any order.
        mApi.get_banner("1");
        mApi.get_hot_doctor_list_1();
        mApi.get_hot_doctor_list_2();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search:
                startActivity(new Intent(getActivity(), TnSearcherActivity.class));
                break;
            case R.id.bt_message:
                // The message screen opens only when Utils.goLogin returns true.
                if (Utils.goLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
                break;
            case R.id.bt_inquiry:
                startActivity(new Intent(getActivity(), InterrogationActivity.class));
                break;
            case R.id.bt_more_1:
                // doctorType 1 and 2 follow the numbering of the two hot-list requests in
                // initData.
                startActivity(new Intent(getActivity(), DoctorListActivity.class).putExtra("doctorType", 1));
                break;
            case R.id.bt_more_2:
                startActivity(new Intent(getActivity(), DoctorListActivity.class).putExtra("doctorType", 2));
                break;
        }
    }

    @Override
    public void onNext(String resulte, String mothead) {
        try {
            JSONObject jsonObject = new JSONObject(resulte);
            // Checked before the switch, so a failing reply changes no view; a reply without a
            // code throws JSONException and is only logged.
            if (jsonObject.getInt("code") != 1) {
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            switch (mothead) {
                case "get_banner":
                    bannerItems.clear();
                    // Replaced before the banner updates, so later taps look up ids in this reply.
                    mBannerEntity = JSON.parseObject(resulte, BannerEntity.class);
                    for (BannerEntity.ObjectBean bean : mBannerEntity.getObject()) {
                        bannerItems.add(new BannerItem(bean.getTitle(), bean.getImage()));
                    }
                    // update loads the new items; start then begins the automatic page turns.
                    mBanner.update(bannerItems);
                    mBanner.start();
                    break;
                case "get_hot_doctor_list_1":
                    // Both hot lists share one reply shape; only the adapter that receives the
                    // parsed list differs.
                    mListenerAdapter.refresh(JSON.parseObject(resulte, HotDoctorListEntity.class).getObject());
                    break;
                case "get_hot_doctor_list_2":
                    mExpertAdapter.refresh(JSON.parseObject(resulte, HotDoctorListEntity.class).getObject());
                    break;
                case "adDetail":
                    bannerNext(resulte);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failed requests are ignored here, so the views keep what they showed before.
     */
    @Override
    public void onError(ApiException e, String mothead) {

    }

    /**
     * banner跳转判断: type 3 opens the product, any other type the banner's own page.
     */
    private void bannerNext(String result) {
        // For any type other than 3, the id passed on is currentBannerId from the tap, not a field
        // of this reply.
        BannerDetailsEntity entity = JSON.parseObject(result, BannerDetailsEntity.class);
        if (entity.getObject().getType() == 3) {
            startActivity(new Intent(getActivity(), CommodityDetailsActivity.class).putExtra("commodityId", entity.getObject().getProductId()));
        } else {
            startActivity(new Intent(getActivity(), BannerDetailsActivty.class).putExtra("id", currentBannerId));
        }
    }
}
