/*
 * Shows a filter panel on the right, 80% of the screen width, with a price range, a grid of
 * categories and a grid of brands that depends on the chosen category. Tapping a category, or
 * opening with a saved category in lastSift, sends a brandList request through Api. The reply
 * arrives in onNext, which fills data_2 and the brand adapter. Confirm reports the price bounds,
 * both selected indices and the chosen brand id through YesOrNo, and reset clears the selections
 * and reports false. lastSift is shared state: it is read on opening and when brand replies
 * arrive, and it is cleared once the user taps a category.
 */
package com.brivotix.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotix.R;
import com.brivotix.activity.mall.adapter.CommoditySiftAdapter;
import com.brivotix.activity.mall.entity.CommodityclassifyEntity;
import com.brivotix.http.Api;
import com.brivotix.interfaces.OnResultInt;
import com.brivotix.my_interface.YesOrNo;
import com.brivotix.util.SPUtils;
import com.brivotix.util.Utils;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.JSON;

/**
 * 商城筛选弹窗
 */
public class MallFiltrateDialog implements HttpOnNextListener {

    private Activity mContext;
    private List<CommodityclassifyEntity.ObjectBean> data_1;
    private List<CommodityclassifyEntity.ObjectBean> data_2;
    private YesOrNo mYesOrNo;
    /**
     * Previous choice, or null for none: [0] min price, [1] max price, [2] category index, [3]
     * brand index. This is the same order as the first four strings that confirm passes after
     * true.
     */
    private String[] lastSift;

    /**
     * @param yesOrNo  接口
     * @param des      传入内容（多条，如传一条，数组）
     */
    public MallFiltrateDialog(Activity mContext, List<CommodityclassifyEntity.ObjectBean> mData, String[] lastSift, YesOrNo yesOrNo, String... des) {
        this.mContext = mContext;
        this.lastSift = lastSift;
        this.data_1 = mData;
        this.des = des;
        this.mYesOrNo = yesOrNo;
        show();
    }

    private String[] des;
    private String yesStr = null;
    private String noStr = null;

    private void show() {
        // Api takes the context as an RxFragmentActivity, so the activity passed in must be one,
        // or the cast throws ClassCastException. It is created first because the category restore
        // below already sends a request, and this object receives the replies in onNext.
        mApi = new Api(this, (RxFragmentActivity) mContext);
        final Dialog mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_mall_filtrate_dialog, null);
        RecyclerView recyclerView_1 = inflate.findViewById(R.id.list_1);
        RecyclerView recyclerView_2 = inflate.findViewById(R.id.list_2);
        TextView bt_reset = inflate.findViewById(R.id.bt_reset);
        TextView bt_confirm = inflate.findViewById(R.id.bt_confirm);
        final EditText ed_min = inflate.findViewById(R.id.ed_min);
        final EditText ed_max = inflate.findViewById(R.id.ed_max);
        final CommoditySiftAdapter adapter_1 = new CommoditySiftAdapter(mContext);
        // Kept in a field rather than a local, because onNext fills it when the brand reply
        // arrives.
        adapter_2 = new CommoditySiftAdapter(mContext);
        recyclerView_1.setAdapter(adapter_1);
        recyclerView_2.setAdapter(adapter_2);
        // Both grids have three columns. Each RecyclerView gets its own manager because a layout
        // manager can be attached to only one RecyclerView.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView_1.setLayoutManager(manager);

        GridLayoutManager manager_2 = new GridLayoutManager(mContext, 3);
        manager_2.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView_2.setLayoutManager(manager_2);

        adapter_1.setData(data_1);
        adapter_1.setOnResultInt(new OnResultInt() {
            @Override
            public void onResult(int... retCode) {
                // The value is used as an index into data_1. For example, an index of 2 requests
                // the brands for the id of data_1.get(2).
                int code = retCode[0];
                // Clearing lastSift stops onNext from applying the saved brand index to the new
                // category's brands. The brand selection is also reset to none (-1).
                lastSift = null;
                adapter_2.setSelect(-1);
                HashMap<String, String> map = new HashMap<>();
                map.put("classifyId", data_1.get(code).getId() + "");
                map.put("authentication", SPUtils.getAuthentication());
                mApi.brandList(map);
            }
        });

