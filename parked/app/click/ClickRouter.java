package app.click;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.drawing.PenType;
import app.editor.ChooseTreeFrameFragment;
import app.extensions.ContextKt;
import app.extensions.ViewKt;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.ui.home.MainActivity;
import com.sydetor.treeframecollage.ui.setting.SettingActivity;
import com.sydetor.treeframecollage.view.PickHeaderView;
import com.sydetor.treeframecollage.view.TreeRotateView;
import com.sydetor.treeframecollage.view.TreeSeekbarView;
import com.sydetor.treeframecollage.view.draw.TreeDrawView;
import com.sydetor.treeframecollage.view.language.ViewLanguage;
import com.sydetor.treeframecollage.view.text.TextStyleView;
import com.sydetor.treeframecollage.view.text.TreeTextView;
import com.google.android.material.search.SearchView;

import editor.model.CaseMode;
import editor.model.TextStickerModel;

import z4.DrawViewBinding;
import z4.TreeTextViewBinding;

// Click listener shared by several views; kind selects the action that runs.
public final class ClickRouter implements android.view.View.OnClickListener {
  /**
   * Selects the branch in onClick. Kinds 0 to 7 have their own branch, and any other value falls
   * to the default branch.
   */
  public final int kind;
  /**
   * Must be of the type that the chosen kind casts to, otherwise onClick throws
   * ClassCastException.
   */
  public final KeyEvent.Callback target;

  public ClickRouter(KeyEvent.Callback callback, int kind) {
    this.kind = kind;
    this.target = callback;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    int kind = this.kind;
    KeyEvent.Callback callback = this.target;
    switch (kind) {
      case 0:
        {
          // Opens the frame chooser at once when permission 1 is already granted. Otherwise
          // pendingAction is set to 0 before the permission request is made.
          final MainActivity mainActivity = (MainActivity) callback;
          if (ContextKt.isPermissionGranted(mainActivity, 1)) {
            mainActivity.addFragment(new ChooseTreeFrameFragment());
          } else {
            mainActivity.pendingAction = 0;
            mainActivity.checkPermissionThen(1, true);
          }
  
          break;
        }
      case 1:
        {
          final SettingActivity settingActivity = (SettingActivity) callback;
          // Any exception while building or launching the share chooser is only printed, so this
          // click does not propagate it.
          try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, settingActivity.getString(R.string.app_name));
            String str ="https://play.google.com/store/apps/details?id=com.sydetor.treeframecollage \n\n";
            // The shared text is the app name, a blank line, then the store link followed by its
            // own blank line.
            String str1 = ((settingActivity.getString(R.string.app_name) + "\n\n") + str);
            intent.putExtra(Intent.EXTRA_TEXT, str1);
            settingActivity.startActivity(Intent.createChooser(intent, settingActivity.getString(R.string.txt_share_with)));
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        }
      case 2:
        {
          final PickHeaderView headerView = (PickHeaderView) callback;
          rd.a_2<fd.j_2> onBack = headerView.onBack;
          if (onBack != null) {
            onBack.invoke();
            break;
          }
          break;
        }
      case 3:
        {
          final TreeRotateView rotateView = (TreeRotateView) callback;
          rd.a_2<fd.j_2> onDone = rotateView.onDone;
          if (onDone != null) {
            onDone.invoke();
          }
          break;
        }
      case 4:
        {
          TreeDrawView drawView = (TreeDrawView) callback;
          // penType is switched before the listener call, so onPenChanged receives ERASER together
          // with eraserWidth and the unchanged penColor.
          drawView.penType = (PenType.ERASER);
          DrawViewBinding drawViewBinding = drawView.binding;
          LinearLayout llDoodle = drawViewBinding.llDoodle;
          ViewKt.hide(llDoodle);
          TreeSeekbarView seekbarEraser = drawViewBinding.seekbarEraser;
          ViewKt.show(seekbarEraser);
          int selectedColor = i0.a_2.b(drawView.getContext(), R.color.blue);
          drawViewBinding.ivEraser.setColorFilter(selectedColor);
          int otherColor = i0.a_2.b(drawView.getContext(), R.color.color_seekbar_selected);
          drawViewBinding.ivPen.setColorFilter(otherColor);
          drawViewBinding.seekbarWidth.setProgress(drawView.eraserWidth);
          TreeDrawView.DrawListener drawListener = drawView.drawListener;
          if (drawListener != null) {
            int penColor = drawView.penColor;
            drawListener.onPenChanged(drawView.eraserWidth, penColor, drawView.penType);
            break;
          }
          break;
        }
      case 5:
        {
          ViewLanguage viewLanguage = (ViewLanguage) callback;
          ViewLanguage.ViewLanguageListener viewLanguageListener = viewLanguage.listener;
          if (viewLanguageListener != null) {
            viewLanguageListener.onBackClick();
            break;
          }
          break;
        }
      case 6:
        {
          TextStyleView textStyleView = (TextStyleView) callback;
          TextStickerModel textStickerModel = textStyleView.model;
          if (textStickerModel != null) {
            // A null model skips the format change, but alignSbEvent is still invoked and then
            // receives null.
            textStickerModel.setTextFormat(CaseMode.NONE);
          }
          rd.l_2 alignSbEvent = textStyleView.alignSbEvent;
          if (alignSbEvent != null) {
            alignSbEvent.invoke(textStyleView.model);
          }
          AppCompatImageView ivNone = textStyleView.binding.ivNone;
          textStyleView.selectFormat(ivNone);
          break;
        }
      case 7:
        {
          TreeTextView treeTextView = (TreeTextView) callback;
          TreeTextViewBinding textBinding = treeTextView.binding;
          textBinding.etText.setText("");
          AppCompatImageView ivClear = textBinding.ivClear;
          ViewKt.hide(ivClear);
          break;
        }
      default:
        {
          // Reached for every kind other than 0 to 7, so target must then be a SearchView.
          SearchView searchView = (SearchView) callback;
          searchView.k();
          break;
        }
    }
  }
}
