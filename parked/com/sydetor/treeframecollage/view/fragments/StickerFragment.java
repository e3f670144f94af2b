package com.sydetor.treeframecollage.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.c_2;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.view.widget.StickerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the image files in the "emoji" asset folder and hands the tapped one to the host as an
 * open stream.
 */
public class StickerFragment extends c_2 implements StickerAdapter.StickerClickListener {
    /**
     * The host context must implement this. The fragment never closes the stream it passes, so the
     * receiver owns it.
     */
    public interface StickerStreamListener {
        void onStickerStream(InputStream inputStream);
    }

    @BindView(R.id.rv_sticker)
    RecyclerView rvSticker;

    private StickerStreamListener listener;
    private List<String> stickerNames = new ArrayList<>();

    /**
     * If listing the assets fails, the error is only logged: no adapter is set and stickerNames
     * keeps its earlier contents.
     */
    private void loadStickers() {
        try {
            String[] stickerName = l().getAssets().list("emoji");

            // Kept as a field because onStickerClick resolves the adapter's reported position
            // against this same list.
            stickerNames = new ArrayList<>(Arrays.asList(stickerName));
            // The "emoji/" prefix here must match the folder listed above and the path opened in
            // onStickerClick.
            StickerAdapter stickerAdapter = new StickerAdapter(l(), stickerNames, "emoji/");
            rvSticker.setAdapter(stickerAdapter);
            stickerAdapter.notifyDataSetChanged();
            stickerAdapter.setListener(this);
        } catch (IOException i) {
            i.printStackTrace();
        }
    }

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    @Override
    public boolean H0(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            S1();
        }
        return super.H0(item);
    }

    @Override
    public void O0() {
        super.O0();
        if (Y() == null) {
            return;
        }

        // Taking focus lets the key listener below receive the back key.
        Y().setFocusableInTouchMode(true);
        Y().requestFocus();
        Y().setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // React when the back key is released
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            S1();
                            // Returning true consumes the event so it is not handled a second
                            // time.
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onStickerClick(int position) {
        S1();
        try {
            // A name from the listing plus the same folder prefix, e.g. "emoji/" + "a.png".
            listener.onStickerStream(l().getAssets().open("emoji/" + stickerNames.get(position)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void q0(Context context) {
        super.q0(context);
        try {
            // The cast is checked at attach time, so a host without the interface fails here, not
            // at the first tap.
            listener = (StickerStreamListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View x0(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        ButterKnife.bind(this, view);
        loadStickers();
        return view;
    }
}
