package com.lanlavia.dotatimer_divinetiming;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host around the app's own start: what media exists, the clock's real-time ticks, the
 * tutorial prompts, and reads of the store and of the tiles.
 */
abstract class AppHarness {

    final List<MediaPlayer> players = new ArrayList<>();
    private final Set<MediaPlayer> seenStarted = new HashSet<>();
    // The main screen this test launched, the app's start.
    ActivityController<MainActivity> main;

    @Before
    public void setUpMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void stopClocksAndSnackbars() {
        if (main != null) {
            main.get().dotaTimer.stopTimer();
        }
        // The snackbar manager outlives the test: a snackbar left up would make the next test's
        // first one wait behind it, held only weakly, so it goes before the next test. Layouts
        // still due start their image loads here too.
        idleFor(4000);
        // Glide's loads finish on its own threads; they post their images before the idle below,
        // not into the next test.
        Glide.tearDown();
        idle();
    }

    ActivityController<MainActivity> launchMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    /** Opens the screen that an entry of the main screen's floating menu starts. */
    <T extends Activity> T openFromMenu(int entry, Class<T> screen) {
        main.get().onRFACItemLabelClick(entry, null);
        T opened = Robolectric.buildActivity(screen, shadowOf(main.get()).getNextStartedActivity())
                .setup().get();
        idle();
        return opened;
    }

    // Back on the main screen, which rebuilds itself in onResume.
    MainActivity backToMain() {
        main.pause().resume();
        idle();
        return main.get();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DotaTimer class", 0);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    // Lets animations and other delayed work of that many milliseconds run.
    static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits for the clock thread's next real tick of a running clock and runs it, so the clock
     * moves exactly one second.
     */
    static void nextSecond(MainActivity activity) throws InterruptedException {
        int before = activity.dotaTimer.total_time;
        long end = System.currentTimeMillis() + 3000;
        while (activity.dotaTimer.total_time == before) {
            if (System.currentTimeMillis() > end) {
                fail("the clock did not tick");
            }
            Thread.sleep(10);
            idle();
        }
    }

    // Runs the ticks of a stopped clock for a little over a second.
    static void waitSecond() throws InterruptedException {
        Thread.sleep(1100);
        idle();
    }

    /**
     * Raw ids of the sounds seen started so far, in order of creation. A player counts once it has
     * been seen playing or played out here, even after the app has released it.
     */
    List<Integer> soundsStarted() {
        List<Integer> ids = new ArrayList<>();
        for (MediaPlayer player : players) {
            ShadowMediaPlayer.State state = shadowOf(player).getState();
            if (state == ShadowMediaPlayer.State.STARTED
                    || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED) {
                seenStarted.add(player);
            }
            if (seenStarted.contains(player)) {
                ids.add(shadowOf(player).getSourceResId());
            }
        }
        return ids;
    }

    static GridLayout grid(MainActivity activity) {
        return activity.findViewById(R.id.mainGL);
    }

    /** The seconds each tile of the grid shows, in grid order. */
    static List<String> tileTexts(MainActivity activity) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid(activity).getChildCount(); i++) {
            texts.add(((TextView) grid(activity).getChildAt(i).findViewById(R.id.timeTV))
                    .getText().toString());
        }
        return texts;
    }

    /**
     * Whether the image the app asked Glide to show in the view is that drawable. Glide's pixels
     * are not compared: the host's legacy graphics scale bitmaps without their pixels.
     */
    static boolean showsImage(ImageView view, int drawableId) {
        ImageView probe = new ImageView(view.getContext());
        Glide.with(view.getContext()).load(drawableId)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(probe);
        return ((Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .isEquivalentTo((Request) probe.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    /** Whether a view in the activity's window shows the text, such as a snackbar's. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The tutorial prompts on the screen, oldest first. */
    static List<View> prompts(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<View> prompts = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getClass().getSimpleName().equals("PromptView")) {
                prompts.add(decor.getChildAt(i));
            }
        }
        return prompts;
    }

    /** Touches the newest prompt at the centre of the target it points at. */
    static void pressPrompt(Activity activity, View target) {
        idleFor(1000);
        List<View> shown = prompts(activity);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        shown.get(shown.size() - 1).dispatchTouchEvent(MotionEvent.obtain(now, now,
                MotionEvent.ACTION_DOWN, at[0] + target.getWidth() / 2f,
                at[1] + target.getHeight() / 2f, 0));
        idleFor(1000);
    }
}
