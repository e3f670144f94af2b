package listeners;

/** Called when the user confirms a dialog (view/activities/BaseActivity.showSavePopup). */
public interface OnConfirmListener {
    void onConfirm();
}
