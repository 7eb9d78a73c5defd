/*
 * Builds the course details screen: a collapsing header with title, price and cover, three tabs in
 * a ViewPager, and buy, audition, share and comment buttons. The course id comes from the
 * launching Intent. courseDetail is requested in onCreate and again in every onResume, and each
 * successful answer passes through onNext to showDetails. showDetails fills the header, hands the
 * details text to the first tab and picks which buy controls are shown. entity holds the last
 * parsed details and stays null until the first success, which the click handlers check. Joining,
 * sharing and loading details are all Api requests, and onNext tells their answers apart by method
 * name.
 */
package com.brivotix.activity.academy;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.brivotix.R;
import com.brivotix.activity.academy.entity.CurricumDetailsEntity;
import com.brivotix.adapter.ViewPageAdapter;
import com.brivotix.model.ShareEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.UMUtils;
import com.brivotix.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.Log;

public class CurriculumDetailsActivity extends BBaseActivity {


    private ViewPageAdapter mPageAdapter;
    private int defaultAudition = 0;
    public int isBuy = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_details, 2);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        details_layout = (RelativeLayout) findViewById(R.id.details_layout);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_share = (ImageButton) findViewById(R.id.bt_share);
        div = (View) findViewById(R.id.div);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_buy_pirce = (TextView) findViewById(R.id.tv_buy_pirce);
        tv_details = (TextView) findViewById(R.id.tv_details);
        tv_price = (TextView) findViewById(R.id.tv_price);
        participation_num = (TextView) findViewById(R.id.participation_num);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        app_bar = (AppBarLayout) findViewById(R.id.app_bar);
        bt_buy = (RelativeLayout) findViewById(R.id.bt_buy);
        audition_layout = (LinearLayout) findViewById(R.id.audition_layout);
        bootom_layout = (LinearLayout) findViewById(R.id.bootom_layout);
        icon = (ImageView) findViewById(R.id.icon);
        text_course_type = (TextView) findViewById(R.id.text_course_type);
        bt_publish_comment = (TextView) findViewById(R.id.bt_publish_comment);
        layout_buy = (LinearLayout) findViewById(R.id.layout_buy);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // Makes the toolbar 50dp tall plus the height of the status bar, so the bar also covers
        // the status bar area.
        params.height = Utils.dip2px(50) + Utils.getStatusBarHeight(this);
        toolbar.setLayoutParams(params);
        Intent intent = getIntent();
        // 0 is used when the Intent carries no id, and the requests then go out with id 0.
        course_id = intent.getIntExtra("course_id", 0);

        initData();

        tablayout.addTab(tablayout.newTab().setText(title[0]));
        tablayout.addTab(tablayout.newTab().setText(title[1]));
        tablayout.addTab(tablayout.newTab().setText(title[2]));
        // Added in the same order as the title entries, which are passed to the adapter together
        // with this list.
        mFragmentList.add(mPageFragment_1);
        mFragmentList.add(mPageFragment_2);
        mFragmentList.add(mPageFragment_3);


        // Arguments are set here, before the adapter adds the fragments. course_type is still 0 at
        // this point because the details have not loaded yet.
        for (int i = 0; i < mFragmentList.size(); i++) {
            setData(mFragmentList.get(i), course_id);
        }

        mPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), mFragmentList, title);
        viewPager.setAdapter(mPageAdapter);
        tablayout.setupWithViewPager(viewPager);

        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matches the third title, so showComment runs whenever the comments tab is
                // selected.
                if (tab.getText().equals("评论")) {
                    showComment();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // all is 1 when the header is fully expanded and 0 when it is fully collapsed,
                // e.g. a total range of 300 and an offset of -150 give 0.5. It sets how faded the
                // header is.
                float all = 1.0f - Math.abs(i * 1.0f) / appBarLayout.getTotalScrollRange();
                Log.e("Rx", "变化----------------->" + all);
                details_layout.setAlpha(all);
                // Between 0.05 and 0.9 nothing is switched, so the icons, title and status bar
                // keep the state set when either end was last crossed.
                if (all > 0.9f) {
                    div.setVisibility(View.GONE);
                    tv_title.setVisibility(View.GONE);
                    bt_share.setImageResource(R.mipmap.c5_nav_icon_share);
                    bt_back.setImageResource(R.mipmap.nav_icon_back_b);
                    StatusBarUtil.setTranslucentForImageView(CurriculumDetailsActivity.this, 0, null);
                } else if (all < 0.05f) {
                    bt_back.setImageResource(R.mipmap.nav_icon_back);
                    bt_share.setImageResource(R.mipmap.c2_icon_share);
                    div.setVisibility(View.VISIBLE);
                    tv_title.setVisibility(View.VISIBLE);
                    StatusBarUtil.setColor(CurriculumDetailsActivity.this, getResources().getColor(R.color.white), 0);
                    StatusBarUtil.setLightMode(CurriculumDetailsActivity.this);
                }
            }
        });


        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceShare();
            }
        });

        // First details request. onResume sends the same request right after, and each answer
        // refills the screen through showDetails.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("authentication", SPUtils.getAuthentication());
        maps.put("id", String.valueOf(course_id));
        mApi.courseDetail(maps);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the details each time the screen comes back, so the header and buy controls show
        // the server's current state after another screen closes.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("authentication", SPUtils.getAuthentication());
        maps.put("id", String.valueOf(course_id));
        mApi.courseDetail(maps);
    }

    private void initData() {

        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // details not loaded yet
                if (entity == null) {
                    return;
                }
                // payState 1 is the free case in showDetails, so the order is placed at once and
                // joinSucceed follows on success. Any other value opens the order confirmation
                // screen with the course id.
                if (entity.getObject().getPayState()==1){
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("authentication", SPUtils.getAuthentication());
                    maps.put("courseId", String.valueOf(course_id));
                    mApi.addCourseOrder(maps);
                }else {
                    startActivity(new Intent(CurriculumDetailsActivity.this, AcknowledgmentOrderActivity.class).putExtra("id", course_id));
                }
            }
        });

        audition_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues only when Utils.goLogin returns true. A defaultAudition of 0, its
                // value before details load or when the server gives none, means there is nothing
                // to preview.
                if (Utils.goLogin(CurriculumDetailsActivity.this)) {
                    if (defaultAudition == 0) {
                        Toast.makeText(CurriculumDetailsActivity.this, "没有可试听的内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(new Intent(CurriculumDetailsActivity.this, CurriculumPlayerPageActivity.class).putExtra("id", defaultAudition));
                }
            }
        });


        bt_publish_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // details not loaded yet
                if (entity == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(CurriculumDetailsActivity.this, AcademyCommentActivity.class);
                // The editor gets the course id, type 4, the cover image and the title from the
                // last details answer.
                intent.putExtra("id", entity.getObject().getId());
                intent.putExtra("type", 4);
                intent.putExtra("img_doctor", entity.getObject().getImg());
                intent.putExtra("tv_title", entity.getObject().getTitle());
                startActivity(intent);
            }
        });

    }

    private void joinSucceed() {

        // Refreshes the directory tab and reloads the details, so showDetails sees the new buy
        // state and hides the buy bar.
        mPageFragment_2.refreshData();

        HashMap<String, String> maps = new HashMap<>();
        maps.put("authentication", SPUtils.getAuthentication());
        maps.put("id", String.valueOf(course_id));
        mApi.courseDetail(maps);
    }


    private void voiceShare() {
        //分享声音
        if (entity == null) {
            return;
        }

        int id = entity.getObject().getId();
        //根据id查询音频信息
        {
            HashMap<String, String> maps = new HashMap<>();
            // Share data is fetched by id with type 4. The answer arrives in onNext as voiceShare
            // and goes to UMUtils.
            maps.put("id", String.valueOf(id));
            maps.put("type", String.valueOf(4));
            mApi.voiceShare(maps);
        }

    }


    private void setData(Fragment fragment, int id) {
        //这里要先给fragment穿参数
        Bundle args = new Bundle();
        // These are the keys the tab fragments read. course_type is whatever the field holds when
        // this is called.
        args.putInt("course_id", id);
        args.putInt("type", course_type);
        fragment.setArguments(args);
    }


    /**
     * 返回接口数据
     *
     * @param resulte 　返回数据
     * @param mothead 回调方法名
     */
    @Override
    public void onNext(String resulte, String mothead) {
        try {
            JSONObject jsonObjects = new JSONObject(resulte);
            // The method name routes each successful answer. A non-1 code shows the server's
            // message whichever request it answers, and a parse error is only printed.
            if (jsonObjects.getInt("code") == 1) {
                if (mothead.equals("courseDetail")) {
                    showDetails(resulte);
                }

                if (mothead.equals("addCourseOrder")) {
                    Toast.makeText(CurriculumDetailsActivity.this, "参加成功", Toast.LENGTH_SHORT).show();
                    joinSucceed();
                }

                if (mothead.equals("voiceShare")) {
                    // This local entity shadows the field, so a share answer never replaces the
                    // loaded course details.
                    ShareEntity entity = JSON.parseObject(resulte, ShareEntity.class);
                    new UMUtils().share(CurriculumDetailsActivity.this, entity);
                }
            } else {
                Toast.makeText(CurriculumDetailsActivity.this, jsonObjects.getString("message"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showDetails(String resulte) {
        // Replaces entity on every details answer, and the click handlers read from this latest
        // copy.
        entity = JSON.parseObject(resulte, CurricumDetailsEntity.class);
        tv_title.setText(entity.getObject().getTitle());
        tv_subtitle.setText(entity.getObject().getTitle());
        tv_details.setText(entity.getObject().getBrief());
        participation_num.setText(entity.getObject().getLearnNum() + "" + "参加");
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数，不足的补0
        // e.g. a price of 9.5 shows as ¥9.50 here and as 立即参加¥9.50元 on the buy button.
        tv_price.setText("¥" + decimalFormat.format(entity.getObject().getPrice()));
        tv_buy_pirce.setText("立即参加" + "¥" + decimalFormat.format(entity.getObject().getPrice()) + "元");
        //1是视频，否则是音频
        course_type = entity.getObject().getType();
        text_course_type.setText(course_type == 1 ? "视频" : "音频");
        Glide.with(this).load(entity.getObject().getImg()).apply(Utils.getGlideOptions())
                .into(icon);
        // Passes the details text to the first tab, which renders it into its TextView.
        mPageFragment_1.setWebViewConTent(entity.getObject().getDetails());

        defaultAudition = entity.getObject().getAuditionId();
        // buyState 1 hides the whole buy bar. Otherwise payState chooses between the free label
        // with no audition and the paid layout with audition. isBuy is only ever set to 1 here,
        // never back to 0.
        if (entity.getObject().getBuyState() == 1) {
            //已经购买
            isBuy = 1;
            layout_buy.setVisibility(View.GONE);
        } else {
            if (entity.getObject().getPayState() == 1) {
                //免费
                audition_layout.setVisibility(View.GONE);
                tv_buy_pirce.setText("立即参加:免费");
            } else {
                //收费
                audition_layout.setVisibility(View.VISIBLE);
            }
        }

    }

    private AppBarLayout app_bar;
    private ImageButton bt_back;
    private ImageButton bt_share;
    private TextView tv_title;
    private TabLayout tablayout;
    private ViewPager viewPager;
    private CurricumDetailsEntity entity;
    private RelativeLayout details_layout;
    private View div;
    private TextView tv_details;
    private TextView tv_buy_pirce;
    private TextView tv_price;
    private TextView participation_num;
    private TextView tv_subtitle;
    private RelativeLayout bt_buy;
    private LinearLayout audition_layout;
    private LinearLayout bootom_layout;
    private ImageView icon;

    private TextView text_course_type;
    private TextView bt_publish_comment;
    private LinearLayout layout_buy;
    private Toolbar toolbar;

    /**
     * Returns the type from the last details answer, which stays 0 until showDetails runs.
     */
    public int getCourse_type() {
        return course_type;
    }

    private String[] title = new String[]{"详情", "目录", "评论"};
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Created with the activity, so setData and showDetails can reach the tabs before the pager
     * has shown them.
     */
    private CurriculumDetailsPageFragment mPageFragment_1 = new CurriculumDetailsPageFragment();
    private CurriculumDirectoryPageFragment mPageFragment_2 = new CurriculumDirectoryPageFragment();
    private CurriculumCommentsPageFragment mPageFragment_3 = new CurriculumCommentsPageFragment();


    private int course_id = 0;
    private int course_type = 0;


    public void showComment() {


    }


}
