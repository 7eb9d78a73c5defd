/*
 * Builds an academy home screen with four parts: a banner carousel, a four-item shortcut menu, and
 * four "hot" lists for courses, audio, video and articles, each in a RecyclerView. onCreateView
 * inflates the layout and finds the views through initView. onViewCreated then configures the
 * banner, creates the Api with this fragment as its HttpOnNextListener, attaches an adapter and
 * click handler to each list, and sends the five list requests. Each response comes back through
 * onNext, which picks its branch by the method-name string, parses the JSON and refreshes the
 * banner or the matching adapter. A banner click first requests "adDetail"; bannerNext then uses
 * that response, together with currentBannerId, to choose which screen to open.
 */
package com.brivotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.academy.ArticleDetailsActivity;
import com.brivotix.activity.academy.AudioListActivity;
import com.brivotix.activity.academy.CourseLearningActivity;
import com.brivotix.activity.academy.CurriculumDetailsActivity;
import com.brivotix.activity.academy.EdtraCreditActivity;
import com.brivotix.activity.academy.OnlineWatchingActivity;
import com.brivotix.activity.academy.PlayerPageActivity;
import com.brivotix.activity.academy.VideoDetailsActivity;
import com.brivotix.activity.home.BannerDetailsActivty;
import com.brivotix.activity.mall.CommodityDetailsActivity;
import com.brivotix.adapter.AcademyHotArticleAdapter;
import com.brivotix.adapter.AcademyHotAudioAdapter;
import com.brivotix.adapter.AcademyHotLessonAdapter;
import com.brivotix.adapter.AcademyHotVideoAdapter;
import com.brivotix.adapter.MenuAdapter;
import com.brivotix.fragment.entity.BannerDetailsEntity;
import com.brivotix.fragment.entity.BannerEntity;
import com.brivotix.fragment.entity.HotAudioEntity;
import com.brivotix.fragment.entity.HotCurriculumEntity;
import com.brivotix.http.Api;
import com.brivotix.model.BannerItem;
import com.brivotix.model.MenuModel;
import com.brivotix.util.BBaseFragment;
import com.brivotix.util.GlideImageLoader;
import com.brivotix.util.Utils;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

/**
 * 学院公开课程
 */
public class AcademyLessonFragment extends BBaseFragment implements HttpOnNextListener, View.OnClickListener {

