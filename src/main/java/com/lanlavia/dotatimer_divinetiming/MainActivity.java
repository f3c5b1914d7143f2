/*
 * Runs a game-event timer screen. A java.util.Timer ticks every second and posts to the UI thread,
 * where DotaTimer adds one to total_time while RUNNED is true and passes the new second to the
 * Item inside every Data. Each Item maps that second onto its list of countdown segments, draws
 * one of three progress views and raises sound or vibration alerts. Item settings, training flags
 * and the chosen font sit in one EasySharedPrefs file under "item name + suffix" keys, and
 * loadBaseData seeds seven default items on first use. The play, stop, up and down buttons change
 * RUNNED and total_time, and stop rebuilds the grid from storage. A floating menu, step-by-step
 * tap prompts, a banner and an interstitial ad are wired in around the timer, and every Item
 * shares the mediaPlayer field.
 */
package com.lanlavia.dotatimer_divinetiming;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.lanlavia.easyanimation.EasyAnimation;
import com.lanlavia.easysharedprefs.EasySharedPrefs;
import com.lanlavia.screenhelper.ScreenHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.littlejie.circleprogress.CircleProgress;
import com.littlejie.circleprogress.DialProgress;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * The activity is its own click, long-click and floating-menu listener, so onClick, onLongClick
 * and onRFACItem* branch on the view id or the menu position to tell the controls apart.
 */
