/*
 * Connects TextActivity's fields to its inflated layout. The constructor looks up each text view,
 * the segment control, the tab buttons, menu panels, seek bars, font pager and indicator by
 * resource id and writes them into the activity. It then hooks the back and done buttons to
 * backText and doneText through debounced listeners. It must run before the activity reads any of
 * these fields, and unbind detaches the two listeners and can succeed only once.
 */
package com.sydetor.treeframecollage.view.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.view.custom.SegmentedView;

import me.relex.circleindicator.CircleIndicator;

public class TextActivity_ViewBinding implements Unbinder {
    /**
     * Not null while the binding is live; unbind sets it to null and checks it to detect a second
     * call.
     */
    private TextActivity target;
    /**
     * Kept only so unbind can clear this view's listener.
     */
    private View backView;
    private View doneView;

    public TextActivity_ViewBinding(TextActivity textActivity, View view) {
        this.target = textActivity;
        // findRequiredViewAsType throws if the id is missing or the view has a different class,
        // and the quoted field name appears in that error.
        textActivity.mTextContent = Utils.findRequiredViewAsType(view, R.id.edt_content, "field 'mTextContent'", EditText.class);
        textActivity.txtContent = Utils.findRequiredViewAsType(view, R.id.txt_content, "field 'txtContent'", TextView.class);
        textActivity.mSegmentedView = Utils.findRequiredViewAsType(view, R.id.segmentViewText, "field 'mSegmentedView'", SegmentedView.class);
        textActivity.ivKeyboard = Utils.findRequiredViewAsType(view, R.id.ivKeyboard, "field 'ivKeyboard'", ImageButton.class);
        textActivity.ivFontStyle = Utils.findRequiredViewAsType(view, R.id.ivFontStyle, "field 'ivFontStyle'", ImageButton.class);
        textActivity.ivColor = Utils.findRequiredViewAsType(view, R.id.ivColor, "field 'ivColor'", ImageButton.class);
        textActivity.ivShadow = Utils.findRequiredViewAsType(view, R.id.ivShadow, "field 'ivShadow'", ImageButton.class);

        // The panels are bound as plain View with no cast, since the activity only toggles their
        // visibility.
        textActivity.mFontView = Utils.findRequiredView(view, R.id.text_menu_font_view, "field 'mFontView'");
        textActivity.mColorView = Utils.findRequiredView(view, R.id.text_menu_color_view, "field 'mColorView'");
        textActivity.mShadowView = Utils.findRequiredView(view, R.id.text_menu_shadow_view, "field 'mShadowView'");

        textActivity.mSeekbarTextColor = Utils.findRequiredViewAsType(view, R.id.text_seek_bar_color, "field 'mSeekbarTextColor'", SeekBar.class);
        textActivity.mSeekbarColorTemp = Utils.findRequiredViewAsType(view, R.id.text_seek_bar_color_temp, "field 'mSeekbarColorTemp'", SeekBar.class);
        // The field named mSeekbarLight is bound to the opacity bar's id, which is the id
        // onProgressChanged uses to change the text alpha.
        textActivity.mSeekbarLight = Utils.findRequiredViewAsType(view, R.id.text_seek_bar_color_opacity, "field 'mSeekbarLight'", SeekBar.class);
        textActivity.mSeekbarShadowColor = Utils.findRequiredViewAsType(view, R.id.text_seek_bar_shadow_color, "field 'mSeekbarShadowColor'", SeekBar.class);
        textActivity.mSeekbarShadowTemp = Utils.findRequiredViewAsType(view, R.id.text_seek_bar_shadow_color_temp, "field 'mSeekbarShadowTemp'", SeekBar.class);
        textActivity.mSeekbarShadowOffset = Utils.findRequiredViewAsType(view, R.id.text_seek_bar_shadow_offset, "field 'mSeekbarShadowOffset'", SeekBar.class);

        textActivity.mViewPagerFont = Utils.findRequiredViewAsType(view, R.id.text_font_view_pager, "field 'mViewPagerFont'", ViewPager.class);
        textActivity.mCircleIndicator = Utils.findRequiredViewAsType(view, R.id.circleIndicator, "field 'mCircleIndicator'", CircleIndicator.class);
        textActivity.mSeekBarTextSize = Utils.findRequiredViewAsType(view, R.id.text_seek_bar_size, "field 'mSeekBarTextSize'", SeekBar.class);

        View back = Utils.findRequiredView(view, R.id.ivBackText, "method 'backText'");
        this.backView = back;
        // Debouncing drops a second tap that arrives before the first is handled, so backText does
        // not run twice from one double tap.
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                textActivity.backText();
            }
        });

        View done = Utils.findRequiredView(view, R.id.ivDone, "method 'doneText'");
        this.doneView = done;
        // Done forwards to doneText, which renders and stores the bitmap; the debounce keeps a
        // double tap from doing that twice.
        done.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                textActivity.doneText();
            }
        });
    }

    @Override
    public void unbind() {
        TextActivity textActivity = this.target;
        if (textActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.backView.setOnClickListener((View.OnClickListener)null);
            this.backView = null;
            this.doneView.setOnClickListener((View.OnClickListener)null);
            this.doneView = null;
        }
    }
}