        // Restores the previous prices and category. The saved brand index is applied later, in
        // onNext, once its list has loaded.
        if (lastSift != null) {
            ed_min.setText(lastSift[0]);
            ed_max.setText(lastSift[1]);
            adapter_1.setSelect(Integer.parseInt(lastSift[2]));
            HashMap<String, String> map = new HashMap<>();
            int select = adapter_1.getSelect();
            // Brands are reloaded for a saved category; none (-1) loads no brand list.
            if (select >= 0) {
                map.put("classifyId", data_1.get(select).getId() + "");
                map.put("authentication", SPUtils.getAuthentication());
                mApi.brandList(map);
            }
        }

        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ed_min.clearComposingText();
                ed_max.clearComposingText();
                adapter_1.setSelect(-1);
                adapter_2.setSelect(-1);
                mDialog.dismiss();
                // Reset passes false with no strings, while confirm passes five strings.
                mYesOrNo.yes_no(false);
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // typeId stays -1 unless brands have loaded and one is selected. For example,
                // brand index 1 in a loaded list gives data_2.get(1).getId(), while no brand
                // selection gives -1 for both the index and the id.
                int typeId = -1;
                if (data_2 != null && data_2.size() > 0 && adapter_2.getSelect() != -1) {
                    typeId = data_2.get(adapter_2.getSelect()).getId();
                }

                // The strings after true are: trimmed min, trimmed max, category index, brand
                // index and brand id. The prices are passed as typed, with no numeric check here.
                mYesOrNo.yes_no(true, ed_min.getText().toString().trim(), ed_max.getText().toString().trim(), String.valueOf(adapter_1.getSelect()), String.valueOf(adapter_2.getSelect()), String.valueOf(typeId));
            }
        });

        // Done, send, or an Enter key press on the max price field hides the system bottom bar
        // again. Returning false in every case leaves the action unconsumed, so the default editor
        // handling still runs.
        ed_max.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //当actionId == XX_SEND 或者 XX_DONE时都触发
                //或者event.getKeyCode == ENTER 且 event.getAction == ACTION_DOWN时也触发
                //注意，这是一定要判断event != null。因为在某些输入法上会返回null。
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || ((event != null) && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    //隐藏底部导航栏
                    Utils.hideBottomUIMenu(mContext);
                    return false;
                }
                return false;
            }
        });

        WindowManager wm = mContext.getWindowManager();
        // Display width in pixels, used to size the panel. For example, 1080 px gives (int)(1080 ×
        // 0.8) = 864 px.
        int width = wm.getDefaultDisplay().getWidth();

        Window window = mDialog.getWindow();
        window.setGravity(Gravity.RIGHT);
        window.setBackgroundDrawableResource(android.R.color.white);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (width * 0.8F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.getWindow().setWindowAnimations(R.style.dialogRightWindowAnim);
        mDialog.setContentView(inflate);
        mDialog.setCancelable(true);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    private Api mApi;

    /**
     * Only a reply with code 1 from "brandList" updates the brand grid, and other successful
     * replies are ignored. A code other than 1 shows the server's message as a toast, and a JSON
     * parse failure only prints the stack trace.
     */
    @Override
    public void onNext(String string, String api) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                if (api.equals("brandList")) {
                    CommodityclassifyEntity entity = JSON.parseObject(string, CommodityclassifyEntity.class);
                    // Replaces the brand list, so confirm reads ids from the latest reply.
                    data_2 = entity.getObject();
                    adapter_2.setData(data_2);
                    // The saved brand index is applied to brand list replies until the user
                    // taps a different category.
                    if (lastSift != null) {
                        adapter_2.setSelect(Integer.parseInt(lastSift[3]));
                    }
                }

            } else {
                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ApiException e, String api) {

    }

    /**
     * Shared by show(), the category handler and onNext. show() creates it, and the constructor
     * calls show() before any request is sent.
     */
    private CommoditySiftAdapter adapter_2;
}
