/*
 * Stand-in for com.netease.nim.uikit, the IM UI kit module of the app's build (never published), written from the app's
 * calls on top of the IM stand-in (com.netease.nimlib.sdk).
 * The plain chat screen that NimUIKit.startP2PSession opens: the session's messages kept by the IM stand-in, an input
 * and a send button. Views are built in code, with ids android.R.id.title, list, edit and button1.
 */
package com.netease.nim.uikit.business.session;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class P2PChatActivity extends Activity implements Observer<List<IMMessage>> {
    public static final String EXTRA_ACCOUNT = "account", EXTRA_MODE = "mode";
    private String account;
    private ArrayAdapter<String> adapter;
    private EditText input;
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "无法发起会话", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setPadding(0, 24, 0, 24);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1));
        input = new EditText(this);
        input.setId(android.R.id.edit);
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        LinearLayout bar = new LinearLayout(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shown = true;
        refresh();
    }

    @Override
    protected void onPause() {
        shown = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(this, false);
        super.onDestroy();
    }

    @Override
    public void onEvent(List<IMMessage> messages) {
        refresh();
    }

    private void send() {
        String text = input.getText().toString().trim(), me = NimUIKit.getAccount();
        if (text.isEmpty()) return;
        if (me == null) {
            Toast.makeText(this, "未登录，无法发送", Toast.LENGTH_SHORT).show();
            return;
        }
        NIMClient.getService(MsgService.class).sendMessage(new IMMessage(account, SessionTypeEnum.P2P, me, text));
        input.setText("");
        refresh();
    }

    /** Lists the session's messages ("我" for one's own); while the screen is in front they count as read. */
    private void refresh() {
        if (adapter == null) return;
        MsgService service = NIMClient.getService(MsgService.class);
        if (shown) service.clearUnreadCount(account);
        adapter.clear();
        for (IMMessage m : service.queryMessages(account)) {
            adapter.add((account.equals(m.getFromAccount()) ? account : "我") + ": " + m.getContent());
        }
    }
}
