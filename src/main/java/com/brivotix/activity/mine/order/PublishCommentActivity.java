/*
 * Lets the user rate and write a comment for one item, or shows an existing comment read-only when
 * started with isComment true. The id, type and image URL come from the starting intent. onClick
 * sends publishEvaluate and getComment sends viewEvaluate, and onNext handles both replies by
 * their action name. A successful publish closes the screen, while a successful view fills in the
 * rating and text and locks both.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brivotix.R;
import com.brivotix.activity.mine.order.entity.CommentCenterDetailsEntity;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishCommentActivity extends BBaseActivity implements View.OnClickListener {

    private ImageButton bt_back;
    private TextView bt_publish;
    private ImageView icon;

    private String imgUrl = "";

    private TextView tv_describe, tv_title;

    private TextView tv_status;

    private AppCompatRatingBar star_num;
    private EditText ed_comment;
    private TextView tv_date;
    /**
     * Item id from the intent, sent as "id" with both requests; it stays 0 if the extra is
     * missing.
     */
    private int id = 0;
    /**
     * Sent as "type" with both requests; OrderFragment starts this screen with 1.
     */
    private int type = 0;
    /**
     * When true, the screen loads and shows an existing comment instead of collecting a new one.
     */
    private boolean isComment = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);

        bt_back = findViewById(R.id.bt_back);
        bt_publish = findViewById(R.id.bt_publish);
        tv_describe = findViewById(R.id.tv_describe);
        tv_status = findViewById(R.id.tv_status);
        ed_comment = findViewById(R.id.ed_comment);
        icon = findViewById(R.id.icon);
        star_num = findViewById(R.id.star_num);
        tv_date=findViewById(R.id.tv_date);
        tv_title=findViewById(R.id.tv_title);

        bt_publish.setOnClickListener(this);

        imgUrl = getIntent().getStringExtra("imgUrl");
        id = getIntent().getIntExtra("id",0);
        type = getIntent().getIntExtra("type",0);
        isComment = getIntent().getBooleanExtra("isComment",false);

        Glide.with(this).load(imgUrl).apply(Utils.getGlideOptions()).into(icon);
        star_num.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is cut to a whole number, so 4.5 stars reads as 4; a rating of 0
                // matches no case and leaves the label unchanged.
                switch ((int) rating) {
                    case 1:
                        tv_status.setText("非常差");
                        break;
                    case 2:
                        tv_status.setText("差");
                        break;
                    case 3:

                        tv_status.setText("一般");
                        break;
                    case 4:

                        tv_status.setText("好");
                        break;
                    case 5:

                        tv_status.setText("非常好");
                        break;

                }
            }
        });
        // Set after the listener is attached, so the label is filled in for the default of five
        // stars.
        star_num.setRating(5);
        //如果是查看评论,加载评论信息
        if(isComment){
            getComment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_publish:

                // Only a zero rating is refused; any fractional rating is sent as its whole part,
                // e.g. 3.5 as "3".
                if (star_num.getRating() == 0) {
                    Toast.makeText(this,"请点击星星打分",Toast.LENGTH_SHORT).show();
                    return;
                }

                  HashMap<String,String> params = new HashMap<>();
                  params.put("authentication",SPUtils.getAuthentication());
                  params.put("id",String.valueOf(id));
                  params.put("rate",String.valueOf((int)star_num.getRating()));
                  params.put("type",String.valueOf(type));
                  // The text may be empty; only the rating is checked before sending.
                  params.put("content",ed_comment.getText().toString());
                  mApi.publishEvaluate(params);
                break;
        }
    }

    private void getComment(){
        HashMap<String,String> params = new HashMap<>();
        params.put("authentication",SPUtils.getAuthentication());
        params.put("id",String.valueOf(id));
        params.put("type",String.valueOf(type));
        mApi.viewEvaluate(params);
    }

    @Override
    public void onNext(String json, String action) {
        try {
            JSONObject object = new JSONObject(json);
            if(object.getInt("code") == 1){
                // A published comment closes the screen right after the toast.
                if(action.equals("publishEvaluate")){
                    Toast.makeText(this,"发布评价成功",Toast.LENGTH_SHORT).show();
                    finish();
                }
                if(action.equals("viewEvaluate")){
                    CommentCenterDetailsEntity commentCenterDetailsEntity = JSON.parseObject(json,CommentCenterDetailsEntity.class);
                    // The loaded rating also updates the label through the listener; the steps
                    // after it lock the bar and text box and hide the publish button, so the
                    // comment cannot be edited or sent again.
                    star_num.setRating(commentCenterDetailsEntity.getObject().getRate());
                    ed_comment.setText(commentCenterDetailsEntity.getObject().getContent());
                    star_num.setIsIndicator(true);
                    ed_comment.setEnabled(false);
                    ed_comment.setMinLines(0);
                    bt_publish.setVisibility(View.GONE);
                    tv_describe.setVisibility(View.GONE);
                    tv_title.setText("评论详情");
                }
            } else {
                // A reply whose code is not 1 shows the server message and leaves the screen as it
                // is.
                Toast.makeText(this,object.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
