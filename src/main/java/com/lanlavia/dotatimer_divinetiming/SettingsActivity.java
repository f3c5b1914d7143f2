/*
 * Settings screen that reads and writes every choice straight to the preference store named
 * "DotaTimer class", with no separate save step. onCreate restores the notification sound and
 * installs its listener, which stores the chosen index and plays a preview. It then builds the
 * progress-style previews and one row per timed item through createSettingLayout, and finally
 * restores the font through switchTypeface. Each item row uses keys built from the item's stored
 * name plus a suffix, such as "_notif_time" or "_sound", so all rows share one store without
 * clashing.
 */
package com.lanlavia.dotatimer_divinetiming;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lanlavia.easysharedprefs.EasySharedPrefs;
import com.lanlavia.screenhelper.ScreenHelper;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.littlejie.circleprogress.CircleProgress;

import java.util.List;
import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Kept so the anonymous spinner listener can hand the activity to MediaPlayer.create.
     */
    Context context;
    /**
     * Read by createSettingLayout to size the style previews, so it must be assigned before that
     * method runs.
     */
    ScreenHelper screenHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        context = this;

        ActionBar actionBar = getSupportActionBar();
        // The title is hidden and the up arrow shown; a tap on the arrow reaches
        // onOptionsItemSelected as android.R.id.home.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        LinearLayout main_linear = findViewById(R.id.settingMainLinear);

        Spinner font_spinner = findViewById(R.id.fontSpinner);
        Spinner notification_sound_spinner = findViewById(R.id.soundSpinner);

        EasySharedPrefs mySharedPrefs = new EasySharedPrefs(this,"DotaTimer class");

        // A stored index is restored; otherwise 0 is written so later reads of "notif_sound"
        // always find a value.
        if (mySharedPrefs.contains("notif_sound")){
            notification_sound_spinner.setSelection(mySharedPrefs.getInt("notif_sound"));
        }else{
            mySharedPrefs.addInt("notif_sound",0);
        }
        notification_sound_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stays null for position 0, the silent choice, so only real previews get a
                // completion listener.
                MediaPlayer preview = null;
                // The spinner position is stored as it is, so positions 0 to 8 become stored
                // values 0 to 8. Positions 1 to 8 each play their own raw sound once as a preview.
                switch (position){
                    case 0:{
                        mySharedPrefs.addInt("notif_sound",0);
                        break;
                    }
                    case 1:{
                        mySharedPrefs.addInt("notif_sound",1);
                        preview = MediaPlayer.create(context,R.raw.fora);
                        preview.start();
                        break;
                    }
                    case 2:{
                        mySharedPrefs.addInt("notif_sound",2);
                        preview = MediaPlayer.create(context,R.raw.rin2);
                        preview.start();
                        break;
                    }
                    case 3:{
                        mySharedPrefs.addInt("notif_sound",3);
                        preview = MediaPlayer.create(context,R.raw.rin3);
                        preview.start();
                        break;
                    }
                    case 4:{
                        mySharedPrefs.addInt("notif_sound",4);
                        preview = MediaPlayer.create(context,R.raw.rin4);
                        preview.start();
                        break;
                    }
                    case 5:{
                        mySharedPrefs.addInt("notif_sound",5);
                        preview = MediaPlayer.create(context,R.raw.rin5);
                        preview.start();
                        break;
                    }
                    case 6:{
                        mySharedPrefs.addInt("notif_sound",6);
                        preview = MediaPlayer.create(context,R.raw.rin6);
                        preview.start();
                        break;
                    }
                    case 7:{
                        mySharedPrefs.addInt("notif_sound",7);
                        preview = MediaPlayer.create(context,R.raw.rin7);
                        preview.start();
                        break;
                    }
                    case 8:{
                        mySharedPrefs.addInt("notif_sound",8);
                        preview = MediaPlayer.create(context,R.raw.rin8);
                        preview.start();
                        break;
                    }
                }
                // Each preview frees its player when it has played.
                if (preview != null) {
                    preview.setOnCompletionListener(MainActivity.RELEASE_WHEN_DONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });


        TextView font_tv = findViewById(R.id.fontStyleTV);
        // Created before createSettingLayout on the next line, which reads its orientation and
        // screen sizes.
        screenHelper = new ScreenHelper(this);

        createSettingLayout(main_linear);

        // 99 is above 5, so switchTypeface applies the stored font and returns its id, and the
        // spinner opens on it. For example, a stored 2 gives digital_10 and selects position 2.
        font_spinner.setSelection(switchTypeface(99,font_tv));
        font_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switchTypeface(position,font_tv);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }


    /**
     * Applies a font to the sample text and stores its id, returning the id it resolved. Positions
     * 4 and 5 fall to the default font and store 0, yet the value returned is still 4 or 5.
     */
    private int switchTypeface(int fontId,TextView font_tv){
        // A new helper on the same store name as onCreate, so both see the same "font" value.
        EasySharedPrefs mySharedPrefs = new EasySharedPrefs(this,"DotaTimer class");

        int lastId;
        if (mySharedPrefs.contains("font")){
            lastId = mySharedPrefs.getInt("font");
        }else{
            lastId = 0;
            mySharedPrefs.addInt("font",0);
        }
        // an id above 5 means "use the stored font"
        if (fontId > 5)
            fontId = lastId;

        Typeface tf;
        // Each case stores its own id, so a later call with an id above 5 restores it. The default
        // covers 0 and every other value and stores 0 with digital_8.
        switch (fontId){
            case 1:{
                tf = Typeface.createFromAsset(getAssets(),"digital_9.ttf");
                mySharedPrefs.addInt("font",1);
                break;
            }
            case 2:{
                tf = Typeface.createFromAsset(getAssets(),"digital_10.ttf");
                mySharedPrefs.addInt("font",2);
                break;
            }
            case 3:{
                tf = Typeface.createFromAsset(getAssets(),"digital_11.ttf");
                mySharedPrefs.addInt("font",3);
                break;
            }
            default:{
                tf = Typeface.createFromAsset(getAssets(),"digital_8.ttf");
                mySharedPrefs.addInt("font",0);
                break;
            }

        }
        font_tv.setTypeface(tf);
        return fontId;
    }

    /**
     * Appends three progress-style previews and then one settings row per stored item to the given
     * layout, in that order. Only the preview for the chosen style stays visible.
     */
    public void createSettingLayout(LinearLayout linearLayout){

        Spinner style_spinner = findViewById(R.id.styleSpinner);

        FrameLayout.LayoutParams params;
        // The preview frame is square either way: 70% of the screen width in portrait, 50% of the
        // height in landscape. One params object is shared by all three frames.
        if (screenHelper.isPortrait)
            params = new FrameLayout.LayoutParams(screenHelper.getPercentToPxFromWidth(70),screenHelper.getPercentToPxFromWidth(70));
        else
            params = new FrameLayout.LayoutParams(screenHelper.getPercentToPxFromHeight(50),screenHelper.getPercentToPxFromHeight(50));

        params.gravity = Gravity.CENTER_HORIZONTAL;

        View style_1 = View.inflate(this,R.layout.item_grid_1,null);
        View style_2 = View.inflate(this,R.layout.item_grid_2,null);
        View style_3 = View.inflate(this,R.layout.item_grid_3,null);

        NumberProgressBar numberProgressBar = style_1.findViewById(R.id.numberPB);
        // The number bar shows a fixed sample text of "180" with no suffix, in place of a live
        // value.
        numberProgressBar.setSuffix("");
        numberProgressBar.setProgressText("180");

        CircleProgress circleProgress = style_3.findViewById(R.id.circlePB);
        circleProgress.HideValueText(true);



        FrameLayout frameLayout_style_1 = style_1.findViewById(R.id.itemConstraint);
        FrameLayout frameLayout_style_2 = style_2.findViewById(R.id.itemConstraint);
        FrameLayout frameLayout_style_3 = style_3.findViewById(R.id.itemConstraint);

        frameLayout_style_1.setLayoutParams(params);
        frameLayout_style_2.setLayoutParams(params);
        frameLayout_style_3.setLayoutParams(params);

        // All three previews are added visible; the style spinner's selection callback then hides
        // two of them.
        linearLayout.addView(style_1);
        linearLayout.addView(style_2);
        linearLayout.addView(style_3);

        EasySharedPrefs easySharedPrefs = new EasySharedPrefs(this,"DotaTimer class");

        // Style 1 is the default. Stored styles run 1 to 3 while spinner positions run 0 to 2.
        if (!easySharedPrefs.contains("progress_style")){
            easySharedPrefs.addInt("progress_style",1);
        }

        // The stored style minus one gives the spinner position; for example, a stored 3 selects
        // position 2 and so shows style_3.
        style_spinner.setSelection(easySharedPrefs.getInt("progress_style")-1);

        style_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each position shows only its matching preview and stores position plus one, the
                // reverse of the minus one above.
                switch (position) {
                    case 0: {
                        style_1.setVisibility(View.VISIBLE);
                        style_2.setVisibility(View.GONE);
                        style_3.setVisibility(View.GONE);
                        easySharedPrefs.addInt("progress_style",1);
                        break;
                    }
                    case 1: {
                        style_1.setVisibility(View.GONE);
                        style_2.setVisibility(View.VISIBLE);
                        style_3.setVisibility(View.GONE);
                        easySharedPrefs.addInt("progress_style",2);
                        break;
                    }
                    case 2: {
                        style_1.setVisibility(View.GONE);
                        style_2.setVisibility(View.GONE);
                        style_3.setVisibility(View.VISIBLE);
                        easySharedPrefs.addInt("progress_style",3);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each entry is a key prefix for one timed item; rows appear in the stored list's order.
        List<String> item_list = easySharedPrefs.getStringArray("item");

        for(final String item_name : item_list){

            View settingItemLayout = View.inflate(this,R.layout.setting_item_layout,null);
            TextView settingItemTV = settingItemLayout.findViewById(R.id.settingItemNameTV);
            TextView settingNotifTV = settingItemLayout.findViewById(R.id.settingItemNotifTV);
            SeekBar notifSeekBar = settingItemLayout.findViewById(R.id.settingNotifSeekBar);
            ImageView settingItemImg = settingItemLayout.findViewById(R.id.settingItemImg);
            CheckBox isEnabledCheckBox = settingItemLayout.findViewById(R.id.checkBoxEnabled);
            CheckBox isVibrationCheckBox = settingItemLayout.findViewById(R.id.checkBoxVibration);
            CheckBox isSoundCheckBox = settingItemLayout.findViewById(R.id.checkBoxSound);

            // The listener is attached before setProgress below, so a restored value that changes
            // the bar's position also fills in the label text.
            notifSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    String notifTimeLabel = getResources().getString(R.string.notif_time);
                    String secondsLabel = getResources().getString(R.string.seconds);
                    // For example, progress 30 gives the notif_time string, then " 30 ", then the
                    // seconds string. Every change, including one from restoring, is written back
                    // under the item's "_notif_time" key.
                    settingNotifTV.setText(notifTimeLabel+" "+progress+" "+secondsLabel);
                    easySharedPrefs.addInt(item_name+"_notif_time", progress);
                }
                public void onStartTrackingTouch(SeekBar arg0) { }
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });

            notifSeekBar.setProgress(easySharedPrefs.getInt(item_name+"_notif_time"));

                // The item's stored name picks its icon. A name matching no case leaves the image
                // as the layout defines it.
                switch (easySharedPrefs.getString(item_name+"_name")){
                    case "AEGIS": {
                        settingItemImg.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.aegis));
                        break;
                    }
                    case "CREEP_NEITRAL": {
                        settingItemImg.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.neitral_creep));
                        break;
                    }
                    case "CREEP": {
                        settingItemImg.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.melee_creep));
                        break;
                    }
                    case "ROSHAN": {
                        settingItemImg.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.roshan));
                        break;
                    }
                    case "RUNE": {
                        settingItemImg.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.rune));
                        break;
                    }
                    case "RUNE_BOUNTY": {
                        settingItemImg.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.bounty_rune));
                        break;
                    }
                    case "ITEM_NEITRAL": {
                        settingItemImg.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.neitral_item));
                        break;
                    }
                }



            // The raw stored name, such as "ROSHAN", is shown as the row title.
            settingItemTV.setText(easySharedPrefs.getString(item_name+"_name"));

            linearLayout.addView(settingItemLayout);

            // The boxes are restored before their listeners are attached, so restoring writes
            // nothing back.
            isEnabledCheckBox.setChecked(easySharedPrefs.getBoolean(item_name+"_show_data"));
            isVibrationCheckBox.setChecked(easySharedPrefs.getBoolean(item_name+"_vibra"));
            isSoundCheckBox.setChecked(easySharedPrefs.getBoolean(item_name+"_sound"));

            // Each toggle is written at once under the item's own key; the other two boxes follow
            // the same pattern with "_vibra" and "_sound".
            isEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    easySharedPrefs.addBoolean(item_name+"_show_data",isChecked);
                }
            });
            isVibrationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    easySharedPrefs.addBoolean(item_name+"_vibra",isChecked);
                }
            });
            isSoundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    easySharedPrefs.addBoolean(item_name+"_sound",isChecked);
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen instead of starting a new one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Every other menu item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }



}
