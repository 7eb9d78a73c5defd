/*
 * Robolectric tests that walk the academy tab and its screens: list filters, course details with
 * directory and comments, trial and non-trial chapters, the audio player with its mini player,
 * video, likes and articles. Results are checked on screen and by reading the server's JSON
 * through call. Both players are process-wide, so each test ends by destroying the shared video
 * player and removing the floating window, and each test that needs a session logs in first with
 * the one test phone number.
 */
package com.brivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivotix.activity.TnIndexActivity;
import com.brivotix.activity.academy.AcademyCommentActivity;
import com.brivotix.activity.academy.AcknowledgmentOrderActivity;
import com.brivotix.activity.academy.ArticleDetailsActivity;
import com.brivotix.activity.academy.AudioListActivity;
import com.brivotix.activity.academy.CourseLearningActivity;
import com.brivotix.activity.academy.CurriculumDetailsActivity;
import com.brivotix.activity.academy.CurriculumPlayerPageActivity;
import com.brivotix.activity.academy.EdtraCreditActivity;
import com.brivotix.activity.academy.OnlineWatchingActivity;
import com.brivotix.activity.academy.PlayerPageActivity;
import com.brivotix.activity.academy.VideoDetailsActivity;
import com.brivotix.activity.academy.entity.CurriculumDirectoryEntoity;
import com.brivotix.activity.academy.player.floatingview.FloatingView;
import com.brivotix.activity.academy.server.MusicService;
import com.brivotix.activity.home.BannerDetailsActivty;
import com.brivotix.util.Constant;
import com.brivotix.util.SPUtils;
import com.brivotix.util.player.ShareAnimationPlayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The academy tab, courses, audio, video, articles and comments. */
public class AcademyTest extends AppTest {
    /**
     * Comments, likes and the taken course made by these tests are recorded for this account.
     */
    private static final String PHONE = "13900000046";

    @After
    public void stopPlayers() {
        // destroy also clears the singleton, so the next ShareAnimationPlayer.get() builds a fresh
        // player.
        ShareAnimationPlayer.get().destroy();
        FloatingView.get().remove();
    }