    /**
     * Found in initView; onViewCreated and the init methods need these to be set before they run.
     */
    private RecyclerView rvHeaderMenu, rvHotLesson, rvHotAudio, rvHotVideo, rvHotArticle;
    /**
     * All four adapters are created by the init methods and refilled by onNext, so onNext depends
     * on those methods having already run.
     */
    private AcademyHotLessonAdapter mLessonAdapter;
    private AcademyHotAudioAdapter mAudioAdapter;
    private AcademyHotVideoAdapter mVideoAdapter;
    private AcademyHotArticleAdapter mArticleAdapter;
    private TextView bt_more_1, bt_more_2, bt_more_3, bt_more_4;
    private Api mApi;
    private Banner mBanner;
    /**
     * Holds the last banner response. A banner click indexes its object list by position, and that
     * lines up because BANNER_ITEMS is built from this list in the same order.
     */
    private BannerEntity mBannerEntity;
    /**
     * Static, so every instance of this fragment shares it. Each banner response clears it and
     * refills it.
     */
    private static List<BannerItem> BANNER_ITEMS = new ArrayList<>();
    /**
     * Set on each banner click and read later by bannerNext, because the adDetail response is
     * handled separately from the click that caused it.
     */
    private int currentBannerId = 0;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBanner = view.findViewById(R.id.academy_banner);
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        // The cast expects the indicator's layout params to be RelativeLayout params. The bottom
        // margin set here is 40 run through Utils.dip2px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBanner.getIndicator().getLayoutParams();
        params.setMargins(0, 0, 0, Utils.dip2px(40));
        mBanner.getIndicator().setLayoutParams(params);
        mBanner.setImageLoader(new GlideImageLoader());
        // Each slide stays for 4000 ms before the banner moves on.
        mBanner.setDelayTime(4000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The clicked position maps to an id in the last banner response. That id is kept
                // so bannerNext can use it when the adDetail reply arrives.
                currentBannerId = mBannerEntity.getObject().get(position).getId();
                HashMap<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(currentBannerId));
                // The reply comes back in onNext under "adDetail" and is passed to bannerNext.
                mApi.adDetail(map);
            }
        });

        // This must be created before initData. The banner listener only uses mApi when clicked,
        // so setting the listener first is fine.
        mApi = new Api(this, (RxFragmentActivity) getActivity());

        // The adapters have to exist before any response reaches onNext, so list setup runs before
        // the requests.
        initHeaderMenu();
        initHotLesson();
        initHotAudio();
        initHotVideo();
        initHotArticle();

        // onResume comes after this in the lifecycle and also calls initData, so on first display
        // the five requests go out twice.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_academy_lesson, container, false);
        initView(rootView);
        return rootView;
    }

    public void initView(View rootView) {
        rvHeaderMenu = rootView.findViewById(R.id.frag_academy_header_rv);
        rvHotLesson = rootView.findViewById(R.id.frag_academy_hot_lesson_rv);
        rvHotAudio = rootView.findViewById(R.id.frag_academy_hot_audio_rv);
        rvHotVideo = rootView.findViewById(R.id.frag_academy_hot_video_rv);
        rvHotArticle = rootView.findViewById(R.id.frag_academy_hot_article_rv);
        bt_more_1 = rootView.findViewById(R.id.bt_more_1);
        bt_more_2 = rootView.findViewById(R.id.bt_more_2);
        bt_more_3 = rootView.findViewById(R.id.bt_more_3);
        bt_more_4 = rootView.findViewById(R.id.bt_more_4);

        // All four buttons share this fragment's onClick, which tells them apart by view id.
        bt_more_1.setOnClickListener(this);
        bt_more_2.setOnClickListener(this);
        bt_more_3.setOnClickListener(this);
        bt_more_4.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every section each time the fragment resumes.
        initData();
    }

    /**
     * 显示时刷新页面
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show/hide transactions, where onResume does not run. Data reloads only when the
        // fragment becomes visible.
        if (!hidden) {
            initData();
        }
    }

    /**
     * Five separate requests. Their replies can reach onNext in any order, and each one updates
     * only its own section.
     */
    private void initData() {
        mApi.get_banner("2");
        mApi.hotCourse();
        mApi.hotAudioList();
        mApi.hotVedioList();
        mApi.hotArticleList();
    }

    /**
     * 初始化头部菜单
     */
    private void initHeaderMenu() {
        List<MenuModel> menus = new ArrayList<>();
        // The order of these entries must match the position cases in the click listener below. If
        // you reorder them, update both places.
        menus.add(new MenuModel().setIcon(R.mipmap.c_home_kechen).setTitle("课程学习"));
        menus.add(new MenuModel().setIcon(R.mipmap.c_home_peiban).setTitle("陪伴收听"));
        menus.add(new MenuModel().setIcon(R.mipmap.c_home_guankan).setTitle("在线观看"));
        menus.add(new MenuModel().setIcon(R.mipmap.c_home_meiwen).setTitle("美文赏析"));
        MenuAdapter menuAdapter = new MenuAdapter(getActivity());
        // Four columns, so the four entries sit in one row.
        rvHeaderMenu.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvHeaderMenu.setAdapter(menuAdapter);
        menuAdapter.refresh(menus);
        menuAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position other than 0 to 3 does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent().setClass(getActivity(), CourseLearningActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent().setClass(getActivity(), AudioListActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent().setClass(getActivity(), OnlineWatchingActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent().setClass(getActivity(), EdtraCreditActivity.class));
                        break;
                }
            }
        });
    }

    private void initHotLesson() {
        mLessonAdapter = new AcademyHotLessonAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHotLesson.setLayoutManager(linearLayoutManager);
        rvHotLesson.setAdapter(mLessonAdapter);
        mLessonAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the id from the adapter item at the clicked position and passes it as the
                // "course_id" extra.
                int course_id = mLessonAdapter.getItem(position).getId();
                startActivity(new Intent().setClass(getActivity(), CurriculumDetailsActivity.class).putExtra("course_id", course_id));
            }
        });
    }

    private void initHotAudio() {
        mAudioAdapter = new AcademyHotAudioAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHotAudio.setLayoutManager(linearLayoutManager);
        rvHotAudio.setAdapter(mAudioAdapter);
        mAudioAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int audio_id = mAudioAdapter.getItem(position).getId();
                // Passes the audio id under the key "id".
                startActivity(new Intent().setClass(getActivity(), PlayerPageActivity.class).putExtra("id", audio_id));
            }
        });
    }

    private void initHotVideo() {
        mVideoAdapter = new AcademyHotVideoAdapter(getActivity());
        final GridLayoutManager gridLayoutManager;
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first video takes both columns and the rest pair up. With 5 items, row 1
                // holds item 0, row 2 holds items 1 and 2, and row 3 holds items 3 and 4.
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        rvHotVideo.setLayoutManager(gridLayoutManager);
        rvHotVideo.setAdapter(mVideoAdapter);
        mVideoAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the video id from the adapter and passes it under "id".
                int video_id = mVideoAdapter.getItem(position).getId();
                startActivity(new Intent().setClass(getActivity(), VideoDetailsActivity.class).putExtra("id", video_id));
            }
        });
    }

    private void initHotArticle() {
        mArticleAdapter = new AcademyHotArticleAdapter(getActivity());
        rvHotArticle.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvHotArticle.setAdapter(mArticleAdapter);
        mArticleAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int article_id = mArticleAdapter.getItem(position).getId();
                String img = mArticleAdapter.getItem(position).getImg();
                // Sends the article's image string as "cover" together with its id.
                startActivity(new Intent().setClass(getActivity(), ArticleDetailsActivity.class).putExtra("id", article_id).putExtra("cover", img));
            }
        });
    }

    @Override
    public void onNext(String resulte, String mothead) {
        try {
            // The raw response is parsed here only to read "code". Each branch below parses it
            // again into its own entity type.
            JSONObject jsonObject = new JSONObject(resulte);
            int code = jsonObject.getInt("code");
            // A code of 1 means success. Any other value shows the server's "message" as a toast.
            if (code == 1) {
                //加载banners
                if (mothead.equals("get_banner")) {
                    // Clearing first stops repeated refreshes from adding the same banners again.
                    BANNER_ITEMS.clear();
                    // The banner uses the imported zuo.biao JSON parser, while the other branches
                    // call fastjson by its full name.
                    mBannerEntity = JSON.parseObject(resulte, BannerEntity.class);
                    for (int i = 0; i < mBannerEntity.getObject().size(); i++) {
                        BANNER_ITEMS.add(new BannerItem(mBannerEntity.getObject().get(i).getTitle(), mBannerEntity.getObject().get(i).getImage()));
                    }
                    // New items are loaded first and then the carousel is started.
                    mBanner.update(BANNER_ITEMS);
                    mBanner.start();
                }
                if (mothead.equals("hotCourse")) {
                    // Written with the full package name because the simple name JSON already
                    // refers to the imported zuo.biao class.
                    HotCurriculumEntity hotCurriculumEntity = com.alibaba.fastjson.JSON.parseObject(resulte, HotCurriculumEntity.class);
                    mLessonAdapter.refresh(hotCurriculumEntity.getObject());
                }
                if (mothead.equals("hotAudioList")) {
                    HotAudioEntity hotAudioEntity = com.alibaba.fastjson.JSON.parseObject(resulte, HotAudioEntity.class);
                    mAudioAdapter.refresh(hotAudioEntity.getObject());
                }
                if (mothead.equals("hotVedioList")) {
                    // The video and article replies are also parsed as HotAudioEntity, and each
                    // adapter is refilled from its object list.
                    HotAudioEntity hotAudioEntity = com.alibaba.fastjson.JSON.parseObject(resulte, HotAudioEntity.class);
                    mVideoAdapter.refresh(hotAudioEntity.getObject());
                }
                if (mothead.equals("hotArticleList")) {
                    HotAudioEntity hotAudioEntity = com.alibaba.fastjson.JSON.parseObject(resulte, HotAudioEntity.class);
                    mArticleAdapter.refresh(hotAudioEntity.getObject());
                }
                if (mothead.equals("adDetail")) {
                    // Reached only after a banner click, because that click is the only thing that
                    // sends adDetail.
                    bannerNext(resulte);
                }
            } else {
                // If "message" is missing, getString throws a JSONException, which the catch below
                // handles.
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A malformed response is only logged, so the screen keeps whatever it was already
            // showing.
            e.printStackTrace();
        }

    }

    /**
     * Errors have no effect on the screen, which keeps its previous data.
     */
    @Override
    public void onError(ApiException e, String mothead) {

    }

    @Override
    public void onClick(View v) {
        // Each "more" button opens the same screen as the menu entry in the same position.
        switch (v.getId()) {
            case R.id.bt_more_1:
                startActivity(new Intent().setClass(getActivity(), CourseLearningActivity.class));
                break;
            case R.id.bt_more_2:
                startActivity(new Intent().setClass(getActivity(), AudioListActivity.class));
                break;
            case R.id.bt_more_3:
                startActivity(new Intent().setClass(getActivity(), OnlineWatchingActivity.class));
                break;
            case R.id.bt_more_4:
                startActivity(new Intent().setClass(getActivity(), EdtraCreditActivity.class));
                break;
        }
    }

    private void bannerNext(String data){
        BannerDetailsEntity bannerDetailsEntity = com.alibaba.fastjson.JSON.parseObject(data, BannerDetailsEntity.class);
        // Type 3 opens the commodity screen using the productId from the response. Every other
        // type opens banner details using the id saved at click time.
        if(bannerDetailsEntity.getObject().getType() ==3){
            Intent intent = new Intent();
            intent.setClass(getActivity(),CommodityDetailsActivity.class);
            intent.putExtra("commodityId",bannerDetailsEntity.getObject().getProductId());
            startActivity(intent);
        }else{
            startActivity(new Intent(getActivity(), BannerDetailsActivty.class).putExtra("id", currentBannerId));
        }
    }
}
