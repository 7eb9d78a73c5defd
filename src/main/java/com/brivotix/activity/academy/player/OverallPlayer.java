/*
 * Manages a single floating mini-player window, built with the FloatWindow library. It shows the
 * current MusicService track's cover, title and elapsed/total time, with play/pause and close
 * buttons. init builds the window and its views, and continuePlay binds MusicService, fills the
 * views and starts a 500 ms refresh loop. close stops the loop, unbinds, destroys the window and
 * calls the service's onDestroy. init must run before continuePlay, which uses the views and
 * layout created there. The static hasPermission flag, set by the window's permission listener,
 * decides whether continuePlay shows anything.
 */
package com.brivotix.activity.academy.player;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotix.BrivoTixApplication;
import com.brivotix.R;
import com.brivotix.activity.academy.entity.AudioDetailsEntity;
import com.brivotix.activity.academy.server.MusicService;
import com.brivotix.util.Utils;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class OverallPlayer {
    /**
     * Created lazily by getInstance. close clears it only when init has not completed.
     */
    private static OverallPlayer Instance;
    private static final String TAG = "OverallPlayer";
    private View rootView;
    private ImageButton bt_play;
    private ImageView img_cover;
    private TextView tv_title, tv_time;
    private AudioDetailsEntity currentMusiceEntity;
    private MusicService musicService;
    /**
     * Set at the end of init and cleared by close after the window is destroyed. It chooses
     * between full teardown and simply dropping the instance.
     */
    private boolean isInit = false;
    /**
     * True from onServiceConnected until close unbinds or the service disconnects. It ensures
     * unbindService runs only for an active binding.
     */
    private boolean isBindService = false;

    /**
     * Bound to the looper of the thread that creates the instance. The runnable posted to it
     * touches views, so it must run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Refreshes the play/pause icon and the time label, then reposts itself every 500 ms. The loop
     * only ends when close removes the callbacks.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (MusicService.getMediaPlayer().isPlaying()) {
                bt_play.setBackgroundResource(R.mipmap.player_pause_white);
            } else {
                bt_play.setBackgroundResource(R.mipmap.player_pay_white);
            }
            // UTC keeps the millisecond positions from being shifted by the local offset. For
            // example, 75000 ms formats as "01:15". Only minutes within the hour are shown, so
            // 3725000 ms formats as "02:05".
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String nowPlayTime = sdf.format(MusicService.getMediaPlayer().getCurrentPosition());
            String totleTime = sdf.format(MusicService.getMediaPlayer().getDuration());
            tv_time.setText(nowPlayTime + "/" + totleTime);
            handler.postDelayed(runnable, 500);
        }
    };

    public static OverallPlayer getInstance() {
        if (Instance == null) {
            Instance = new OverallPlayer();
        }
        return Instance;
    }

    public void init() {
        // When a window already exists, init returns at once, and the views from the earlier call
        // stay in use.
        if (FloatWindow.get() != null) {
            return;
        }
        rootView = LayoutInflater.from(BrivoTixApplication.getApplication()).inflate(R.layout.player_oerall_view, null, false);
        layout = rootView.findViewById(R.id.layout);
        // The player content stays hidden until continuePlay finds a current track.
        layout.setVisibility(View.GONE);

        // The permission listener registered here sets hasPermission, which continuePlay checks
        // before showing anything.
        FloatWindow.with(BrivoTixApplication.getApplication().getApplicationContext())
                .setView(rootView)
                .setX(0, 0.1f) //设置控件初始位置
                .setY(1, 0.8f)
                .setMoveType(2)
                .setMoveStyle(500, new BounceInterpolator())
                .setFilter(false)
                .setViewStateListener(mViewStateListener)
                .setPermissionListener(mPermissionListener)
                .setDesktopShow(false)        //桌面显示
                .build();
        // A placeholder service instance that continuePlay reads until the binding callback
        // replaces it.
        musicService = new MusicService();
        // An empty listener, so taps on the window background have no effect.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rootView.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        bt_play = rootView.findViewById(R.id.bt_play);
        bt_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAndPause();
            }
        });
        img_cover = rootView.findViewById(R.id.img_cover);
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_time = rootView.findViewById(R.id.tv_time);
        Log.d(TAG, "悬浮窗创建成功" + hasPermission);
        isInit = true;
    }

    public void close() {
        // The refresh loop is stopped first, so it no longer touches views once the window is
        // destroyed. The service's onDestroy sits outside the try, so it still runs if unbinding
        // or destruction throws.
        if (isInit) {
            handler.removeCallbacks(runnable);
            try {
                if (isBindService) {
                    BrivoTixApplication.getApplication().unbindService(sc);
                    isBindService = false;
                }
                FloatWindow.destroy();
                isInit = false;
            } catch (Exception e) {
                Log.e("Rx", "什么错------------------->" + e.toString());
            }
            if (musicService != null) {
                musicService.onDestroy();
            }
        } else {
            // Before init has completed there is nothing to tear down. Dropping the instance makes
            // the next getInstance build a fresh one.
            Instance = null;
        }
    }

    /**
     * Static, so the last permission result survives close and later instances.
     */
    private static boolean hasPermission;

    /**
     * Once connected, the bound service replaces whatever musicService held, and playAndPause then
     * drives that instance.
     */
    private ServiceConnection sc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((MusicService.MyBinder) (service)).getService();
            isBindService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
            isBindService = false;
        }
    };

    /**
     * bindService connects asynchronously, so the entity is read from the musicService held at the
     * time of the call.
     */
    public void continuePlay() {
        Intent intent = new Intent(BrivoTixApplication.getApplication(), MusicService.class);
        BrivoTixApplication.getApplication().bindService(intent, sc, BrivoTixApplication.getApplication().BIND_AUTO_CREATE);
        currentMusiceEntity = musicService.getCurrentMusiceEntity();
        // Without overlay permission the window is torn down and nothing is shown.
        if (!hasPermission) {
            close();
            return;
        }
        // When there is no current track, the content stays hidden and the refresh loop is not
        // started.
        if (currentMusiceEntity != null) {
            FloatWindow.get().show();
            layout.setVisibility(View.VISIBLE);
            tv_title.setText(currentMusiceEntity.getObject().getTitle());
            Glide.with(BrivoTixApplication.getApplication()).load(currentMusiceEntity.getObject().getImg()).apply(Utils.getGlideOptions()).into(img_cover);
            handler.post(runnable);
        }
    }


    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "onSuccess");
            hasPermission = true;
        }

        @Override
        public void onFail() {
            Log.d(TAG, "onFail");
            hasPermission = false;
        }
    };

    private ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            Log.d(TAG, "onPositionUpdate: x=" + x + " y=" + y);
        }

        @Override
        public void onShow() {
            Log.d(TAG, "onShow");
        }

        @Override
        public void onHide() {
            Log.d(TAG, "onHide");
        }

        @Override
        public void onDismiss() {
            Log.d(TAG, "onDismiss");
        }

        @Override
        public void onMoveAnimStart() {
            Log.d(TAG, "onMoveAnimStart");
        }

        @Override
        public void onMoveAnimEnd() {
            Log.d(TAG, "onMoveAnimEnd");
        }

        @Override
        public void onBackToDesktop() {
            Log.d(TAG, "onBackToDesktop");
        }
    };


    private void playAndPause() {
        // Does nothing while musicService is null, for example after onServiceDisconnected.
        if (musicService != null) {
            musicService.playOrPause();
        }
    }

    /**
     * Assigned in init and made visible by continuePlay once a track is present.
     */
    private LinearLayout layout;
}
