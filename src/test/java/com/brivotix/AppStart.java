package com.brivotix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotix.activity.TnIndexActivity;

import org.junit.Test;

/**
 * The app's start command (README): starts the backend stand-in, points Api.base_url at it, runs TnIndexActivity
 * under Robolectric and prints what each tab shows. Left out of the test run; run with -Dtest=AppStart.
 */
public class AppStart extends AppTest {

    @Test
    public void run() {
        TnIndexActivity main = launch();
        String[] tabs = {"home", "academy", "mall", "cart", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.selectTab(i);
            waitFor(() -> true);
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                return;
            }
            waitFor(() -> true);
            System.out.println("==== tab " + i + ": " + tabs[i]);
            print(main.getWindow().getDecorView(), "");
        }
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
        if (id != null || !text.isEmpty())
            System.out.println(indent + v.getClass().getSimpleName() + (id == null ? "" : " #" + id) + (text.isEmpty() ? "" : " \"" + text + "\""));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
