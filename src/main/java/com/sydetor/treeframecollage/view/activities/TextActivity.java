/*
 * Lets the user type text and style it, then renders the styled preview into a bitmap handed back
 * through the application's bitmap store. Typing goes into the EditText, and a TextWatcher copies
 * it into the txtContent TextView. Each style change is applied to both views, but only txtContent
 * is drawn into the result. A segmented control switches between the keyboard and the font, color
 * and shadow panels. Seek bars drive color, opacity, shadow and size through one
 * onProgressChanged, and font picks arrive as Integer EventBus events between onStart and onStop.
 */
package com.sydetor.treeframecollage.view.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.TreeApplication;
import com.sydetor.treeframecollage.view.custom.SegmentedView;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.AppConfig;

import s3.FontPagerAdapter;

import w7.ToastUtil;

public class TextActivity extends BaseActivity implements SegmentedView.OnSegmentSelectedListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The base color picked from the palette. The opacity case builds its color from this value's
     * RGB, so a color change has to land here first.
     */
    private int textColor = Color.WHITE;
    /**
     * Starts at 0, which is fully transparent, so the shadow stays invisible until a shadow color
     * is picked; it is read by the shadow-offset case.
     */
    private int shadowColor;

    @BindView(R.id.edt_content)
    EditText mTextContent;
    @BindView(R.id.txt_content)
    TextView txtContent;
    @BindView(R.id.segmentViewText)
    SegmentedView mSegmentedView;

    @BindView(R.id.ivKeyboard)
    ImageButton ivKeyboard;
    @BindView(R.id.ivFontStyle)
    ImageButton ivFontStyle;
    @BindView(R.id.ivColor)
    ImageButton ivColor;
    @BindView(R.id.ivShadow)
    ImageButton ivShadow;

    @BindView(R.id.text_menu_font_view)
    View mFontView;
    @BindView(R.id.text_menu_color_view)
    View mColorView;
    @BindView(R.id.text_menu_shadow_view)
    View mShadowView;

    @BindView(R.id.text_seek_bar_color)
    SeekBar mSeekbarTextColor;
    @BindView(R.id.text_seek_bar_color_temp)
    SeekBar mSeekbarColorTemp;
    @BindView(R.id.text_seek_bar_color_opacity)
    SeekBar mSeekbarLight;
    @BindView(R.id.text_seek_bar_shadow_color)
    SeekBar mSeekbarShadowColor;
    @BindView(R.id.text_seek_bar_shadow_color_temp)
    SeekBar mSeekbarShadowTemp;
    @BindView(R.id.text_seek_bar_shadow_offset)
    SeekBar mSeekbarShadowOffset;
    @BindView(R.id.text_font_view_pager)
    ViewPager mViewPagerFont;
    @BindView(R.id.circleIndicator)
    CircleIndicator mCircleIndicator;
    @BindView(R.id.text_seek_bar_size)
    SeekBar mSeekBarTextSize;

    @OnClick(R.id.ivBackText)
    void backText() {
        hideKeyboard();
        finish();
    }

    @OnClick(R.id.ivDone)
    void doneText() {
        hideKeyboard();
        // Trimming means whitespace-only text counts as empty and only shows the failure toast.
        if (TextUtils.isEmpty(txtContent.getText().toString().trim()))
            ToastUtil.makeText(this, getResources().getString(R.string.msg_text_failed), Toast.LENGTH_SHORT).show();
        else {
            // The bitmap takes the TextView's current laid-out size, and draw paints exactly what
            // is shown, including font, color and shadow.
            Bitmap bitmap = Bitmap.createBitmap(txtContent.getWidth(), txtContent.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            txtContent.draw(canvas);
            TreeApplication.instance.getBitmapStore().setTextBitmap(bitmap);
            // The bitmap travels through the store, not the Intent, which is left empty; 279 is
            // the result code returned to the caller.
            setResult(279, new Intent());
            finish();
        }
    }

    /**
     * Back leaves without storing a bitmap or setting a result; the keyboard is hidden later in
     * onStop and onDestroy.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    @Override
    protected void onPhotoPicked(String photoPath) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFont(Integer id) {
        // id indexes AppConfig.fonts, and the typeface is loaded from the assets fonts folder on
        // every event. Setting it on both views keeps the preview matching the input.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + AppConfig.fonts[id]);
        mTextContent.setTypeface(typeface);
        txtContent.setTypeface(typeface);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.text_seek_bar_color: {
                // progress is an index into AppConfig.colors. initData sets the max to length
                // minus 1, so with 10 colors the index runs from 0 to 9.
                mSeekbarTextColor.setThumb(AppConfig.getColorThumb(getResources(), progress));
                textColor = AppConfig.colors[progress];
                mTextContent.setTextColor(textColor);
                txtContent.setTextColor(textColor);
                break;
            }
            case R.id.text_seek_bar_color_opacity: {
                if (!TextUtils.isEmpty(mTextContent.getText().toString())) {
                    // Keeps textColor's RGB and uses progress times 2 as alpha, so progress 50
                    // gives alpha 100 of 255. The case is skipped while the input is empty.
                    int color = Color.argb(progress * 2, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
                    mTextContent.setTextColor(color);
                    txtContent.setTextColor(color);
                }
                break;
            }
            case R.id.text_seek_bar_color_temp: {
                // The temp bar only mirrors into the main color bar. setProgress there re-enters
                // this method in the text_seek_bar_color case, which applies the color, and the
                // guard skips setting a value that has not changed.
                if (mSeekbarTextColor.getProgress() != progress)
                    mSeekbarTextColor.setProgress(progress);
                break;
            }
            case R.id.text_seek_bar_shadow_color: {
                mSeekbarShadowColor.setThumb(AppConfig.getColorThumb(getResources(), progress));
                // The color is only stored here; the shadow is applied when the offset bar next
                // moves.
                shadowColor = AppConfig.colors[progress];
                break;
            }
            case R.id.text_seek_bar_shadow_color_temp: {
                if (mSeekbarShadowColor.getProgress() != progress)
                    mSeekbarShadowColor.setProgress(progress);
                break;
            }
            case R.id.text_seek_bar_shadow_offset: {
                // The blur radius is progress divided by 4, so 50 gives 12.5, and the offset is
                // fixed at -6 on both axes, which moves the shadow up and to the left.
                mTextContent.setShadowLayer((float) progress / 4, 6 * (-1), 6 * (-1), shadowColor);
                txtContent.setShadowLayer((float) progress / 4, 6 * (-1), 6 * (-1), shadowColor);
                break;
            }
            case R.id.text_seek_bar_size: {
                // Progress 0 maps to 30 so the text never gets size 0; other values are used
                // directly as the size in sp.
                int textSize = progress == 0 ? 30 : progress;
                mTextContent.setTextSize(textSize);
                txtContent.setTextSize(textSize);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps EventBus registration balanced,
        // because registering the same subscriber twice throws.
        EventBus.getDefault().register(this);
        showKeyboard();
    }

    private void hideKeyboard(){
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() != null){
            InputMethodManager methodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            methodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void showKeyboard(){
        InputMethodManager methodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the input method attaches to the EditText it is asked to
        // show for.
        mTextContent.requestFocus();
        methodManager.showSoftInput(mTextContent, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStop() {
        // Unregisters before the superclass stop, so no font events are delivered after the
        // activity stops.
        EventBus.getDefault().unregister(this);
        super.onStop();
        hideKeyboard();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onIntentSenderSuccess() {

    }

    @Override
    protected void initData() {
        mTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole input into the preview on every change, so txtContent always
                // mirrors the EditText.
                txtContent.setText(mTextContent.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSegmentedView.setSegmentedViewOnSelect(this);

        // All seven bars share this activity as their listener, and onProgressChanged tells them
        // apart by id.
        mSeekbarTextColor.setOnSeekBarChangeListener(this);
        mSeekbarColorTemp.setOnSeekBarChangeListener(this);
        mSeekbarLight.setOnSeekBarChangeListener(this);
        mSeekbarShadowColor.setOnSeekBarChangeListener(this);
        mSeekbarShadowTemp.setOnSeekBarChangeListener(this);
        mSeekbarShadowOffset.setOnSeekBarChangeListener(this);
        mSeekBarTextSize.setOnSeekBarChangeListener(this);

        // A max of length minus 1 keeps progress a valid index into the colors array.
        mSeekbarTextColor.setMax(AppConfig.colors.length - 1);
        mSeekbarTextColor.setThumb(AppConfig.getColorThumb(getResources(), 0));

        mSeekbarColorTemp.setMax(AppConfig.colors.length - 1);
        // The temp bars get an empty thumb but the same palette range, so their progress maps to
        // the same color index as the bar they mirror.
        mSeekbarColorTemp.setThumb(getResources().getDrawable(R.drawable.empty_bg));

        mSeekbarShadowColor.setMax(AppConfig.colors.length - 1);
        mSeekbarShadowColor.setThumb(AppConfig.getColorThumb(getResources(), 0));

        mSeekbarShadowTemp.setMax(AppConfig.colors.length - 1);
        mSeekbarShadowTemp.setThumb(getResources().getDrawable(R.drawable.empty_bg));

        // The listeners are already attached, so these calls run through onProgressChanged when
        // they change the value. The size becomes 30, the shadow radius becomes 12.5 with a
        // transparent color, and opacity is skipped because the text is still empty.
        mSeekbarLight.setProgress(100);
        mSeekbarShadowOffset.setProgress(50);
        mSeekBarTextSize.setProgress(30);
        // White matches textColor's initial value, so both views start in step with the field.
        mTextContent.setTextColor(Color.WHITE);
        txtContent.setTextColor(Color.WHITE);
    }

    @Override
    protected void initViews() {
        mTextContent.requestFocus();
        // Asks the window to show the soft keyboard when it opens, alongside the focus request on
        // the EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_text;
    }

    @Override
    public void onSegmentSelected(int state) {
        // States 0 to 3 mean keyboard, font, color and shadow. Each case selects exactly one tab
        // button and shows at most one panel, and the keyboard state hides all three panels. Any
        // other state is ignored.
        switch (state) {
            case 0:
                showKeyboard();
                ivKeyboard.setSelected(true);
                ivFontStyle.setSelected(false);
                ivColor.setSelected(false);
                ivShadow.setSelected(false);
                mFontView.setVisibility(View.GONE);
                mColorView.setVisibility(View.GONE);
                mShadowView.setVisibility(View.GONE);
                break;
            case 1:
                hideKeyboard();
                ivKeyboard.setSelected(false);
                ivFontStyle.setSelected(true);
                ivColor.setSelected(false);
                ivShadow.setSelected(false);
                mFontView.setVisibility(View.VISIBLE);
                mColorView.setVisibility(View.GONE);
                mShadowView.setVisibility(View.GONE);
                // A new adapter is created and the indicator is rebound each time the font tab is
                // selected.
                FontPagerAdapter mFontPagerAdapter = new FontPagerAdapter(this);
                mViewPagerFont.setAdapter(mFontPagerAdapter);
                mCircleIndicator.setViewPager(mViewPagerFont);
                break;
            case 2:
                hideKeyboard();
                ivKeyboard.setSelected(false);
                ivFontStyle.setSelected(false);
                ivColor.setSelected(true);
                ivShadow.setSelected(false);
                mFontView.setVisibility(View.GONE);
                mColorView.setVisibility(View.VISIBLE);
                mShadowView.setVisibility(View.GONE);
                break;
            case 3:
                hideKeyboard();
                ivKeyboard.setSelected(false);
                ivFontStyle.setSelected(false);
                ivColor.setSelected(false);
                ivShadow.setSelected(true);
                mFontView.setVisibility(View.GONE);
                mColorView.setVisibility(View.GONE);
                mShadowView.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }
}
