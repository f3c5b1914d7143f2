/*
 * Robolectric tests of the screen that builds a custom timer, reached from entry 2 of the main
 * screen's floating menu. Each test starts from a launched main screen, opens the creation screen,
 * and drives it through its dialogs: an avatar picker, and an entry dialog of minutes, seconds and
 * an optional value. It then saves under a name and checks the preferences store, and sometimes
 * the main grid after returning. Refusals are detected by searching the window for the snackbar's
 * text.
 */
package com.lanlavia.dotatimer_divinetiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.lanlavia.easysharedprefs.EasySharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CreateRuneActivityTest extends AppHarness {

    @Before
    public void launch() {
        launchMain();
    }

    private CreateRuneActivity openCreate() {
        return openFromMenu(2, CreateRuneActivity.class);
    }

    /**
     * Opens the same preferences file as the harness's prefs(), through EasySharedPrefs, so the
     * typed arrays the app writes can be read back as lists.
     */
    private static EasySharedPrefs store() {
        return new EasySharedPrefs(RuntimeEnvironment.getApplication(), "DotaTimer class");
    }

    /**
     * The latest alert dialog is the avatar picker that the click just opened; picking one closes
     * it.
     */
    private static void pickAvatar(CreateRuneActivity create, int pickerId) {
        create.findViewById(R.id.selectAvatarIV).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(pickerId).performClick();
        idle();
    }

    // Adds a timer entry through the dialog; a variable of null leaves the switch as it is.
    private static void addEntry(CreateRuneActivity create, int minutes, int seconds, String variable) {
        idleFor(4000); // a snackbar still up goes first, as in save
        create.findViewById(R.id.createTimerBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.minutePicker)).setValue(minutes);
        ((NumberPicker) dialog.findViewById(R.id.secondPicker)).setValue(seconds);
        if (variable != null) {
            ((Switch) dialog.findViewById(R.id.switchVariable)).setChecked(true);
            ((EditText) dialog.findViewById(R.id.variableET)).setText(variable);
        }
        // The positive button submits the entry; idle() then runs any work the click posted before
        // callers read the list or the window.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // A snackbar still up would queue the next one, which the snackbar manager holds only weakly
    // while the first slides out, so a garbage collection could lose it; it goes first.
    private static void save(CreateRuneActivity create, String name) {
        idleFor(4000);
        ((EditText) create.findViewById(R.id.editTextTextPersonName)).setText(name);
        create.findViewById(R.id.saveTimerBtn).performClick();
        // A second of delayed work runs after the click, so a refusal's snackbar is in the window
        // before callers search it.
        idleFor(1000);
    }

    /**
     * Rows sit in addedTimerLL in the order they were added, so row 0 is the oldest remaining
     * entry.
     */
    private static String rowText(CreateRuneActivity create, int row, int textId) {
        LinearLayout rows = create.findViewById(R.id.addedTimerLL);
        return ((TextView) rows.getChildAt(row).findViewById(textId)).getText().toString();
    }

    @Test
    public void avatarPickerShowsTheImageTheGridWillShow() {
        CreateRuneActivity create = openCreate();
        create.findViewById(R.id.selectAvatarIV).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // All eleven pickers must be visible in the dialog, not only present.
        int[] pickers = {R.id.avatarPicker1, R.id.avatarPicker2, R.id.avatarPicker3,
                R.id.avatarPicker4, R.id.avatarPicker5, R.id.avatarPicker6, R.id.avatarPicker7,
                R.id.avatarPicker8, R.id.avatarPicker9, R.id.avatarPicker10, R.id.avatarPicker11};
        for (int picker : pickers) {
            assertTrue(dialog.findViewById(picker).isShown());
        }

        // Each pair is a picker id and the drawable that picking it must put in the avatar view.
        // After each pick, the dialog must be closed.
        int[][] shown = {{R.id.avatarPicker3, R.drawable.melee_creep},
                {R.id.avatarPicker4, R.drawable.neitral_creep}, {R.id.avatarPicker7, R.drawable.roshan}};
        for (int[] pick : shown) {
            pickAvatar(create, pick[0]);
            assertTrue(showsImage(create.findViewById(R.id.selectAvatarIV), pick[1]));
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }

    @Test
    public void entriesJoinTheListAndLeaveIt() {
        CreateRuneActivity create = openCreate();

        addEntry(create, 1, 30, null);
        // One minute and thirty seconds are shown zero-padded as 01:30.
        assertEquals("Added time= 01:30", rowText(create, 0, R.id.time));
        assertEquals(create.getString(R.string.variables_are_not_used), rowText(create, 0, R.id.variable));
        addEntry(create, 0, 45, null);
        // Once an entry without a value is in the list, the next entry dialog hides the value
        // switch.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.switchVariable).getVisibility());
        LinearLayout rows = create.findViewById(R.id.addedTimerLL);
        assertEquals(2, rows.getChildCount());

        // Removing the first row shifts the 0:45 entry to index 0, both on screen and in
        // timerList, where it is held as 45 seconds.
        rows.getChildAt(0).findViewById(R.id.removeTimer).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals("Added time= 00:45", rowText(create, 0, R.id.time));
        assertEquals(45, create.timerList.get(0).time);
    }

    @Test
    public void entryWithoutTimeOrValueIsRefused() {
        CreateRuneActivity create = openCreate();

        // A 1:00 entry with the switch on and an empty value is refused with press_variable. A
        // 0:00 entry with value 5 is refused with press_time. Neither adds a row.
        addEntry(create, 1, 0, "");
        assertTrue(shows(create, create.getString(R.string.press_variable)));
        addEntry(create, 0, 0, "5");
        assertTrue(shows(create, create.getString(R.string.press_time)));
        assertEquals(0, ((LinearLayout) create.findViewById(R.id.addedTimerLL)).getChildCount());

        // The dialog of the refused entry is still the latest one, with its switch left on, so its
        // value field is visible until the switch is turned off.
        Switch variable = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.switchVariable);
        View field = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.useVariableLL);
        assertEquals(View.VISIBLE, field.getVisibility());
        variable.setChecked(false);
        assertEquals(View.GONE, field.getVisibility());
    }

    @Test
    public void onceAndCycleSwitchesAreExclusive() {
        CreateRuneActivity create = openCreate();
        Switch once = create.findViewById(R.id.switchOnce);
        Switch cycle = create.findViewById(R.id.switchCycle);
        // Cycle starts checked and once unchecked; checking either one unchecks the other.
        assertTrue(cycle.isChecked());
        assertFalse(once.isChecked());

        once.performClick();
        assertFalse(cycle.isChecked());
        cycle.performClick();
        assertFalse(once.isChecked());
    }

    @Test
    public void savedTimerJoinsTheGridAndCountsDown() throws Exception {
        CreateRuneActivity create = openCreate();
        pickAvatar(create, R.id.avatarPicker8);
        addEntry(create, 1, 0, null);

        save(create, "Ward");
        assertTrue(create.isFinishing());
        // The item list held seven entries before this save, so the new name lands at index 7.
        // free_use goes from 0 to 1, the 1:00 entry is stored as 60 seconds, and notification time
        // 15 with vibration and sound on come with the save.
        assertEquals("Ward", store().getStringArray("item").get(7));
        assertEquals(1, store().getInt("free_use"));
        assertEquals(Arrays.asList(60), store().getIntArray("Ward_countdown_time"));
        assertEquals(15, store().getInt("Ward_notif_time"));
        assertTrue(store().getBoolean("Ward_vibra") && store().getBoolean("Ward_sound"));

        MainActivity activity = backToMain();
        // The grid gains an eighth tile, whose image is the one picker 8 stands for.
        assertEquals(8, grid(activity).getChildCount());
        assertTrue(showsImage(grid(activity).getChildAt(7).findViewById(R.id.itemIV), R.drawable.lvl));
        activity.findViewById(R.id.playStopBtn).performClick();
        // One real tick takes the new tile from 60 to 59.
        nextSecond(activity);
        assertEquals("59", tileTexts(activity).get(7));
    }

    @Test
    public void saveNamesWhatIsMissingOrRefused() {
        CreateRuneActivity create = openCreate();
        // Checks come in this order: time first, then avatar, then an empty name, then a name
        // already taken by RUNE.
        save(create, "Ward");
        assertTrue(shows(create, create.getString(R.string.press_time)));
        addEntry(create, 0, 30, null);
        save(create, "Ward");
        assertTrue(shows(create, create.getString(R.string.press_avatar)));
        pickAvatar(create, R.id.avatarPicker9);
        save(create, "");
        assertTrue(shows(create, create.getString(R.string.press_name)));
        save(create, "RUNE");
        assertTrue(shows(create, create.getString(R.string.item_name_exist)));

        // free_use was still 0 because nothing has been saved, so it is now 3, and a further save
        // is refused with use_pro. The screen stays open and nothing is stored.
        store().addInt("free_use", 3);
        save(create, "Ward");
        assertTrue(shows(create, create.getString(R.string.use_pro)));
        assertFalse(create.isFinishing());
        assertEquals(7, store().getStringArray("item").size());
        assertFalse(store().contains("Ward_name"));
    }

    @Test
    public void cyclingTimerRepeatsItsWholeLength() {
        CreateRuneActivity create = openCreate();
        pickAvatar(create, R.id.avatarPicker10);
        addEntry(create, 1, 0, null);
        addEntry(create, 2, 30, null);
        addEntry(create, 5, 0, null);

        save(create, "Waves");
        // Entries at 60, 150 and 300 seconds are stored as the first time, then the gaps 90 and
        // 150, then the whole length of 300. No values were given, so the value list is empty.
        assertEquals(Arrays.asList(60, 90, 150, 300), store().getIntArray("Waves_countdown_time"));
        assertEquals(Arrays.asList(), store().getIntArray("Waves_main_variable"));
    }

    @Test
    public void timerWithValuesShowsTheValueReached() throws Exception {
        CreateRuneActivity create = openCreate();
        pickAvatar(create, R.id.avatarPicker11);
        // Added out of order: each time keeps its value and the gaps follow the times.
        addEntry(create, 2, 30, "8");
        addEntry(create, 5, 0, "12");
        addEntry(create, 1, 0, "5");

        save(create, "Gold");
        // Sorted by time, the entries are 1:00 with 5, 2:30 with 8 and 5:00 with 12. Times become
        // 60, 90 and 150, and values become 5, 8-5=3 and 12-8=4.
        assertEquals(Arrays.asList(60, 90, 150), store().getIntArray("Gold_countdown_time"));
        assertEquals(Arrays.asList(5, 3, 4), store().getIntArray("Gold_main_variable"));

        MainActivity activity = backToMain();
        activity.findViewById(R.id.playStopBtn).performClick();
        nextSecond(activity);
        // The clock is set to 89 after a first tick so that the next real tick runs from there
        // instead of waiting out ninety real seconds.
        activity.dotaTimer.total_time = 89;
        nextSecond(activity);
        TextView value = grid(activity).getChildAt(7).findViewById(R.id.variableTV);
        assertEquals(View.VISIBLE, value.getVisibility());
        assertEquals("6", value.getText().toString());
    }

    @Test
    public void tutorialPromptsRecordTheirSteps() {
        CreateRuneActivity create = openCreate();
        // Two prompts appear on opening. Each press targets the newest prompt, records its step in
        // the store, and leaves none when both are done.
        assertEquals(2, prompts(create).size());

        pressPrompt(create, create.findViewById(R.id.createTimerBtn));
        assertTrue(store().getBoolean("training_timer_btn"));
        pressPrompt(create, create.findViewById(R.id.switchOnce));
        assertTrue(store().getBoolean("training_cycle_btn"));
        assertEquals(0, prompts(create).size());
    }

    @Test
    public void upArrowClosesWithoutSaving() {
        CreateRuneActivity create = openCreate();
        pickAvatar(create, R.id.avatarPicker1);
        addEntry(create, 1, 0, null);
        ((EditText) create.findViewById(R.id.editTextTextPersonName)).setText("Ward");

        // The home item finishes the screen without saving: the item list stays at seven and
        // free_use at 0.
        shadowOf(create).clickMenuItem(android.R.id.home);
        assertTrue(create.isFinishing());
        assertEquals(7, store().getStringArray("item").size());
        assertEquals(0, store().getInt("free_use"));
    }
}
