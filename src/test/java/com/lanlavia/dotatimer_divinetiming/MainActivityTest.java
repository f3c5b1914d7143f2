/*
 * Robolectric tests of the main screen. They cover the seeded tiles and their images, and the
 * clock's play, pause, up, down and restart controls. They also cover tiles that start, end or are
 * deleted, alerts with sound and vibration, a tile's list of periods, the landscape layout after
 * rotation, the floating menu's entries, the fallback banner and the tutorial prompt chain. Time
 * moves either with nextSecond, which waits for the clock thread's real tick, or by setting
 * dotaTimer.total_time just before such a tick, so a test reaches a given second without waiting
 * for it.
 */
package com.lanlavia.dotatimer_divinetiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.littlejie.circleprogress.CircleProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {

    private static String clock(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.timerTV)).getText().toString();
    }

    private static String font(TextView view) {
        // Gives the family name Robolectric recorded when the typeface was created, which here is
        // the asset file's name.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    private static int imageOf(ImageView view) {
        // Gives the resource id the drawable was created from, so images can be compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchShowsSeededTiles() throws Exception {
        MainActivity activity = launchMain().get();

        // Seven seeded tiles; the last two show --- until they are started.
        assertEquals(Arrays.asList("360", "180", "120", "10", "420", "---", "---"),
                tileTexts(activity));
        int[] images = {R.drawable.rune, R.drawable.bounty_rune, R.drawable.neitral_creep,
                R.drawable.melee_creep, R.drawable.neitral_item, R.drawable.aegis, R.drawable.roshan};
        for (int i = 0; i < images.length; i++) {
            View tile = grid(activity).getChildAt(i);
            assertTrue(tile.findViewById(R.id.circlePB) instanceof CircleProgress);
            assertTrue(showsImage(tile.findViewById(R.id.itemIV), images[i]));
        }
        // A check that must fail, to show that showsImage tells different drawables apart.
        assertFalse(showsImage(grid(activity).getChildAt(0).findViewById(R.id.itemIV), R.drawable.lvl));
        assertEquals(activity.getString(R.string.tested_main_timer), clock(activity));
        assertEquals("digital_8.ttf", font(activity.findViewById(R.id.timerTV)));
    }

    @Test
    public void playCountsTheClockAndTilesAndPauseStopsThem() throws Exception {
        MainActivity activity = launchMain().get();
        ImageView play = activity.findViewById(R.id.playStopBtn);

        play.performClick();
        nextSecond(activity);
        // The first tick moves the clock to 00:01 and the first tile from 360 to 359.
        assertEquals("00:01", clock(activity));
        assertEquals("359", tileTexts(activity).get(0));
        nextSecond(activity);
        assertEquals("00:02", clock(activity));
        // Lets the controls' animations finish before their icons and visibility are read.
        idleFor(1000);
        assertEquals(R.drawable.pause_button, imageOf(play));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upBtn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stopBtn).getVisibility());

        play.performClick();
        // The value read right after pausing is the frozen one. A real second later it has not
        // moved, and the first tile shows 360 minus that value.
        int paused = activity.dotaTimer.total_time;
        idleFor(1000);
        waitSecond();
        assertEquals(paused, activity.dotaTimer.total_time);
        assertEquals(String.valueOf(360 - paused), tileTexts(activity).get(0));
        assertEquals(R.drawable.play_button, imageOf(play));
        assertEquals(View.GONE, activity.findViewById(R.id.upBtn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stopBtn).getVisibility());
    }

    @Test
    public void upAndDownMoveTheClock() throws Exception {
        MainActivity activity = launchMain().get();
        View up = activity.findViewById(R.id.upBtn);
        View down = activity.findViewById(R.id.downBtn);
        activity.findViewById(R.id.playStopBtn).performClick();
        nextSecond(activity);

        // Starting from 00:01, a click on up adds 3 s (00:04) and a long click adds 2 minutes
        // (02:04). On down, a click takes off 3 s (02:01) and a long click takes off 2 minutes
        // (00:01). Another long click on up and one tick give 02:02, and the first tile reads 360
        // - 122 = 238.
        up.performClick();
        assertEquals("00:04", clock(activity));
        up.performLongClick();
        assertEquals("02:04", clock(activity));
        down.performClick();
        assertEquals("02:01", clock(activity));
        down.performLongClick();
        assertEquals("00:01", clock(activity));
        up.performLongClick();
        nextSecond(activity);
        assertEquals("02:02", clock(activity));
        assertEquals("238", tileTexts(activity).get(0));

        // With every tile deleted, the pending item step of the tutorial waits for a tile.
        while (grid(activity).getChildCount() > 0) {
            grid(activity).getChildAt(0).findViewById(R.id.closeIV).performClick();
        }
        up.performClick();
        assertEquals("02:05", clock(activity));
        assertFalse(prefs().getBoolean("training_item_btn", false));
    }

    @Test
    public void restartZeroesTheClockAndBringsTilesBack() throws Exception {
        // With no stream the logs are not printed, but they are still kept for getLogsForTag.
        ShadowLog.stream = null;
        MainActivity activity = launchMain().get();
        View play = activity.findViewById(R.id.playStopBtn);
        View restart = activity.findViewById(R.id.stopBtn);
        play.performClick();
        nextSecond(activity);
        // Tile 5 is started at second 1 and tile 0 is deleted, so the started tile moves to index
        // 4. One tick later it reads 299.
        grid(activity).getChildAt(5).performClick();
        grid(activity).getChildAt(0).findViewById(R.id.closeIV).performClick();
        nextSecond(activity);
        assertEquals("299", tileTexts(activity).get(4));
        play.performClick();
        idleFor(1000);

        // Restart sets the clock to 0, stops it and brings back all seven tiles, including the
        // deleted one and the started one reset to ---. The first restart sets STOP_ADS; the
        // second one logs that the ad was not ready.
        restart.performClick();
        assertEquals(0, activity.dotaTimer.total_time);
        assertFalse(activity.dotaTimer.RUNNED);
        assertEquals(Arrays.asList("360", "180", "120", "10", "420", "---", "---"),
                tileTexts(activity));
        // After a real second of the stopped clock's ticks, the clock text is back to its starting
        // string.
        waitSecond();
        assertEquals(activity.getString(R.string.tested_main_timer), clock(activity));
        assertTrue(prefs().getBoolean("STOP_ADS", false));

        restart.performClick();
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(
                log -> log.msg.equals("The interstitial ad wasn't ready yet.")));
    }

    @Test
    public void tappingAOneShotTileStartsItAndTogglesItsCloseIcon() throws Exception {
        MainActivity activity = launchMain().get();
        View aegis = grid(activity).getChildAt(5);
        View close = aegis.findViewById(R.id.closeIV);
        activity.findViewById(R.id.playStopBtn).performClick();
        nextSecond(activity);

        aegis.performClick();
        // The tile stores the clock second at which it was tapped, here 1.
        assertEquals(1, prefs().getInt("AEGIS_local_time", -1));
        nextSecond(activity);
        assertEquals("299", tileTexts(activity).get(5));
        idleFor(1000);
        assertEquals(View.VISIBLE, close.getVisibility());

        // A second tap on the same tile hides its close icon again.
        aegis.performClick();
        idleFor(1000);
        assertEquals(View.INVISIBLE, close.getVisibility());
    }

    @Test
    public void oneShotTileEndsPastItsTotal() throws Exception {
        MainActivity activity = launchMain().get();
        activity.findViewById(R.id.playStopBtn).performClick();
        nextSecond(activity);
        // Tile 6 is started at second 1.
        grid(activity).getChildAt(6).performClick();

        // The next ticks reach 481 and then 482: the tile reads 480 after the first and --- after
        // the second.
        activity.dotaTimer.total_time = 480;
        nextSecond(activity);
        assertEquals("480", tileTexts(activity).get(6));
        nextSecond(activity);
        assertEquals("---", tileTexts(activity).get(6));
    }

    @Test
    public void deletedTileStaysOutOfRebuildsAndKeepsTheLongerName() throws Exception {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity activity = controller.get();
        View rune = grid(activity).getChildAt(0);

        // The tile is started first, then deleted with its close icon. After the rebuild in
        // onResume it is still missing.
        rune.performClick();
        idleFor(1000);
        rune.findViewById(R.id.closeIV).performClick();
        assertEquals(6, grid(activity).getChildCount());

        assertEquals(Arrays.asList("180", "120", "10", "420", "---", "---"),
                tileTexts(backToMain()));
    }

    @Test
    public void alertFiresOnTheExactSecondWithTheChosenSound() throws Exception {
        MainActivity activity = launchMain().get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // commit() writes at once, so the app reads tone 3 on the next alert.
        prefs().edit().putInt("notif_sound", 3).commit();
        activity.findViewById(R.id.playStopBtn).performClick();
        nextSecond(activity);

        // Ticking from 343 to 344 plays nothing. At 345 two rin3 players start and the device
        // vibrates for 150 ms. At 346 nothing new plays.
        activity.dotaTimer.total_time = 343;
        nextSecond(activity);
        assertEquals(Collections.emptyList(), soundsStarted());
        assertFalse(shadowOf(vibrator).isVibrating());
        nextSecond(activity);
        assertEquals(Arrays.asList(R.raw.rin3, R.raw.rin3), soundsStarted());
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
        nextSecond(activity);
        assertEquals(2, soundsStarted().size());

        // With no tone chosen, ITEM_NEITRAL's own clip waits for the player to be free.
        prefs().edit().putInt("notif_sound", 0).commit();
        // At 405 the clip cannot start yet. A second of looper time lets the 500 ms clips from
        // setUpMedia finish, and at the next tick neitral_items starts.
        activity.dotaTimer.total_time = 404;
        nextSecond(activity);
        assertEquals(2, soundsStarted().size());
        idleFor(1000);
        nextSecond(activity);
        assertEquals(R.raw.neitral_items, (int) soundsStarted().get(2));

        // Each replaced player has been freed, and the last one is freed with the screen.
        main.pause().stop().destroy();
        // Every player created during the test must have reached END once the screen is destroyed.
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void periodsWalkInOrderAndTheLastRepeats() throws Exception {
        MainActivity activity = launchMain().get();
        activity.findViewById(R.id.playStopBtn).performClick();
        nextSecond(activity);

        // Ticking from 359 to 360 shows 360, and at 361 the tile reads 119. From 599 to 600 it
        // shows 120, and at 601 it reads 119 again, so the last period of 120 repeats.
        activity.dotaTimer.total_time = 359;
        nextSecond(activity);
        assertEquals("360", tileTexts(activity).get(0));
        nextSecond(activity);
        assertEquals("119", tileTexts(activity).get(0));
        activity.dotaTimer.total_time = 599;
        nextSecond(activity);
        assertEquals("120", tileTexts(activity).get(0));
        nextSecond(activity);
        assertEquals("119", tileTexts(activity).get(0));
    }

    @Test
    public void rotationKeepsTheClockAndDeletedTilesInTheLandscapeLayout() throws Exception {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.playStopBtn).performClick();
        nextSecond(activity);
        grid(activity).getChildAt(6).findViewById(R.id.closeIV).performClick();

        // The qualifier switches the resources to landscape, and recreate destroys the activity
        // and builds a new one from its saved state.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        idle();
        MainActivity rotated = controller.get();
        assertTrue(rotated.dotaTimer.RUNNED);
        // The restored clock runs on, so its new timer's first tick may already have counted.
        assertTrue(rotated.dotaTimer.total_time >= activity.dotaTimer.total_time);
        // The landscape grid has six columns, and it holds six tiles because the deleted tile
        // stays out.
        assertEquals(6, grid(rotated).getColumnCount());
        assertEquals(6, grid(rotated).getChildCount());
        int width = rotated.getResources().getDisplayMetrics().widthPixels;
        int height = rotated.getResources().getDisplayMetrics().heightPixels;
        // Each tile's width is the screen width minus 60% of the height, divided by 6 with integer
        // division. For example, a width of 800 and a height of 480 give (800 - 288) / 6 = 85.
        assertEquals((width - height * 60 / 100) / 6,
                grid(rotated).getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void floatingMenuOpensEachEntry() {
        MainActivity activity = launchMain().get();
        // Entry 1 is expected to clear this flag again.
        prefs().edit().putBoolean("training_play_btn", true).commit();

        activity.onRFACItemLabelClick(0, null);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onRFACItemLabelClick(1, null);
        assertFalse(prefs().getBoolean("training_play_btn", true));
        activity.onRFACItemIconClick(2, null);
        assertEquals(CreateRuneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Entries 3 to 5 each start a VIEW intent with one of these data strings, in this order.
        String[] urls = {"market://details?id=com.lanlavia.dotatimer_divinetiming",
                "market://details?id=com.lanlavia.pro_dotatimer_divinetiming",
                "https://vk.com/timerdevpage"};
        for (int i = 0; i < urls.length; i++) {
            activity.onRFACItemIconClick(3 + i, null);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        // Entry 6 starts an intent that carries the SEND intent in EXTRA_INTENT; its text includes
        // the device's SDK number.
        activity.onRFACItemIconClick(6, null);
        Intent mail = shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("VERSION.SDK.NUMBER : 35"));
    }

    @Test
    public void failedAdShowsTheOwnBannerThatOpensTheStore() {
        MainActivity activity = launchMain().get();
        View banner = activity.findViewById(R.id.my_banner);
        // No ad loads in the test, so the screen's own banner is shown.
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        assertEquals("market://details?id=com.lanlavia.magicjump",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The retries stop with the screen.
        main.pause().stop().destroy();
        ShadowLog.clear();
        idleFor(11000);
        assertTrue(ShadowLog.getLogsForTag(" ads: ").isEmpty());
    }

    @Test
    public void storeLinksWithoutAStoreShowTheMessage() {
        MainActivity activity = launchMain().get();
        // With checkActivities on, starting an intent that no activity handles throws, which makes
        // the screen show its message instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        activity.findViewById(R.id.my_banner).performClick();
        assertEquals(activity.getString(R.string.activity_expection), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.onRFACItemIconClick(4, null);
        assertEquals(activity.getString(R.string.activity_expection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tutorialPromptsFollowTheChain() {
        MainActivity activity = launchMain().get();
        View play = activity.findViewById(R.id.playStopBtn);
        // One prompt is showing at launch. Each press stores a step key, and after the stop step
        // no prompt remains.
        assertEquals(1, prompts(activity).size());

        pressPrompt(activity, play);
        assertTrue(prefs().getBoolean("training_play_btn", false));
        play.performClick();
        pressPrompt(activity, activity.findViewById(R.id.upBtn));
        assertTrue(prefs().getBoolean("training_up_btn", false));
        activity.findViewById(R.id.upBtn).performClick();
        View tile = grid(activity).getChildAt(0);
        pressPrompt(activity, tile);
        assertTrue(prefs().getBoolean("training_item_btn", false));
        tile.performClick();
        pressPrompt(activity, tile.findViewById(R.id.closeIV));
        assertTrue(prefs().getBoolean("training_delete_item_btn", false));
        tile.findViewById(R.id.closeIV).performClick();
        pressPrompt(activity, play);
        assertTrue(prefs().getBoolean("training_pause_btn", false));
        play.performClick();
        pressPrompt(activity, activity.findViewById(R.id.stopBtn));
        assertTrue(prefs().getBoolean("training_stop_btn", false));
        assertEquals(0, prompts(activity).size());
    }

    @Test
    public void longPressOnPlayShowsTheJoke() {
        MainActivity activity = launchMain().get();

        // A long press on play shows the prikol text somewhere in the window.
        activity.findViewById(R.id.playStopBtn).performLongClick();
        idle();
        assertTrue(shows(activity, activity.getString(R.string.prikol)));
    }
}
