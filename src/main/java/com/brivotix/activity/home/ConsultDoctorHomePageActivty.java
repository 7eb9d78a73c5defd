/*
 * Shows one doctor's profile page. onCreate binds the views, reads the doctor ID from the
 * launching intent and sends two requests through mApi: doctor details and consult service modes.
 * Each reply reaches onNext with a tag naming its request, and onNext dispatches only successful
 * replies. Details go to showData, which fills the header, up to three skill labels, the latest
 * comment, the intro picture and the follow icon. onClick sends the follow, unfollow, skill-list
 * and chat requests, whose replies land in onNext again. doctorIm and attentionState are written
 * from replies and read by onClick, so chat waits until the details reply has set doctorIm.
 */
package com.brivotix.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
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

//医生主页
public class ConsultDoctorHomePageActivty extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;//返回按钮
    private TextView bt_booking;//预约医生
    private LinearLayout bt_look_doctor_skill;//点击查看全部技能
    private RelativeLayout bt_all_comment;//查看全部评论
    private LinearLayout bt_chat;//聊天
    private LinearLayout bt_attention;//关注
    private ImageView icon;//头像
    private ImageView cover;//背景图
    private TextView tv_name;//姓名
    private TextView tv_age;//工作年限
    private TextView tv_help_num;//帮助人数
    private TextView tv_skill;//简单技能
    private ImageView img_attention;//关注按钮图标
    private TextView tv_booking_time;//预约时间
    private RecyclerView consult_list;//咨询方式
    private TextView tv_comment_num;//评论数
    private TextView tv_comment_name;//评论人姓名
    private TextView tv_comment_date;//评论时间
    private TextView tv_comment_context;//评论文字
    private ImageView comment_icon;//评论人头像
    private TextView tv_resume_context;//个人简介
    private ImageView resume_cover;//个人简介图
    private TextView bt_look_all;//查看更多
    private RelativeLayout comment_layout;//评论列表

    /**
     * Defaults to 0 when the launching intent has no doctorId extra. Every request here sends it
     * converted to a string.
     */
    private long doctorId = 0;//医生ID
    /**
     * 0 means not followed and any other value means followed. onClick uses it to choose between
     * the follow and unfollow requests.
     */
    private int attentionState = 0;//关注状态

    private ConsultWayAdapter mConsultWayAdapter;//咨询方式适配器

    /**
     * Stays empty until showData copies it from the details reply. The chat button refuses to act
     * while it is empty, and the letterPatient reply opens a session with it.
     */
    private String doctorIm = "";//医生云信ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_doctor_homepage_activty, 2);
        bt_booking = findViewById(R.id.bt_booking);
        bt_back = findViewById(R.id.bt_back);
        bt_look_doctor_skill = findViewById(R.id.bt_look_doctor_skill);
        bt_all_comment = findViewById(R.id.bt_all_comment);
        bt_chat = findViewById(R.id.bt_chat);
        bt_attention = findViewById(R.id.bt_attention);
        icon = findViewById(R.id.icon);
        cover = findViewById(R.id.cover);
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
        bt_look_all = findViewById(R.id.bt_look_all);
        comment_layout = findViewById(R.id.comment_layout);
        // Sizes the placeholder view to the device's status bar height so the header starts below
        // the bar. The cast requires the placeholder's parent to be a LinearLayout.
        View view_state = findViewById(R.id.view_state);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_state.getLayoutParams();
        params.height = Utils.getStatusBarHeight(this);
        view_state.setLayoutParams(params);
        doctorId = getIntent().getLongExtra("doctorId", 0);
        bt_back.setOnClickListener(this);
        bt_booking.setOnClickListener(this);
        bt_look_doctor_skill.setOnClickListener(this);
        bt_all_comment.setOnClickListener(this);
        bt_attention.setOnClickListener(this);
        bt_chat.setOnClickListener(this);
        // Consult modes scroll horizontally. The adapter starts empty and gets its list when the
        // doctorServiceMode reply arrives.
        mConsultWayAdapter = new ConsultWayAdapter(this);
        consult_list.setAdapter(mConsultWayAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        consult_list.setLayoutManager(llm);
        // The details request carries the stored authentication along with the ID. Its reply is
        // handled under the doctorDetail tag.
        HashMap<String, String> params_login = new HashMap<>();
        params_login.put("id", String.valueOf(doctorId));
        params_login.put("authentication", SPUtils.getAuthentication());
        mApi.doctorDetail(params_login);
        getDoctorService();
    }

    //获取咨询方式
    private void getDoctorService() {
        // Sends type 2 with the doctor ID and no authentication. The reply is handled under the
        // doctorServiceMode tag.
        HashMap<String, String> params_login = new HashMap<>();
        params_login.put("type", "2");
        params_login.put("id", String.valueOf(doctorId));
        mApi.doctorServiceMode(params_login);
    }

    @Override
    public void onNext(String resulte, String tag) {
        // Every reply is parsed once to read code, and only code 1 is dispatched by tag. Any other
        // code shows the server's message, and a reply that is not valid JSON or lacks code is
        // only logged.
        try {
            JSONObject jsonObject = new JSONObject(resulte);
            if (jsonObject.getInt("code") == 1) {
                if (tag.equals("doctorDetail")) {
                    showData(resulte);
                }

                if (tag.equals("attention_doctor")) {
                    Toast.makeText(ConsultDoctorHomePageActivty.this, "关注成功", Toast.LENGTH_SHORT).show();
                    // The flag and the icon change only after the server confirms, so a failed
                    // follow leaves the earlier state in place.
                    attentionState = 1;
                    img_attention.setBackgroundResource(R.mipmap.tabbar_icon_follow_s);

                }

                if (tag.equals("cancleAttention")) {
                    Toast.makeText(ConsultDoctorHomePageActivty.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    attentionState = 0;
                    img_attention.setBackgroundResource(R.mipmap.tabbar_icon_follow);
                }

                if (tag.equals("doctor_fields")) {
                    //查看医生的标签
                    SkillEntity skillEntity = JSON.parseObject(resulte, SkillEntity.class);
                    LookDoctorSkillDialog dialog = new LookDoctorSkillDialog(this, skillEntity.getObject(), (dialog1, position) -> {

                    });

                }

                if (tag.equals("doctorServiceMode")) {
                    // Written fully qualified because the imported JSON class belongs to a
                    // different library. The reply's service-model list is passed to the adapter.
                    DoctorServiceModeEntity doctorServiceModeEntity = com.alibaba.fastjson.JSON.parseObject(resulte, DoctorServiceModeEntity.class);
                    mConsultWayAdapter.setData(doctorServiceModeEntity.getObject().getServiceModelList());
                }

                // This reply follows the chat button's request, which runs only after doctorIm was
                // found non-empty.
                if (tag.equals("letterPatient")) {
                    //跳转聊天界面
                    NimUIKit.startP2PSession(this, doctorIm);
                }
            } else {
                Toast.makeText(ConsultDoctorHomePageActivty.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //显示数据
    private void showData(String resulte) {
        // Runs the view updates on the main thread, whichever thread delivered the reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DoctorDetailsEntity entity = JSON.parseObject(resulte, DoctorDetailsEntity.class);
                DoctorDetailsEntity.ObjectBean bean = entity.getObject();
                // Kept for the chat button check and the later P2P session.
                doctorIm = bean.getIm();

                //加载头像
                Glide.with(ConsultDoctorHomePageActivty.this).asBitmap()
                        .load(bean.getAvatar()).apply(Utils.getGlideOptions()).
                        into(new ImageViewTarget<Bitmap>(icon) {
                            // Only a non-null bitmap is set, so a failed load leaves what the view
                            // already shows.
                            protected void setResource(@Nullable Bitmap resource) {
                                if (resource != null) {
                                    icon.setImageBitmap(resource);
                                }
                            }
                        });
                //医生姓名
                tv_name.setText(bean.getDoctorName());
                // Appending an empty string turns the value into text before it reaches setText.
                tv_age.setText(bean.getWorkAge() + "");
                tv_help_num.setText(bean.getHelpNum() + "");
                //认证
                tv_skill.setText(bean.getCertificateStr());
                //设置TAB
                int fieldSize = bean.getFields().size();
                if (fieldSize > 0) {
                    if (fieldSize >= 3) {
                        fieldSize = 3;
                    }
                    for (int i = 0; i < fieldSize; i++) {
                        TextView textView = (TextView) LayoutInflater.from(ConsultDoctorHomePageActivty.this)
                                .inflate(R.layout.only_skill_show, bt_look_doctor_skill, false);
                        String fieldName = bean.getFields().get(i).getFieldName();
                        // A null or empty name becomes an empty label, so the label view is still
                        // added.
                        if (fieldName == null || fieldName.isEmpty()) {
                            fieldName = "";
                        }
                        textView.setText(fieldName);
                        bt_look_doctor_skill.addView(textView);
                    }
                }
                //预约时间
                tv_booking_time.setText(bean.getReservationTime());
                //评论数量
                int comment_count = bean.getCommentCount();
                // With zero comments, the see-more link is hidden and a no-comments text is shown.
                // Otherwise the count goes in parentheses, so 12 gives 用户评论(12).
                if (comment_count == 0) {
                    bt_look_all.setVisibility(View.GONE);
                    tv_comment_num.setText("暂无评论");
                } else {
                    bt_look_all.setVisibility(View.VISIBLE);
                    tv_comment_num.setText("用户评论(" + comment_count + ")");
                }
                DoctorDetailsEntity.ObjectBean.DoctorCommentBean doctorCommentBean = bean.getDoctorComment();
                // Checked separately from the count. A missing latest comment hides the whole
                // comment block even when the count is nonzero.
                if (doctorCommentBean != null) {
                    //评论头像
                    Glide.with(ConsultDoctorHomePageActivty.this)
                            .load(doctorCommentBean.getAvatar())
                            .apply(Utils.getGlideOptions())
                            .into(comment_icon);
                    //评论昵称
                    tv_comment_name.setText(doctorCommentBean.getNickName());
                    //评论内容
                    tv_comment_context.setText(doctorCommentBean.getContent());
                    //评论日期
                    tv_comment_date.setText(doctorCommentBean.getCreateTime());
                } else {
                    comment_layout.setVisibility(View.GONE);
                }

                //个人简介
                tv_resume_context.setText(bean.getIntroduce());
                // Only the first picture is loaded. With an empty list, the intro image keeps the
                // visibility set by the layout.
                int pic_size = bean.getPicList().size();
                if (pic_size > 0) {
                    resume_cover.setVisibility(View.VISIBLE);
                    String cover = bean.getPicList().get(0).getUrl();
                    Glide.with(ConsultDoctorHomePageActivty.this).load(cover)
                            .apply(Utils.getGlideOptions()).into(resume_cover);
                }
                //关注状态
                int attention_status = bean.getAttentionState();
                // Only a nonzero status is copied in and switches the icon to followed. Zero keeps
                // the unfollowed default.
                if (attention_status != 0) {
                    attentionState = bean.getAttentionState();
                    img_attention.setBackgroundResource(R.mipmap.tabbar_icon_follow_s);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_booking:
                // Booking opens only when Utils.goLogin returns true. It passes doctorType 2 and
                // the doctor ID to the booking screen.
                if (Utils.goLogin(this)) {
                    startActivity(new Intent(this, BookingConsultActivity.class)
                            .putExtra("doctorType", 2)
                            .putExtra("doctorId", doctorId));
                }
                break;
            case R.id.bt_look_doctor_skill:
                // The reply is handled under doctor_fields in onNext.
                mApi.doctor_fields(String.valueOf(doctorId));
                break;
            case R.id.bt_all_comment:
                startActivity(new Intent(this, CommentStarListActivity.class).putExtra("doctorId", doctorId));
                break;
            case R.id.bt_attention:
                if (Utils.goLogin(this)) {
                    // Picks the request from the state held locally. The state flips only when
                    // onNext sees the success reply.
                    if (attentionState == 0) {
                        mApi.attention_doctor(String.valueOf(doctorId));
                    } else {
                        cancleAttention();
                    }
                }
                break;
            case R.id.bt_chat:
                // doctorIm is empty until the details reply arrives, so chat is refused with a
                // toast until then.
                if (TextUtils.isEmpty(doctorIm)){
                    Toast.makeText(this,"医生信息加载中，请稍后再试",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (Utils.goLogin(this)) {
                    Utils.checkLoginStatus();
                    // Asks the NIM user cache to fetch the doctor's profile with no callback. The
                    // session itself opens only on the letterPatient success reply.
                    NimUserInfoCache.getInstance().getUserInfoFromRemote(doctorIm, null);
                    letterPatient(doctorId);

                }
                break;
            default:
                break;
        }
    }

    //取消关注
    private void cancleAttention() {
        // Unfollow sends authentication with the ID, while follow goes through attention_doctor
        // with only the ID string.
        HashMap<String, String> params_login = new HashMap<>();
        params_login.put("authentication", SPUtils.getAuthentication());
        params_login.put("id", String.valueOf(doctorId));
        mApi.cancleAttention(params_login);
    }

    //双方建立关系
    private void letterPatient(long doctorId) {
        // The parameter shadows the doctorId field. This request's success reply, tagged
        // letterPatient, is what opens the P2P session.
        HashMap<String, String> params_login = new HashMap<>();
        params_login.put("authentication", SPUtils.getAuthentication());
        params_login.put("doctorId", String.valueOf(doctorId));
        mApi.letterPatient(params_login);
    }
}
