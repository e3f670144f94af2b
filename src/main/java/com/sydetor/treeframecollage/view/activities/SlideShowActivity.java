/*
 * Pages through the image paths passed in by AlbumActivity and lets the user share, set as
 * wallpaper or delete the current image. initData reads the "images" and "pos" extras, and the
 * page callbacks keep currentPosition and currentPath on the shown image for the action buttons to
 * read. Below API 29 deletion removes the file directly; from 29 on it goes through MediaStore and
 * asks the user for consent when the system requires it. Leaving through back returns result code
 * 2079 so the album reloads.
 */
package com.sydetor.treeframecollage.view.activities;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydetor.treeframecollage.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import collage2.PreferenceHelper;

import adapters.PathAdapter;

public class SlideShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.fl_ads)
    FrameLayout flAds;
    AdView adView;
    ActivityResultLauncher<Intent> deleteLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), SlideShowActivity::onDeleteResult);
    private List<String> imageList = new ArrayList<>();
    private PathAdapter slideAdapter;
    private String currentPath;
    private int currentPosition;
    /**
     * MediaStore id of the row being deleted, kept so that onActivityResult can retry the delete
     * after the user grants consent.
     */
    private long deletedImageId;

    /**
     * Finds the MediaStore row whose DATA column equals path and deletes it by id; only the first
     * match is used, and if no row matches nothing is deleted.
     */
    private void deleteFromMediaStore(String path) {
        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{path};

        ContentResolver contentResolver = getContentResolver();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = contentResolver.query(contentUri, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            try {
                deletedImageId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri deleteUri = ContentUris.withAppendedId(contentUri, deletedImageId);
                contentResolver.delete(deleteUri, null, null);
            } catch (Exception e) {
                // On Android 10+ the user must grant permission to delete media owned by another app
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                    try {
                        // The consent screen is started with request code 300, which
                        // onActivityResult checks for.
                        IntentSender intentSender = ((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender();
                        startIntentSenderForResult(intentSender, 300, null, 0, 0, 0, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } finally {
                // The cursor is closed on every path: in finally here, and in the branch below
                // when no row matched.
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 2079 is the code AlbumActivity checks to reload its grid.
     */
    private void finishWithResult() {
        Intent resultData = new Intent();
        setResult(2079, resultData);
        finish();
    }

    private static void onDeleteResult(ActivityResult result) {
        result.getResultCode();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_slider;
    }

    @Override
    protected void onIntentSenderSuccess() {
    }

    @Override
    protected void onPhotoPicked(String photoPath) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition follows page selection and decides which entry deleteCollage removes.
        currentPosition = position;
    }

    @Override
    protected void initData() {
        // Expects the extras AlbumActivity sets; "pos" must be a valid index into the list.
        imageList = getIntent().getStringArrayListExtra("images");
        currentPosition = getIntent().getIntExtra("pos", 0);
        if (imageList.size() > 0) {
            currentPath = imageList.get(currentPosition);
        } else {
            finish();
        }
        slideAdapter = new PathAdapter();
        slideAdapter.updateData(imageList);
        mViewPager.setAdapter(slideAdapter);
        slideAdapter.notifyDataSetChanged();
        // false jumps straight to the starting page without a scroll animation.
        mViewPager.setCurrentItem(currentPosition, false);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initViews() {
        // A banner is added only when the key_remove_ads preference is false; otherwise the ad
        // container is hidden.
        if (!PreferenceHelper.getBoolean("key_remove_ads")) {
            flAds.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ads));
            flAds.addView(adView);
            loadBannerAd(adView);
        } else {
            flAds.setVisibility(View.GONE);
        }
    }

    @OnClick
    void deleteCollage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SlideShowActivity.this);
        builder.setMessage(SlideShowActivity.this.getString(R.string.text_delete_image));
        builder.setPositiveButton(SlideShowActivity.this.getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // From API 29 (Android 10) the image is removed through MediaStore instead of by
                // file path.
                if (Build.VERSION.SDK_INT < 29) {
                    new File(currentPath).delete();
                } else {
                    deleteFromMediaStore(currentPath);
                }
                Toast.makeText(SlideShowActivity.this, getString(R.string.noti_content_delete), Toast.LENGTH_SHORT).show();
                // The scan broadcast asks the media scanner to refresh its entry for the removed
                // path.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(currentPath))));
                imageList.remove(currentPosition);
                slideAdapter.updateData(imageList);
                // With no images left, the album activity is brought back with CLEAR_TOP instead
                // of returning a result.
                if (imageList.size() <= 0) {
                    Intent intent = new Intent(SlideShowActivity.this, AlbumActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // Clamps to the new last index: deleting position 2 of 3 leaves size 2, so
                    // min(2, 1) gives 1.
                    currentPosition = Math.min(currentPosition, imageList.size() - 1);
                    currentPath = imageList.get(currentPosition);
                }
            }
        });
        builder.setNegativeButton(SlideShowActivity.this.getString(R.string.txt_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // currentPath follows the page being scrolled, so the buttons act on the image on screen.
        currentPath = imageList.get(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries the delete once the user has approved it on the consent screen started from
        // deleteFromMediaStore.
        if (resultCode == RESULT_OK && requestCode == 300) {
            getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, deletedImageId), null, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press ends with result 2079, so the album reloads whether or not anything was
        // deleted.
        finishWithResult();
    }

    @OnClick
    void setWall() {
        // ATTACH_DATA with a JPEG type lets the user choose a receiving app, such as a wallpaper
        // setter, through the chooser.
        Intent attachwallpaper = new Intent("android.intent.action.ATTACH_DATA");
        attachwallpaper.addCategory("android.intent.category.DEFAULT");
        File file = new File(currentPath);
        attachwallpaper.setDataAndType(Uri.fromFile(file), "image/jpeg");
        attachwallpaper.putExtra("mimeType", "image/jpeg");
        startActivity(Intent.createChooser(attachwallpaper, "Set as:"));
    }

    @OnClick
    void shareImage() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            // Shares a file Uri built from currentPath; any exception is only logged.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(currentPath)));

            SlideShowActivity.this.startActivity(Intent.createChooser(shareIntent, SlideShowActivity.this.getResources().getString(R.string.share_with)));
        } catch (Exception e) {
            Log.v("FreeCollageFragment", "Error sharing photo");
        }
    }
}
