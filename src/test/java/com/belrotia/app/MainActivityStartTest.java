package com.belrotia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.belrotia.vcromania2006.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void startsUnderIroWithLayoutMainAndBindsTheService() {
        GameDataSync service = Robolectric.buildService(GameDataSync.class).create().get();
        IRO app = (IRO) RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, GameDataSync.class), new ComponentName(app, GameDataSync.class), service.binder);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getApplication() instanceof IRO);
        assertSame(activity.loadingLayout, activity.findViewById(R.id.linear2));
        assertNotNull(activity.statusText);
        assertNotNull(activity.progressBar);
        assertNotNull(activity.bannerLayout);
        assertTrue(activity.serviceBound);
        assertSame(activity, service.callback);
        assertEquals("vcromania2006", service.appId);
    }
}
