/*
 * Robolectric tests of the settings screen, each starting from the main screen that launch() opens
 * before every test. A test may first commit a preference, then opens settings from the menu and
 * works its controls. It checks what reaches the shared preferences (prefs()), the sounds started
 * and the font and preview shown. Most tests then go back to the main screen to see that it
 * reflects the new settings.
 */
package com.lanlavia.dotatimer_divinetiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppHarness {

    @Before
    public void launch() {
        launchMain();
    }

    /**
     * Menu position 0 is the entry that leads to SettingsActivity.
     */
    private SettingsActivity openSettings() {
        return openFromMenu(0, SettingsActivity.class);
    }

    private MainActivity backToMain(SettingsActivity settings) {
        // Finishing settings first lets backToMain() hand back the main activity, so a test can
        // check what main shows after the changes.
        settings.finish();
        return backToMain();
    }

    private static String font(TextView view) {
        // Robolectric's shadow typeface keeps the font file it was made from, so this gives a name
        // such as "digital_10.ttf" that a test can compare.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    private static int previewVisibility(SettingsActivity settings, int progressId) {
        // Reads the visibility of the bar's parent, not of the bar, so the test checks the
        // container around each preview.
        return ((View) settings.findViewById(progressId).getParent()).getVisibility();
    }

    @Test
    public void soundSpinnerStartsAtTheStoredSoundAndPreviewsTheChoice() {
        // commit() writes at once, so the screen finds the stored value 4 when it opens.
        prefs().edit().putInt("notif_sound", 4).commit();
        SettingsActivity settings = openSettings();
        Spinner sounds = settings.findViewById(R.id.soundSpinner);
        assertEquals(4, sounds.getSelectedItemPosition());

        sounds.setSelection(2);
        // The spinner's item-selected callback arrives later on the main looper, so idle() must
        // run before the checks.
        idle();
        assertEquals(2, prefs().getInt("notif_sound", -1));
        // Only the most recent started sound is checked; earlier entries in the list are ignored.
        assertEquals(R.raw.rin2, (int) soundsStarted().get(soundsStarted().size() - 1));
    }

    @Test
    public void fontChoiceShowsOnTheSampleAndThenOnTheClock() {
        prefs().edit().putInt("font", 2).commit();
        SettingsActivity settings = openSettings();
        Spinner fonts = settings.findViewById(R.id.fontSpinner);
        TextView sample = settings.findViewById(R.id.fontStyleTV);
        assertEquals(2, fonts.getSelectedItemPosition());
        assertEquals("digital_10.ttf", font(sample));

        // Moving from position 2 to 3 should change the sample from digital_10.ttf to
        // digital_11.ttf, store 3, and show that font on the main clock.
        fonts.setSelection(3);
        idle();
        assertEquals("digital_11.ttf", font(sample));
        assertEquals(3, prefs().getInt("font", -1));
        assertEquals("digital_11.ttf", font(backToMain(settings).findViewById(R.id.timerTV)));
    }

    @Test
    public void styleChoiceShowsItsPreviewAndRebuildsTheTiles() {
        SettingsActivity settings = openSettings();
        Spinner styles = settings.findViewById(R.id.styleSpinner);
        // Nothing is stored for the style here, so position 2, with the circle preview, is the
        // default.
        assertEquals(2, styles.getSelectedItemPosition());
        assertEquals(View.VISIBLE, previewVisibility(settings, R.id.circlePB));
        assertEquals(View.GONE, previewVisibility(settings, R.id.numberPB));

        styles.setSelection(0);
        idle();
        assertEquals(View.VISIBLE, previewVisibility(settings, R.id.numberPB));
        assertEquals(View.GONE, previewVisibility(settings, R.id.dialPB));
        assertEquals(View.GONE, previewVisibility(settings, R.id.circlePB));
        // The stored value is one above the spinner position: position 0 is saved as 1.
        assertEquals(1, prefs().getInt("progress_style", -1));
        assertTrue(grid(backToMain(settings)).getChildAt(0).findViewById(R.id.numberPB)
                instanceof NumberProgressBar);
    }

    @Test
    public void itemRowsShowAndStoreEachItemsSettings() {
        SettingsActivity settings = openSettings();
        LinearLayout list = settings.findViewById(R.id.settingMainLinear);
        String[] names = {"RUNE", "RUNE_BOUNTY", "CREEP_NEITRAL", "CREEP", "ITEM_NEITRAL", "AEGIS", "ROSHAN"};
        int[] icons = {R.drawable.rune, R.drawable.bounty_rune, R.drawable.neitral_creep,
                R.drawable.melee_creep, R.drawable.neitral_item, R.drawable.aegis, R.drawable.roshan};
        // The item rows are the last seven children of the list; with 10 children, for example,
        // first is 3.
        int first = list.getChildCount() - names.length;
        for (int i = 0; i < names.length; i++) {
            View row = list.getChildAt(first + i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.settingItemNameTV)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.settingItemImg))
                    .getDrawable()).getCreatedFromResId());
        }
        View rune = list.getChildAt(first);
        View creep = list.getChildAt(first + 3);
        SeekBar lead = rune.findViewById(R.id.settingNotifSeekBar);
        // No lead time is stored, so 15 is the starting value, and the label reads "Alert 15
        // seconds before".
        assertEquals(15, lead.getProgress());
        assertEquals("Alert 15 seconds before",
                ((TextView) rune.findViewById(R.id.settingItemNotifTV)).getText().toString());
        assertTrue(((CheckBox) rune.findViewById(R.id.checkBoxSound)).isChecked());
        assertFalse(((CheckBox) creep.findViewById(R.id.checkBoxVibration)).isChecked());

        // These changes are checked without idle(), so the seek bar and check box listeners must
        // write to the preferences at once, even for a progress set from code.
        lead.setProgress(20);
        rune.findViewById(R.id.checkBoxEnabled).performClick();
        creep.findViewById(R.id.checkBoxVibration).performClick();
        assertEquals(20, prefs().getInt("RUNE_notif_time", -1));
        assertFalse(prefs().getBoolean("RUNE_show_data", true));
        assertTrue(prefs().getBoolean("CREEP_vibra", false));
        // The list has six entries for the seven items once RUNE's show flag is off.
        assertEquals(Arrays.asList("180", "120", "10", "420", "---", "---"),
                tileTexts(backToMain(settings)));
    }

    @Test
    public void upArrowClosesTheScreen() {
        SettingsActivity settings = openSettings();

        // android.R.id.home is the id of the action bar's up arrow.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
