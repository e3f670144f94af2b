/*
 * Callbacks for a sticker gesture's start, end and cancel, and for forwarded MotionEvents.
 */
package com.sydetor.treeframecollage.view.sticker;

import android.view.MotionEvent;

public interface StickerListener {
  void onActionStart();

  void onActionEnd();

  void onActionCancel();

  void onTouchEvent(MotionEvent event);
}
