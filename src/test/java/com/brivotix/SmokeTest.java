package com.brivotix;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void starts() {
        Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertEquals("com.brivotix", a.getPackageName());
        assertNotNull(a.getResources().getColor(R.color.white));
    }
}
