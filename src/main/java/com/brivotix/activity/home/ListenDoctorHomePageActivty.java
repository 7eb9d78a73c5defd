/*
 * Shows one doctor's profile, looked up by the `doctorId` intent extra, and handles the follow,
 * chat, booking, comments and skills buttons on it. `onCreate` binds the views and sends two
 * requests, the doctor detail and the service modes, and each reply comes back through `onNext`,
 * which dispatches on the tag. `showData` fills the views on the UI thread and stores the doctor's
 * IM account in `doctorIm` and the follow state in `attentionState`. `onClick` reads those two
 * fields, so chat and the follow toggle depend on the detail reply having arrived first.
 */
package com.brivotix.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.brivotix.R;
import com.brivotix.activity.home.entity.DoctorDetailsEntity;
import com.brivotix.activity.home.entity.DoctorServiceModeEntity;
import com.brivotix.activity.home.entity.SkillEntity;
import com.brivotix.adapter.ConsultWayAdapter;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.LookDoctorSkillDialog;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

/**
 * Acts as the click listener for every button and tells them apart by view id in `onClick`.
 */
public class ListenDoctorHomePageActivty extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;
    private ImageView icon,cover;
    private TextView tv_name,tv_age,tv_help_num,tv_skill,bt_booking,tv_booking_time;
    private LinearLayout bt_look_doctor_skill;
    private RecyclerView consult_list;
    private ConsultWayAdapter mConsultWayAdapter;
    private TextView  tv_comment_num,tv_comment_name,tv_comment_date,tv_comment_context;
    private ImageView  comment_icon, resume_cover;
    private TextView tv_resume_context;
    private RelativeLayout bt_all_comment,comment_layout;
    private TextView bt_look_all;
    /**
     * Read from the intent in `onCreate` and is 0 when the extra is missing. It is sent with every
     * request and passed on to the comment and booking screens.
     */
    private long doctorId=0;
    private ImageView img_attention;
    /**
     * 0 means not followed and any other value means followed. It is set by the detail reply and
     * by the follow and unfollow replies, and it decides which request the follow button sends.
     */
    private int attentionState=0;
    private LinearLayout bt_attention,bt_chat;
    /**
     * Stays empty until the detail reply arrives. The chat button refuses to act while it is
     * empty, and the chat session is opened with this account.
     */
    private String doctorIm="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_doctor_homepage_activty,2);
        bt_booking = findViewById(R.id.bt_booking);
        bt_back = findViewById(R.id.bt_back);
        bt_look_doctor_skill = findViewById(R.id.bt_look_doctor_skill);
        bt_all_comment = findViewById(R.id.bt_all_comment);
        bt_chat = findViewById(R.id.bt_chat);
        bt_attention = findViewById(R.id.bt_attention);
        icon = findViewById(R.id.icon);
        cover=findViewById(R.id.cover);
        tv_name = findViewById(R.id.tv_name);
        tv_age = findViewById(R.id.tv_age);
        tv_help_num = findViewById(R.id.tv_help_num);
        tv_skill = findViewById(R.id.tv_skill);
        tv_booking_time = findViewById(R.id.tv_booking_time);
        consult_list = findViewById(R.id.consult_list);
        tv_comment_num = findViewById(R.id.tv_comment_num);
        tv_comment_name = findViewById(R.id.tv_comment_name);
        tv_comment_date = findViewById(R.id.tv_comment_date);
        tv_comment_context = findViewById(R.id.tv_comment_context);
        comment_icon = findViewById(R.id.comment_icon);
        tv_resume_context = findViewById(R.id.tv_resume_context);
        resume_cover = findViewById(R.id.resume_cover);
        img_attention = findViewById(R.id.img_attention);
        comment_layout=findViewById(R.id.comment_layout);
        bt_look_all = findViewById(R.id.bt_look_all);
        // Sizes the `view_state` spacer to the status bar height so the content starts below the
        // status bar. The cast means the spacer's parent must be a `LinearLayout`.
        View view = findViewById(R.id.view_state);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = Utils.getStatusBarHeight(this);
        view.setLayoutParams(layoutParams);
        doctorId =getIntent().getLongExtra("doctorId",0);
        bt_back.setOnClickListener(this);
        bt_booking.setOnClickListener(this);
        bt_look_doctor_skill.setOnClickListener(this);
        bt_all_comment.setOnClickListener(this);
        bt_attention.setOnClickListener(this);
        bt_chat.setOnClickListener(this);
        // The consult-way list scrolls horizontally and stays empty until the `doctorServiceMode`
        // reply fills the adapter.
        mConsultWayAdapter= new ConsultWayAdapter(this);
        consult_list.setAdapter(mConsultWayAdapter);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        consult_list.setLayoutManager(manager);
        // The detail request carries the doctor id and the stored authentication token. The screen
        // is filled once `onNext` sees the `doctorDetail` tag.
        HashMap<String,String> map=new HashMap<>();
        map.put("id",String.valueOf(doctorId));
        map.put("authentication", SPUtils.getAuthentication());
        mApi.doctorDetail(map);
        getDoctorService();
    }

    /**
     * Asks for the doctor's service modes with type "1" and the doctor id only, without the
     * authentication token.
     */
    private void getDoctorService() {

        HashMap<String,String> map=new HashMap<>();
        map.put("type","1");
        map.put("id",String.valueOf(doctorId));
        mApi.doctorServiceMode(map);

    }

    @Override
    public void onNext(String resultStr, String tag) {
        try {
            JSONObject object=new JSONObject(resultStr);
            if (object.getInt("code")==1){
                if (tag.equals("doctorDetail")){
                    showData(resultStr);

                }
                if (tag.equals("attention_doctor")){
                    Toast.makeText(this,"关注成功",Toast.LENGTH_SHORT).show();
                    // After a successful follow the state becomes 1, so the next tap on the follow
                    // button sends the unfollow request.
                    attentionState=1;
                    img_attention.setBackgroundResource(R.mipmap.tabbar_icon_follow_s);
                }
                if (tag.equals("cancleAttention")){
                    Toast.makeText(this,"取消关注成功",Toast.LENGTH_SHORT).show();
                    attentionState=0;
                    img_attention.setBackgroundResource(R.mipmap.tabbar_icon_follow);
                }
                if (tag.equals("doctor_fields")){
                    SkillEntity entity= JSON.parseObject(resultStr,SkillEntity.class);
                    // Opens the skill dialog with the list from the reply. The callback does
                    // nothing, so a choice in the dialog has no effect here.
                    new LookDoctorSkillDialog(this, entity.getObject(), (confirmed, item) -> {});
                }
                if (tag.equals("doctorServiceMode")){
                    DoctorServiceModeEntity entity=com.alibaba.fastjson.JSON.parseObject(resultStr,DoctorServiceModeEntity.class);
                    mConsultWayAdapter.setData(entity.getObject().getServiceModelList());
                }
                if (tag.equals("letterPatient")){
                    // The chat session opens only after the `letterPatient` request succeeds,
                    // using the account saved by `showData`.
                    NimUIKit.startP2PSession(this,doctorIm);
                }
            }else {
                Toast.makeText(this,object.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the detail reply and fills every section of the page. It runs on the UI thread
     * because it touches views.
     */
    private void showData(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DoctorDetailsEntity entity= JSON.parseObject(result,DoctorDetailsEntity.class);
                DoctorDetailsEntity.ObjectBean objectBean = entity.getObject();
                // Saved here so that the chat button can start a session later.
                doctorIm=objectBean.getIm();
                //头像
                Glide.with(ListenDoctorHomePageActivty.this).asBitmap().load(objectBean.getAvatar())
                        .apply(Utils.getGlideOptions()).into(new ImageViewTarget<Bitmap>(icon) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // A null bitmap is ignored, so the image already in `icon` stays in place
                        // instead of being cleared.
                        if (resource != null){
                            icon.setImageBitmap(resource);
                        }
                    }
                });
                tv_name.setText(objectBean.getDoctorName());
                tv_age.setText(objectBean.getWorkAge()+"");
                tv_help_num.setText(objectBean.getHelpNum()+"");
                tv_skill.setText(objectBean.getCertificateStr());
                // At most three fields become chips. For example, 5 fields add 3 chips, and 0
                // fields add none. Each chip is appended to the skill button's own layout.
                int size = objectBean.getFields().size();
                if (size>0){
                    for (int i = 0; i < size; i++) {
                        if (i>=3){
                            break;
                        }
                        TextView skillView= (TextView) LayoutInflater.from(ListenDoctorHomePageActivty.this).inflate(R.layout.only_skill_show,bt_look_doctor_skill,false);
                        String fieldName = objectBean.getFields().get(i).getFieldName();
                        // A missing or empty field name becomes an empty chip.
                        if (fieldName == null || fieldName.isEmpty()){
                            fieldName = "";
                        }
                        skillView.setText(fieldName);
                        bt_look_doctor_skill.addView(skillView);
                    }

                }
                tv_booking_time.setText(objectBean.getReservationTime());
                int commentCount = objectBean.getCommentCount();
                // With a count of 0, the "look all" link is hidden and a no-comments label is
                // shown. With a count of 4, the label ends in "(4)".
                if (commentCount == 0){
                    bt_look_all.setVisibility(View.GONE);
                    tv_comment_num.setText("暂无评论");
                }else {
                    bt_look_all.setVisibility(View.VISIBLE);
                    tv_comment_num.setText("用户评论(" + commentCount + ")");
                }
                DoctorDetailsEntity.ObjectBean.DoctorCommentBean doctorCommentBean = objectBean.getDoctorComment();
                // Only one comment is shown on this page. With no comment, the whole comment block
                // is hidden.
                if (doctorCommentBean != null){
                    Glide.with(ListenDoctorHomePageActivty.this).load(doctorCommentBean.getAvatar())
                            .apply(Utils.getGlideOptions()).into(comment_icon);
                    tv_comment_name.setText(doctorCommentBean.getNickName());
                    tv_comment_context.setText(doctorCommentBean.getContent());
                    tv_comment_date.setText(doctorCommentBean.getCreateTime());
                }else {
                    comment_layout.setVisibility(View.GONE);
                }
                tv_resume_context.setText(objectBean.getIntroduce());
                // Only the first picture of the list is shown, and the cover stays in its layout
                // default when the list is empty.
                if (objectBean.getPicList().size()>0){
                    resume_cover.setVisibility(View.VISIBLE);
                    String url=objectBean.getPicList().get(0).getUrl();
                    Glide.with(ListenDoctorHomePageActivty.this).load(url).apply(Utils.getGlideOptions()).into(resume_cover);
                }
                // Only a non-zero state is copied, so a reply of 0 leaves `attentionState` and the
                // icon as they were.
                if (objectBean.getAttentionState()!=0){
                    attentionState=objectBean.getAttentionState();
                    img_attention.setBackgroundResource(R.mipmap.tabbar_icon_follow_s);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_chat:
                // Chat needs `doctorIm`, which is empty until the detail reply has been shown.
                if (TextUtils.isEmpty(doctorIm)){
                    Toast.makeText(this,"医生信息加载中，请稍后再试",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Continues only when `Utils.goLogin` returns true. It loads the doctor's user
                // info into the IM cache and asks the server for permission, and the session
                // itself opens in `onNext`.
                if (Utils.goLogin(ListenDoctorHomePageActivty.this)){
                    Utils.checkLoginStatus();
                    NimUserInfoCache.getInstance().getUserInfoFromRemote(doctorIm, null);
                    letterPatient(doctorId);
                }
                break;
            case R.id.bt_attention:
                if (Utils.goLogin(ListenDoctorHomePageActivty.this)){
                    // Sends a follow request when not followed, and an unfollow request otherwise.
                    // The icon only changes when the reply arrives.
                    if (attentionState == 0){
                        mApi.attention_doctor(String.valueOf(doctorId));
                    }else {
                        cancleAttention();
                    }
                }
                break;
            case R.id.bt_all_comment:
                startActivity(new Intent(this,CommentStarListActivity.class).putExtra("doctorId",doctorId));
                break;
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_booking:
                if (Utils.goLogin(ListenDoctorHomePageActivty.this)) {
                    startActivity(new Intent(this, BookingConsultActivity.class).putExtra("doctorType",1).putExtra("doctorId",doctorId));
                }
                break;
            case R.id.bt_look_doctor_skill:
                // Fetches the full field list, and the dialog opens when `onNext` receives
                // `doctor_fields`.
                mApi.doctor_fields(String.valueOf(doctorId));
                break;
        }
    }

    /**
     * Unfollow sends the authentication token and the doctor id, while the follow request passes
     * only the id string.
     */
    private void cancleAttention(){
        HashMap<String,String> map=new HashMap<>();
        map.put("authentication",SPUtils.getAuthentication());
        map.put("id",String.valueOf(doctorId));
        mApi.cancleAttention(map);
    }
    /**
     * Its success reply, tagged `letterPatient`, is what starts the chat session in `onNext`.
     */
    private void letterPatient(long id){
        HashMap<String,String> map=new HashMap<>();
        map.put("authentication",SPUtils.getAuthentication());
        map.put("doctorId",String.valueOf(id));
        mApi.letterPatient(map);
    }
}
