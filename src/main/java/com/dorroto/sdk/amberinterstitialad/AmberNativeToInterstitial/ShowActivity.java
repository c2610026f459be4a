/*
 * Full-screen activity that shows a native ad from the shared AmberNativeAd in a layout chosen by
 * the ad type passed in the intent. onCreate picks the dialog or standard layout and fills every
 * view with built-in placeholder content in initViews. initEvent then attaches click handlers and
 * inflates the footer for the ad type, and initData runs unless the intent opts out. initData
 * either shows an ad that has already loaded or starts a new load whose placement depends on the
 * ad type, and showAD replaces the placeholders and hands clicks to the ad source. All closing
 * goes through closeActivity, and result codes tell the caller whether the user confirmed
 * quitting.
 */
package com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroto.sdk.amberinterstitialad.DrawHookView;
import com.dorroto.sdk.amberinterstitialad.R;
import com.dorroto.sdk.amberinterstitialad.Utils.AmberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShowActivity extends Activity {
    // new interface(AmberNativeAd) to get the Ad
    private AmberNativeAd amberAd;

    private ImageView adImg, iconImg,choicesIconImg;
    private TextView titleText, contentText;
    private LinearLayout adDetailLLayout;
    private Button goToAdBut;

    /**
     * Overwritten from the intent in onCreate before anything reads it.
     */
    private int adType = AmberNativeAdManager.AD_TYPE_STAR_PAGE;

    /**
     * Static, so the two-press back window is shared by all instances of this activity; a timer
     * clears it two seconds after the first press.
     */
    private static Boolean isExit = false;
    private Context mContext;
    private Intent mIntent;
    /**
     * Decides both the placeholder content and what a click on the placeholder does.
     */
    private boolean isInstallWeather = false;

    /**
     * Set only for the dialog layout; closeActivity treats a null root as the signal to finish
     * without animation.
     */
    private RelativeLayout root;
    private ImageView closeImg;
    /**
     * Seconds left on the start-page countdown, lowered by one on each timer tick.
     */
    private int recLen = 10;

    /**
     * Non-null only for the dialog layout; onResume and the load callback use that as the test for
     * passing it the line count.
     */
    private DrawHookView drawHookView = null;
    /**
     * The type 3 countdown; cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        mIntent = getIntent();

        // requestWindowFeature has to run before setContentView, so it comes before the layout is
        // chosen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The default differs from the field's starting value; an intent without the extra gets
        // the default ad type.
        adType = mIntent.getIntExtra(AmberNativeAdManager.AD_TYPE_EXTRA, AmberNativeAdManager.AD_TYPE_DEFAULT_AD);

        // the apply-success dialog type uses the dialog layout with the hook animation
        if(adType == AmberNativeAdManager.AD_TYPE_APPLY_SUCCESS_DIALOG) {
            setContentView(R.layout.activity_show_dialog);

            LinearLayout animLLy = (LinearLayout) findViewById(R.id.layout_anim);
            ImageView animImg = (ImageView) findViewById(R.id.img_anim);
            String hookTitleString = mIntent.getStringExtra(AmberNativeAdManager.AD_BOX_TEXT_EXTRA);
            // A missing or empty box text keeps the hook title defined in the layout.
            if(hookTitleString != null && !hookTitleString.isEmpty()) {
                TextView hookTitleText = (TextView) findViewById(R.id.text_hook_title);
                hookTitleText.setText(hookTitleString);
            }

            drawHookView = (DrawHookView)findViewById(R.id.view_draw_hook_view);
            drawHookView.setAnimView(animLLy,animImg);

            closeImg = (ImageView) findViewById(R.id.close);
            root = (RelativeLayout) findViewById(R.id.rly_ad_root);

            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });
        }else {
            setContentView(R.layout.activity_show);
        }

        // The result chooses the placeholder content and where placeholder clicks lead, so it must
        // be known before initViews and initEvent run.
        isInstallWeather = AmberUtils.checkIsAppInstalled(mContext, "mobi.infolife.ezweather");

        // initViews must come first, because initEvent attaches listeners to the views that
        // initViews looks up.
        initViews();
        initEvent();

        // The extra defaults to USE_AD, so an intent without it still loads an ad; any other value
        // leaves the placeholder content on screen.
        if(AmberNativeAdManager.USE_AD == mIntent.getIntExtra(AmberNativeAdManager.AD_USE_EXTRA, AmberNativeAdManager.USE_AD)) {
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (drawHookView != null) {
            ViewTreeObserver vto = adDetailLLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The description's line count is only known after layout, so it is read in a
                    // global layout callback.
                    drawHookView.setContentTextLineNum(contentText.getLineCount());
                }
            });
        }
    }

    /**
     * close the screen when the user comes back to it */
    @Override
    protected void onRestart(){
        super.onRestart();
        // Ends the screen whenever it comes back after being stopped, so the ad is not shown again
        // when the user returns.
        finish();
    }

    /**
     * Get ad info
     * */
    private void initData() {
        amberAd = AmberNativeAd.getInstance();
        // If the shared ad is not loaded yet, a new load starts and showAD runs from its callback;
        // otherwise the ad is shown at once.
        if(! amberAd.isAdLoad()) {
            String cpmId = "";
            // Picks the placement string by ad type; for example AD_TYPE_CLOSE_APP uses
            // amber_quit_confirm, and any other type falls back to the default ecpm id.
            switch (adType) {
                case AmberNativeAdManager.AD_TYPE_DEFAULT_AD:
                    cpmId = getResources().getString(R.string.amber_ad_sdk_facebook_native_ecpm_id);
                    break;
                case AmberNativeAdManager.AD_TYPE_CLOSE_APP:
                    cpmId = getResources().getString(R.string.amber_quit_confirm);
                    break;
                case AmberNativeAdManager.AD_TYPE_STAR_PAGE:
                    cpmId = getResources().getString(R.string.amber_start_page);
                    break;
                case AmberNativeAdManager.AD_TYPE_APPLY_SUCCESS:
                    cpmId = getResources().getString(R.string.amber_apply_success);
                    break;
                default:
                    cpmId = getResources().getString(R.string.amber_ad_sdk_facebook_native_ecpm_id);
                    break;
            }
            AmberUtils.l("AMBER AD IS NOT LOADED, START LOAD NEW AD !");
            //you need to load an Ad manually ,while you haven't loaded an Ad before you show a custom ad view
            AmberNativeAdManager amberNativeAdManager = new AmberNativeAdManager(mContext, AmberNativeInterface.NATIVE_AD_PLATFORM_FACEBOOK,
                    new AmberNativeEventListener() {
                        //this method will be called once the ad has loaded, and then shows the ad
                        @Override
                        public void onAdLoad() {
                            amberAd = AmberNativeAd.getInstance();
                            showAD();
                            if (drawHookView != null) {
                                // Runs after showAD, so the hook view gets the line count of the
                                // ad description rather than the placeholder text.
                                drawHookView.setContentTextLineNum(contentText.getLineCount());
                            }
                        }

                        @Override
                        public void onAdOpened() { }

                        @Override
                        public void onAdError() { }

                        @Override
                        public void onAdClick() { }

                        @Override
                        public void onAdDismiss() { }

                    },cpmId
            );
            // The load always uses the Facebook platform, whatever the ad type. Only onAdLoad does
            // anything, so after an error the placeholder content stays.
            amberNativeAdManager.loadAd();
        }
        else{
            AmberUtils.l("AMBER AD HAS LOADED !"+(amberAd.getPlatform()));
            /** the ad has been loaded, so show the ad directly */
            showAD();
        }
    }

    /**
     * show the types of ad's view and event
     * */
    private void showAD(){
        // initViews hides the ad-choices icon, so it appears only once a real ad is displayed.
        choicesIconImg.setVisibility(View.VISIBLE);
        amberAd.displayMainImage(adImg);
        amberAd.displayIconImage(iconImg);
        amberAd.displayAdChoiceImage(choicesIconImg);

        titleText.setText(amberAd.getTitle());
        contentText.setText(amberAd.getDescription());
        goToAdBut.setText(amberAd.getButtonText());

        // Removes the placeholder handlers set in initEvent, so clicks go only to the ad source
        // registered below.
        adDetailLLayout.setOnClickListener(null);
        goToAdBut.setOnClickListener(null);
        adImg.setOnClickListener(null);

        List<View> views = new ArrayList<View>();
        views.add(goToAdBut);
        views.add(adImg);
        views.add(adDetailLLayout);
        // The button is the main view, and the list makes the button, cover image and detail area
        // all clickable parts of the ad.
        amberAd.registerActionView(goToAdBut, views);
    }

    /**
     *  get elements from layout's component
     * */
    private void initViews(){
        adImg = (ImageView)findViewById(R.id.img_ad);
        iconImg = (ImageView)findViewById(R.id.img_icon);
        titleText = (TextView)findViewById(R.id.text_title);
        contentText = (TextView)findViewById(R.id.text_content);
        choicesIconImg =  (ImageView) findViewById(R.id.img_ad_choices_icon);
        /**
         * set visibility of ad tag
         * */
        choicesIconImg.setVisibility(View.GONE);

        adDetailLLayout = (LinearLayout)findViewById(R.id.ly_ad_detail);

        goToAdBut = (Button)findViewById(R.id.bt_go_to_ad);

        /** set default info depending on whether the weather app is installed */
        if(isInstallWeather) {
            adImg.setImageResource(R.drawable.widget_play);
            iconImg.setImageResource(R.drawable.widgets_icon);
            titleText.setText(getResources().getString(R.string.default_ad_widget_title));
            contentText.setText(getResources().getString(R.string.default_ad_widget_body));
            goToAdBut.setText(getResources().getString(R.string.default_ad_widget_button));
        }else {
            adImg.setImageResource(R.drawable.amber_play);
            iconImg.setImageResource(R.drawable.amber_icon);
            titleText.setText(getResources().getString(R.string.default_ad_amber_title));
            contentText.setText(getResources().getString(R.string.default_ad_amber_body));
            goToAdBut.setText(getResources().getString(R.string.default_ad_amber_button));

        }
    }


    /**
     * set some events
     * */
    private void initEvent(){
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (isInstallWeather) {
                    // If starting this intent throws, the handler falls back to opening a store
                    // web page.
                    try {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String widgetsURL = "https://play.google.com/store/apps/developer?id=Sample+Apps+Studio";
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(widgetsURL));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }else {
                    // Maps the ad type to a label for downloadDorroTo; any type not listed keeps
                    // the default label.
                    String adTypeStr = "AD_TYPE_DEFAULT_AD";
                    switch (adType) {
                        case AmberNativeAdManager.AD_TYPE_DEFAULT_AD:
                            adTypeStr = "AD_TYPE_DEFAULT_AD";
                            break;
                        case AmberNativeAdManager.AD_TYPE_CLOSE_APP:
                            adTypeStr = "AD_TYPE_CLOSE_APP";
                            break;
                        case AmberNativeAdManager.AD_TYPE_STAR_PAGE:
                            adTypeStr = "AD_TYPE_STAR_PAGE";
                            break;
                        case AmberNativeAdManager.AD_TYPE_APPLY_SUCCESS:
                            adTypeStr = "AD_TYPE_APPLY_SUCCESS";
                            break;
                    }
                    AmberUtils.downloadDorroTo(mContext, adTypeStr);
                }
            }
        };

        adImg.setOnClickListener(onClickListener);
        adDetailLLayout.setOnClickListener(onClickListener);
        goToAdBut.setOnClickListener(onClickListener);

        // The stub is replaced by a footer chosen by ad type; each case inflates it before looking
        // up its buttons, because they exist only in the inflated layout.
        ViewStub adTypeViewStub = (ViewStub)findViewById(R.id.vs_ad_type);

        /** inflate the views that belong to each ad type */
        switch(adType) {
            case AmberNativeAdManager.AD_TYPE_CLOSE_APP:
                adTypeViewStub.setLayoutResource(R.layout.ad_type_two);
                adTypeViewStub.inflate();
                Button tp2CancelButton = (Button)findViewById(R.id.bt_type_two_cancel);
                tp2CancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // AD_NO_CLOSE_RESULT_CODE means the user cancelled the quit;
                        // AD_CLOSE_RESULT_CODE, set also by the out button and the double back
                        // press, means quit confirmed.
                        setResult(AmberNativeAdManager.AD_NO_CLOSE_RESULT_CODE);
                        closeActivity();
                    }
                });

                Button tp2OutButton = (Button)findViewById(R.id.bt_out);
                tp2OutButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(AmberNativeAdManager.AD_CLOSE_RESULT_CODE);
                        closeActivity();
                    }
                });
                break;
            case AmberNativeAdManager.AD_TYPE_STAR_PAGE:
                // Start page: the OK button closes the screen, and a countdown closes it
                // automatically.
                adTypeViewStub.setLayoutResource(R.layout.ad_type_three);
                adTypeViewStub.inflate();
                Button tp3CancelButton = (Button)findViewById(R.id.bt_ok);
                tp3CancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivity();
                    }
                });

                TextView boxText = (TextView)findViewById(R.id.text_box);
                // The box text extra takes effect only when the app is installed; otherwise the
                // skip-ad text is shown.
                String boxString = mIntent .getStringExtra(AmberNativeAdManager.AD_BOX_TEXT_EXTRA);
                if(! isInstallWeather) {
                    boxText.setText(getResources().getString(R.string.skip_ad));
                }else if(boxString != null) {
                    boxText.setText(boxString);
                }
                final TextView countdownText = (TextView)findViewById(R.id.text_countdown);

                // The first tick comes after one second and then one every second, and the work
                // runs on the UI thread because it changes views. With recLen starting at 10, the
                // label shows (9) after one second and (0) after ten, when closeActivity runs.
                timer = new Timer();
                TimerTask task = new TimerTask(){
                    @Override
                    public void run(){
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                recLen--;
                                if (recLen >= 0) {
                                    countdownText.setText("(" + recLen + ")");
                                }
                                if (recLen < 1) {
                                    closeActivity();
                                }
                            }
                        });
                    }
                };
                timer.schedule(task, 1000, 1000);
                break;
            case AmberNativeAdManager.AD_TYPE_APPLY_SUCCESS:
                // Same footer as the start page but with the countdown hidden, so this screen
                // stays until the user closes it.
                adTypeViewStub.setLayoutResource(R.layout.ad_type_three);
                adTypeViewStub.inflate();
                Button tp4CancelButton = (Button)findViewById(R.id.bt_ok);
                tp4CancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivity();
                    }
                });

                TextView boxTextApply = (TextView)findViewById(R.id.text_box);
                String boxStringApply  = mIntent.getStringExtra(AmberNativeAdManager.AD_BOX_TEXT_EXTRA);
                if(! isInstallWeather) {
                    boxTextApply.setText(getResources().getString(R.string.skip_ad));
                }else if(boxStringApply != null) {
                    boxTextApply.setText(boxStringApply);
                }

                TextView countdownTextApply = (TextView)findViewById(R.id.text_countdown);
                countdownTextApply.setVisibility(View.GONE);
                break;
            default:
                // Any other ad type gets the footer with a single cancel button.
                adTypeViewStub.setLayoutResource(R.layout.ad_type_one);
                adTypeViewStub.inflate();
                Button tp1Button = (Button)findViewById(R.id.bt_type_one_cancel);
                tp1Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivity();
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // On the quit screen, back must be pressed twice within two seconds; for every other
            // type it closes at once.
            if(AmberNativeAdManager.AD_TYPE_CLOSE_APP == adType){
                exitBy2Click();
            }else {
                closeActivity();
            }
        }
        return false;
    }


    private void exitBy2Click() {
        // The first press sets isExit, shows a toast and schedules a reset after 2000 ms. A second
        // press inside that window sets AD_CLOSE_RESULT_CODE and closes.
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, getResources().getString(R.string.tap_again_to_exit), Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            setResult(AmberNativeAdManager.AD_CLOSE_RESULT_CODE);
            closeActivity();
        }
    }

    /**
     * Makes a second close request during the dialog animation call finish directly instead of
     * restarting the animations.
     */
    boolean isTwoClickCloseActivity = false;
    private void closeActivity() {
        // Animates only for the dialog layout, where root is set; otherwise the activity finishes
        // at once.
        if(root != null && !isTwoClickCloseActivity) {
            isTwoClickCloseActivity = true;
            root.setOnClickListener(null);
            // Slides the detail area 5000 pixels down over 700 ms and keeps it there with
            // fillAfter.
            Animation animationTranslate = new TranslateAnimation(0, 0, 0, 5000);
            animationTranslate.setDuration(700);
            animationTranslate.setFillAfter(true);
            adDetailLLayout.startAnimation(animationTranslate);

            // Fades the root in a 1 ms step after a 400 ms offset, and its end callback calls
            // finish. The activity therefore closes about 401 ms after the request, while the
            // slides are still running.
            Animation animationAlpha = new AlphaAnimation(1, 0);
            animationAlpha.setDuration(1);
            animationAlpha.setStartOffset(400);
            animationAlpha.setFillAfter(true);
            animationAlpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            root.startAnimation(animationAlpha);

            Animation animationCloseImg = new TranslateAnimation(0, 0, 0, 5000);
            animationCloseImg.setDuration(800);
            animationCloseImg.setFillAfter(true);
            // closeImg is found in the same dialog branch as root, so it is set whenever this
            // branch runs.
            closeImg.startAnimation(animationCloseImg);
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Cancels the countdown so its task stops calling closeActivity once the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if(amberAd != null){
            // amberAd is assigned only in initData, so when the intent disabled ads nothing is
            // destroyed here.
            amberAd.destroy();
        }
    }

}
