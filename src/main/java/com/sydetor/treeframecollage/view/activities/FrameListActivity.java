/*
 * Fetches the frame list from a remote service and shows it in a three-column grid; tapping a
 * frame opens FrameCollageActivity with that frame's url and the whole list. initData must create
 * the progress dialog before loadFrames runs, because showProgressIfHidden uses it without a null
 * check. The Retrofit callback passes results to an anonymous FrameListCallback, which toggles the
 * no-data text, closes the dialog and feeds the adapter.
 */
package com.sydetor.treeframecollage.view.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.model.FrameItem;
import com.sydetor.treeframecollage.view.widget.MoreFrameAdapter;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FrameListActivity extends BaseActivity implements MoreFrameAdapter.OnFrameClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_more)
    RecyclerView rvFrame;
    @BindView(R.id.txt_nodata)
    TextView txtNoData;
    /**
     * Holds a copy of the last successful response so that onFrameClick can pass the full list
     * along.
     */
    private ArrayList<FrameItem> wallpapers = new ArrayList<>();
    private MoreFrameAdapter frameAdapter;
    private ProgressDialog progressDialog;

    private void dismissProgress() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Only builds the non-cancelable dialog; showProgressIfHidden is what displays it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(FrameListActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
    }

    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Items of view type 0 take one of the 3 columns and any other type takes the full row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (frameAdapter.getItemViewType(position) == 0) {
                    return 1;
                }
                return 3;
            }
        });
        rvFrame.setLayoutManager(gridLayoutManager);
        frameAdapter = new MoreFrameAdapter(FrameListActivity.this);
        frameAdapter.setListener(this);
        rvFrame.setAdapter(frameAdapter);
    }

    /**
     * A network failure, a non-2xx status and an empty body all end in onError, so the caller has
     * a single error path.
     */
    private void loadFrames(FrameListCallback callback) {
        showProgressIfHidden();
        ApiClient
                .getClient("http://frames.example/")
                .create(ApiService.class)
                .getFrames()
                .enqueue(new Callback<List<FrameItem>>() {
                    @Override
                    public void onFailure(Call<List<FrameItem>> call, Throwable t) {
                        callback.onError();
                    }

                    @Override
                    public void onResponse(Call<List<FrameItem>> call, Response<List<FrameItem>> response) {
                        // A non-2xx response or an empty body is reported through onError.
                        if (response.body() != null && response.isSuccessful()) {
                            callback.onSuccess((ArrayList<FrameItem>) response.body());
                        } else {
                            callback.onError();
                        }
                    }
                });
    }

    /**
     * Checking isShowing keeps show from being called again on a dialog already on screen.
     */
    private void showProgressIfHidden() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_frame;
    }

    @Override
    protected void initData() {
        showProgress();
        setupRecyclerView();
        loadFrames(new FrameListCallback() {
            @Override
            public void onError() {
                // Both outcomes switch to the UI thread before changing views and dismissing the
                // dialog.
                runOnUiThread(this::showEmptyState);
            }

            @Override
            public void onSuccess(ArrayList<FrameItem> wallpapers) {
                runOnUiThread(this::hideEmptyState);
                // The field keeps its own copy, while the adapter receives the response list
                // itself.
                FrameListActivity.this.wallpapers.clear();
                FrameListActivity.this.wallpapers.addAll(wallpapers);
                frameAdapter.setWallpapers(wallpapers);
            }

            private void showEmptyState() {
                txtNoData.setVisibility(View.VISIBLE);
                dismissProgress();
            }

            private void hideEmptyState() {
                txtNoData.setVisibility(View.GONE);
                dismissProgress();
            }
        });
        // Runs right after the request is queued, so the grid starts with whatever the list holds
        // (empty on first start) until onSuccess replaces it.
        frameAdapter.setWallpapers(wallpapers);
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onFrameClick(int pos, FrameItem wallpaper) {
        Intent intent = new Intent(FrameListActivity.this, FrameCollageActivity.class);
        intent.putExtra("key_url_frame", wallpaper.getUrl());
        // The whole list travels as parcelables, which requires FrameItem to be Parcelable.
        intent.putParcelableArrayListExtra("list_url_frame", wallpapers);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity when it closes mid-request.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onIntentSenderSuccess() {

    }

    @Override
    protected void onPhotoPicked(String path) {

    }

    /**
     * Result of the frame request: onSuccess with the parsed list, onError for every failure.
     */
    interface FrameListCallback {
        void onError();

        void onSuccess(ArrayList<FrameItem> wallpapers);
    }
}
