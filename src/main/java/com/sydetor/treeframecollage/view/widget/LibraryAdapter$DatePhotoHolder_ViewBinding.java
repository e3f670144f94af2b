/*
 * Links a date-header holder's TextView to the matching view in its item layout, and later clears
 * that link; unbind works only once.
 */
package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class LibraryAdapter$DatePhotoHolder_ViewBinding implements Unbinder {
    private LibraryAdapter.DatePhotoHolder target;

    public LibraryAdapter$DatePhotoHolder_ViewBinding(LibraryAdapter.DatePhotoHolder target, View view) {
        this.target = target;
        // Fails at construction if the layout has no TextView with this id.
        target.tv_date_photo = Utils.findRequiredViewAsType(view, R.id.tv_date_photo, "field 'tv_date_photo'", TextView.class);
    }

    /**
     * Nulling the target makes a second call reach the exception.
     */
    public void unbind() {
        LibraryAdapter.DatePhotoHolder datePhotoHolder = this.target;
        if (datePhotoHolder != null) {
            this.target = null;
            datePhotoHolder.tv_date_photo = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
