/*
 * Base activity that joins each screen to shared app services. onCreate registers the activity
 * with ActivityCollectorUtil and runs the IMOpt login, and the floating view stays attached
 * between onStart and onStop. Both setContentView variants style the status bar, then wire a
 * bt_back button, if the layout has one, to finish the activity. The activity passes itself into
 * its Api field and leaves onNext and onError empty.
 */
package com.brivotix.util;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;

import com.jaeger.library.StatusBarUtil;
import com.brivotix.R;
import com.brivotix.activity.academy.player.floatingview.FloatingView;
import com.brivotix.http.Api;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import zuo.biao.library.util.ActivityCollectorUtil;

public class BBaseActivity extends RxFragmentActivity implements HttpOnNextListener {

    public Api mApi = new Api(this, this);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollectorUtil.addActivity(this);
        // Runs on every creation, including recreation after a configuration change.
        IMOpt.getInstance().setActivity(this).doLogin();
    }

    @Override
    public void onNext(String resulte, String mothead) {

    }

    @Override
    public void onError(ApiException e, String mothead) {

    }

    public void setContentView(@LayoutRes int layoutResID, int position) {
        // The content must be set before back() so that bt_back can be found in the decor view.
        super.setContentView(layoutResID);
        // Only position 2 requests a fully transparent status bar over the image; any other value
        // leaves the bar unstyled.
        if (position == 2) {
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
        }
        back(this.getWindow().getDecorView());
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        int color = getResources().getColor(R.color.white);
        // On API 22 and below, which lack dark status-bar icons (added in API 23), the bar is gray
        // rather than white.
        StatusBarUtil.setColor(this, Build.VERSION.SDK_INT <= 22 ? getResources().getColor(R.color.gray) : color
                , 0);
        StatusBarUtil.setLightMode(this);
        back(this.getWindow().getDecorView());
    }

    private void back(View view) {
        ImageButton back = (ImageButton) view.findViewById(R.id.bt_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached here and detached in onStop, so only a started activity holds the floating
        // view.
        FloatingView.get().attach(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }

}
