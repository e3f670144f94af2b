/*
 * Routes clicks from several screens and views through one listener. The constructor stores a
 * target and a kind, and onClick casts the target to the type that kind expects and runs that
 * branch. The branches open the frame chooser or request permission, share the store link, fire
 * back, done or close callbacks, switch a drawing view to the eraser, reset text case, or clear a
 * text input.
 */
package app.click;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.drawing.PenType;
import app.editor.ChooseTreeFrameFragment;
import app.extensions.ContextKt;
import app.extensions.ViewKtKt;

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

import editor.model.CaseMode;
import editor.model.TextStickerModel;

import databinding.DrawViewBinding;
import com.sydetor.treeframecollage.databinding.TreeTextViewBinding;

// Click listener shared by several views; kind selects the action that runs.
public final class ClickRouter implements android.view.View.OnClickListener {
  /**
   * Selects the branch in onClick. Kinds 0 to 7 have their own branch; any other value does nothing.
   */
  public final int kind;
  /**
   * onClick casts this to MainActivity, SettingActivity, PickHeaderView, TreeRotateView,
   * TreeDrawView, ViewLanguage, TextStyleView or TreeTextView, depending on kind; a mismatched
   * pairing throws ClassCastException only when the view is clicked.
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
          final MainActivity mainActivity = (MainActivity) callback;
          // The frame chooser is added only when permission 1 is already granted; otherwise
          // nothing is shown on this click.
          if (ContextKt.isPermissionGranted(mainActivity, 1)) {
            mainActivity.addFragment(new ChooseTreeFrameFragment());
          } else {
            // The pending action is stored before checkPermissionThen is called, so it is already
            // set when that call runs.
            mainActivity.setPendingAction(0);
            mainActivity.checkPermissionThen(1, true);
          }
  
          break;
        }
      case 1:
        {
          final SettingActivity settingActivity = (SettingActivity) callback;
          try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, settingActivity.getString(R.string.app_name));
            String str ="https://play.google.com/store/apps/details?id=com.sydetor.treeframecollage \n\n";
            // The shared text is the app name, a blank line, and then the store link followed by a
            // space and two newlines.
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
          Function0<Unit> onBack = headerView.getOnBack();
          // When no back callback is set, the click is ignored.
          if (onBack != null) {
            onBack.invoke();
            break;
          }
          break;
        }
      case 3:
        {
          final TreeRotateView rotateView = (TreeRotateView) callback;
          Function0<Unit> onDone = rotateView.getOnDone();
          // As with the back button, the click does nothing when no onDone callback is set.
          if (onDone != null) {
            onDone.invoke();
          }
          break;
        }
      case 4:
        {
          TreeDrawView drawView = (TreeDrawView) callback;
          // Switches to eraser mode: the doodle row is hidden, the eraser slider is shown, the
          // eraser icon is tinted blue and the brush icon gets the other color.
          drawView.setPenType(PenType.ERASER);
          DrawViewBinding drawViewBinding = drawView.getBinding();
          LinearLayout llDoodle = drawViewBinding.llDoodle;
          ViewKtKt.hide(llDoodle);
          TreeSeekbarView seekbarEraser = drawViewBinding.seekbarEraser;
          ViewKtKt.show(seekbarEraser);
          int selectedColor = ContextCompat.getColor(drawView.getContext(), R.color.blue);
          drawViewBinding.ivEraser.setColorFilter(selectedColor);
          int otherColor = ContextCompat.getColor(drawView.getContext(), R.color.color_seekbar_selected);
          drawViewBinding.ivBrush.setColorFilter(otherColor);
          drawViewBinding.seekbarEraser.setProgress(drawView.getEraserWidth());
          TreeDrawView.DrawListener drawListener = drawView.getDrawListener();
          // If a listener is set, it receives the eraser width as the brush width, along with the
          // pen color and the pen type read after setPenType.
          if (drawListener != null) {
            int penColor = drawView.getPenColor();
            drawListener.onBrushChanged(drawView.getEraserWidth(), penColor, drawView.getPenType());
            break;
          }
          break;
        }
      case 5:
        {
          ViewLanguage viewLanguage = (ViewLanguage) callback;
          ViewLanguage.ViewLanguageListener viewLanguageListener = viewLanguage.getMListener();
          if (viewLanguageListener != null) {
            viewLanguageListener.onClose();
            break;
          }
          break;
        }
      case 6:
        {
          TextStyleView textStyleView = (TextStyleView) callback;
          TextStickerModel textStickerModel = textStyleView.getModel();
          if (textStickerModel != null) {
            // A null model skips the format change, but mAlignSbEvent is still invoked and then
            // receives null.
            textStickerModel.setTextFormat(CaseMode.NONE);
          }
          // The callback receives the model as it stands after the format change, so it sees
          // CaseMode.NONE whenever a model exists.
          Function1<? super TextStickerModel, Unit> alignSbEvent = textStyleView.mAlignSbEvent;
          if (alignSbEvent != null) {
            alignSbEvent.invoke(textStyleView.getModel());
          }
          AppCompatImageView ivNone = textStyleView.binding.ivNone;
          // The none option is marked only after the model and the callback have been updated.
          textStyleView.selectFormat(ivNone);
          break;
        }
      case 7:
        {
          TreeTextView treeTextView = (TreeTextView) callback;
          TreeTextViewBinding textBinding = treeTextView.getBinding();
          // Emptying the input leaves nothing to clear, so the clear icon is hidden as well.
          textBinding.edtInput.setText("");
          AppCompatImageView ivClear = textBinding.ivClear;
          ViewKtKt.hide(ivClear);
          break;
        }
      default:
        // Kinds other than 0 to 7 have no action (the recovered class also held a library
        // SearchView listener here, which no project code uses).
        break;
    }
  }
}
