/*
 * Feedback form: submit sends the typed text with the stored authentication through
 * mApi.addFeedback. onNext then closes the screen on a code 1 reply or otherwise toasts the server
 * message.
 */
package com.brivotix.activity.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BBaseActivity implements View.OnClickListener {
    private ImageButton bt_back;
    private TextView bt_submit;
    private EditText ed_idea;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        bt_back = findViewById(R.id.bt_back);
        bt_submit = findViewById(R.id.bt_submit);
        ed_idea = findViewById(R.id.ed_idea);

        // Taps on the text box reach onClick but match no case, so nothing happens.
        ed_idea.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // Only empty text is refused; a string of spaces has length above zero and is
                // sent.
                if (ed_idea.getText().toString().length() > 0) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("content", ed_idea.getText().toString());
                    data.put("authentication", SPUtils.getAuthentication());
                    // The reply comes back through onNext under the method name "addFeedback".
                    mApi.addFeedback(data);
                } else {
                    Toast.makeText(this, "请输入您的意见", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onNext(String response, String method) {
        try {
            JSONObject object = new JSONObject(response);
            // Only the "addFeedback" reply closes the screen, after the success toast; a non-JSON
            // reply is just printed.
            if (object.getInt("code") == 1) {
                if (method.equals("addFeedback")) {
                    Toast.makeText(this, "反馈成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
