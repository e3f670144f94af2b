/*
 * Shows an image library in a grid with date headers and opens a slide show of one date's images
 * when a thumbnail is tapped. initData starts LoadAlbumTask, whose result goes through showLibrary
 * into a new LibraryAdapter, and that adapter reports taps back through selectImage. selectImage
 * rebuilds imagePaths from the image folder, runs the interstitial step, then launches
 * SlideShowActivity with that list and the tapped index. When the slide show ends with result code
 * 2079 the library is loaded again, so deletions made there appear in the grid.
 */
package com.sydetor.treeframecollage.view.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.ads.NativeAdMedium;
import com.sydetor.treeframecollage.view.widget.LibraryAdapter;
import com.google.android.gms.ads.nativead.NativeAd;

import listener.LibraryImageListener;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import collage2.PreferenceHelper;

import app.ads2.InterstitialAdManager;
import app.ads2.ActivityNativeAdLoader;

import tasks.LoadAlbumTask;

public class AlbumActivity extends BaseActivity implements LibraryImageListener {
    @BindView(R.id.rv_library)
    RecyclerView mRvLibrary;
    @BindView(R.id.adContainerView)
    protected NativeAdMedium mediumView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    /**
     * Images of the tapped date, rebuilt on each selectImage call and passed whole to the slide
     * show; it must stay an ArrayList because openSlideShow casts it to one.
     */
    private List<String> imagePaths;
    private String currentDate;
    private SimpleDateFormat dateFormat;
    private List<Object> libraryItems;
    private LibraryAdapter libraryAdapter;

    /**
     * Registered in a field initializer because the activity result API only accepts registration
     * before the activity is started.
     */
    ActivityResultLauncher<Intent> slideShowLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onSlideShowResult);

    /**
     * An empty list reveals the empty-state text and detaches any adapter attached by an earlier
     * load.
     */
    private void showLibrary(List list) {
        if (list.size() > 0) {
            libraryAdapter = new LibraryAdapter(this, list);
            mRvLibrary.setAdapter(libraryAdapter);
            libraryAdapter.notifyDataSetChanged();
            // The listener routes thumbnail taps to selectImage.
            libraryAdapter.setListener(this);
            tv_empty.setVisibility(View.GONE);
        } else {
            mRvLibrary.setAdapter(null);
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 2079 is the code SlideShowActivity sets when it finishes through back, so a return that way
     * reloads the library; other result codes leave the grid as it is.
     */
    private void onSlideShowResult(ActivityResult result) {
        if (result.getResultCode() == 2079) {
            loadLibrary();
        }
    }

    /**
     * The tapped index goes out as "pos" and the date's paths as "images", the two extras
     * SlideShowActivity reads in initData.
     */
    private void openSlideShow(int position, boolean flag) {
        Intent intent = new Intent(this, SlideShowActivity.class);
        intent.putExtra("pos", position);
        intent.putStringArrayListExtra("images", (ArrayList<String>) imagePaths);
        slideShowLauncher.launch(intent);
    }

    /**
     * Runs on first start and again after the slide show returns, each time building a fresh
     * adapter from the task's result.
     */
    private void loadLibrary() {
        new LoadAlbumTask(seg -> {
            showLibrary(seg);
        }).execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initData() {
        imagePaths = new ArrayList<>();
        libraryItems = new ArrayList<>();
        loadLibrary();
    }

    @Override
    protected void initViews() {
        // Nothing is requested when the key_remove_ads preference is true; the native ad view
        // stays hidden if loading fails or binding the ad throws.
        if (!PreferenceHelper.getBoolean("key_remove_ads")) ActivityNativeAdLoader.Companion.getInstance().loadNativeAd(this, new ActivityNativeAdLoader.ActivityNativeAdCallback() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                try {
                    mediumView.setNativeAd(nativeAd);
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
        // selectImage compares the date key it receives against this formatter's output, so the
        // pattern must produce the same date text as the library's date keys.
        dateFormat = new SimpleDateFormat("d MMM yyyy");
        mRvLibrary.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, getSpanCount());
        // Date headers fill a whole row and every other item takes one cell, so in portrait a
        // header spans all 4 columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (libraryAdapter.isDateHeader(position)) {
                    return getSpanCount();
                }
                return 1;
            }
        });
        mRvLibrary.setLayoutManager(gridLayoutManager);
    }

    /**
     * Chooses columns from the display size: 4 when the screen is taller than wide, otherwise 5,
     * so a square display also gets 5.
     */
    public int getSpanCount() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        if (width < height) {
            return 4;
        }
        return 5;
    }

    @Override
    protected void onIntentSenderSuccess() {
    }

    @Override
    protected void onPhotoPicked(String photoPath) {
    }

    @Override
    @OnClick
    public void onBackPressed() {
        finish();
    }

    /**
     * The dialog names the same folder that selectImage scans.
     */
    @OnClick
    void showPath() {
        AlertDialog.Builder builder = new AlertDialog
                .Builder(this);
        builder.setMessage("Album path: " + getString(R.string.image_path));
        builder.setPositiveButton(getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Keeps only images whose last-modified day formats to dateKey, so initViews must have set
     * dateFormat first; if the folder cannot be listed, nothing opens.
     */
    @Override
    public void selectImage(String dateKey, String imagePath, int pos) {
        // The folder is the external storage root plus the image_path string, and only names
        // ending in .jpg in any letter case pass.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.image_path)).listFiles(new AlbumActivity.ImageFileFilter());
        int lastClicked = 0;
        if (files != null) {
            imagePaths.clear();
            for (File file : files) {
                currentDate = dateFormat.format(new Date(file.lastModified()));
                if (dateKey.equals(currentDate)) {
                    imagePaths.add(file.getAbsolutePath());
                }
            }
            // lastClicked becomes the tapped path's index in the filtered list, which follows
            // listFiles order; if the path is not found it stays 0. Example: paths [a, b, c] and a
            // tap on c give 2.
            for (int i = 0; i < imagePaths.size(); i++) {
                if (imagePath.equals(imagePaths.get(i))) {
                    lastClicked = i;
                }
            }
            // Dismissed, none loaded and skipped all end in the same slide show launch, so the
            // viewer opens whatever the ad step does.
            int finalLastClicked = lastClicked;
            InterstitialAdManager.INSTANCE.showInterstitial(this, new InterstitialAdManager.InterstitialCallback() {
                @Override
                public void onAdDismissed() {
                    openSlideShow(finalLastClicked, true);
                }

                @Override
                public void onNoAdLoaded() {
                    openSlideShow(finalLastClicked, false);
                }

                @Override
                public void onSkipped() {
                    openSlideShow(finalLastClicked, false);
                }
            });
        }
    }

    /**
     * Tests the name only, so photo.JPG passes but photo.jpeg does not.
     */
    private class ImageFileFilter implements FilenameFilter {

        //Only jpg
        @Override
        public boolean accept(File dir, String name) {
            return (name.toLowerCase().endsWith(".jpg"));
        }
    }
}
