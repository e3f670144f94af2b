/*
 * Runs the home screen: each menu tap first passes a storage or media permission request, and only
 * then opens the chosen feature; native ads are shown unless the "key_remove_ads" preference is
 * set. A click lands in onClickView, which turns the view id into an action code.
 * checkPermissionAndOpen asks PermissionX for the permissions that fit the SDK level, and only on
 * grant does handleMenuAction start the matching screen. Back first closes the language overlay.
 * After that it shows the exit sheet or rate dialog when ads are on, or closes the app's
 * activities when they are off.
 */
package com.sydetor.treeframecollage.view.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.utils.new_ads.NativeAdExitView;
import com.sydetor.treeframecollage.utils.new_ads.NativeAdsMedium;
import com.sydetor.treeframecollage.view.language.ViewLanguage;
import com.sydetor.treeframecollage.ui.editor.EditorActivity;
import com.sydetor.treeframecollage.ui.pickphoto.PickPhotoActivity;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import util.AppConfig;
import m3.AppUtils;
import collage2.NetworkUtil;
import collage2.PreferenceHelper;

import app.ads2.ActivityNativeAdLoader;

import t7.PermissionCallback;
import t7.PermissionX;

import w7.ToastUtil;

public class HomeActivity extends BaseActivity {
    /**
     * Ad card on the home screen; hidden when ads are removed, when loading fails, or when filling
     * it with the ad throws.
     */
    @BindView(R.id.native_ads)
    NativeAdsMedium mediumView;

    /**
     * Container for the language picker overlay; its visibility decides whether Back closes the
     * overlay or goes on to the exit flow.
     */
    @BindView(R.id.view_language)
    FrameLayout viewLanguageRoot;

