/*
 * Links a photo holder's ImageView to the matching view in its item layout, and later clears that
 * link; unbind may be called only once per binding.
 */
package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class LibraryAdapter$LibraryPhotoHolder_ViewBinding implements Unbinder {
    private LibraryAdapter.LibraryPhotoHolder target;

    public LibraryAdapter$LibraryPhotoHolder_ViewBinding(LibraryAdapter.LibraryPhotoHolder target, View view) {
        this.target = target;
        // Fails at construction if the layout has no ImageView with this id.
        target.iv_photo = Utils.findRequiredViewAsType(view, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    }

    /**
     * Nulling the target makes a second call reach the exception.
     */
    public void unbind() {
        LibraryAdapter.LibraryPhotoHolder libraryPhotoHolder = this.target;
        if (libraryPhotoHolder != null) {
            this.target = null;
            libraryPhotoHolder.iv_photo = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
