/*
 * Robolectric tests that drive the app's activities on the main looper: the launch through splash,
 * Main's buttons and settings menu, the double back press, the database copy, the back press on
 * each screen and the failing banner. Each test builds its activities with
 * buildActivity(...).setup(), which runs them up to resumed. It then acts by clicking views,
 * calling onBackPressed or advancing the looper clock with idle, and reads which activity was
 * started through started.
 */
package com.melteza.bac.nabilsoft.bachistoir;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The class of the activity that this one started last, or null. */
    static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the activity
        // started after it; null means nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void idle(long millis) {
        // Runs every main-looper task that falls due within the next millis of simulated time,
        // such as a delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The README's start: the launcher opens splash, which shows Main after 2.5 s. */
    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        splash s = Robolectric.buildActivity(splash.class, launch).setup().get();
        // 2400 ms and then 100 more bracket the 2.5 s delay: nothing may be started at 2.4 s, and
        // Main must be started by 2.5 s.
        idle(2400);
        assertNull(shadowOf(s).peekNextStartedActivity());
        idle(100);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        assertTrue(main.findViewById(R.id.imageButton).isShown());
        System.out.println("Open: " + main.getLocalClassName() + ", " + main.getTitle());
    }

    @Test
    public void backOnSplashCancelsMain() {
        splash s = Robolectric.buildActivity(splash.class).setup().get();
        s.onBackPressed();
        // 3000 ms passes the 2.5 s delay, so a start that the back press failed to cancel would
        // show up here.
        idle(3000);
        assertNull(shadowOf(s).getNextStartedActivity());
        assertTrue(s.isFinishing());
    }

    @Test
    public void mainButtonsOpenTheirScreens() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // buttons and screens are parallel arrays: a click on buttons[i] must start screens[i].
        int[] buttons = {R.id.imageButton, R.id.imageButton2, R.id.imageButton6, R.id.imageButton3};
        Class<?>[] screens = {categorie_date.class, perso.class, most_cat.class, typ_ex.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(main));
        }
    }

    @Test
    public void settingsMenuOpensAbout() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.imageButton14).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the first item, which must open About.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals(About.class.getName(), started(main));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesMain() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.onBackPressed();
        assertEquals(main.getString(R.string.msg_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No time passes between the two presses, so the second one falls inside the 2 s window
        // and finishes Main.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void copyBddCopiesTheWholeAsset() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        File db = main.getDatabasePath("BAC_H.db");
        // Main's setup has already copied the file, so deleting it must succeed; the copy that
        // follows must then rebuild it byte for byte from the asset.
        assertTrue(db.delete());
        assertTrue(main.copy_bdd(main));
        try (InputStream asset = main.getAssets().open("BAC_H.db")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(db.toPath()));
        }
    }

    @Test
    public void backOpensTheScreenItsCodeNames() {
        // Main is built first so that BAC_H.db is copied before the screens that read it are
        // created.
        Robolectric.buildActivity(Main.class).setup();
        // Each case is the screen to open, the intent carrying its extras or null, and the screen
        // its back press must start.
        Object[][] cases = {
                {categorie_date.class, null, Main.class},
                {date.class, new Intent().putExtra("id", 11), categorie_date.class},
                {perso.class, null, Main.class},
                {most_cat.class, null, Main.class},
                {display_most.class, new Intent().putExtra("start", 1).putExtra("end", 71), most_cat.class},
                {typ_ex.class, null, Main.class},
                {Exm.class, new Intent().putExtra("type", 1), typ_ex.class},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) c[0], (Intent) c[1]).setup().get();
            a.onBackPressed();
            assertEquals(((Class<?>) c[2]).getName(), started(a));
        }
    }

    @Test
    public void failedBannerIsHiddenAndRetried() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View banner = main.findViewById(R.id.adView);
        // Runs the onAdFailedToLoad callback that AdView.loadAd posts; the test then expects the
        // banner hidden and a retry scheduled on the main looper 6900 to 7000 ms ahead.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        long retryIn = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(retryIn > 6900 && retryIn <= 7000);
    }
}
