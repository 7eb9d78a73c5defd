/*
 * Plays one audio entry at a time through a single MediaPlayer kept in static fields, so every
 * instance of the service and every caller of getMediaPlayer share the same player and the same
 * current entry. Clients bind, get the service through MyBinder, then call initMediaPlayer with an
 * entry. A different entry resets the player and prepares it synchronously from the entry's path,
 * while the same id toggles between play and pause. onDestroy stops and releases the player and
 * clears both static references, so the next getMediaPlayer call builds a fresh player.
 */
package com.brivotix.activity.academy.server;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.brivotix.activity.academy.entity.AudioDetailsEntity;

import zuo.biao.library.util.Log;

/**
 * 音乐播放服务
 */

public class MusicService extends Service {

    /**
     * Entry whose path is loaded. It is null before the first load, after a failed load and after
     * onDestroy, and in those cases the next initMediaPlayer loads instead of toggling.
     */
    private static AudioDetailsEntity currentMusiceEntity;

    public static int isReturnTo;

    private static MediaPlayer mediaPlayer;

    /**
     * Becomes true once a load has been attempted, so the next different entry resets the player
     * first; MediaPlayer only accepts setDataSource in its idle state.
     */
    private static boolean isPrepare = false;

    public static MediaPlayer getMediaPlayer() {
        // Creates the shared player on first use, and again after onDestroy has set the field to
        // null.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public AudioDetailsEntity getCurrentMusiceEntity() {
        return currentMusiceEntity;
    }

    /**
     * @return 是否准备好可播放的音频
     */
    public boolean isPrepare() {
        return isPrepare;
    }


    //初始化播放器，同一音频则切换播放/暂停
    public void initMediaPlayer(AudioDetailsEntity currentEntity) {
        // Same id as the loaded entry means toggle rather than reload, so prepare is not repeated.
        if (currentMusiceEntity != null) {
            if (currentEntity.getObject().getId() == currentMusiceEntity.getObject().getId()) {
                this.playOrPause();
                return;
            }
        }
        currentMusiceEntity = currentEntity;
        String path = currentEntity.getObject().getAudioVedioPath();
        if (isPrepare) {
            getMediaPlayer().reset();
        }
        isPrepare = true;
        // prepare() blocks until the source is ready. A bad path lands in the catch, which clears
        // the current entry so a retry with the same entry reloads instead of toggling.
        try {
            getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
            getMediaPlayer().setDataSource(path);//要播放的文件的路径
            getMediaPlayer().prepare();//进入到准备状态
            getMediaPlayer().setLooping(false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Rx", "播放器设置资源出错了--------------->" + e.toString());
            currentMusiceEntity = null;
        }
    }


    //播放or暂停
    private int flag = 0;

    public void playOrPause() {
        flag = flag + 1;
        if (flag >= 1000) {
            flag = 2;
        }

        // Pausing keeps the position, so the next call resumes from there.
        if (getMediaPlayer().isPlaying()) {
            getMediaPlayer().pause();//暂停
        } else {
            getMediaPlayer().start();//开始播放
        }
    }


    public void stop() {

        if (getMediaPlayer() != null) {
            // After stop() the player must be prepared again before start(). Preparing and seeking
            // to 0 here leaves it ready to replay from the beginning on the next playOrPause.
            getMediaPlayer().pause();
            getMediaPlayer().stop();//停止播放
            try {
                getMediaPlayer().prepare(); //进行播放前的准备
                getMediaPlayer().seekTo(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    public final IBinder binder = new MyBinder();

    public class MyBinder extends Binder {

        public MusicService getService() {
            return MusicService.this;
        }

    }


    @Override
    public void onDestroy() {
        // release() frees the player's resources. Nulling the static field afterwards makes later
        // getMediaPlayer calls create a new player instead of reusing the released one.
        getMediaPlayer().stop();
        getMediaPlayer().release();
        currentMusiceEntity = null;
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }


}