    @Test
    public void academyTabShowsHotContentAndOpensEachScreen() {
        TnIndexActivity main = academy();
        // The banner's pages arrive with the server's answer, hence the wait for a first child
        // before clicking it.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.academy_banner)).getChildAt(0);
        waitFor(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Intent ad = next(main);
        assertEquals(BannerDetailsActivty.class.getName(), ad.getComponent().getClassName());
        assertEquals(3, ad.getIntExtra("id", 0));
        // Each row: the title shown on the tab, the screen it opens, the extra that carries the
        // id, and that id; courses use "course_id", the rest "id".
        Object[][] hot = {{"情绪管理七日课", CurriculumDetailsActivity.class, "course_id", 301}, {"十分钟正念呼吸", PlayerPageActivity.class, "id", 201},
                {"走出抑郁的第一步", VideoDetailsActivity.class, "id", 203}, {"如何识别焦虑情绪", ArticleDetailsActivity.class, "id", 101}};
        for (Object[] h : hot) {
            tap(waitForText(main, (String) h[0]));
            Intent i = next(main);
            assertEquals(((Class<?>) h[1]).getName(), i.getComponent().getClassName());
            assertEquals((int) h[3], i.getIntExtra((String) h[2], 0));
        }
        // Each "more" button with the list screen it must open.
        Object[][] more = {{R.id.bt_more_1, CourseLearningActivity.class}, {R.id.bt_more_2, AudioListActivity.class},
                {R.id.bt_more_3, OnlineWatchingActivity.class}, {R.id.bt_more_4, EdtraCreditActivity.class}};
        for (Object[] m : more) {
            click(main, (int) m[0]);
            assertEquals(((Class<?>) m[1]).getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void courseDetailsDirectoryCommentsTrialChapterShareAndBuy() {
        loggedIn(PHONE);
        TnIndexActivity main = academy();
        click(main, R.id.bt_more_1);
        CourseLearningActivity courses = nextScreen(main, CourseLearningActivity.class);
        RecyclerView rows = courses.findViewById(R.id.course_learning_list);
        Spinner screen = courses.findViewById(R.id.spinner_3), classes = courses.findViewById(R.id.spinner_1);
        // titles joins the rows in order, so this checks the ordering as well as the content.
        waitFor(() -> titles(rows, R.id.tv_commodity_name).equals("情绪管理七日课,亲子沟通入门"));   // 全部, newest first
        answered();
        screen.setSelection(1);                                                                 // 免费
        waitFor(() -> titles(rows, R.id.tv_commodity_name).equals("亲子沟通入门"));
        // The class spinner is filled from the server, so it is selected only after all three
        // entries exist.
        waitFor(() -> classes.getCount() == 3);
        answered();
        classes.setSelection(1);                                                                // 情绪管理 has no free course
        waitFor(() -> titles(rows, R.id.tv_commodity_name).isEmpty());
        screen.setSelection(2);                                                                 // 付费
        waitFor(() -> titles(rows, R.id.tv_commodity_name).equals("情绪管理七日课"));
        tap(waitForText(courses, "情绪管理七日课"));
        CurriculumDetailsActivity details = nextScreen(courses, CurriculumDetailsActivity.class);
        // The details label carries "¥" and "元", while the chapter player's button below shows the
        // same price without "¥".
        waitFor(() -> "立即参加¥99.00元".equals(text(details.getWindow().getDecorView(), R.id.tv_buy_pirce)));
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.tv_context).contains("情绪识别、接纳与调节"));
        // Page 2 of the details pager holds the comments; page 1 is the directory used by chapter.
        page(details, 2);
        waitForText(details, "讲得很清楚，第二章很实用。");
        tap(chapter(details, 0, "1.1 情绪从哪里来"));
        CurriculumPlayerPageActivity player = nextScreen(details, CurriculumPlayerPageActivity.class);
        waitFor(() -> "1.1 情绪从哪里来".equals(text(player.getWindow().getDecorView(), R.id.tv_title)));
        assertEquals("立即参加99.00元", text(player.getWindow().getDecorView(), R.id.bt_buy));
        click(player, R.id.bt_share);
        shareOnBoard(player);
        click(player, R.id.bt_send_comment);
        // A comment opened from a chapter player gets type 3, while the course's own comments are
        // read back from the server with type 4.
        assertEquals(3, nextScreen(player, AcademyCommentActivity.class).getIntent().getIntExtra("type", 0));

        click(details, R.id.bt_publish_comment);
        AcademyCommentActivity comment = nextScreen(details, AcademyCommentActivity.class);
        comment(comment, R.id.ed_comment, R.id.bt_send, "第一章就很有收获");
        // The server's first comment for course 301 must be the one just sent.
        assertEquals("第一章就很有收获", call("userApi/college/commentList.json", "type=4&id=301&pageNumber=1&pageSize=20")
                .getJSONArray("object").getJSONObject(0).getString("content"));

        click(details, R.id.bt_buy);
        AcknowledgmentOrderActivity order = nextScreen(details, AcknowledgmentOrderActivity.class);
        waitFor(() -> "情绪管理七日课".equals(text(order.getWindow().getDecorView(), R.id.tv_tilte)));
        assertEquals("¥99.00", text(order.getWindow().getDecorView(), R.id.tv_total));
    }

    /** A chapter that is no trial stays closed until the course is taken; a free course is taken without paying. */
    @Test
    public void nonTrialChapterRefusedUntilFreeCourseTakenWithoutPayment() {
        loggedIn(PHONE);
        TnIndexActivity main = academy();
        tap(waitForText(main, "亲子沟通入门"));
        CurriculumDetailsActivity details = nextScreen(main, CurriculumDetailsActivity.class);
        waitFor(() -> "立即参加:免费".equals(text(details.getWindow().getDecorView(), R.id.tv_buy_pirce)));
        tap(chapter(details, 0, "第2节 表达感受"));
        // The refused chapter shows a toast and starts no screen.
        assertEquals("非试听内容,请先购买", toastAfter(null));
        assertNull(shadowOf(details).peekNextStartedActivity());
        // the trial chapter's player lists the others and refuses the one that is no trial; so does the server
        tap(chapter(details, 0, "第1节 先听再说"));
        CurriculumPlayerPageActivity trial = nextScreen(details, CurriculumPlayerPageActivity.class);
        waitFor(() -> "第1节 先听再说".equals(text(trial.getWindow().getDecorView(), R.id.tv_title)));
        tap(waitForText(trial, "第2节 表达感受"));
        // The three refusals use different words, the server's even with a full-width comma, and
        // each toastAfter gets the toast shown before it.
        assertEquals("非试听内容,请先参加", toastAfter("非试听内容,请先购买"));
        // Opening chapter 325 directly bypasses the directory, so the refusal and the empty title
        // come from the server's answer.
        CurriculumPlayerPageActivity direct = open(new Intent(details, CurriculumPlayerPageActivity.class).putExtra("id", 325));
        assertEquals("非试听内容，请先参加课程", toastAfter("非试听内容,请先参加"));
        assertEquals("", text(direct.getWindow().getDecorView(), R.id.tv_title));

        click(details, R.id.bt_buy);
        waitFor(() -> ShadowToast.showedToast("参加成功"));
        // Once the course is taken, the buy bar is hidden on the details screen.
        waitFor(() -> details.findViewById(R.id.layout_buy).getVisibility() == View.GONE);
        // Read back from the server: the first taken course (state 2) is course 302 with 0 paid.
        JSONObject taken = call("userApi/myInfo/courseOrderList.json", "state=2&pageNumber=1&pageSize=20&authentication="
                + SPUtils.getAuthentication()).getJSONArray("object").getJSONObject(0);
        assertEquals(302, taken.getIntValue("courseId"));
        assertEquals(0, taken.getDoubleValue("payMoney"), 0);
        tap(chapter(details, 0, "第2节 表达感受"));
        CurriculumPlayerPageActivity player = nextScreen(details, CurriculumPlayerPageActivity.class);
        waitFor(() -> "第2节 表达感受".equals(text(player.getWindow().getDecorView(), R.id.tv_title)));
        // In a taken course the chapter player shows no buy button.
        assertEquals(View.GONE, player.findViewById(R.id.bt_buy).getVisibility());
    }

    @Test
    public void audioPlaysThroughMusicServiceWithMiniPlayerAfterLeaving() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.setupService(MusicService.class);
        // Binding to MusicService from the screens then yields this same service instance, so the
        // test can reach its media player.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        playable("201");
        // A real player answers getDuration with 0 before it has a media; Robolectric's needs one to answer at all.
        DataSource none = DataSource.toDataSource("none");
        ShadowMediaPlayer.addMediaInfo(none, new ShadowMediaPlayer.MediaInfo(0, 0));
        shadowOf(MusicService.getMediaPlayer()).doSetDataSource(none);
        TnIndexActivity main = academy();
        click(main, R.id.bt_more_2);
        // Built through a controller so the list's lifecycle can be moved by hand as the player
        // opens over it and is left again.
        ActivityController<AudioListActivity> list = Robolectric.buildActivity(AudioListActivity.class, next(main)).setup();
        RecyclerView rows = list.get().findViewById(R.id.audio_list);
        waitFor(() -> titles(rows, R.id.tv_audio_name).equals("夜晚心灵电台,十分钟正念呼吸"));       // 最新
        answered();
        ((Spinner) list.get().findViewById(R.id.spinner_2)).setSelection(1);                   // 最热
        waitFor(() -> titles(rows, R.id.tv_audio_name).equals("十分钟正念呼吸,夜晚心灵电台"));
        tap(waitForText(list.get(), "十分钟正念呼吸"));
        Intent open = next(list.get());
        // The order copies a real switch: the list pauses, the player comes up, and only then does
        // the list stop.
        list.pause();
        ActivityController<PlayerPageActivity> player = Robolectric.buildActivity(PlayerPageActivity.class, open).setup();
        list.stop();
        waitFor(() -> "十分钟正念呼吸".equals(text(player.get().getWindow().getDecorView(), R.id.tv_tilte)));
        // The count comes from the server's data: one comment for item 201.
        assertEquals("评论(1)", text(player.get().getWindow().getDecorView(), R.id.tv_comment));
        waitFor(() -> MusicService.getMediaPlayer().isPlaying());
        click(player.get(), R.id.bt_share);
        shareOnBoard(player.get());

        // back to the list: the audio goes on in the mini player there, which pauses it and reopens the player
        player.pause();
        // The list resumes before the player is destroyed, as when the back button is pressed; the
        // mini player then shows on the list.
        list.restart().resume();
        player.stop().destroy();
        ViewGroup content = list.get().findViewById(android.R.id.content);
        // The mini player is the last view added to the list's content.
        View mini = content.getChildAt(content.getChildCount() - 1);
        assertEquals("十分钟正念呼吸", text(mini, R.id.tv_title));
        mini.findViewById(R.id.bt_play).performClick();
        // Its play button pauses the audio, and a tap on the rest of it reopens PlayerPageActivity
        // for 201.
        assertFalse(MusicService.getMediaPlayer().isPlaying());
        mini.performClick();
        Intent again = next(list.get());
        assertEquals(PlayerPageActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(201, again.getIntExtra("id", 0));
        mini.findViewById(R.id.bt_close).performClick();
        // Closing detaches the mini player from the screen.
        assertNull(mini.getParent());
    }

    @Test
    public void videoPlaysWithCommentsAndShare() {
        loggedIn(PHONE);
        // Registered before the screen opens, since playback starts from the server's media
        // address.
        playable("203");
        TnIndexActivity main = academy();
        click(main, R.id.bt_more_3);
        OnlineWatchingActivity list = nextScreen(main, OnlineWatchingActivity.class);
        tap(waitForText(list, "走出抑郁的第一步"));
        ActivityController<VideoDetailsActivity> screen = Robolectric.buildActivity(VideoDetailsActivity.class, next(list)).setup();
        VideoDetailsActivity video = screen.get();
        waitFor(() -> "走出抑郁的第一步".equals(text(video.getWindow().getDecorView(), R.id.tv_describe)));
        click(video, R.id.bt_play);
        // Playing goes through the shared ShareAnimationPlayer, so the wait checks that player.
        waitFor(() -> ShareAnimationPlayer.get().isInPlaybackState());
        click(video, R.id.bt_send_comment);
        comment(video, R.id.ed_comment, R.id.bt_send, "看完轻松多了");
        click(video, R.id.bt_share);
        shareOnBoard(video);
        // left and come back to: the comments are loaded anew, each shown once
        screen.pause().resume();
        answered();
        // One item: the comment just posted, after the reload on resume.
        assertEquals(1, ((RecyclerView) video.findViewById(R.id.comment_list)).getAdapter().getItemCount());
    }

    @Test
    public void likeThenUnlike() {
        loggedIn(PHONE);
        TnIndexActivity main = academy();
        tap(waitForText(main, "走出抑郁的第一步"));
        VideoDetailsActivity video = nextScreen(main, VideoDetailsActivity.class);
        waitFor(() -> "走出抑郁的第一步".equals(text(video.getWindow().getDecorView(), R.id.tv_describe)));
        click(video, R.id.bt_like);
        assertEquals("点赞成功", toastAfter(null));
        // spotsState read from the server: 1 after the like, 0 after the second tap.
        assertEquals(1, detail("203").getIntValue("spotsState"));
        click(video, R.id.bt_like);
        assertEquals("取消点赞成功", toastAfter("点赞成功"));
        assertEquals(0, detail("203").getIntValue("spotsState"));
    }

    @Test
    public void articleDetailsWithCommentsShareAndNewComment() {
        loggedIn(PHONE);
        TnIndexActivity main = academy();
        click(main, R.id.bt_more_4);
        EdtraCreditActivity list = nextScreen(main, EdtraCreditActivity.class);
        tap(waitForText(list, "如何识别焦虑情绪"));
        ArticleDetailsActivity article = nextScreen(list, ArticleDetailsActivity.class);
        waitFor(() -> "如何识别焦虑情绪".equals(text(article.getWindow().getDecorView(), R.id.tv_tilte)));
        waitForText(article, "原来失眠也和焦虑有关。");
        click(article, R.id.bt_share);
        shareOnBoard(article);
        click(article, R.id.bt_send_comment);
        AcademyCommentActivity comment = nextScreen(article, AcademyCommentActivity.class);
        comment(comment, R.id.ed_comment, R.id.bt_send, "说得太对了");
    }

    /** The start screen on the academy tab, the only tab built, so its ids (bt_more_1...) are not the home tab's. */
    private TnIndexActivity academy() {
        // Set before launch so the start screen builds the academy tab.
        Constant.select_tab = 1;
        TnIndexActivity main = launch();
        click(main, R.id.tab_academy);
        return main;
    }

    private JSONObject detail(String id) {
        // The server's detail of an audio or video item, used for its media address and its like
        // state.
        return call("userApi/college/audioVedioDetail.json", "id=" + id + "&authentication=" + SPUtils.getAuthentication());
    }

    /** Lets Robolectric's media player play the content's media address (it plays only sources it is told of). */
    private void playable(String id) {
        // A 60000 ms duration lets playback start and run in the tests.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail(id).getString("audioVedioPath")), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private void page(CurriculumDetailsActivity details, int index) {
        ((ViewPager) details.findViewById(R.id.viewPager)).setCurrentItem(index);
    }

    /** The chapter row in the directory page, its chapter group opened as a tap on the group would. */
    private View chapter(CurriculumDetailsActivity details, int group, String name) {
        page(details, 1);
        ExpandableListView list = details.findViewById(R.id.directory_list);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > group);
        // Expanding the group creates its child rows, and setSelectedChild brings the matching
        // chapter into view so waitForText can find it.
        list.expandGroup(group);
        for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++)
            if (name.equals(((CurriculumDirectoryEntoity.ObjectBean.SubChaptersBean) list.getExpandableListAdapter().getChild(group, i)).getName()))
                list.setSelectedChild(group, i, true);
        return waitForText(details, name);
    }

