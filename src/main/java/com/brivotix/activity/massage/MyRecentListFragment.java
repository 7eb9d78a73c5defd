/*
 * Shows the NIM recent-conversation list, combining the SDK's recent contacts with service info
 * fetched from the app server. init queries the recent contacts, keeps them in items and then
 * calls getData, whose serviceNewList reply arrives in onNext and is passed, together with items,
 * to RecentListAdapter.setData. Observers keep the data current: team @-messages are cached per
 * session, recent-contact updates replace or append entries and mark cached @s, and user-info
 * changes request the server data again. init runs when the view is first built, on every resume
 * and whenever the fragment is shown again, each time unregistering the observers before
 * registering them.
 */
package com.brivotix.activity.massage;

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
import com.brivotix.http.Api;
import com.brivotix.util.BBaseFragment;
import com.brivotix.util.SPUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.business.recent.holder.SeviceInfoEntity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.Log;

public class MyRecentListFragment extends BBaseFragment implements HttpOnNextListener {

    private View view;
    private Api mApi;

    // 按会话缓存收到的@消息
    private Map<String, Set<IMMessage>> cacheMessages = new HashMap<>();


    // 聊天消息接收监听
    private Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // A null batch is ignored, and messages that are not @-messages are skipped before any
            // cache entry is made.
            if (imMessages != null) {
                for (IMMessage imMessage : imMessages) {
                    if (!TeamMemberAitHelper.isAitMessage(imMessage)) {
                        continue;
                    }
                    Set<IMMessage> cacheMessageSet = cacheMessages.get(imMessage.getSessionId());
                    if (cacheMessageSet == null) {
                        cacheMessageSet = new HashSet<IMMessage>();
                        cacheMessages.put(imMessage.getSessionId(), cacheMessageSet);
                    }
                    cacheMessageSet.add(imMessage);
                }
            }
        }
    };

    private RecentListAdapter mListAdapter;
    private RecyclerView recycler_View;

    //最近联系人
    private List<RecentContact> items;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView returns the same tree and
        // adapter, and only the first call creates mApi and runs init here.
        if (view == null) {
            // This fragment is passed as the HttpOnNextListener, so every reply comes back to
            // onNext or onError; the cast requires the host activity to be an RxFragmentActivity.
            mApi=new Api(this,(RxFragmentActivity)getActivity());



            view = inflater.inflate(R.layout.fragment_recent_list, container, false);
            recycler_View = (RecyclerView) view.findViewById(R.id.recycler_View);

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_View.setLayoutManager(llm);

            mListAdapter = new RecentListAdapter(getActivity());
            recycler_View.setAdapter(mListAdapter);

            init();
        }
        return view;
    }

    private void init() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                // recents参数即为最近联系人列表（最近会话列表）
                if (code == 200 && recents != null) {
                    items = recents;
                    // getData is called only after items is set, so the adapter receives the new
                    // contact list with the server reply.
                    getData();
                    Log.e("Rx", "会话记录---------------->" + items.size());

                }
            }
        });
        // Unregistering first means repeated init calls from onResume and onHiddenChanged leave a
        // single registration of each observer.
        registerObservers(false);
        registerObservers(true);
    }

    @Override
    public void onDestroy() {
        // All observers are removed here, including the one held by NimUIKit.
        registerObservers(false);
        super.onDestroy();
    }

    public void getData() {
        HashMap<String,String> map=new HashMap<>();
        // The stored authentication value is the only parameter of the request.
        map.put("authentication", SPUtils.getAuthentication());
        mApi.serviceNewList(map);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible again reloads the contacts and server data; hiding does nothing.
            init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }


    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);

        // The register flag adds or removes the message and recent-contact observers together.
        service.observeReceiveMessage(messageReceiverObserver, register);
        service.observeRecentContact(messageObserver, register);

        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

    }


    // 最近联系人
    Observer<List<RecentContact>> messageObserver =
            new Observer<List<RecentContact>>() {
                @Override
                public void onEvent(List<RecentContact> messages) {
                    onRecentContactChanged(messages);
                }
            };


    private void onRecentContactChanged(List<RecentContact> recentContacts) {
        // Updates before the first successful query are dropped, and the @ cache is left uncleared
        // in that case.
        if (items == null) {
            return;
        }
        int index;
        // Each changed contact is matched by contact id and session type, its old entry removed
        // and the new one appended; for example, items A, B, C with an update for B become A, C,
        // B.
        for (RecentContact r : recentContacts) {
            index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (r.getContactId().equals(items.get(i).getContactId())
                        && r.getSessionType() == (items.get(i).getSessionType())) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                items.remove(index);
            }

            items.add(r);

            // Only team sessions with cached @-messages get marked as @-ed.
            if (r.getSessionType() == SessionTypeEnum.Team && cacheMessages.get(r.getContactId()) != null) {
                TeamMemberAitHelper.setRecentContactAited(r, cacheMessages.get(r.getContactId()));
            }
        }

        // The cache is cleared after every batch, including sessions not in this update, so their
        // cached @-messages are dropped.
        cacheMessages.clear();
        // The server data is fetched again so the adapter is redrawn with the updated items.
        getData();
    }


    /**
     * 用户信息变更通知触发更新
     */

    private UserInfoObserver userInfoObserver;

    private void registerUserInfoObserver() {
        // The observer is created once and reused, so the same instance is passed when
        // unregistering.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    getData();
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            // Registering with false removes the observer from NimUIKit's user info notifications.
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    @Override
    public void onNext(String string, String iApi) {
    try{
        JSONObject jsonObject=new JSONObject(string);
        // Code 1 marks success; any other code shows the server's message as a toast.
        if (jsonObject.getInt("code")==1){
            if (iApi.equals("serviceNewList")){
                SeviceInfoEntity entity= JSON.parseObject(string,SeviceInfoEntity.class);
                // The adapter receives the current contact list and the service info of this reply
                // together.
                mListAdapter.setData(items,entity.getObject());
            }
        }else {
            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }

    @Override
    public void onError(ApiException e, String iApi) {

    }
}
