/*
 * Shows the current user's doctor-appointment orders for one status, given by the "type" argument,
 * as a paged list with pull-to-refresh and load-more. getData builds each list request from
 * pageNumber, pageSize and type. Every response comes back through onNext or onError, which tell
 * requests apart by method name and then either replace or extend doctorEntities, the list the
 * adapter draws. Row buttons report back through the adapter's result callback; most open a
 * confirm dialog, then either start another screen or send a cancel, delete or remind request
 * whose success reloads page 1. The refresh listener, onResume, onHiddenChanged and both response
 * callbacks all share the paging state.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivotix.BrivoTixApplication;
import com.brivotix.R;
import com.brivotix.activity.home.BookingConsultActivity;
import com.brivotix.activity.mine.order.entity.BookingDoctorEntity;
import com.brivotix.activity.pay.AppointmentPayActivity;
import com.brivotix.adapter.BookingDoctotOrderAdapter;
import com.brivotix.http.Api;
import com.brivotix.interfaces.OnResultOb;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.BBaseFragment;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.brivotix.view.dialog.YesOrNoDialong;
import com.netease.nim.uikit.api.NimUIKit;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingDoctorOrderFagment extends BBaseFragment implements HttpOnNextListener {
    /**
     * One-based page index sent with each list request. It is reset to 1 for a fresh list and
     * incremented before each load-more.
     */
    private int pageNumber = 1;
    /**
     * Items per page, so page 3 asks for items 41 to 60.
     */
    private int pageSize = 20;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    /**
     * Root view kept across onCreateView calls, so inflation, adapter setup and the first load
     * happen once per fragment instance.
     */
    private View view;
    /**
     * Order status from the arguments. It is sent as the "state" parameter and appended to the
     * list request's method name, so answers for type 2 arrive as "appointmentOrderList2".
     */
    private int type;
    /**
     * Backing list handed to the adapter; row positions reported by the adapter index into it.
     */
    private List<BookingDoctorEntity.ObjectBean> doctorEntities = new ArrayList<>();
    private BookingDoctotOrderAdapter mOrderAdapter;
    private Api mApi;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


            if (view == null) {
            view = inflater.inflate(R.layout.fragment_booking_doctor_order, container, false);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.order_list);
            mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);

            mOrderAdapter = new BookingDoctotOrderAdapter(getActivity());
            // The host activity must be an RxFragmentActivity, or this cast throws
            // ClassCastException. The Api reports results back to this fragment's onNext and
            // onError.
            mApi = new Api(this, (RxFragmentActivity) getActivity());
            mRecyclerView.setAdapter(mOrderAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            // Load-more advances the page and appends to the list. Refresh goes back to page 1,
            // which onNext treats as a replace.
            mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    pageNumber++;
                    getData();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    pageNumber = 1;
                    getData();
                }
            });
            Bundle bundle = getArguments();
            // The fragment must be created with an arguments bundle; if it holds no int "type",
            // Bundle.getInt yields 0.
            type = bundle.getInt("type");
            getData();
        }
        // The adapter passes the tapped button's label and the row position, and the label picks
        // the action below.
        mOrderAdapter.setOnResult(new OnResultOb() {
            @Override
            public void onResult(Object... obs) {
                // This local type is the button label and hides the status field of the same name
                // inside this callback.
                String type = (String) obs[0];
                int position = (int) obs[1];
                // Final so the dialog callbacks below can still use this order after onResult
                // returns.
                final BookingDoctorEntity.ObjectBean objectBean = doctorEntities.get(position);
                Intent intent = new Intent();
                switch (type) {
                    case "评价":
                        intent.putExtra("id", objectBean.getId());
                        intent.putExtra("imgUrl", objectBean.getDoctorAvatar());
                        intent.putExtra("type", 3);
                        intent.setClass(getActivity(), PublishCommentActivity.class);
                        startActivity(intent);
                        break;
                    case "私信":
                    case "私信医生":
                        Utils.checkLoginStatus();
                        // Opens a one-to-one chat with the doctor's IM account through the NIM UI
                        // kit.
                        NimUIKit.startP2PSession(getActivity(), objectBean.getDoctorIm());
                        break;
                    case "取消订单":
                        // Each confirm dialog acts only when the user accepts (b is true);
                        // declining does nothing.
                        new YesOrNoDialong(getActivity(), "", "确定取消订单吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean b, String... args) {
                                if (b) {
                                    cancleAppointmentOrder(String.valueOf(objectBean.getId()));
                                }
                            }
                        });

                        break;
                    case "删除订单":
                        new YesOrNoDialong(getActivity(), "", "确定删除订单吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean b, String... args) {
                                if (b)
                                    deleteAppointmentOrder(String.valueOf(objectBean.getId()));
                            }
                        });

                        break;
                    case "支付":
                        new YesOrNoDialong(getActivity(), "", "确定支付吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean b, String... args) {
                                if (b) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), AppointmentPayActivity.class);
                                    // Order id and amount are passed as strings, while doctorId
                                    // and doctorType keep their getter types.
                                    intent.putExtra("orderId", String.valueOf(objectBean.getId()));
                                    intent.putExtra("payMoney", String.valueOf(objectBean.getPayMoney()));
                                    intent.putExtra("doctorId", objectBean.getDoctorId());
                                    intent.putExtra("doctorType", objectBean.getType());
                                    startActivity(intent);
                                }
                            }
                        });

                        break;
                    case "设置提醒":
                        new YesOrNoDialong(getActivity(), "", "确定设置提醒吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean b, String... args) {
                                if (b)
                                    setRemind(String.valueOf(objectBean.getId()));
                            }
                        });

                        break;
                    case "再次提问":
                        new YesOrNoDialong(getActivity(), "", "确定提问吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean b, String... args) {
                                if (b) {
                                    Intent intent = new Intent();
                                    intent.putExtra("doctorType", objectBean.getType());
                                    intent.putExtra("doctorId", objectBean.getDoctorId());
                                    intent.setClass(getActivity(), BookingConsultActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });

                        break;
                    case "再次预约":
                        new YesOrNoDialong(getActivity(), "", "确定提问吗?", new YesOrNo() {
                            @Override
                            public void yes_no(boolean b, String... args) {
                                if (b) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), BookingConsultActivity.class);
                                    intent.putExtra("doctorType", objectBean.getType());
                                    intent.putExtra("doctorId", objectBean.getDoctorId());
                                    startActivity(intent);
                                }
                            }
                        });
                        break;

                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the first page, so changes made in screens opened from here, such as
        // payment or commenting, show up. On first display this follows the load already started
        // in onCreateView.
        pageNumber=1;
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again, as when a tab is shown, reloads from page 1; hiding does
        // nothing.
        if (!hidden){
            pageNumber=1;
            getData();
        }
    }

    /**
     * The request is asynchronous; its answer arrives later in onNext or onError.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        // The status goes both into the form and into the method suffix, so onNext can match
        // answers meant for this fragment's status.
        map.put("state", String.valueOf(type));
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        mApi.appointmentOrderList(map, String.valueOf(type));
    }


    @Override
    public void onNext(String result, String mMethod) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A code of 1 marks success, and each mMethod branch below handles one kind of
            // request.
            if (jsonObject.getInt("code") == 1) {
                if (mMethod.equals("appointmentOrderList" + type)) {
                    BookingDoctorEntity doctorEntity = JSON.parseObject(result, BookingDoctorEntity.class);
                    // Page 1 replaces the list, so a refresh drops old rows. Later pages append;
                    // after pages 1 and 2 with 20 items each, the list holds 40.
                    if (pageNumber == 1) {
                        doctorEntities.clear();
                    }
                    doctorEntities.addAll(doctorEntity.getObject());
                    mOrderAdapter.setData(doctorEntities);
                }
                if (mMethod.equals("cancleAppointmentOrder")) {
                    Toast.makeText(getActivity(), "取消成功!", Toast.LENGTH_SHORT).show();
                    // After a cancel, delete or reminder, the first page is reloaded so the row
                    // shows its new state or disappears.
                    pageNumber = 1;
                    getData();
                }

                if (mMethod.equals("deleteAppointmentOrder")) {
                    Toast.makeText(getActivity(), "删除成功!", Toast.LENGTH_SHORT).show();
                    pageNumber = 1;
                    getData();
                }
                if (mMethod.equals("setRemind")) {
                    Toast.makeText(getActivity(), "设置成功，预约时间前10分钟提醒!", Toast.LENGTH_SHORT).show();
                    pageNumber = 1;
                    getData();
                }

            } else {
                // Any code other than 1 shows the server's message, and the list does not change.
                // A failed later page is stepped back so the next load-more asks for it again.
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                if (mMethod.equals("appointmentOrderList" + type) && pageNumber > 1) {
                    pageNumber--;
                }

            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks "code" or "message", is only logged; the
            // finally block still stops the indicators.
            e.printStackTrace();
        } finally {
            // Both indicators are stopped for every answer, whichever of them was running.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException e, String mMethod) {
        // Failures stop the indicators and step back a failed later page. The list keeps its
        // current contents.
        if (mMethod.equals("appointmentOrderList" + type) && pageNumber > 1) {
            pageNumber--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Sends the order id with the stored authentication. The method name the Api reports back
     * selects the matching branch in onNext, as do the delete and remind requests below.
     */
    private void cancleAppointmentOrder(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", id);
        mApi.cancleAppointmentOrder(map);
    }

    private void deleteAppointmentOrder(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", id);
        mApi.deleteAppointmentOrder(map);
    }

    private void setRemind(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("authentication", SPUtils.getAuthentication());
        map.put("id", id);
        mApi.setRemind(map);
    }

    /**
     * 设置提示
     * @param message,提示的文本
     * @param hour,提示的小时，24小时制
     * @param minutes,提示的分钟
     * @param resId,资源id
     */
    private void createAlarm(String message, int hour, int minutes, int resId){
        Uri alarmRingtoneUri = Uri.parse("android.resource://"+BrivoTixApplication.getApplication().getPackageName()+"/"+ resId);
        // Asks the clock app to add a vibrating alarm at hour:minutes on the 24-hour clock,
        // labelled with the message, without showing its own screen.
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_HOUR, hour)
                .putExtra(AlarmClock.EXTRA_MINUTES, minutes)
                .putExtra(AlarmClock.EXTRA_MESSAGE, message)
                .putExtra(AlarmClock.EXTRA_VIBRATE, true)
                .putExtra(AlarmClock.EXTRA_SKIP_UI, true);

        // If no app handles ACTION_SET_ALARM, startActivity would throw ActivityNotFoundException,
        // so in that case nothing happens.
        if (intent.resolveActivity(BrivoTixApplication.getApplication().getPackageManager()) != null) {
            startActivity(intent);
        }

    }

}