public class MainActivity extends AppCompatActivity implements
        View.OnClickListener, View.OnLongClickListener,
        RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    /**
     * Created in onCreate, either fresh or from the saved bundle. Its constructor starts the
     * one-second Timer at once, and onDestroy stops it through stopTimer.
     */
    DotaTimer dotaTimer;
    /**
     * Holds whichever clip was started last, by any Item. When a new clip replaces it, the old
     * player goes to releaseReplaced, and onDestroy releases whatever is left here.
     */
    MediaPlayer mediaPlayer;
    /**
     * playBtn flips RUNNED. After the flip animation, stopBtn shows only while paused and
     * upBtn/downBtn show only while running.
     */
    ImageView playBtn;
    ImageView stopBtn;
    ImageView upBtn;
    ImageView downBtn;
    /**
     * Supplies orientation and pixel sizes to onCreate and to every Item's layout, so the controls
     * and tiles scale from one source.
     */
    ScreenHelper screenHelper;
    /**
     * Holds one mainLayout per loaded Data. reDraw and onDestroy empty it, and the close icon on a
     * tile removes that single child.
     */
    GridLayout gridLayout;
    //rapid button menu
    private RapidFloatingActionHelper rfabHelper;
    //training prefs
    private EasySharedPrefs trainingPrefs;
    /**
     * Stays null when USE_ADS is false, which is why onPause, onResume and onDestroy check it
     * first.
     */
    private AdView adView;
    // ads
    public final boolean USE_ADS = true;
    /**
     * Every interstitial load uses this ad unit id, including the loads after a failure and after
     * a dismissal.
     */
    final String interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Null until a load succeeds. A failed load and a shown ad both set it back to null, so
     * stopBtn's null check decides whether an ad can be shown.
     */
    private InterstitialAd mInterstitialAd;
    // Frees a player once its clip has played out.
    static final MediaPlayer.OnCompletionListener RELEASE_WHEN_DONE = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            player.release();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UI Create
        setContentView(R.layout.activity_main);
        // Screen Set
        //hide system ui
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Together with FLAG_KEEP_SCREEN_ON above, the timer fills the screen and the display
        // stays on during a match.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requireNonNull throws at start-up if the theme provides no action bar, rather than
        // failing later.
        Objects.requireNonNull(this.getSupportActionBar()).hide();

        // Uses the same file name as DotaTimer, Data and Item, so training flags, the font choice
        // and item settings share one store.
        trainingPrefs = new EasySharedPrefs(MainActivity.this, "DotaTimer class");
        // audio item
        mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.roshan);
        // UI
        final LinearLayout mainTimerLL = findViewById(R.id.mainTimerLL);
        playBtn = findViewById(R.id.playStopBtn);
        stopBtn = findViewById(R.id.stopBtn);
        upBtn = findViewById(R.id.upBtn);
        downBtn = findViewById(R.id.downBtn);
        screenHelper = new ScreenHelper(MainActivity.this);
        gridLayout = findViewById(R.id.mainGL);
        final TextView timerTV = findViewById(R.id.timerTV);

        // Restore path: the saved deleted list keeps closed tiles hidden, then total_time and
        // RUNNED are put back. setTime redraws the clock from them, and the icon switches to pause
        // if the timer was running.
        if (savedInstanceState != null) {
            dotaTimer = new DotaTimer(MainActivity.this, timerTV,
                    savedInstanceState.getStringArrayList("deleted_items"));
            // The constructor has already scheduled the first tick, but that tick reaches the UI
            // thread through runOnUiThread from the Timer thread. It is therefore queued behind
            // onCreate, which runs on the UI thread, so these restored values are set before it
            // applies.
            dotaTimer.total_time = savedInstanceState.getInt("total_time");
            dotaTimer.RUNNED = savedInstanceState.getBoolean("RUNNED_TIMER");
            dotaTimer.setTime();
            if (dotaTimer.RUNNED) {
                playBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pause_button));
            }
        } else {
            // Fresh start: clearLocalTime writes 0 as the stored start second of each loaded item.
            // Items built later, such as those from the reDraw in onResume, then read 0 and treat
            // one-time timers as not started.
            dotaTimer = new DotaTimer(MainActivity.this, timerTV);
            dotaTimer.clearLocalTime();
        }
        //add element
        dotaTimer.addItems(gridLayout);
        //screen orientation
        final LinearLayout timerEditLL = findViewById(R.id.timerEditLL);
        // One size value from screenHelper serves as the portrait timer-row height, the play
        // button height and the base for its width.
        int timerButtonsHeightWidth = screenHelper.getItemSizeAsScreenWidth(4);
        // In portrait the timer row is full width and fixed height above the grid. Landscape
        // instead sizes every control from buttonSize.
        if (screenHelper.isPortrait) {
            //main layout
            mainTimerLL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    timerButtonsHeightWidth));
            //pause button
            playBtn.setLayoutParams(new LinearLayout.LayoutParams(
                    screenHelper.getPercentToPxFromSize(80, timerButtonsHeightWidth),
                    timerButtonsHeightWidth));
            // The right padding puts a gap between the play icon and the clock text. stopBtn later
            // gets the same amount of padding on its left.
            playBtn.setPadding(0, 0, screenHelper.getPercentToPxFromWidth(2), 0);
            //timers text
            timerTV.setLayoutParams(new LinearLayout.LayoutParams(
                    screenHelper.getPercentToPxFromWidth(40),
                    screenHelper.getPercentToPxFromSize(100, screenHelper.getItemSizeAsScreenWidth(4))));
            //control buttons
            timerEditLL.setLayoutParams(new LinearLayout.LayoutParams(
                    screenHelper.getPercentToPxFromSize(100, screenHelper.getItemSizeAsScreenWidth(5)),
                    screenHelper.getPercentToPxFromSize(100, screenHelper.getItemSizeAsScreenWidth(4))));
        } else {
            // Landscape example: if buttonSize is 600 px, the play button is 200x200 and the
            // edit-button box is 300x200. The clock text gets 90 percent of 600 wide and 200 high.
            int buttonSize = screenHelper.getPercentToPxFromHeight(60);

            mainTimerLL.setLayoutParams(new LinearLayout.LayoutParams(
                    buttonSize, LinearLayout.LayoutParams.MATCH_PARENT));
            //pause button
            playBtn.setLayoutParams(new LinearLayout.LayoutParams(
                    buttonSize / 3, buttonSize / 3));
            playBtn.setPadding(0, 0, screenHelper.getPercentToPxFromWidth(2), 0);
            //timers text
            timerTV.setLayoutParams(new LinearLayout.LayoutParams(
                    screenHelper.getPercentToPxFromSize(90, buttonSize), buttonSize / 3));
            //control buttons
            timerEditLL.setLayoutParams(new LinearLayout.LayoutParams(
                    buttonSize / 2, buttonSize / 3));

        }
        //add on click
        playBtn.setOnClickListener(MainActivity.this);
        // All four controls send short and long presses back to this activity, and onClick and
        // onLongClick pick the action by view id.
        stopBtn.setOnClickListener(MainActivity.this);
        upBtn.setOnClickListener(MainActivity.this);
        downBtn.setOnClickListener(MainActivity.this);
        //add on LONG click
        playBtn.setOnLongClickListener(MainActivity.this);
        stopBtn.setOnLongClickListener(MainActivity.this);
        upBtn.setOnLongClickListener(MainActivity.this);
        downBtn.setOnLongClickListener(MainActivity.this);
        // timerTV apply setTypeface
        timerTV.post(new Runnable() {
            @Override
            public void run() {
                // 99 is above 5, so switchTypeface ignores it and uses the font saved under
                // "font". The post makes this run after layout, so the text view has its final
                // size when it is measured.
                switchTypeface(99, timerTV);
                timerTV.setGravity(Gravity.CENTER);
                // Sizing against the sample "99099" fits the text box to a wide reading; onResume
                // repeats the same three steps.
                screenHelper.autoResizeSingleTextSize(timerTV, "99099", 0.95f, 0.8f, 10f);
            }
        });

        //rapid floating action
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getApplicationContext());
        // Taps on either a label or an icon arrive in onRFACItemLabelClick or onRFACItemIconClick,
        // and both forward the position to fabItemClick.
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        // The order of these items sets the positions fabItemClick switches on: 0 settings, 1
        // training reset, 2 rune creation, 3 store page, 4 pro version, 5 social page, 6 support
        // mail, 7 exit. A reorder here must be matched there.
        List<RFACLabelItem> items = new ArrayList<>();
        items.add(new RFACLabelItem()
                .setLabel(getResources().getString(R.string.setting))
                .setResId(R.drawable.ic_settings)
                .setIconNormalColor(0xffffb022)
                .setIconPressedColor(0xffffb022)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem()
                .setLabel(getResources().getString(R.string.training))
                .setResId(R.drawable.ic_training)
                .setIconNormalColor(0xff0fb022)
                .setIconPressedColor(0xffffb022)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem()
                .setLabel(getResources().getString(R.string.rune_creation))
                .setResId(R.drawable.ic_plus)
                .setIconNormalColor(0xffe89e3a)
                .setIconPressedColor(0xffffb022)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem()
                .setLabel(getResources().getString(R.string.visit_play_market))
                .setResId(R.drawable.ic_play_market)
                .setIconNormalColor(0xffe83a73)
                .setIconPressedColor(0xffffb022)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem()
                .setLabel(getResources().getString(R.string.buy_pro))
                .setResId(R.drawable.ic_pro_version)
                .setIconNormalColor(0xffffffff)
                .setIconPressedColor(0xffffffff)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem()
                .setLabel(getResources().getString(R.string.visit_vk))
                .setResId(R.drawable.vk)
                .setIconNormalColor(0xff3ab8e8)
                .setIconPressedColor(0xffffb022)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem()
                .setLabel(getResources().getString(R.string.support))
                .setResId(R.drawable.ic_agent)
                .setIconNormalColor(0xff473ae8)
                .setIconPressedColor(0xff0ee5ff)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem()
                .setLabel(getResources().getString(R.string.exit))
                .setResId(R.drawable.ic_exit)
                .setIconNormalColor(0xff0f3e13)
                .setIconPressedColor(0xff0ee5ff)
                .setWrapper(0)
        );

        rfaContent
                .setItems(items)
                .setIconShadowRadius(15)
                .setIconShadowColor(0xff888888)
                .setIconShadowDy(5);

        RapidFloatingActionLayout rfaLayout = findViewById(R.id.activity_main_rfal);
        RapidFloatingActionButton rfaButton = findViewById(R.id.activity_main_rfab);
        // build() connects the layout, the button and the label list, and toggleContent on the
        // helper later closes the menu after a pick.
        rfabHelper = new RapidFloatingActionHelper(
                MainActivity.this,
                rfaLayout,
                rfaButton,
                rfaContent
        ).build();
        // First step of the guided prompts. Later steps start from onClick, from a tile click and
        // from the close icon, and each step only shows while its flag is still false.
        if (!getTraining(1)) {
            showTraining(playBtn, 1);
        }

        //ads
        if (USE_ADS) {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Specify the test device ids.
            MobileAds.setRequestConfiguration(
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(
                                    (Arrays.asList("FE8459DAA886BBED5C8D2037BC274D5C",
                                            "C900B3824EBD8CA0CF2F3CBA349AD57E",
                                            "62C73E7149DF5F87E22A0704391A07BA",
                                            "674CB650509EFCB2B49BE2E976385C7F",
                                            "F61AA255AFE32BE1AAE55A5074285DAB",
                                            "D5738F0187D59CBC40DFF88B79D1476C",
                                            "7010AD5BE899252ECAC3C16F2D247F92",
                                            "4AADB4623592D825D949ED3A5E5315DE")))
                            .build()
            );
            // The banner listener is set before loadAd so it receives the very first result.
            // Failed loads keep retrying through myAdListner.
            adView = findViewById(R.id.ad_view);
            // A fallback image is shown while no banner ad is loaded. Tapping it opens a market
            // details page, and a toast appears when no app handles the market scheme.
            final ImageButton myBanner = findViewById(R.id.my_banner);
            myBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String url = "market://details?id=com.lanlavia.magicjump";
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(),
                                R.string.activity_expection, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The interstitial load further down is independent of the banner. Its callback stores
            // the ad in mInterstitialAd, and stopBtn presses show it.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(myAdListner(myBanner));
            adView.loadAd(adRequest);
            //interstitial
            InterstitialAd.load(this, interstitialId, new AdRequest.Builder().build(),
                    myAdloadCallBack(MainActivity.this));
        }
    }

    /**
     * Each failure retries after 5 s with a new listener of the same kind, so retries go on until
     * a load succeeds or the activity is destroyed.
     */
    private AdListener myAdListner(final ImageButton myBanner) {
        // Each call returns a new listener bound to the same fallback button, so the retry step
        // can install a fresh one on adView without extra state.
        return new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The fallback image covers the empty banner slot until a later load succeeds and
                // onAdLoaded hides it again.
                myBanner.setVisibility(View.VISIBLE);
                Log.d(" ads: ", "AdFailedToLoad");
                // The CountDownTimer is used only as a 5000 ms delay on the main thread; its
                // per-second ticks do nothing.
                new CountDownTimer(5000, 1000) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        // Stops the retry chain once the activity is destroyed, because onDestroy
                        // has already destroyed adView.
                        if (isDestroyed()) {
                            return;
                        }
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.setAdListener(myAdListner(myBanner));
                        adView.loadAd(adRequest);
                    }
                }.start();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A loaded ad takes the slot, so the fallback image is removed from layout with
                // GONE.
                myBanner.setVisibility(View.GONE);
                Log.d(" ads: ", "AdLoaded");
            }
        };
    }

    /**
     * Keeps mInterstitialAd set to the latest loaded ad. A failed load clears it and retries after
     * 5 s while the activity lives, so onClick only checks for null.
     */
    private InterstitialAdLoadCallback myAdloadCallBack(final Context context) {
        // The callback takes the context to use for later loads, which keeps the reload chain
        // going without reading fields of an outer object.
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // Attaching a full-screen callback to each newly loaded ad is what leads to the
                // next load after this ad is dismissed.
                mInterstitialAd = interstitialAd;
                Log.i(" ads: ", "Interstitial onAdLoaded");
                mInterstitialAd.setFullScreenContentCallback(myFullScreenCallBack(context));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.i(" ads: ", "interstitial failedLoad- " + loadAdError.getMessage());
                mInterstitialAd = null;
                new CountDownTimer(5000, 1000) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        // As in the banner retry, a destroyed activity ends the chain instead of
                        // loading into a dead context.
                        if (isDestroyed()) {
                            return;
                        }
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(context, interstitialId, adRequest,
                                myAdloadCallBack(context));
                    }
                }.start();
            }
        };
    }

    /**
     * Shown-ad lifecycle: onAdShowedFullScreenContent clears mInterstitialAd so the same ad is not
     * shown twice, and dismissal then loads a replacement. The stop button can therefore show at
     * most one ad per successful load.
     */
    private FullScreenContentCallback myFullScreenCallBack(final Context context) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d(" ads: ", "The ad was dismissed.");
                // The replacement load uses myAdloadCallBack again, so a failure here falls into
                // its 5 s retry loop.
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(context, interstitialId, adRequest,
                        myAdloadCallBack(context));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d(" ads: ", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                mInterstitialAd = null;
                Log.d(" ads: ", "The ad was shown.");
            }
        };
    }

    /**
     * Training_NUM 1 to 6 picks the title and hint; any other number leaves both strings empty.
     * The prompt does not close on its own and captures touches outside itself, so the user must
     * press the highlighted view to go on.
     */
    private void showTraining(final View view, final int Training_NUM) {
        String str_primary = "";
        String str_secondary = "";
        switch (Training_NUM) {
            case 1:
                str_primary = getResources().getString(R.string.welcome);
                str_secondary = getResources().getString(R.string.training_start_btn);
                break;
            case 2:
                str_primary = getResources().getString(R.string.time_control);
                str_secondary = getResources().getString(R.string.training_up_btn);
                break;
            case 3:
                str_primary = getResources().getString(R.string.item_management);
                str_secondary = getResources().getString(R.string.training_item_btn);
                break;
            case 4:
                str_primary = getResources().getString(R.string.item_delete_management);
                str_secondary = getResources().getString(R.string.training_delete_item_btn);
                break;
            case 5:
                str_primary = getResources().getString(R.string.pause);
                str_secondary = getResources().getString(R.string.training_pause_btn);
                break;
            case 6:
                str_primary = getResources().getString(R.string.restart_timer);
                str_secondary = getResources().getString(R.string.training_restart_btn);
                break;
            default:
                break;
        }
        new MaterialTapTargetPrompt.Builder(MainActivity.this)
                .setTarget(view)
                .setAutoDismiss(false)
                .setAutoFinish(false)
                .setCaptureTouchEventOutsidePrompt(true)
                .setIgnoreStatusBar(true)
                .setPrimaryText(str_primary)
                .setSecondaryText(str_secondary)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // Only a press on the focal target finishes the prompt and records the
                        // step. setTraining(n) makes getTraining(n) true, so the step is not
                        // offered again until the training reset.
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                            // User has pressed the prompt target
                            //finish prompt
                            prompt.finish();
                            setTraining(Training_NUM);
                        }
                    }
                })
                .show();
    }

    /**
     * Maps step numbers to flag keys. 1 to 6 are the prompts and 7 is the "STOP_ADS" flag read by
     * stopBtn; any other number returns false. The keys must match setTraining exactly.
     */
    private boolean getTraining(int num) {
        boolean training = false;
        switch (num) {
            case 1:
                training = trainingPrefs.getBoolean("training_play_btn");
                break;
            case 2:
                training = trainingPrefs.getBoolean("training_up_btn");
                break;
            case 3:
                training = trainingPrefs.getBoolean("training_item_btn");
                break;
            case 4:
                training = trainingPrefs.getBoolean("training_delete_item_btn");
                break;
            case 5:
                training = trainingPrefs.getBoolean("training_pause_btn");
                break;
            case 6:
                training = trainingPrefs.getBoolean("training_stop_btn");
                break;
            case 7:
                training = trainingPrefs.getBoolean("STOP_ADS");
                break;
            default:
        }
        return training;
    }

    /**
     * 0 resets the step flags to false, including three keys that getTraining does not read, but
     * it leaves "STOP_ADS" untouched. 1 to 7 set the matching single flag to true.
     */
    private void setTraining(int num) {
        switch (num) {
            case 0:
                //reset
                trainingPrefs.addBoolean("training_play_btn", false);
                trainingPrefs.addBoolean("training_up_btn", false);
                trainingPrefs.addBoolean("training_item_btn", false);
                trainingPrefs.addBoolean("training_delete_item_btn", false);
                trainingPrefs.addBoolean("training_pause_btn", false);
                trainingPrefs.addBoolean("training_stop_btn", false);
                trainingPrefs.addBoolean("training_cycle_btn", false);
                trainingPrefs.addBoolean("training_timer_btn", false);
                trainingPrefs.addBoolean("training_variable_btn", false);
                break;
            case 1:
                trainingPrefs.addBoolean("training_play_btn", true);
                break;
            case 2:
                trainingPrefs.addBoolean("training_up_btn", true);
                break;
            case 3:
                trainingPrefs.addBoolean("training_item_btn", true);
                break;
            case 4:
                trainingPrefs.addBoolean("training_delete_item_btn", true);
                break;
            case 5:
                trainingPrefs.addBoolean("training_pause_btn", true);
                break;
            case 6:
                trainingPrefs.addBoolean("training_stop_btn", true);
                break;
            case 7:
                trainingPrefs.addBoolean("STOP_ADS", true);
                break;
            default:
        }
    }

    /**
     * name 1, 2 or 3 picks that font and stores it. A name above 5 is replaced by the stored
     * choice, and anything else falls to digital_8 with 0 stored. Example: stored 2 and a call
     * with 99 load digital_10 and store 2 again. On first run the missing key is created as 0, so
     * digital_8 is used.
     */
    private void switchTypeface(int name, TextView timerTextView) {
        EasySharedPrefs configShared = new EasySharedPrefs(MainActivity.this, "DotaTimer class");
        int numTypeFace;
        if (configShared.contains("font")) {
            numTypeFace = configShared.getInt("font");
        } else {
            numTypeFace = 0;
            configShared.addInt("font", numTypeFace);
        }
        if (name > 5) {
            name = numTypeFace;
        }
        Typeface typeface;
        switch (name) {
            case 1:
                typeface = Typeface.createFromAsset(getAssets(), "digital_9.ttf");
                configShared.addInt("font", 1);
                break;
            case 2:
                typeface = Typeface.createFromAsset(getAssets(), "digital_10.ttf");
                configShared.addInt("font", 2);
                break;
            case 3:
                typeface = Typeface.createFromAsset(getAssets(), "digital_11.ttf");
                configShared.addInt("font", 3);
                break;
            default:
                typeface = Typeface.createFromAsset(getAssets(), "digital_8.ttf");
                configShared.addInt("font", 0);
        }
        timerTextView.setTypeface(typeface);
    }

    /**
     * These three keys are exactly the ones onCreate reads back. Per-item start seconds are not in
     * the bundle because Item keeps them in preferences under "_local_time".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("total_time", dotaTimer.total_time);
        outState.putBoolean("RUNNED_TIMER", dotaTimer.RUNNED);
        outState.putStringArrayList("deleted_items", dotaTimer.deleted_items);
    }

    @Override
    public void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        // Frees Glide's in-memory bitmaps for the tile images when the window goes away;
        // onLowMemory and onTrimMemory pass the same pressure on to Glide.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
        Glide.with(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).onTrimMemory(level);
        Glide.with(this).onTrimMemory(level);
    }

    /**
     * Frees a player that a new one has replaced: at once when it is idle, else when its clip
     * ends, so overlapping clips still play out.
     */
    private void releaseReplaced(MediaPlayer replaced) {
        // If no new player was created, the old and current players are the same object and
        // nothing is freed. That happens when itemAlert's default case only queues a clip. If a
        // new player was created, an old clip still playing is allowed to finish before
        // RELEASE_WHEN_DONE frees it.
        if (replaced != mediaPlayer) {
            if (replaced.isPlaying()) {
                replaced.setOnCompletionListener(RELEASE_WHEN_DONE);
            } else {
                replaced.release();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            // Pauses the banner while the activity is in the background; onResume resumes it.
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: the views leave the grid, and stopTimer cancels the Timer so no more
        // ticks reach the UI thread. Then the current player, the banner and Glide's memory cache
        // are freed.
        gridLayout.removeAllViews();
        dotaTimer.stopTimer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (adView != null) {
            adView.destroy();
        }
        Glide.get(this).clearMemory();
        System.gc();
    }

    /**
     * reDraw rebuilds every Data and Item from storage, so changes to stored item settings show
     * when the screen returns. On first start it replaces the grid that onCreate just built.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        dotaTimer.reDraw();
        // timerTV apply setTypeface
        dotaTimer.textView.post(new Runnable() {
            @Override
            public void run() {
                switchTypeface(99, dotaTimer.textView);
                dotaTimer.textView.setGravity(Gravity.CENTER);
                screenHelper.autoResizeSingleTextSize(dotaTimer.textView, "99099", 0.95f, 0.8f, 10f);
            }
        });
    }

    // Timer
    class DotaTimer {
        /**
         * Owns the match clock: total_time in seconds, the running flag, the list of visible items
         * and the background Timer that drives them. Items are loaded from the "item" name list in
         * preferences.
         */
        public final String LOG = "DotaTimer class";
        //data
        private final EasySharedPrefs configShared;
        /**
         * These names are both the entries of the stored "item" list and the prefixes of every
         * per-item key. Item compares eName against the same literals to choose a voice clip, so
         * renaming one breaks both.
         */
        public final String RUNE = "RUNE";
        public final String RUNE_BOUNTY = "RUNE_BOUNTY";
        public final String CREEP = "CREEP";
        public final String CREEP_NEITRAL = "CREEP_NEITRAL";
        public final String ITEM_NEITRAL = "ITEM_NEITRAL";
        public final String AEGIS = "AEGIS";
        public final String ROSHAN = "ROSHAN";
        /**
         * Only the items that are shown and not deleted; stopTimer sets it to null, and TimerRun
         * checks for that.
         */
        public ArrayList<Data> datas;
        /**
         * While false, ticks still redraw the clock but do not advance total_time or the items.
         */
        public boolean RUNNED = false;
        int total_time = 0;
        /**
         * Pads minutes and seconds to at least two digits, so 65 seconds renders as 01:05.
         */
        DecimalFormat df = new DecimalFormat("00");
        Context context;
        TextView textView;
        /**
         * Runs on its own background thread; TimerRun hands every tick to the UI thread before
         * touching views.
         */
        private Timer mTimer = new Timer();
        //delete
        public ArrayList<String> deleted_items;

        /**
         * On first launch the defaults are written before loadItems reads them. The schedule uses
         * delay 0 and period 1000 ms, so the first tick is queued at once.
         */
        public DotaTimer(Context cont, TextView tV) {
            textView = tV;
            context = cont;
            configShared = new EasySharedPrefs(context, "DotaTimer class");

            // loadBaseData writes "hasBaseData" as its last step, so the defaults are seeded once
            // and not written over user edits later.
            if (!configShared.contains("hasBaseData")) {
                loadBaseData();
            }
            datas = new ArrayList<>();
            deleted_items = new ArrayList<>();
            loadItems();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    TimerRun();
                }
            }, 0, 1000);//1000 is 1 sec

        }

        /**
         * Identical to the first constructor except that the deleted-name list comes from the
         * caller, here the saved bundle.
         */
        public DotaTimer(Context cont, TextView tV, ArrayList<String> deletedItems) {
            textView = tV;
            context = cont;
            configShared = new EasySharedPrefs(context, "DotaTimer class");
            if (!configShared.contains("hasBaseData")) {
                loadBaseData();
            }
            datas = new ArrayList<>();
            // The list restored from the bundle, so items deleted before a rotation stay hidden.
            deleted_items = deletedItems;
            loadItems();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    TimerRun();
                }
            }, 0, 1000);//1000 is 1 sec

        }

        /**
         * Grid order follows the stored "item" list. A name is skipped when it is in deleted_items
         * or its "_show_data" flag is false. The equal-length test plus contains means only an
         * exact name match counts: "RUNE_BOUNTY" contains "RUNE", but the lengths 11 and 4 differ,
         * so deleting RUNE leaves RUNE_BOUNTY.
         */
        private void loadItems() {
            ArrayList<String> allItems = configShared.getStringArray("item");
            for (String name : allItems) {
                boolean del = false;
                for (String delete : deleted_items) {
                    if ((name.length() == delete.length()) & name.contains(delete)) {
                        del = true;
                    }
                }
                if ((!del) & (configShared.getBoolean(name + "_show_data"))) {
                    Data data = new Data(context, name);
                    datas.add(data);
                }
            }

        }

        /**
         * Called once a second on the Timer thread. The work is posted to the UI thread because
         * both the progress views and the clock text are views.
         */
        private void TimerRun() {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A paused timer freezes every item, because setProgress is only called
                        // here while RUNNED is true.
                        if (RUNNED) {
                            total_time++;
                            // datas is null after stopTimer, and a tick queued before the cancel
                            // can still arrive.
                            if (datas != null) {
                                for (Data data : datas) {
                                    data.item.setProgress(total_time);
                                }
                            }
                        }
                        setTime();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Writes 0 to each loaded item's stored start second. Items already built keep their
         * in-memory start until they are rebuilt.
         */
        private void clearLocalTime() {
            for (Data data : datas) {
                data.clearLocalTime();
            }
        }

        /**
         * Discards the current Data objects, reloads them from preferences and refills the grid.
         * The new Items start drawn at second 0 and catch up on the next running tick.
         */
        private void reDraw() {
            datas.clear();
            loadItems();
            MainActivity.this.gridLayout.removeAllViews();
            MainActivity.this.dotaTimer.addItems(MainActivity.this.gridLayout);
        }

        /**
         * Paused at zero, the clock shows the placeholder string resource; otherwise it shows
         * minutes:seconds. Example: 125 gives "02:05", and 6000 gives "100:00" because the format
         * only sets a minimum width.
         */
        private void setTime() {
            if (!RUNNED & total_time == 0) {
                textView.setText(R.string.tested_main_timer);
            } else {
                textView.setText(df.format(total_time / 60) + ":" + df.format(total_time % 60));
            }
        }

        /**
         * Seeds seven items with avatars 1 to 7, a 15 s alert lead and shown set to true. The
         * first five cycle; AEGIS and ROSHAN are one-time timers. CREEP and CREEP_NEITRAL have
         * sound and vibration off. notif_sound 0 selects the voice-clip path in itemAlert.
         */
        private void loadBaseData() {
            ArrayList<String> itemNames = new ArrayList<>();
            itemNames.add(RUNE);
            itemNames.add(RUNE_BOUNTY);
            itemNames.add(CREEP_NEITRAL);
            itemNames.add(CREEP);
            itemNames.add(ITEM_NEITRAL);
            itemNames.add(AEGIS);
            itemNames.add(ROSHAN);
            configShared.addStringArray("item", itemNames);
            configShared.addInt("notif_sound", 0);
            //create base data Rune
            new Data(context).createData(RUNE, 1, 15, true, true,
                    true, true,
                    new ArrayList<>(Arrays.asList(new Integer[]{360, 120})),
                    new ArrayList<Integer>());
            new Data(context).createData(RUNE_BOUNTY, 2, 15, true, true,
                    true, true,
                    new ArrayList<>(Collections.singletonList(180)),
                    new ArrayList<Integer>());
            //create base data Creep
            new Data(context).createData(CREEP, 3, 15, true, true,
                    false, false,
                    new ArrayList<>(Arrays.asList(new Integer[]{10, 30})),
                    new ArrayList<Integer>());
            new Data(context).createData(CREEP_NEITRAL, 4, 15, true, true,
                    false, false,
                    new ArrayList<>(Arrays.asList(new Integer[]{120, 60})),
                    new ArrayList<Integer>());
            //create base data ITEM_NEITRAL
            new Data(context).createData(ITEM_NEITRAL, 5, 15, true, true,
                    true, true,
                    new ArrayList<>(Arrays.asList( new Integer[]{420,1020,1620,2220,3600,13600})),
                    new ArrayList<Integer>());
            //create base data AEGIS
            new Data(context).createData(AEGIS, 6, 15, true, false,
                    true, true,
                    new ArrayList<>(Collections.singletonList(300)),
                    new ArrayList<Integer>());
            //create base data ROSHAN
            new Data(context).createData(ROSHAN, 7, 15, true, false,
                    true, true,
                    new ArrayList<>(Collections.singletonList(480)),
                    new ArrayList<Integer>());
            // Written last, so an interrupted seed leaves the flag unset and the defaults are
            // written again on the next start.
            configShared.addBoolean("hasBaseData", true);
        }

        /**
         * Cancelling and nulling the Timer makes a second call harmless. Clearing datas lets
         * TimerRun's null check skip any tick still queued.
         */
        public void stopTimer() {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            datas = null;
        }

        /**
         * Adds the existing tile views, so it must run after loadItems and into an empty grid.
         */
        public void addItems(GridLayout gridLayout) {
            for (Data data : datas) {
                gridLayout.addView(data.item.mainLayout);
            }
        }

        /**
         * Writes minutes:seconds at once, so up/down presses show right away even while paused.
         * Unlike setTime it never shows the placeholder.
         */
        public void setTimer(int total_timer) {
            textView.setText(df.format(total_time / 60) + ":" + df.format(total_time % 60));
        }

    }

    //data class
    class Data {
        /**
         * One item's stored settings, read from or written to "name + suffix" keys, plus the Item
         * tile built from them.
         */
        private final String LOG_TAG = "dataClass";
        Context context;
        private EasySharedPrefs easySharedPrefs;
        public String name;
        public int avatar;
        public int notificationTime;
        public boolean cycleTimer;
        public boolean vibra;
        public boolean sound;
        /**
         * These lists stay empty unless the constructor finds stored entries; an empty
         * mainVariable marks an ordinary countdown item.
         */
        public ArrayList<Integer> countDown = new ArrayList<>();
        public ArrayList<Integer> mainVariable = new ArrayList<>();
        public boolean showData;
        public Item item;

        /**
         * Only sets up the preference store; createData then writes a new item's keys.
         */
        public Data(Context cont) {
            context = cont;
            easySharedPrefs = new EasySharedPrefs(context, "DotaTimer class");
        }

        public Data(Context cont, String eName, int eAvatar,
                    int eNotificationTime, ArrayList<Integer> eCountDown) {
        }

        public Data(Context cont, String eName, int eAvatar,
                    int eNotificationTime, ArrayList<Integer> eCountDown, int tmp) {
        }

        /**
         * Each field is read only when its key exists, otherwise it keeps the Java default: 0,
         * false or the empty list. The lists are detected by the key with suffix "0" and read
         * through the base key. The shared "progress_style" defaults to 3, the circle style,
         * before the Item is built.
         */
        public Data(Context cont, String eName) {
            easySharedPrefs = new EasySharedPrefs(cont, "DotaTimer class");
            //get data item
            Log.d(LOG_TAG, "create data");
            if (easySharedPrefs.contains(eName + "_name")) {
                name = easySharedPrefs.getString(eName + "_name");
                Log.d(LOG_TAG, "name:" + eName);
            }
            if (easySharedPrefs.contains(eName + "_avatar")) {
                avatar = easySharedPrefs.getInt(eName + "_avatar");
                Log.d(LOG_TAG, "avatar:" + avatar);
            }
            if (easySharedPrefs.contains(eName + "_show_data")) {
                showData = easySharedPrefs.getBoolean(eName + "_show_data");
                Log.d(LOG_TAG, "showData:" + showData);
            }

            if (easySharedPrefs.contains(eName + "_cycle")) {
                cycleTimer = easySharedPrefs.getBoolean(eName + "_cycle");
                Log.d(LOG_TAG, "cycleTimer:" + cycleTimer);
            }
            if (easySharedPrefs.contains(eName + "_vibra")) {
                vibra = easySharedPrefs.getBoolean(eName + "_vibra");
                Log.d(LOG_TAG, "vibra:" + vibra);
            }
            if (easySharedPrefs.contains(eName + "_sound")) {
                sound = easySharedPrefs.getBoolean(eName + "_sound");
                Log.d(LOG_TAG, "sound:" + sound);
            }
            if (easySharedPrefs.contains(eName + "_notif_time")) {
                notificationTime = easySharedPrefs.getInt(eName + "_notif_time");
                Log.d(LOG_TAG, "notif_time:" + notificationTime);
            }
            if (easySharedPrefs.contains(eName + "_countdown_time0")) {
                countDown = easySharedPrefs.getIntArray(eName + "_countdown_time");
                Log.d(LOG_TAG, "countDown:" + countDown);
            }
            if (easySharedPrefs.contains(eName + "_main_variable0")) {
                mainVariable = easySharedPrefs.getIntArray(eName + "_main_variable");
                Log.d(LOG_TAG, "mainVariable" + mainVariable);
            }

            if (!easySharedPrefs.contains("progress_style")) {
                easySharedPrefs.addInt("progress_style", 3);
            }
            item = new Item(cont, eName, easySharedPrefs.getInt("progress_style"),
                    avatar, cycleTimer, vibra, sound, countDown, notificationTime, mainVariable);
        }

        /**
         * Writes the nine keys that Data(cont, eName) reads back; the suffixes here must match
         * that constructor exactly.
         */
        public void createData(String eName, int eAvatar, int eNotificationTime,
                               boolean eShowData, boolean eCycle, boolean eVibra,
                               boolean eSound, ArrayList<Integer> eCountdown_time,
                               ArrayList<Integer> eMainVariable) {
            easySharedPrefs.addString(eName + "_name", eName);
            easySharedPrefs.addInt(eName + "_avatar", eAvatar);
            easySharedPrefs.addBoolean(eName + "_show_data", eShowData);
            easySharedPrefs.addBoolean(eName + "_cycle", eCycle);
            easySharedPrefs.addBoolean(eName + "_vibra", eVibra);
            easySharedPrefs.addBoolean(eName + "_sound", eSound);
            easySharedPrefs.addInt(eName + "_notif_time", eNotificationTime);
            easySharedPrefs.addIntArray(eName + "_countdown_time", eCountdown_time);
            easySharedPrefs.addIntArray(eName + "_main_variable", eMainVariable);

        }

        /**
         * Resets the stored start second that Item reads on construction, so a rebuilt one-time
         * timer starts as not started.
         */
        public void clearLocalTime() {
            easySharedPrefs.addInt(name + "_local_time", 0);
        }

    }

    /**
     * One grid tile: it builds its view, turns a match second into segment progress, remaining
     * time and an optional rate-based value, and raises alerts. It also plays clips through the
     * activity's shared mediaPlayer.
     */
    private class Item {
        /**
         * Progress styles: 1 uses item_grid_1 with a NumberProgressBar, 2 uses item_grid_2 with a
         * DialProgress, and 3 uses item_grid_3 with a CircleProgress.
         */
        private final int STYLE_1 = 1;
        private final int STYLE_2 = 2;
        private final int STYLE_3 = 3;
        private final String LOG = "itemClass";
        private final ImageView itemImg;
        private final ImageView closeImg;
        private final TextView timerTV;
        private final TextView variableTV;
        private final FrameLayout mainLayout;
        private final FrameLayout.LayoutParams layoutParams;
        Context context;
        ArrayList<Integer> countdown_time;
        ArrayList<Integer> mainVariable;
        //progress
        private NumberProgressBar numberProgressBar;
        private CircleProgress circleProgress;
        private DialProgress dialProgress;
        //animation
        final EasyAnimation easyAnimation;
        //items per grid row
        private final int item_height_width = 3;
        // style progress
        private final int style;
        // sound item name
        private int sound_item_name = 0;
        // alerts param
        private int notif_time;
        private boolean vibra = false;
        private boolean sound = false;
        // progress param
        private boolean cycleTimer = false;
        private boolean timerOnce = false;
        private String item_name;
        /**
         * The match second at which a one-time timer was started; setProgress subtracts it so the
         * countdown runs from that moment.
         */
        private int local_time = 0;
        /**
         * The latest second given to setProgress; a tile click uses it as the new start time.
         */
        private int last_second = 0;
        //play item sound array
        ArrayList<Integer> soundPlayArray;
        /**
         * Tracks whether the close icon is showing, so a second tile click or the 2 s timer hides
         * it instead of showing it again.
         */
        private boolean SHOW_CLOSE = false;
        private final EasySharedPrefs easySharedPrefs;

        private Item(Context cont, String eName, int eStyle, int eImage, boolean eCycleTimer,
                     boolean eVibra, boolean eSound, ArrayList<Integer> eCountDown,
                     int eNotifTime, ArrayList<Integer> eMainVariable) {
            item_name = eName;
            context = cont;
            style = eStyle;
            countdown_time = eCountDown;
            cycleTimer = eCycleTimer;
            vibra = eVibra;
            sound = eSound;
            notif_time = eNotifTime;
            mainVariable = eMainVariable;
            soundPlayArray = new ArrayList<>();
            // A non-cycling item becomes active again if a start second above 0 was stored.
            // Example: AEGIS started at second 100 stores 100, and after a rebuild cycleTimer is
            // true again with local_time 100.
            timerOnce = !cycleTimer;
            easySharedPrefs = new EasySharedPrefs(context, "DotaTimer class");
            if (timerOnce) {
                local_time = easySharedPrefs.getInt(eName + "_local_time");
                cycleTimer = (local_time > 0);
            }
            //zero variable
            if (!mainVariable.isEmpty()) {
                timerOnce = true;
                cycleTimer = true;
                local_time = last_second;
            }
            //create layout
            mainLayout = new FrameLayout(context);
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            // Portrait tiles are square, from the three-per-row size minus a margin. Landscape
            // tiles take one sixth of the width left after the getPercentToPxFromHeight(60)
            // control column that onCreate uses as buttonSize.
            if (screenHelper.isPortrait) {
                layoutParams.height = screenHelper.getItemSizeAsScreenWidth(item_height_width)
                        - screenHelper.getItemMargin(item_height_width, 5);
                layoutParams.width = screenHelper.getItemSizeAsScreenWidth(item_height_width)
                        - screenHelper.getItemMargin(item_height_width, 5);
                layoutParams.setMargins(0,
                        screenHelper.getItemMargin(item_height_width, 4),
                        screenHelper.getItemMargin(item_height_width, 4),
                        screenHelper.getItemMargin(item_height_width, 4));
            } else {
                layoutParams.height = (screenHelper.getPercentToPxFromWidth(100)
                        - screenHelper.getPercentToPxFromHeight(60))/6;
                layoutParams.width = (screenHelper.getPercentToPxFromWidth(100)
                        - screenHelper.getPercentToPxFromHeight(60))/6;
                layoutParams.setMargins(0,
                        screenHelper.getItemMargin(item_height_width, 6),
                        screenHelper.getItemMargin(item_height_width, 6),
                        screenHelper.getItemMargin(item_height_width, 6));
            }
            mainLayout.setLayoutParams(layoutParams);

            //styles progress
            switch (eStyle) {
                // Only the progress view for the chosen style is assigned and the other two stay
                // null. setProgress therefore switches on the same style value.
                case STYLE_1:
                    getLayoutInflater().inflate(R.layout.item_grid_1, mainLayout);
                    numberProgressBar = mainLayout.findViewById(R.id.numberPB);
                    numberProgressBar.setSuffix("");
                    numberProgressBar.setProgress(0);
                    numberProgressBar.setProgressText("---");
                    numberProgressBar.setProgressTextSize(getSavedTextSize());
                    break;
                case STYLE_2:
                    getLayoutInflater().inflate(R.layout.item_grid_2, mainLayout);
                    dialProgress = mainLayout.findViewById(R.id.dialPB);
                    dialProgress.hideValue(false);
                    dialProgress.setValue(0);
                    break;
                case STYLE_3:
                    getLayoutInflater().inflate(R.layout.item_grid_3, mainLayout);
                    circleProgress = mainLayout.findViewById(R.id.circlePB);
                    circleProgress.HideValueText(true);
                    circleProgress.setValue(0);
                    break;
            }

            itemImg = mainLayout.findViewById(R.id.itemIV);
            closeImg = mainLayout.findViewById(R.id.closeIV);
            //margin in item
                itemImg.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams img_lp;
                        if (screenHelper.isPortrait) {
                            img_lp = new FrameLayout.LayoutParams(
                                    screenHelper.getItemSizeAsScreenWidth(item_height_width) -
                                            screenHelper.getItemMargin(item_height_width, 5),
                                    screenHelper.getItemSizeAsScreenWidth(item_height_width) -
                                            screenHelper.getItemMargin(item_height_width, 5)
                            );
                        } else {
                            img_lp = new FrameLayout.LayoutParams(
                                    (screenHelper.getPercentToPxFromWidth(100)
                                            - screenHelper.getPercentToPxFromHeight(60) -
                                            screenHelper.getItemMargin(item_height_width, 5))/5,
                                    (screenHelper.getPercentToPxFromWidth(100)
                                            - screenHelper.getPercentToPxFromHeight(60) -
                                            screenHelper.getItemMargin(item_height_width, 5))/5
                            );
                        }
                        img_lp.height = (int) (img_lp.height * 0.75f);
                        img_lp.width = (int) (img_lp.width * 0.75f);
                        img_lp.gravity = Gravity.CENTER;
                        itemImg.setLayoutParams(img_lp);
                    }
                });

            // The close icon is a quarter of the tile in each direction, sits in the top end
            // corner and stays invisible until the tile is clicked.
            closeImg.setLayoutParams(new FrameLayout.LayoutParams(
                    layoutParams.height / 4,
                    layoutParams.width / 4
            ));

            ((FrameLayout.LayoutParams) closeImg.getLayoutParams()).gravity = Gravity.END;

            closeImg.setVisibility(View.INVISIBLE);
            timerTV = mainLayout.findViewById(R.id.timeTV);
            variableTV = mainLayout.findViewById(R.id.variableTV);

            // eImage is the stored avatar: 1 to 7 match the default items and 8 to 11 are extra
            // images. Any other value leaves the image empty. Disk caching is turned off for these
            // bundled drawables.
            switch (eImage) {
                case 1:
                    //rune
                    Glide.with(context)
                            .load(R.drawable.rune)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(itemImg);

                    break;
                case 2:
                    //bounty
                    Glide.with(context)
                            .load(R.drawable.bounty_rune)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(itemImg);
                    break;
                case 3:
                    //melee creep
                    Glide.with(context)
                            .load(R.drawable.melee_creep)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(itemImg);
                    break;
                case 4:
                    //neutral creep
                    Glide.with(context)
                            .load(R.drawable.neitral_creep)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(itemImg);
                    break;
                case 5:
                    //neutral item
                    Glide.with(context)
                            .load(R.drawable.neitral_item)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(itemImg);
                    break;
                case 6:
                    //aegis
                    Glide.with(context)
                            .load(R.drawable.aegis)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(itemImg);
                    break;
                case 7:
                    //roshan
                    Glide.with(context)
                            .load(R.drawable.roshan)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(itemImg);
                    break;
                case 8:
                    //lvl
                    Glide.with(context)
                            .load(R.drawable.lvl)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(itemImg);
                    break;
                case 9:
                    //gold
                    Glide.with(context)
                            .load(R.drawable.gold)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(itemImg);
                    break;
                case 10:
                    //spell
                    Glide.with(context)
                            .load(R.drawable.spell)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(itemImg);
                    break;
                case 11:
                    //exp
                    Glide.with(context)
                            .load(R.drawable.exp)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(itemImg);
                    break;
            }

            // One animation helper per tile, reused by the click, close-icon show/hide and removal
            // animations.
            easyAnimation = new EasyAnimation(context);

            //on Click action
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //start animation setOnClickListener
                    if (mainVariable.isEmpty()) {
                        // one time cycle
                        if (timerOnce) {
                            // For a one-time item without mainVariable, a click starts or restarts
                            // it at the last tick and stores that second, so a rebuild resumes it.
                            // Items with mainVariable cannot be restarted by a click.
                            cycleTimer = true;
                            local_time = last_second;
                            easySharedPrefs.addInt(item_name + "_local_time", local_time);
                        }
                    }
                    Animation animation = easyAnimation.get_Decrease_Different(EasyAnimation.DURRATION_FAST);
                    animation.setAnimationListener(new Animation.AnimationListener(){
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // inizialize dissapear animation
                            if (!SHOW_CLOSE) {
                                // The first click shows the close icon. If the delete prompt is
                                // still pending, the icon stays up under the prompt; otherwise it
                                // hides itself after 2000 ms unless a second click has already
                                // hidden it.
                                closeImg.setVisibility(View.VISIBLE);
                                closeImg.startAnimation(easyAnimation.get_Decrease_In(EasyAnimation.DURRATION_FAST));
                                SHOW_CLOSE = true;
                                if (!getTraining(4)) {
                                    showTraining(closeImg, 4);
                                } else {
                                    new CountDownTimer(2000, 1000) {
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        public void onFinish() {
                                            // Checked again because a second tile click within the
                                            // 2 s may already have hidden the icon and cleared the
                                            // flag.
                                            if (SHOW_CLOSE) {
                                                closeImg.setVisibility(View.INVISIBLE);
                                                closeImg.startAnimation(easyAnimation.get_Decrease_Out(EasyAnimation.DURRATION_FAST));
                                                SHOW_CLOSE = false;
                                            }
                                        }
                                    }.start();
                                }
                            } else {
                                closeImg.setVisibility(View.INVISIBLE);
                                closeImg.startAnimation(easyAnimation.get_Decrease_Out(EasyAnimation.DURRATION_FAST));
                                SHOW_CLOSE = false;
                            }
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    mainLayout.startAnimation(animation);
                }
            });

            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // save data
                    mainLayout.startAnimation(easyAnimation.get_Pull_Bot_Out(EasyAnimation.DURRATION_FAST));
                    // The name goes into the activity's list, which onSaveInstanceState keeps
                    // across rotation. Zeroing the start second stops a rebuilt one-time timer
                    // from resuming. stopBtn clears the list and brings every tile back.
                    dotaTimer.deleted_items.add(item_name);
                    gridLayout.removeView(mainLayout);
                    easySharedPrefs.addInt(item_name + "_local_time", 0);
                    if (!getTraining(5)) {
                        showTraining(playBtn, 5);
                    }
                }
            });

            // Text sizes scale with the tile: 13 percent of its width for the countdown and 23
            // percent for the variable value.
            timerTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    screenHelper.getPercentToPxFromSize(13,
                            layoutParams.width));
            variableTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    screenHelper.getPercentToPxFromSize(23,
                            layoutParams.width));
            timerTV.setText("---");
            // Draws the idle or second-0 state at once and sets last_second to 0, so a click
            // before the first running tick starts at 0.
            setProgress(0);
            //sound setup
            if (eName.equals("RUNE")) {
                sound_item_name = 1;
            }
            if (eName.equals("RUNE_BOUNTY")) {
                sound_item_name = 2;
            }
            if (eName.equals("CREEP_NEITRAL")) {
                sound_item_name = 3;
            }
            if (eName.equals("CREEP")) {
                sound_item_name = 4;
            }
            if (eName.equals("ITEM_NEITRAL")) {
                sound_item_name = 5;
            }
            if (eName.equals("AEGIS")) {
                sound_item_name = 6;
            }
            if (eName.equals("ROSHAN")) {
                sound_item_name = 7;
            }
        }

        //progress action
        private void setProgress(int second) {
            // Records the raw match second before a one-time timer shifts it by local_time; tile
            // clicks read it as the new start.
            last_second = second;
            if (timerOnce) {
                // one-time timers count from the moment they were started
                second = second - local_time;
                // Past the total of all segments, a one-time timer stops and shows the idle state.
                // Example: AEGIS {300} started at 100 stops at second 401, because 401 - 100 = 301
                // is more than 300.
                if ((second - getTotalCountdownTime()) > 0) {
                    cycleTimer = false;
                    easySharedPrefs.addInt(item_name + "_local_time", local_time);
                    switch (style) {
                        case STYLE_1:
                            numberProgressBar.setProgressText("---");
                            numberProgressBar.setProgress(0);
                            variableTV.setVisibility(View.GONE);
                            break;
                        case STYLE_2:
                            dialProgress.setValue(0);
                            variableTV.setVisibility(View.GONE);
                            timerTV.setText("---");
                            break;
                        case STYLE_3:
                            circleProgress.setValue(0);
                            variableTV.setVisibility(View.GONE);
                            timerTV.setText("---");
                            break;
                    }
                } else {
                    // A mainVariable item keeps counting until its total time is used up, even
                    // though a click never starts it.
                    if (!mainVariable.isEmpty()) {
                        cycleTimer = true;
                    }
                }
            }
            if (cycleTimer) {
                // time[0] is where the current segment began and time[1] its length. Remaining
                // time is time[1] - (second - time[0]) % time[1]. Example: RUNE {360, 120} at
                // second 400 gives [360, 120], so 40 s have passed and 80 s remain.
                int[] time = getCountdownTime(second);
                switch (style) {
                    case STYLE_1:
                        numberProgressBar.setMax(time[1]);
                        numberProgressBar.setProgressTextSize(getSavedTextSize());
                        numberProgressBar.setProgress(((second - time[0]) % time[1]));
                        numberProgressBar.setProgressText(String.valueOf(time[1] - ((second - time[0]) % time[1])));
                        if (!mainVariable.isEmpty()) {
                            variableTV.setVisibility(View.VISIBLE);
                            variableTV.setText(new DecimalFormat("#").format(getVariable(second)));
                        }
                        numberProgressBar.setForegroundGravity(Gravity.BOTTOM);
                        // The alert fires on the tick where the remaining seconds equal notif_time
                        // exactly, so a 15 s lead triggers once per cycle with normal one-second
                        // steps.
                        if (((time[1] - ((second - time[0]) % time[1]) == notif_time))) {
                            itemAlert();
                        }
                        break;
                    case STYLE_2:
                        dialProgress.setValue((second - time[0]) % time[1]);
                        timerTV.setText(String.valueOf(time[1] - ((second - time[0]) % time[1])));
                        dialProgress.setMaxValue(time[1]);
                        if (!mainVariable.isEmpty()) {
                            variableTV.setVisibility(View.VISIBLE);
                            variableTV.setText(new DecimalFormat("#").format(getVariable(second)));
                        }
                        if (((time[1] - ((second - time[0]) % time[1]) == notif_time))) {
                            itemAlert();
                        }
                        break;
                    case STYLE_3:
                        circleProgress.setValue((second - time[0]) % time[1]);
                        timerTV.setText(String.valueOf(time[1] - ((second - time[0]) % time[1])));
                        circleProgress.setMaxValue(time[1]);
                        if (!mainVariable.isEmpty()) {
                            variableTV.setVisibility(View.VISIBLE);
                            variableTV.setText(new DecimalFormat("#").format(getVariable(second)));
                        }
                        if (((time[1] - ((second - time[0]) % time[1]) == notif_time))) {
                            itemAlert();
                        }
                        break;
                }
            }
            // Voice-queue playback: when the shared player is idle, a new player is created for
            // the first queued id and started. The old player is handed to releaseReplaced and the
            // id is dropped.
            if (!mediaPlayer.isPlaying() & (soundPlayArray.size() > 0)) {
                MediaPlayer replaced = mediaPlayer;
                switch (soundPlayArray.get(0)) {
                    case 1:
                        mediaPlayer = MediaPlayer.create(context, R.raw.rune);
                        mediaPlayer.start();
                        break;
                    case 2:
                        mediaPlayer = MediaPlayer.create(context, R.raw.bounty_rune);
                        mediaPlayer.start();
                        break;
                    case 3:
                        mediaPlayer = MediaPlayer.create(context, R.raw.neitral_creeps);
                        mediaPlayer.start();
                        break;
                    case 4:
                        mediaPlayer = MediaPlayer.create(context, R.raw.melee_creeps);
                        mediaPlayer.start();
                        break;
                    case 5:
                        mediaPlayer = MediaPlayer.create(context, R.raw.neitral_items);
                        mediaPlayer.start();
                        break;
                    case 6:
                        mediaPlayer = MediaPlayer.create(context, R.raw.aegis);
                        mediaPlayer.start();
                        break;
                    case 7:
                        mediaPlayer = MediaPlayer.create(context, R.raw.roshan);
                        mediaPlayer.start();
                        break;
                }
                releaseReplaced(replaced);
                soundPlayArray.remove(0);
            }
        }

        /**
         * Adds up mainVariable for the segments that have fully passed and adds a linear share of
         * the current one. Example: segments {60, 120}, values {10, 30} and second 90 give 10 +
         * 30/120 * 30 = 17.5, which the "#" format shows as 18.
         */
        private float getVariable(int second) {
            float fin = 0;
            float start = 0;
            for (int i = 0; i < countdown_time.size(); i++) {
                if ((countdown_time.get(i) + start) < second) {
                    fin = (fin + mainVariable.get(i));
                    start = (start + countdown_time.get(i));
                } else {
                    return fin + (((float) mainVariable.get(i) / countdown_time.get(i))
                            * (second - start));
                }
            }
            return start;
        }

        /**
         * The text is 12 percent of the tile height. In landscape the result is also stored under
         * "land_text_size".
         */
        private int getSavedTextSize() {
            int size;
            if (!screenHelper.isPortrait) {
                size = screenHelper.getPercentToPxFromSize(12, layoutParams.height);
                easySharedPrefs.addInt("land_text_size", size);
            } else {
                size = screenHelper.getPercentToPxFromSize(12, layoutParams.height);
            }
            return size;
        }

        /**
         * Walks the segments, taking each fully passed one off second, until one still holds the
         * remainder; the last segment repeats for ever. Example: {360, 120} at second 600 passes
         * 360, leaves 240, stops at the last segment and returns [360, 120].
         */
        private int[] getCountdownTime(int second) {
            int[] result = new int[2];
            result[0] = 0;
            result[1] = 0;
            int sum = 0;
            for (int i = 0; i < countdown_time.size(); i++) {
                if (second <= countdown_time.get(i)) {
                    result[1] = countdown_time.get(i);
                    break;
                } else {
                    if ((countdown_time.size() - 1) == i) {
                        result[1] = countdown_time.get(i);
                        break;
                    }
                    sum = sum + countdown_time.get(i);
                    result[1] = countdown_time.get(i);
                    second = second - countdown_time.get(i);
                }
            }
            result[0] = sum;
            return result;
        }

        /**
         * The end point for one-time timers; for the default RUNE list {360, 120} it is 480.
         */
        private int getTotalCountdownTime() {
            int sum = 0;
            for (int i = 0; i < countdown_time.size(); i++) {
                sum = sum + countdown_time.get(i);
            }
            return sum;
        }

        private void setItemParams(ArrayList<Integer> param, int notifTime) {
            // setProgress reads the new segments and alert lead from its next call on.
            countdown_time = param;
            notif_time = notifTime;
        }

        //item notification function
        private void itemAlert() {
            // notif_sound 1 to 8 plays that fixed clip at once in place of the shared player. Any
            // other value, including the seeded 0, queues the item's voice clip; only items with
            // no voice id get the rin5 ring.
            Log.d(LOG, "ALERT");
            if (sound) {
                MediaPlayer replaced = mediaPlayer;
                switch (easySharedPrefs.getInt("notif_sound")) {
                    case 1:
                        mediaPlayer = MediaPlayer.create(context, R.raw.fora);
                        // A player straight from MediaPlayer.create has not started, so this check
                        // passes and start() runs.
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                        break;
                    case 2:
                        mediaPlayer = MediaPlayer.create(context, R.raw.rin2);
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                        break;
                    case 3:
                        mediaPlayer = MediaPlayer.create(context, R.raw.rin3);
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                        break;
                    case 4:
                        mediaPlayer = MediaPlayer.create(context, R.raw.rin4);
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                        break;
                    case 5:
                        mediaPlayer = MediaPlayer.create(context, R.raw.rin5);
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                        break;
                    case 6:
                        mediaPlayer = MediaPlayer.create(context, R.raw.rin6);
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                        break;
                    case 7:
                        mediaPlayer = MediaPlayer.create(context, R.raw.rin7);
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                        break;
                    case 8:
                        mediaPlayer = MediaPlayer.create(context, R.raw.rin8);
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                        break;
                    default:
                        if (sound_item_name > 0) {
                            soundPlayArray.add(sound_item_name);
                        } else {
                            mediaPlayer = MediaPlayer.create(context, R.raw.rin5);
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                            }
                        }
                        break;
                }
                // The replaced player is freed now if it is idle, or after its clip ends, so an
                // alert does not cut off a clip already playing.
                releaseReplaced(replaced);
            }
            if (vibra) {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // A short 150 ms buzz on each alert for items with vibration on.
                v.vibrate(150);
            }
        }

    }

    /**
     * Every handled press starts with a shrink animation. Play toggles running, up/down move the
     * clock by 3 s, and stop resets the match and may show the interstitial.
     */
    @Override
    public void onClick(final View view) {
        // Start animation setOnClickListener
        final EasyAnimation easyAnimation = new EasyAnimation(getApplicationContext());

        if (view.getId() == R.id.playStopBtn) {
            Animation animation = easyAnimation.get_Decrease_Different(EasyAnimation.DURRATION_FAST);
            animation.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // RUNNED is flipped right after the animation starts, so at animation end it
                    // already holds the new state. False means the user just paused: the play icon
                    // and stop button appear. True means running: the pause icon and the up/down
                    // buttons appear.
                    if (!dotaTimer.RUNNED) {
                        playBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.play_button));
                        upBtn.setVisibility(View.GONE);
                        downBtn.setVisibility(View.GONE);
                        stopBtn.setVisibility(View.VISIBLE);
                        // stopBtn takes playBtn's size and mirrors its padding so the two sit side
                        // by side as a pair.
                        stopBtn.setLayoutParams(playBtn.getLayoutParams());
                        stopBtn.setPadding(screenHelper.getPercentToPxFromWidth(2), 0, 0, 0);
                        stopBtn.startAnimation(easyAnimation.get_Turn_From_Left_In(EasyAnimation.DURRATION_FAST));
                    } else {
                        Animation stopBtnOutAnimation = easyAnimation.get_Turn_From_Rid_Out(EasyAnimation.DURRATION_FAST);
                        stopBtnOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                upBtn.setVisibility(View.VISIBLE);
                                downBtn.setVisibility(View.VISIBLE);
                                upBtn.startAnimation(easyAnimation.get_Decrease_In(EasyAnimation.DURRATION_FAST));
                                downBtn.startAnimation(easyAnimation.get_Decrease_In(EasyAnimation.DURRATION_FAST));
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        stopBtn.setVisibility(View.GONE);
                        stopBtn.startAnimation(stopBtnOutAnimation);

                        playBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pause_button));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
            dotaTimer.RUNNED = !dotaTimer.RUNNED;
            // Successive play presses show training step 2 on the up button, then step 6 on the
            // stop button, each until its target is pressed.
            if (!getTraining(2)) {
                showTraining(upBtn, 2);
            } else if (!getTraining(6)){
                showTraining(stopBtn, 6);
            }
        } else if (view.getId() == R.id.upBtn) {
            view.startAnimation(easyAnimation.get_Decrease_Different(EasyAnimation.DURRATION_FAST));
            // Items only receive total_time on running ticks, so a change made while paused moves
            // the clock alone until play is pressed.
            dotaTimer.total_time = dotaTimer.total_time + 3;
            dotaTimer.setTimer(dotaTimer.total_time);
            // The item step waits while the grid has no tile to point at.
            if (!getTraining(3) && gridLayout.getChildCount() > 0) {
                View firstTile = gridLayout.getChildAt(0).findViewById(R.id.itemConstraint);
                showTraining(firstTile, 3);
            }
        } else if (view.getId() == R.id.downBtn) {
            view.startAnimation(easyAnimation.get_Decrease_Different(EasyAnimation.DURRATION_FAST));
            dotaTimer.total_time = dotaTimer.total_time - 3;
            dotaTimer.setTimer(dotaTimer.total_time);
        } else if (view.getId() == R.id.stopBtn) {
            // the first restart only marks the flag, later ones show the interstitial
            if (!getTraining(7)) {
                setTraining(7);
            } else {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(MainActivity.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
            // The reset order matters: start seconds are zeroed and the deleted list cleared
            // before reDraw, so the rebuilt Items read zero starts and every shown tile returns.
            view.startAnimation(easyAnimation.get_Decrease_Different(EasyAnimation.DURRATION_FAST));
            dotaTimer.clearLocalTime();
            dotaTimer.deleted_items.clear();
            dotaTimer.RUNNED = false;
            dotaTimer.total_time = 0;
            dotaTimer.reDraw();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Long presses change the clock by 120 s, and returning true consumes the event, so the
        // short click does not also fire.
        final EasyAnimation easyAnimation = new EasyAnimation(getApplicationContext());

        if (view.getId() == R.id.playStopBtn) {
            screenHelper.showSnackInfo(gridLayout, getResources().getString(R.string.prikol), false);
            view.startAnimation(easyAnimation.get_Pull_Bot_Out(EasyAnimation.DURRATION_SLOW));
        } else if (view.getId() == R.id.upBtn) {
            view.startAnimation(easyAnimation.get_Decrease_Different(EasyAnimation.DURRATION_SLOW));
            dotaTimer.total_time = dotaTimer.total_time + 120;
            dotaTimer.setTimer(dotaTimer.total_time);
        } else if (view.getId() == R.id.downBtn) {
            view.startAnimation(easyAnimation.get_Decrease_Different(EasyAnimation.DURRATION_SLOW));
            dotaTimer.total_time = dotaTimer.total_time - 120;
            dotaTimer.setTimer(dotaTimer.total_time);
        }
        return true;
    }

    //rapid floating menu
    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        // Label and icon taps run the same action, then toggleContent closes the menu.
        fabItemClick(position);
        rfabHelper.toggleContent();
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        fabItemClick(position);
        rfabHelper.toggleContent();
    }

    /**
     * Positions follow the item order set up in onCreate. Case 1 only resets the training flags,
     * so each prompt appears again the next time its trigger runs.
     */
    public void fabItemClick(int i){
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        switch (i){
            case 0:
                Intent settingsIntent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            case 1:
                setTraining(0);
                break;
            case 2:
                Intent intent = new Intent(MainActivity.this, CreateRuneActivity.class);
                startActivity(intent);
                break;
            case 3:
                //play market
                try {
                    String url = "market://details?id=com.lanlavia.dotatimer_divinetiming";
                    marketIntent.setData(Uri.parse(url));
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, R.string.activity_expection, Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                //buy pro
                try {
                    String url = "market://details?id=com.lanlavia.pro_dotatimer_divinetiming";
                    marketIntent.setData(Uri.parse(url));
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, R.string.activity_expection, Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                //vk.com
                String url = "https://vk.com/timerdevpage";
                marketIntent.setData(Uri.parse(url));
                startActivity(marketIntent);
                break;
            case 6:
                //support
                String info = "\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                        "VERSION.RELEASE : " + Build.VERSION.RELEASE
                        + "\nVERSION.INCREMENTAL : " + Build.VERSION.INCREMENTAL
                        + "\nVERSION.SDK.NUMBER : " + Build.VERSION.SDK_INT
                        + "\nBOARD : " + Build.BOARD
                        + "\nBOOTLOADER : " + Build.BOOTLOADER
                        + "\nBRAND : " + Build.BRAND
                        + "\nMANUFACTURER : " + Build.MANUFACTURER
                        + "\nMODEL : " + Build.MODEL
                        + "\nPRODUCT : " + Build.PRODUCT
                        + "\nTYPE : " + Build.TYPE;

                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{"support@timer-dev.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationInfo().packageName);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, info);
                    // The message/rfc822 type narrows the chooser to mail-capable apps, and any
                    // failure to start it is printed instead of crashing the menu.
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent,
                            getResources().getString(R.string.choose_email)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                // Exit goes through onBackPressed, which ends the whole process.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is followed by moving the task back, finishing, and
        // System.exit(0), which ends the process and with it the Timer thread and any playing
        // clip.
        super.onBackPressed();
        moveTaskToBack(true);
        finish();
        System.exit(0);
    }

}
