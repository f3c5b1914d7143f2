/*
 * Builds a new named timer from user input and saves it as name-prefixed keys in the
 * EasySharedPrefs store. The user enters a name, picks one of eleven avatars from a dialog, adds
 * countdown entries through a minute/second picker dialog (each with an optional integer
 * variable), and chooses once or cycle mode. Each added entry is kept both in timerList and as a
 * row in addedTimeLL. useVariable records whether entries were added with a variable, and once it
 * is set, later add dialogs follow that choice. On save, the input is checked, then the name is
 * checked against the stored "item" list and against a free_use counter; createTimer then sorts
 * the entries, stores them as gaps through reCreateList, and the screen closes.
 */
package com.lanlavia.dotatimer_divinetiming;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanlavia.easysharedprefs.EasySharedPrefs;
import com.lanlavia.screenhelper.ScreenHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

public class CreateRuneActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used for building dialogs and for Glide loads.
     */
    Context context;
    ScreenHelper screenHelper;
    /**
     * Wrapper over the "DotaTimer class" store. It holds the list of timer names, the per-timer
     * keys, the free_use counter and the tutorial flags.
     */
    EasySharedPrefs configShared;

    /**
     * Entries added so far, in the same order as the rows in addedTimeLL. The remove handler in
     * addTimer depends on this order matching.
     */
    ArrayList<AddedTimeClass> timerList;

    LinearLayout addedTimeLL;
    ConstraintLayout mainConstrLayout;
    ImageView avatarSelector;
    /**
     * Chosen avatar number, from 1 to 11, set by clickAvatarPicker. A value of 0 means nothing was
     * chosen, and saving is blocked.
     */
    private int avatar = 0;

    /**
     * Pads minutes and seconds to two digits, so 150 seconds shows as 02:30.
     */
    DecimalFormat decimalFormat = new DecimalFormat("00");

    /**
     * Set by the add dialog after each successful add, and read by the dialog, by reCreateList and
     * by createTimer.
     */
    int useVariable = 1; //1=not chosen yet,2=variables used,3=variables not used

    /**
     * Wires the views, keeps the once and cycle switches opposite each other, validates and saves
     * on the save button, and shows each first-use tutorial prompt until its flag is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_rune);

        //--------------------------------------------------------------------------------
        //create an action bar button
        ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        //--------------------------------------------------------------------------------

        context = this;
        configShared = new EasySharedPrefs(this, "DotaTimer class");

        screenHelper = new ScreenHelper(context);
        timerList = new ArrayList<>();

        mainConstrLayout = findViewById(R.id.createTimerConstraint);
        addedTimeLL = findViewById(R.id.addedTimerLL);
        avatarSelector = findViewById(R.id.selectAvatarIV);
        EditText nameET = findViewById(R.id.editTextTextPersonName);
        Button createTimerBtn = findViewById(R.id.createTimerBtn);
        Button saveTimerBtn = findViewById(R.id.saveTimerBtn);
        Switch onceSw = findViewById(R.id.switchOnce);
        Switch cycleSw = findViewById(R.id.switchCycle);

        createTimerBtn.setOnClickListener(showDialog());
        avatarSelector.setOnClickListener(showAvatar());

        // Each switch sets the other to its opposite. The echo back does not loop, because
        // setChecked on a switch already in that state fires no change event.
        onceSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cycleSw.setChecked(!b);
            }
        });

        cycleSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onceSw.setChecked(!b);
            }
        });

        // Starts in cycle mode, and through the listeners this also turns onceSw off.
        cycleSw.setChecked(true);// defaults value

        saveTimerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three checks run before anything is decided, so each missing field gets its
                // own snack.
                boolean canCreate = true;
                if (nameET.length()<=0){
                    screenHelper.showSnackInfo(mainConstrLayout,getResources().getString(R.string.press_name),false);
                    canCreate = false;
                }
                if (avatar==0){
                    screenHelper.showSnackInfo(mainConstrLayout,getResources().getString(R.string.press_avatar),false);
                    canCreate = false;
                }
                if (timerList.size()<=0){
                    screenHelper.showSnackInfo(mainConstrLayout,getResources().getString(R.string.press_time),false);
                    canCreate = false;
                }

                if (canCreate){
                    // Names must be unique, because every stored key for a timer is prefixed with
                    // its name.
                    if (!hasName(String.valueOf(nameET.getText()))){
                        new MainActivity();
                        // Creation goes ahead only while the stored free_use count is below 3, and
                        // each creation adds one to it. Otherwise the use_pro message is shown and
                        // nothing is saved.
                        if (configShared.getInt("free_use")<3){
                            configShared.addInt("free_use",configShared.getInt("free_use")+1);

                            // The cycle switch state sets the stored _cycle flag and decides
                            // whether reCreateList appends the extra final value.
                            createTimer(String.valueOf(nameET.getText()), cycleSw.isChecked());
                            finish();
                        }
                        else{
                            screenHelper.showSnackInfo(mainConstrLayout,getResources().getString(R.string.use_pro),true);
                        }
                    }
                    else{
                        screenHelper.showSnackInfo(mainConstrLayout,getResources().getString(R.string.item_name_exist),false);
                    }
                }

            }
        });


        //фокус на переключатель цикла
        if (!configShared.getBoolean("training_cycle_btn")){
            // Stays up until the user taps the highlighted switch, which stores training_cycle_btn
            // so the prompt is not shown again. Touches outside the prompt are captured and do not
            // dismiss it.
            new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(onceSw)
                    .setAutoDismiss(false)
                    .setAutoFinish(false)
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setIgnoreStatusBar(true)
                    .setPrimaryText(getResources().getString(R.string.training_cycle))
                    .setSecondaryText(getResources().getString(R.string.training_cycle_btn))
                    .setPromptBackground(new FullscreenPromptBackground())
                    .setPromptFocal(new RectanglePromptFocal())
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {

                            if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                prompt.finish();
                                configShared.addBoolean("training_cycle_btn",true);
                            }
                        }
                    }).show();
        }

        //фокус на кнопку добавления таймера
        if (!configShared.getBoolean("training_timer_btn")){
            // Same first-use prompt pattern for the add-time button, guarded by its own
            // training_timer_btn flag.
            new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(createTimerBtn)
                    .setAutoDismiss(false)
                    .setAutoFinish(false)
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setIgnoreStatusBar(true)
                    .setPrimaryText(getResources().getString(R.string.timer_create))
                    .setSecondaryText(getResources().getString(R.string.training_timer_btn))
                    .setPromptBackground(new FullscreenPromptBackground())
                    .setPromptFocal(new RectanglePromptFocal())
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {

                            if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                                prompt.finish();
                                configShared.addBoolean("training_timer_btn",true);
                            }
                        }
                    }).show();
        }
    }



    /**
     * Returns the listener for the add-time button. Each click builds a fresh dialog with minute
     * and second pickers of 0 to 59, so one entry can span 1 to 3599 seconds. It also has a
     * variable field that is shown only while its switch is on.
     */
    View.OnClickListener showDialog(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                View diaView = getLayoutInflater().inflate(R.layout.timer_picker_dialog, null);

                NumberPicker minPicker = diaView.findViewById(R.id.minutePicker);
                NumberPicker secPicker = diaView.findViewById(R.id.secondPicker);
                Switch useVariableSw = diaView.findViewById(R.id.switchVariable);
                LinearLayout useVariableLayout = diaView.findViewById(R.id.useVariableLL);
                EditText variableET = diaView.findViewById(R.id.variableET);

                minPicker.setMinValue(0);
                secPicker.setMinValue(0);

                minPicker.setMaxValue(59);
                secPicker.setMaxValue(59);

                useVariableSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b){
                            useVariableLayout.setVisibility(View.VISIBLE);
                        }
                        else{
                            useVariableLayout.setVisibility(View.GONE);
                        }
                    }
                });

                //настройка Switch в зависимости от того, был ли включен
                // хотя бы один раз useVariable
                switch (CreateRuneActivity.this.useVariable){
                    // Before any entry is added, the user may choose. After the first add the
                    // choice is locked: with variables (2) the switch is forced on and hidden, and
                    // without variables (3) it is only hidden.
                    case 1:
                        useVariableSw.setChecked(false);
                        break;
                    case 2:
                        useVariableSw.setChecked(true);
                        useVariableSw.setVisibility(View.GONE);
                        break;
                    case 3:
                        useVariableSw.setVisibility(View.GONE);
                        break;
                }

                builder.setPositiveButton(getResources().getString(R.string.create), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // An empty variable text or a zero total shows a snack and adds nothing,
                        // and the dialog still closes. For 2 minutes 30 seconds the total is
                        // 2*60+30 = 150 seconds.
                        if (useVariableSw.isChecked()){
                            if (variableET.getText().length()==0){
                                screenHelper.showSnackInfo(mainConstrLayout,getResources().getString(R.string.press_variable),false);
                            }else if ((minPicker.getValue()*60)+secPicker.getValue()<=0){
                                screenHelper.showSnackInfo(mainConstrLayout,getResources().getString(R.string.press_time),false);
                            }
                            else{
                                // The variable text is parsed as an int, and a successful add sets
                                // useVariable to 2.
                                addTimer((minPicker.getValue()*60)+secPicker.getValue(),Integer.parseInt(String.valueOf(variableET.getText())),useVariableSw.isChecked(),mainConstrLayout);
                                CreateRuneActivity.this.useVariable = 2;
                            }
                        }else{
                            if ((minPicker.getValue()*60)+secPicker.getValue()<=0){
                                screenHelper.showSnackInfo(mainConstrLayout,getResources().getString(R.string.press_time),false);
                            }
                            else{
                                // Without a variable, 0 is stored for the entry and useVariable
                                // becomes 3.
                                addTimer((minPicker.getValue()*60)+secPicker.getValue(),0,useVariableSw.isChecked(),mainConstrLayout);
                                CreateRuneActivity.this.useVariable = 3;
                            }
                        }

                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.setView(diaView);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
    }

    /**
     * Opens a dialog with eleven avatar images. Every image gets a listener bound to the same
     * dialog, so any pick closes it.
     */
    View.OnClickListener showAvatar(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                View avaView = getLayoutInflater().inflate(R.layout.avatar_picker, null);

                ImageView picker1 = avaView.findViewById(R.id.avatarPicker1);
                ImageView picker2 = avaView.findViewById(R.id.avatarPicker2);
                ImageView picker3 = avaView.findViewById(R.id.avatarPicker3);
                ImageView picker4 = avaView.findViewById(R.id.avatarPicker4);
                ImageView picker5 = avaView.findViewById(R.id.avatarPicker5);

                ImageView picker6 = avaView.findViewById(R.id.avatarPicker6);
                ImageView picker7 = avaView.findViewById(R.id.avatarPicker7);
                ImageView picker8 = avaView.findViewById(R.id.avatarPicker8);
                ImageView picker9 = avaView.findViewById(R.id.avatarPicker9);
                ImageView picker10 = avaView.findViewById(R.id.avatarPicker10);
                ImageView picker11 = avaView.findViewById(R.id.avatarPicker11);

                builder.setView(avaView);

                AlertDialog dialog = builder.create();

                picker1.setOnClickListener(clickAvatarPicker(dialog));
                picker2.setOnClickListener(clickAvatarPicker(dialog));
                picker3.setOnClickListener(clickAvatarPicker(dialog));
                picker4.setOnClickListener(clickAvatarPicker(dialog));
                picker5.setOnClickListener(clickAvatarPicker(dialog));

                picker6.setOnClickListener(clickAvatarPicker(dialog));
                picker7.setOnClickListener(clickAvatarPicker(dialog));
                picker8.setOnClickListener(clickAvatarPicker(dialog));
                picker9.setOnClickListener(clickAvatarPicker(dialog));
                picker10.setOnClickListener(clickAvatarPicker(dialog));
                picker11.setOnClickListener(clickAvatarPicker(dialog));

                dialog.show();
            }
        };
    }

    /**
     * Maps the tapped view's id to avatar numbers 1 to 11, shows the matching drawable in
     * avatarSelector, then dismisses the dialog. A view matching no id leaves avatar unchanged but
     * still closes the dialog.
     */
    View.OnClickListener clickAvatarPicker(AlertDialog dialog){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        if (view.getId()==R.id.avatarPicker1){
                            avatar = 1;
                            // Disk caching is turned off for these bundled drawables, and the
                            // image goes into the avatar selector on this screen.
                            Glide.with(context).load(R.drawable.rune).
                                    apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(avatarSelector);
                        }

                        if (view.getId()==R.id.avatarPicker2){
                            avatar = 2;
                            Glide.with(context).load(R.drawable.bounty_rune).
                                    apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(avatarSelector);
                        }

                        if (view.getId()==R.id.avatarPicker3){
                            avatar = 3;
                            Glide.with(context).load(R.drawable.melee_creep).
                                    apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(avatarSelector);
                        }

                        if (view.getId()==R.id.avatarPicker4){
                            avatar = 4;
                            Glide.with(context).load(R.drawable.neitral_creep).
                                    apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(avatarSelector);
                        }

                        if (view.getId()==R.id.avatarPicker5){
                            avatar = 5;
                            Glide.with(context).load(R.drawable.neitral_item).
                                    apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(avatarSelector);
                        }

                        if (view.getId()==R.id.avatarPicker6){
                            avatar = 6;
                            Glide.with(context).load(R.drawable.aegis).
                                    apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(avatarSelector);
                        }

                        if (view.getId()==R.id.avatarPicker7){
                            avatar = 7;
                            Glide.with(context).load(R.drawable.roshan).
                                    apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(avatarSelector);
                        }

                        if (view.getId()==R.id.avatarPicker8){
                            avatar = 8;
                            Glide.with(context).load(R.drawable.lvl).
                                    apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(avatarSelector);
                        }

                        if (view.getId()==R.id.avatarPicker9){
                            avatar = 9;
                            Glide.with(context).load(R.drawable.gold).
                                    apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(avatarSelector);
                        }

                        if (view.getId()==R.id.avatarPicker10){
                            avatar = 10;
                            Glide.with(context).load(R.drawable.spell).
                                    apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(avatarSelector);
                        }

                        if (view.getId()==R.id.avatarPicker11){
                            avatar = 11;
                            Glide.with(context).load(R.drawable.exp).
                                    apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(avatarSelector);
                        }

                        dialog.dismiss();
                    }
                });

            }
        };
    }


    /**
     * Adds one entry: it appends the entry to timerList and a row to addedTimeLL, and shows the
     * time as mm:ss. When cycleOptionVar is true the row shows the variable number. Callers pass
     * the variable switch state as cycleOptionVar, not the cycle switch. A
     * Resources.NotFoundException is caught and the method returns without rethrowing.
     */
    void addTimer(int time, int variable, boolean cycleOptionVar, View view){

        try {
            View itemView = getLayoutInflater().inflate(R.layout.timer_added_item,null);
            TextView timeTV = itemView.findViewById(R.id.time);
            TextView variableTV = itemView.findViewById(R.id.variable);
            ImageView removeIV = itemView.findViewById(R.id.removeTimer);
            removeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's current index in addedTimeLL is used as the timerList index. This
                    // holds only while entries are appended to both together and removed from both
                    // together, as done here.
                    timerList.remove(addedTimeLL.indexOfChild(itemView));
                    addedTimeLL.removeView(itemView);
                }
            });

            // Stored in insertion order; sorting by time happens only in createTimer.
            timerList.add(new AddedTimeClass(time,variable));

            // time/60 gives the minutes and time%60 the seconds, so 150 shows as 02:30.
            timeTV.setText(getResources().getString(R.string.added_time)+"= "+decimalFormat.format(time/60)+":"+decimalFormat.format(time%60));
            if (cycleOptionVar){
                variableTV.setText(String.valueOf(variable));
            }
            else{
                variableTV.setText(getResources().getString(R.string.variables_are_not_used));
            }

            Log.d("wewe",time+" var: "+variable+" use boolean: "+cycleOptionVar);

            addedTimeLL.addView(itemView);

            screenHelper.showSnackInfo(view,getResources().getString(R.string.added_time),false);
        } catch (Resources.NotFoundException e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * The action-bar up arrow closes the screen without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home ){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends the name to the stored "item" list and writes the timer's settings under keys
     * prefixed with the name: avatar, cycle flag, show_data, vibra and sound switched on, and a
     * notification time of 15. It sorts timerList, so it must run after all entries are added. The
     * countdown list is always written; the variable list holds values only when entries used
     * variables.
     */
    void createTimer(String timerName, boolean cycleOptionVar){

        //добавляем в массив имен
        ArrayList<String> stringArray = configShared.getStringArray("item");
        stringArray.add(timerName);
        configShared.addStringArray("item",stringArray);

        configShared.addString(timerName+"_name",timerName);
        configShared.addInt(timerName+"_avatar",avatar);
        configShared.addBoolean(timerName+"_show_data",true);
        configShared.addBoolean(timerName+"_cycle",cycleOptionVar);

        configShared.addBoolean(timerName+"_vibra",true);
        configShared.addBoolean(timerName+"_sound",true);

        configShared.addInt(timerName+"_notif_time",15);
        // Countdown times are stored as gaps between entries, not as absolute times, as
        // reCreateList shows. The entries are put in time order first, each with its variable,
        // so no gap is negative.
        Collections.sort(timerList, new Comparator<AddedTimeClass>() {
            @Override
            public int compare(AddedTimeClass first, AddedTimeClass second) {
                return Integer.compare(first.time, second.time);
            }
        });
        configShared.addIntArray(timerName+"_countdown_time",reCreateList(timerList,true,cycleOptionVar));

        //переменные записываются только в случае, если переменные были включены
        if (!(useVariable==3 || useVariable==1)){
            // With variables 2, 5 and 9 (in time order) this stores 2, 3 and 4. Otherwise an empty
            // list is stored, so the key still exists.
            configShared.addIntArray(timerName+"_main_variable",reCreateList(timerList,false,cycleOptionVar));
        }
        else{
            configShared.addIntArray(timerName+"_main_variable",new ArrayList<Integer>());
        }
    }

    /**
     * Linear scan of the stored "item" list using case-sensitive equals, so "Rune" and "rune"
     * count as different names.
     */
    boolean hasName(String name){
        ArrayList<String> strArray = configShared.getStringArray("item");
        for (int i = 0;i<strArray.size();i++){
            if (strArray.get(i).equals(name)){
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the sorted entries into their first value followed by differences from the previous
     * entry, using time when durationTime is true and variable otherwise. In cycle mode without
     * variables, the last entry's absolute time is appended after its gap. Example: times 60, 150
     * and 300 give 60, 90, 150, and in cycle mode 60, 90, 150, 300. A single entry yields only its
     * own value, with no extra cycle value.
     */
    ArrayList<Integer> reCreateList(ArrayList<AddedTimeClass> timers, boolean durationTime, boolean cycleOptionVar){

        ArrayList<Integer> result = new ArrayList<>();
        // Reassigned on each pass before it is used, so its starting 0 is never subtracted.
        int previous = 0;

        for (int i=0;i<timers.size();i++){

            if (i==0){
                result.add(durationTime ? timers.get(i).time : timers.get(i).variable);
            }else{
                if (durationTime){

                    // Excluding useVariable 2 keeps the time list the same length as the variable
                    // list whenever variables are used.
                    if (cycleOptionVar && i==timers.size()-1 && !(useVariable==2)){

                        Log.d("wewe","i==timers.size() & cycle: "+timers.get(i).time);
                        // previous holds the earlier entry's time, so this entry is stored as the
                        // gap from the one before it.
                        previous = timers.get(i-1).time;

                        result.add(timers.get(i).time-previous);

                        // The last entry's absolute time is appended after its gap, so the list
                        // holds one more value than there are entries.
                        result.add(timers.get(i).time);

                    }else{
                        previous = timers.get(i-1).time;

                        result.add(timers.get(i).time-previous);
                    }
                }else{
                    // Variables are differenced the same way as times. Entries are sorted by time,
                    // not by variable, so a smaller variable after a larger one gives a negative
                    // value.
                    previous = timers.get(i-1).variable;

                    result.add(timers.get(i).variable-previous);
                }
            }
        }
        return result;
    }

    /**
     * One added entry: time in seconds (1 to 3599 from the picker) and its variable, which is 0
     * when no variable was used.
     */
    static class AddedTimeClass{
        int time = 0;
        int variable = 0;

        public AddedTimeClass(int time, int variable){
            this.time = time;
            this.variable = variable;
        }
    }
}
