package com.prinonex.learnlanguage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prinonex.learnlanguage.utils.Constant;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the host's part that Android does and Robolectric 4.18.1 leaves out. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void installProviders() {
        // Android creates the providers that the manifest declares; Picasso.get() needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.prinonex.learnlanguage.com.squareup.picasso");
        Constant.adCount = 0;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** Starts the activity that the given one asked for, with the intent it sent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }
}
