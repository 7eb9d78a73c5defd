/*
 * One field and one button. onCreate fills the field from the stored NickName, onClick sends the
 * trimmed text, and onNext, on success, stores that text locally and closes the screen.
 */
package com.brivotix.activity.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.util.BBaseActivity;
import com.brivotix.util.SPUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the nickname: the stored one is shown, the new one goes to updateUserInfo and the screen
 * closes; PersonalDatumActivity reloads the profile when it resumes.
 */
public class Nickname2Activity extends BBaseActivity implements View.OnClickListener {
    private EditText ed_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname2);
        ed_nickname = findViewById(R.id.ed_nickname);
        // Falls back to an empty field when no nickname is stored.
        ed_nickname.setText((String) SPUtils.getParam("NickName", ""));
        findViewById(R.id.bt_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String nickName = ed_nickname.getText().toString().trim();
        // Blank or all-space input is refused before any request is sent.
        if (nickName.isEmpty()) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("nickName", nickName);
        mApi.updateUserInfo(map);
    }

    @Override
    public void onNext(String resulte, String method) {
        try {
            JSONObject object = new JSONObject(resulte);
            if (object.getInt("code") != 1) {
                Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (method.equals("updateUserInfo")) {
                // The value stored is read again from the field, not taken from the request, so an
                // edit made while the request was pending is what gets saved.
                SPUtils.setParam("NickName", ed_nickname.getText().toString().trim());
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
