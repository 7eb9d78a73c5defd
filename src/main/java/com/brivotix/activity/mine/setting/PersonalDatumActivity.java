/*
 * Shows the signed-in user's avatar, nickname, phone, gender and birth date, and lets the user
 * change them. Every onResume asks mApi for the user data, and onNext fills the views once the
 * response comes back. Gender and birth date come from picker dialogs and go out through
 * updateUserInfo. A successful "updateUserInfo" reply triggers a fresh fetch, so the views end up
 * showing what the server stored. The avatar follows a longer chain: gallery pick, then
 * onActivityResult uploads the file, then the "upload" reply's URL is passed to updateUserInfo
 * under "avatar".
 */
package com.brivotix.activity.mine.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.account.ChangeLoginPasswordActivity;
import com.brivotix.activity.account.ChangeThePhoneNumberActivity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.UpFile;
import com.brivotix.util.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.Log;

/**
 * 个人资料
 */
public class PersonalDatumActivity extends BBaseActivity implements View.OnClickListener {
    private ImageButton bt_back;
    private RelativeLayout bt_nickname,bt_phone,bt_gender,bt_date_of_birth,bt_password;
    private ImageView head_img;
    /**
     * bt_birthday is a TextView despite its prefix; onClick hands it to initTimePicker, and the
     * chosen date is written into it.
     */
    private TextView tv_nickname,tv_phone,tv_gender,bt_birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_datum);

        bt_back = findViewById(R.id.bt_back);
        bt_nickname = findViewById(R.id.bt_nickname);
        bt_phone = findViewById(R.id.bt_phone);
        bt_gender = findViewById(R.id.bt_gender);
        bt_date_of_birth = findViewById(R.id.bt_date_of_birth);
        bt_password = findViewById(R.id.bt_password);
        head_img = findViewById(R.id.head_img);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_phone = findViewById(R.id.tv_phone);
        tv_gender = findViewById(R.id.tv_gender);
        bt_birthday = findViewById(R.id.bt_birthday);

        head_img.setOnClickListener(this);
        bt_nickname.setOnClickListener(this);
        bt_phone.setOnClickListener(this);
        bt_password.setOnClickListener(this);
        bt_gender.setOnClickListener(this);
        bt_date_of_birth.setOnClickListener(this);
    }

    /**
     * The list order sets picker index to label (0 → 男, 1 → 女), and the map turns the label into
     * the server code. For example, index 1 gives "女", which is sent as "1". onNext reads the same
     * codes back.
     */
    private void shwoSex() {
        ArrayList<String> list = new ArrayList<>();
        HashMap<String,Integer> data = new HashMap<>();
        list.add("男");
        list.add("女");
        data.put("女",1);
        data.put("男",2);
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String s = list.get(options1);
                // The label is shown at once, before the server replies. The refetch after a
                // successful update then overwrites it with the stored value.
                tv_gender.setText(s);
                updateUserInfo("sex",String.valueOf(data.get(s)));
            }
        }).build();
        // Only one column is given, so only options1 is meaningful in the callback.
        optionsPickerView.setPicker(list);
        optionsPickerView.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means changes made in the nickname or phone
        // screens show up when the user returns.
        mApi.getUserData(SPUtils.getAuthentication());
    }

    @Override
    public void onNext(String resultJson, String url) {
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            if(jsonObject.getInt("code")==1){
                if (url.equals("getUserData")){
                    JSONObject object=jsonObject.getJSONObject("object");
                    Glide.with(this).load(object.getString("avatar")).apply(Utils.getGlideOptions()).into(head_img);
                    tv_nickname.setText(object.getString("nickName"));
                    tv_phone.setText(object.getString("phone"));
                    bt_birthday.setText(object.getString("birthDate"));
                    // Only "1" is shown as 女; any other value, including an empty one, is shown as
                    // 男.
                    tv_gender.setText(object.getString("sex").equals("1")?"女":"男");
                }
                if (url.equals("upload")){
                    // The picker's cached files are removed only after a successful upload. The
                    // returned "object" string is then saved as the new avatar.
                    PictureFileUtils.deleteCacheDirFile(this);
                    updateUserInfo("avatar",jsonObject.getString("object"));
                }
                if(url.equals("updateUserInfo")){
                    // Refetching after each successful update keeps the views in line with the
                    // server rather than with what the picker showed.
                    mApi.getUserData(SPUtils.getAuthentication());
                }
            }else {
                Toast.makeText(this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call updates a single field along with the stored authentication token. The keys used
     * here are "sex", "avatar" and "birthDateStr".
     */
    private void updateUserInfo(String key,String value){
        HashMap<String,String> parameter=new HashMap<>();
        parameter.put("authentication",SPUtils.getAuthentication());
        parameter.put(key,value);
        mApi.updateUserInfo(parameter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored.
        if (resultCode==RESULT_OK){
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    if (selectList.size() == 1){
                        // The upload takes the compressed path, in line with the note above. The
                        // loop runs once because of the size check.
                        List<UpFile> upFileList=new ArrayList<>();
                        for (int i=0;i<selectList.size();i++){
                            upFileList.add(new UpFile("file", selectList.get(i).getCompressPath()));
                        }

                        HashMap<String,String> parameter=new HashMap<>();
                        parameter.put("fileType","image");
                        // The request is sent as multipart: the text field fileType=image plus the
                        // image under the part name "file".
                        mApi.upload(Utils.To_MultipartBody_list(parameter,upFileList));
                    }
                    break;
            }
        }
    }


    /**
     * Opens the gallery for exactly one image, cropped to a square and compressed. The result
     * comes back through onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void selectImg(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.Picture_Style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(true)// 是否裁剪
                .withAspectRatio(1,1)// int 裁剪比例
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .selectionMedia(null)// 是否传入已选图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * Builds a year-month-day picker that rises from the bottom as a dialog. The dv passed to
     * onTimeSelect is the view given to pvTime.show(view) below, which is why it can be cast to
     * TextView and have the date written into it.
     */
    private void initTimePicker(View view) {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date,View dv) {//选中事件回调
                ((TextView) dv).setText(getTime(date));
                // The date travels as a "yyyy-MM-dd" string built by getTime, the same text that
                // is displayed.
                updateUserInfo("birthDateStr",getTime(date));
                Log.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false}) // 只显示年月日
                .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的parent。
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();

        // The dialog is checked for null before restyling, so a missing dialog simply keeps the
        // library's default layout.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Full width and wrap height with bottom gravity, with zero side margins, so the
            // picker sits flush along the bottom edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // A dim of 0.1 keeps the screen behind the picker almost fully visible.
                dialogWindow.setDimAmount(0.1f);//改成透明度
            }
        }
        pvTime.show(view);
    }


    @Override
    public void onClick(View v) {
        // Nickname, phone and password are edited in separate activities, while avatar, gender and
        // birth date are edited in place.
        switch (v.getId()){
            case R.id.bt_nickname:
                Intent nickname_intent=new Intent();
                nickname_intent.setClass(this, Nickname2Activity.class);
                startActivity(nickname_intent);
                break;
            case R.id.bt_phone:
                Intent phone_intent=new Intent();
                phone_intent.setClass(this, ChangeThePhoneNumberActivity.class);
                startActivity(phone_intent);
                break;
            case R.id.head_img:
                selectImg();
                break;
            case R.id.bt_password:
                Intent password_intent=new Intent();
                password_intent.setClass(this, ChangeLoginPasswordActivity.class);
                startActivity(password_intent);
                break;
            case R.id.bt_gender:
                shwoSex();
                break;
            case R.id.bt_date_of_birth:
                initTimePicker(bt_birthday);
                break;
            default:
                break;
        }
    }

    /**
     * Formats the date in the device's default time zone. For example, a date of 5 March 1990
     * becomes "1990-03-05". The same string is both displayed and sent to the server.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