    /** The titles shown in the list, in order. */
    private String titles(RecyclerView rv, int title) {
        // An exact 1080 px width with unbounded height lays out every row, so
        // findViewHolderForAdapterPosition finds a holder for each item.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        StringBuilder b = new StringBuilder();
        // Two rows give "a,b", and no rows give "".
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) b.append(i == 0 ? "" : ",").append(text(rv.findViewHolderForAdapterPosition(i).itemView, title));
        return b.toString();
    }

    private void comment(Activity a, int editId, int sendId, String words) {
        type(a, editId, words);
        click(a, sendId);
        // Sending clears the box; the text then has to appear on the screen as posted.
        waitFor(() -> ((TextView) a.findViewById(editId)).getText().length() == 0);
        waitForText(a, words);
    }

    /** Picks the first platform on the share stand-in's board; the app reports the share. */
    private void shareOnBoard(Activity a) {
        String before = ShadowToast.getTextOfLatestToast();
        // The share board is the AlertDialog that has a list view; its first item is picked.
        AlertDialog board = (AlertDialog) dialog(d -> d instanceof AlertDialog && ((AlertDialog) d).getListView() != null);
        shadowOf(board).clickOnItem(0);
        // The app reports a share with the toast "分享成功".
        assertEquals("分享成功", toastAfter(before));
        board.dismiss();
    }
}
