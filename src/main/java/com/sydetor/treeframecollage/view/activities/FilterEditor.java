/*
 * Lets the user preview GPUImage filters on the bitmap held by TreeApplication and, on the done
 * action, store the chosen result back there. initViews reads the application's edit bitmap and
 * finishes at once if there is none. initData fills a horizontal filter strip whose adapter
 * reports taps to onFilterSelected. Each selection re-renders from the untouched original, so
 * filters never stack. Done writes filteredBitmap back to the application and sets a result before
 * finishing, while home finishes without writing anything.
 */
package com.sydetor.treeframecollage.view.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.TreeApplication;
import com.sydetor.treeframecollage.view.widget.FilterAdapter;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import listener.ToolListener;

import filter.FilterFactory;
import util.FilterTools;

public class FilterEditor extends BaseActivity implements ToolListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    @BindView(R.id.rv_filter)
    RecyclerView rvFilter;

    /**
     * originalBitmap is the input to every filter pass. filteredBitmap is what done hands back; it
     * starts equal to originalBitmap, so pressing done with no filter chosen returns the photo
     * unchanged.
     */
    private Bitmap filteredBitmap, originalBitmap;
    private TreeApplication app;

    @Override
    public void onFilterSelected(int position) {
        // position indexes FilterTools.FilterList.filters, so a position outside that list throws
        // IndexOutOfBoundsException here.
        GPUImageFilter effect = FilterFactory.createFilter(FilterTools.FilterList.filters.get(position), this);

        GPUImage processor = new GPUImage(this);
        processor.setFilter(effect);

        // Filtering always starts from originalBitmap, so choosing filter 3 after filter 1 shows
        // only filter 3. If originalBitmap is null, filteredBitmap keeps its last value and the
        // view is set to it again.
        if (originalBitmap != null) {
            filteredBitmap = processor.getBitmapWithFilterApplied(originalBitmap);
        }

        if (filteredBitmap != null) {
            ivFilter.setImageBitmap(filteredBitmap);
        }
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        app = (TreeApplication) getApplicationContext();
        originalBitmap = app.getEditBitmap();
        if (originalBitmap != null) {
            filteredBitmap = originalBitmap;
            ivFilter.setImageBitmap(originalBitmap);
        } else {
            // With no bitmap to edit there is nothing to show, so the screen closes right after
            // opening.
            finish();
        }
    }

    @Override
    protected void onPhotoPicked(String path) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_done) {
            // A failure to store the bitmap is only printed; the result is still set and the
            // activity still finishes.
            try {
                app.setEditBitmap(filteredBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The caller receives result code 2022 with an empty Intent. The edited bitmap travels
            // through TreeApplication, not through the Intent.
            setResult(2022, new Intent());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onIntentSenderSuccess() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_editor;
    }

    @Override
    protected void initData() {
        rvFilter.setHasFixedSize(true);
        rvFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        FilterAdapter adapter = new FilterAdapter(this);
        rvFilter.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(this);
    }

}