    /**
     * Null unless setupExitDialog ran.
     */
    private BottomSheetDialog exitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_two;
    }

    /**
     * Every menu action except rating and language passes through here, so none of them runs
     * without the permission request.
     */
    private void checkPermissionAndOpen(int action) {
        requestStoragePermission(action);
    }


    private void requestStoragePermission(int action) {
        // From API 33 broad storage reads give way to READ_MEDIA_IMAGES, so only that permission
        // is requested there; older levels ask for write and read external storage.
        if (Build.VERSION.SDK_INT >= 33) {
            PermissionX.with(this)
                    .callback(new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The action code is captured from the enclosing call, so the grant
                            // runs exactly the tapped action.
                            handleMenuAction(action);
                        }

                        @Override
                        public void onDenied(List<String> deniedList) {
                            // A denial only shows a toast; the action is dropped and the user must
                            // tap again.
                            ToastUtil.makeText(HomeActivity.this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                        }
                    })
                    .permissions(Manifest.permission.READ_MEDIA_IMAGES)
                    .request();
        } else {
            PermissionX.with(this)
                    .callback(new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            handleMenuAction(action);
                        }

                        @Override
                        public void onDenied(List<String> deniedList) {
                            ToastUtil.makeText(HomeActivity.this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                        }
                    })
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request();
        }
    }

    /**
     * Builds the exit bottom sheet and starts loading its own native ad; the sheet is only shown
     * later, by showExitPrompt.
     */
    private void setupExitDialog() {
        exitDialog = new BottomSheetDialog(this);

        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_exit_with_ads, null);

        exitDialog.setContentView(dialogView);

        NativeAdExitView exitAdView = dialogView.findViewById(R.id.native_ads);
        FrameLayout exitAdFrame = dialogView.findViewById(R.id.frameAdsExit);

        // This load is separate from the one for mediumView in initViews, so the exit sheet and
        // the home screen each receive their own NativeAd.
        ActivityNativeAdLoader.Companion.getInstance().loadNativeAd(this, new ActivityNativeAdLoader.ActivityNativeAdCallback() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // On success the ad view takes the place of the frame; on failure both are hidden,
                // so the sheet shows no ad area at all.
                exitAdView.setVisibility(View.VISIBLE);
                exitAdFrame.setVisibility(View.GONE);
                exitAdView.setNativeAd(ad);
            }

            @Override
            public void onAdFailed() {
                exitAdView.setVisibility(View.GONE);
                exitAdFrame.setVisibility(View.GONE);
            }
        });

        // Only the confirm view gets a listener here; other ways of closing the sheet follow the
        // BottomSheetDialog defaults.
        dialogView.findViewById(R.id.tv_yes)
                .setOnClickListener(this::onExitConfirmed);
    }


    private void onExitConfirmed(View view) {
        // The dialog is closed before finishing, while its window is still attached to a live
        // activity.
        exitDialog.dismiss();
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so confirming leaves the app instead of going back.
        finishAffinity();
    }



    // Action codes: 0 tree, 1 collage, 2 frame, 3 album, 4 editor
    private void handleMenuAction(int action) {
        // Codes come from onClickView; an unknown code matches no case and does nothing. Example:
        // tapping iv_frame passes 2, which starts FrameChooseActivity only when a network is
        // reported available.
        switch (action) {
            case 0:
                startActivity(new Intent(this, ChooseTreeFrameActivity.class));
                break;

            case 1:
                // Both AppConfig flags are cleared before the picker opens, so values set earlier
                // elsewhere do not carry into this flow.
                AppConfig.collageModeEnabled = false;
                AppConfig.collageEditEnabled = false;
                // The picker learns which flow opened it from the is_start extra: 111 here, 489
                // for the editor.
                openPhotoPicker(111);
                break;

            case 2:
                // Frame choice is the only action gated on connectivity; without a network the
                // user gets a short toast and stays on this screen.
                if (NetworkUtil.INSTANCE.isNetworkAvailable(this)) {
                    startActivity(new Intent(this, FrameChooseActivity.class));
                } else {
                    Toast.makeText(this, getString(R.string.require_network), Toast.LENGTH_SHORT).show();
                }
                break;

            case 3:
                startActivity(new Intent(this, NewAlbumActivity.class));
                break;

            case 4:
                openPhotoPicker(489);
                break;
        }
    }

    /**
     * Reached from onBackPressed only while ads are enabled.
     */
    private void showExitPrompt() {
        // exitDialog exists only after initViews ran with ads enabled. Otherwise the inherited
        // rateDialog is used.
        if (exitDialog != null) {
            exitDialog.show();
        } else {
            rateDialog.show();
        }
    }



    /**
     * The value is passed unchanged as the is_start extra for PickPhotoActivity to read.
     */
    private void openPhotoPicker(int isStart) {
        Intent intent = new Intent(this, PickPhotoActivity.class);
        intent.putExtra("is_start", isStart);
        startActivity(intent);
    }


    @Override
    protected void initViews() {
        // The same "key_remove_ads" flag also gates the exit prompt in onBackPressed, so both
        // paths agree on whether ads are on.
        if (!PreferenceHelper.getBoolean("key_remove_ads")) {
            setupExitDialog();
            ActivityNativeAdLoader.Companion.getInstance().loadNativeAd(this,
                    new ActivityNativeAdLoader.ActivityNativeAdCallback() {
                        @Override
                        public void onNativeAdLoaded(NativeAd ad) {
                            // Filling the ad view is guarded so that a failure hides the card
                            // instead of crashing the screen.
                            try {
                                mediumView.setNativeAd(ad);
                                mediumView.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                mediumView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAdFailed() {
                            mediumView.setVisibility(View.GONE);
                        }
                    });
        } else {
            // With ads removed neither the exit sheet nor any ad load is set up, so exitDialog
            // stays null.
            mediumView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The rate dialog appears once the stored TIME_RATE_TREE count reaches 1 and the user has
        // not rated; a count of 0 shows nothing.
        if (PreferenceHelper.getInt("TIME_RATE_TREE") >= 1 && !PreferenceHelper.isRated(this)) {
            showRateDialog(2);
        }
    }

    @Override
    protected void onIntentSenderSuccess() {
        // The ad card is hidden as soon as the base class reports intent sender success.
        mediumView.setVisibility(View.GONE);
    }

    @Override
    protected void onPhotoPicked(String photoPath) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with request code 333 is handled here; every other result
        // reaches only super.
        if (resultCode == RESULT_OK && requestCode == 333) {
            if (data != null) {
                Intent intent = new Intent(this, EditorActivity.class);
                // The picked URI is turned into a file path and passed to EditorActivity under the
                // url_editor key.
                intent.putExtra("url_editor", AppUtils.getPathFromUri(this, data.getData()));
                startActivity(intent);
            } else {
                // A successful result without data shows the check-URL toast instead of opening
                // the editor.
                Toast.makeText(this, getString(R.string.check_url), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // isShown is true only when the overlay and all its ancestors are visible, so Back first
        // closes an open language picker.
        if (viewLanguageRoot.isShown()) {
            viewLanguageRoot.setVisibility(View.GONE);
        } else {
            if (!PreferenceHelper.getBoolean("key_remove_ads")) {
                showExitPrompt();
            } else {
                // With ads removed, Back leaves at once without any prompt.
                finishAffinity();
            }
        }
    }

    @OnClick
    void onClickView(View view) {
        // Menu icons map to the codes handled in handleMenuAction: tree 0, collage 1, frame 2,
        // album 3, editor 4.
        switch (view.getId()) {
            case R.id.iv_rate:
                String packageName = getApplicationContext().getPackageName();
                // The market scheme opens the store app; if no activity can handle it, the web
                // store page opens instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;

            case R.id.iv_collage:
                checkPermissionAndOpen(1);
                break;

            case R.id.iv_tree:
                checkPermissionAndOpen(0);
                break;

            case R.id.iv_editor:
                checkPermissionAndOpen(4);
                break;

            case R.id.iv_frame:
                checkPermissionAndOpen(2);
                break;

            case R.id.iv_album:
                checkPermissionAndOpen(3);
                break;

            case R.id.ivLanguage:
                ViewLanguage lang = new ViewLanguage(this);
                viewLanguageRoot.setVisibility(View.VISIBLE);
                // removeAllViews clears any earlier picker first, so only one ViewLanguage sits in
                // the container.
                viewLanguageRoot.removeAllViews();
                viewLanguageRoot.addView(lang);

                lang.setMListener(new ViewLanguage.ViewLanguageListener() {
                    @Override
                    public void onClose() {
                        viewLanguageRoot.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLanguageSelected(String langCode) {
                        PreferenceHelper.putString("KEY_LANGUAGE", langCode);
                        // The chosen code is saved before recreate, so the rebuilt activity starts
                        // after the choice is stored.
                        recreate();
                    }
                });
                return;

            default:
                return;
        }
    }
}
