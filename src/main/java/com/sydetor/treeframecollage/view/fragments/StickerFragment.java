/*
 * Shows every file in the "emoji" asset folder as a sticker in a dialog and hands the chosen file
 * back to the host as an open InputStream. onCreateView inflates the layout and binds rvSticker
 * through ButterKnife before calling loadStickers, which needs that field already set. onAttach
 * wires up the host by casting its context to StickerStreamListener. A tap in StickerAdapter comes
 * back through onStickerClick, which dismisses the dialog and opens the asset at the tapped
 * position. The Back key and the home menu item also dismiss the dialog.
 */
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
import androidx.fragment.app.DialogFragment;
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

public class StickerFragment extends DialogFragment implements StickerAdapter.StickerClickListener {
    /**
     * Callback the host Activity must implement. It receives a stream opened on the chosen asset,
     * and this fragment never closes that stream.
     */
    public interface StickerStreamListener {
        void onStickerStream(InputStream inputStream);
    }

    @BindView(R.id.rv_sticker)
    RecyclerView rvSticker;

    private StickerStreamListener listener;
    /**
     * Sticker file names in the order AssetManager.list returned them. Adapter positions index
     * into this same list object, so a position maps to the same name here and in the adapter.
     */
    private List<String> stickerNames = new ArrayList<>();

    private void loadStickers() {
        try {
            // AssetManager.list returns bare names relative to the folder, not paths. That is why
            // the adapter and onStickerClick both prefix "emoji/".
            String[] stickerName = requireContext().getAssets().list("emoji");

            // The same list object goes to the adapter below, so it and onStickerClick resolve a
            // position to the same file.
            stickerNames = new ArrayList<>(Arrays.asList(stickerName));
            StickerAdapter stickerAdapter = new StickerAdapter(requireContext(), stickerNames, "emoji/");
            rvSticker.setAdapter(stickerAdapter);
            stickerAdapter.notifyDataSetChanged();
            // Clicks reach this fragment only once the listener is set. Until then the adapter
            // drops them because it checks for null.
            stickerAdapter.setListener(this);
        } catch (IOException i) {
            // On failure no adapter is set and stickerNames stays empty, so the dialog shows no
            // stickers.
            i.printStackTrace();
        }
    }

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action bar's up button.
        if (item.getItemId() == android.R.id.home) {
            dismiss();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is null when onCreateView produced no view, and then there is nothing to attach
        // the key listener to.
        if (getView() == null) {
            return;
        }

        // The root view must be focusable and hold focus, or key events never reach the
        // OnKeyListener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // React when the back key is released
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            dismiss();
                            // Returning true consumes the event, so the default back handling does
                            // not also run.
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onStickerClick(int position) {
        dismiss();
        try {
            // Resolves the position to a name and opens it under "emoji/". For example, position 2
            // with names [a.png, b.png, c.png] opens emoji/c.png and passes that stream to the
            // host.
            listener.onStickerStream(requireContext().getAssets().open("emoji/" + stickerNames.get(position)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the callback fails here, as soon as the fragment is attached, rather
            // than on the first sticker tap.
            listener = (StickerStreamListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        ButterKnife.bind(this, view);
        loadStickers();
        return view;
    }
}
