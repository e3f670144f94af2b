/*
 * Shows the finished image whose path arrives in the launching Intent, and offers actions to open
 * the album, share that file or rate the app in the store. initData reads the path into
 * previewPath, which the share action later reuses. initViews sets up the toolbar, adds a banner
 * ad unless the pro flag is set, and may show a rating prompt. The toolbar menu either goes back
 * or returns to the home screen.
 */
package com.sydetor.treeframecollage.view.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydetor.treeframecollage.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import collage2.PreferenceHelper;
import collage2.ShareHelper;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.flAds)
    FrameLayout flAds;

    /**
     * Filled from the KEY_PREVIEW extra in loadPreview and passed unchanged to the share action;
     * it stays null when there is no intent.
     */
    private String previewPath;

    @Override
    protected void initData() {
        loadPreview();
    }

    /**
     * All three text buttons route here, and the switch picks the action by view id. The album
     * case finishes this screen, so leaving the album does not return here.
     */
    @OnClick({R.id.txtAlbum, R.id.txtShare, R.id.txtRate})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.txtAlbum: {
                startActivity(new Intent(ShareActivity.this, NewAlbumActivity.class));
                finish();
                break;
            }
            case R.id.txtShare: {
                ShareHelper.shareImage(ShareActivity.this, previewPath);
                break;
            }
            case R.id.txtRate: {
                // First tries the store app's market URI for this package. If no activity can
                // handle it, ActivityNotFoundException triggers the fallback to the web page for
                // the same package.
                final String appPackageName = getApplicationContext().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            }
            default:
                break;
        }
    }

    private void loadPreview() {
        Intent intent = getIntent();
        if (intent != null) {
            previewPath = intent.getStringExtra("KEY_PREVIEW");
            Glide.with(this).load(previewPath).into(ivShare);
        }
    }

    @Override
    protected void onPhotoPicked(String photoPath) {

    }

    @Override
    protected void onIntentSenderSuccess() {

    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // With the pro flag set, the ad container is hidden instead of being left empty.
        if (!PreferenceHelper.getBoolean("app_pro")) {
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ads));
            flAds.addView(adView);
            loadBannerAd(adView);
        } else {
            flAds.setVisibility(View.GONE);
        }

        // Elapsed milliseconds since the stored time. 300000 ms is five minutes, so a time stored
        // ten minutes ago gives 600000 and passes. The dialog still needs the counter to be at
        // least 1 and the app not yet rated.
        long mTimeShow = System.currentTimeMillis() - PreferenceHelper.getLong(this, "TIME_LATER_SHOW_RATE");
        if (PreferenceHelper.getInt("TIME_RATE_TREE") >= 1 && mTimeShow >= 300000 && !PreferenceHelper.isRated(this)) {
            showRateDialog(2);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_home:
                Intent intent = new Intent(ShareActivity.this, NewHomeActivity.class);
                intent.putExtra("IS_HOME", 191);
                // With CLEAR_TOP, if the home activity is already in the back stack, the
                // activities above it, including this one, are closed instead of stacking a new
                // home screen on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
        // Both handled cases still return the superclass result, so the item is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }

}
