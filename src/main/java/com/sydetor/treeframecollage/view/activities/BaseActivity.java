/*
 * Abstract base activity that applies the saved or system language before inflating, binds views
 * with ButterKnife, starts the AppLovin SDK, then calls the subclass hooks getLayoutId, initViews
 * and initData in that order. It also provides shared UI helpers: adaptive and collapsible AdMob
 * banners, a save-confirm popup with an optional native ad, a rate dialog that opens the store
 * listing, and a progress dialog that cannot be cancelled. Its two result launchers call the
 * subclass hooks only on RESULT_OK. The dialog fields are shared state that onDestroy dismisses
 * and clears.
 */
package com.sydetor.treeframecollage.view.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.ads.NativeAdExitView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Locale;
import java.util.UUID;

import listeners.OnConfirmListener;

import collage2.PreferenceHelper;
import androidx.preference.PreferenceManager;

import app.ads2.ActivityNativeAdLoader;

public abstract class BaseActivity extends AppCompatActivity {

    protected java.lang.String removeAdKey = "remove_ad";
    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires.
     */
    ActivityResultLauncher<IntentSenderRequest> intentSenderLauncher =
        registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(), this::onIntentSenderResult
        );
    protected AlertDialog rateDialog;
    protected AlertDialog popupDialog;
    private java.util.ArrayList<java.lang.String> keyList = new java.util.ArrayList<>();
    protected ProgressDialog progressDialog;
    /**
     * Dismisses the popup before running the caller's action; popupDialog must already have been
     * built by showSavePopup.
     */
    private void onPopupOkClicked(OnConfirmListener onConfirmListener,View view) {
        popupDialog.dismiss();
        onConfirmListener.onConfirm();
    }
    private void onIntentSenderResult(ActivityResult result) {
        if(result.getResultCode() == android.app.Activity.RESULT_OK) {
            onIntentSenderSuccess();
        }
    }
    ActivityResultLauncher<Intent> photoPickerLauncher =
        registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onPhotoPickResult
        );
    private void onPhotoPickResult(ActivityResult result) {
        if(result.getResultCode() == android.app.Activity.RESULT_OK) {
            // The picked path arrives in the "key_photo" string extra of the returned intent.
            String photoPath = result.getData().getStringExtra("key_photo");
            onPhotoPicked(photoPath);
        }
    }

    protected abstract void onIntentSenderSuccess();

    protected abstract void onPhotoPicked(String photoPath);

    private static void onSdkInitialized(AppLovinSdkConfiguration configuration) {
    }

    /**
     * Sets KEY_RATED and opens the Play listing through the market: scheme. If startActivity
     * throws, for example because nothing handles that scheme, it falls back to the web URL. The
     * dialog is then closed, and type 1 also finishes the activity.
     */
    private void onRateLikeClicked(int type,View view) {
        PreferenceHelper.putBoolean(this, this, "KEY_RATED", true);
        final String appPackageName = getApplicationContext().getPackageName();
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id="
                    + appPackageName)));
        } catch (Exception e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id="
                    + appPackageName)));
        }
        rateDialog.dismiss();
        if (type == 1) finish();
    }

    private void onRateLaterClicked(int type,View view) {
        // Stores the current time in milliseconds under TIME_LATER_SHOW_RATE, so other code can
        // tell when rating was postponed.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("TIME_LATER_SHOW_RATE", System.currentTimeMillis()).apply();
        rateDialog.dismiss();
        if (type == 1) finish();
    }
    /**
     * Converts the full display width from pixels to dp, because adaptive banners take dp; for
     * example, 1080 px at density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getScreenAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * On API 30 and higher it uses the container's width, or the window bounds while the container
     * is not yet laid out and still reports 0. Below API 30 it always uses the display width. For
     * example, 720 px at density 2.0 gives 360 dp.
     */
    private AdSize getLayoutAdSize(FrameLayout frameLayout) {
        int adWidthPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //API 30 and higher
            WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();
            if (frameLayout.getWidth() == 0) {
                adWidthPixels = bounds.width();
            } else adWidthPixels = frameLayout.getWidth();
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            adWidthPixels = outMetrics.widthPixels;
        }

        float density = getResources().getDisplayMetrics().density;
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds the popup but does not show it; showPopup must be called afterwards.
     */
    protected  void showSavePopup(java.lang.String title, OnConfirmListener onConfirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.popup_ask_saved, null);
        builder.setView(layout);
        AppCompatTextView tvTitle = layout.findViewById(R.id.txt_title);
        AppCompatButton btnOk = layout.findViewById(R.id.btn_ok);
         NativeAdExitView nativeAd = layout.findViewById(R.id.native_ads);
        // Non-pro users get a native ad load, and its callbacks show or hide the ad view; pro
        // users never trigger a load.
        if (!PreferenceHelper.getBoolean("app_pro")){
            ActivityNativeAdLoader adRequest= new ActivityNativeAdLoader();
            adRequest.loadNativeAd(this, new ActivityNativeAdLoader.ActivityNativeAdCallback() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd1) {
                    nativeAd.setVisibility(View.VISIBLE);
                    nativeAd.setNativeAd(nativeAd1);
                }

                @Override
                public void onAdFailed() {
                    nativeAd.setVisibility(View.GONE);
                }
            });

        } else nativeAd.setVisibility(View.GONE);
        tvTitle.setText(title);
        btnOk.setOnClickListener(view -> onPopupOkClicked(onConfirmListener, view));
        popupDialog = builder.create();
    }

    protected void loadBannerAd(AdView mAdView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdSize(getScreenAdSize());
        mAdView.loadAd(adRequest);
    }

    /**
     * The extras ask the AdMob adapter for a banner that collapses to the bottom. Each call gets a
     * fresh random UUID, so every request carries its own request id.
     */
    protected void loadCollapsibleBannerAd(AdView mAdView, FrameLayout main) {
        main.setVisibility(View.VISIBLE);
        // getLayoutAdSize reads main's current width, so if main has not been measured yet, the
        // window width is used instead.
        mAdView.setAdSize(getLayoutAdSize(main));
        // Create an extras bundle to be passed to the AdMob Adapter.
        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");
        extras.putString("collapsible_request_id", UUID.randomUUID().toString());
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Initiate a banner ad request.
        AdRequest adRequest= adRequestBuilder
                // Send the extras bundle to the adapter.
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }

    protected void showPopup() {
        // Does nothing before showSavePopup has run or after onDestroy has cleared the field, and
        // it avoids showing the popup twice.
        if (popupDialog != null && !popupDialog.isShowing()) {
            popupDialog.show();
        }
    }

    /**
     * The type value is passed through to both button handlers; with 1, either choice finishes the
     * activity after the dialog closes.
     */
    protected void showRateDialog(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_exit_app_two, null);
        builder.setView(layout);
        AppCompatButton btnLike = layout.findViewById(R.id.btn_like);
        AppCompatButton btnLater = layout.findViewById(R.id.btn_later);
        rateDialog = builder.create();
        rateDialog.show();
        btnLike.setOnClickListener(view -> onRateLikeClicked(type, view));
        btnLater.setOnClickListener(view -> onRateLaterClicked(type ,view));
    }

    protected void showProgressDialog() {
        progressDialog = new ProgressDialog(BaseActivity.this);
        // Not cancellable, so the back button cannot dismiss it; only dismissProgressDialog closes
        // and clears it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.saving));
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is set before super.onCreate and setContentView, so the layout inflates with
        // the chosen language. An empty KEY_LANGUAGE falls back to the system language.
        java.lang.String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_LANGUAGE", "");
        if (!lang.isEmpty()) {
            setAppLanguage(lang);
        } else {
            java.lang.String langSystem = Resources.getSystem().getConfiguration().locale.getLanguage();
            setAppLanguage(langSystem);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Initialize SDK
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // The initialization callback is empty, so nothing here waits for the SDK to be ready.
        AppLovinSdk.initializeSdk(this, BaseActivity::onSdkInitialized);
        // Runs on every creation, so each recreation of the activity appends another copy of the
        // key.
        keyList.add(removeAdKey);
        // Called after ButterKnife.bind, so the bound views are non-null inside initViews and
        // initData.
        initViews();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialogs here keeps them from outliving the activity's window. Nulling the
        // fields makes showPopup and dismissProgressDialog do nothing afterwards.
        super.onDestroy();
        if (rateDialog != null) {
            rateDialog.dismiss();
            rateDialog = null;
        }
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        dismissProgressDialog();
    }

    /**
     * Sets the locale on the resource configuration and as the JVM default, and derives the layout
     * direction from it ("ar" gives right-to-left). It then pushes the configuration to this
     * activity's resources.
     */
    void setAppLanguage(java.lang.String language) {
        Locale myLocale = new Locale(language);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        Locale.setDefault(myLocale);
        conf.setLayoutDirection(myLocale);
        res.updateConfiguration(conf, dm);
    }

}
