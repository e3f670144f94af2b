/*
 * Drives touch editing of one collage cell. Each event first goes to the gesture detector; when it
 * reports a tap, the tap either completes a pending swap with another cell, exchanging bitmaps,
 * flip state and ids, or toggles which cell the frame marks as selected. Otherwise the raw events
 * move the cell's image: one finger drags, while two fingers zoom within the cell's min and max
 * zoom and rotate. Mode, last spacing, last angle and last event are kept on the view between
 * calls. After every non-tap event the shader's local matrix is set from the view's matrix and the
 * view is redrawn.
 */
package app.collage.touch

import android.graphics.Matrix
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.extensions.getRotation
import com.sydetor.treeframecollage.view.collage.TreeCollageFrame
import com.sydetor.treeframecollage.view.collage.TreeCollageView
import kotlin.math.abs

/**
 * Holds the detector, the frame that tracks selection and swap state, and the cell whose matrix
 * the raw events change; on taps the view passed to onTouch is cast to a cell, so it must be one.
 */
class CollageTouchListener(
    private val gestureDetector: GestureDetector,
    private val frame: TreeCollageFrame,
    private val collageView: TreeCollageView
) : View.OnTouchListener {

    /**
     * Returns true only for an ACTION_DOWN inside the clip region; tap results and every other
     * action return false.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        var handled = false

        // The gesture detector consumed the event: swap or toggle selection
        if (gestureDetector.onTouchEvent(event)) {
            // v2 is the view that received the tap; the tap branch does not use the collageView
            // field.
            val v2 = v as TreeCollageView

            if (frame.isSwapPending) {
                // Tapping the same cell that started the swap cancels it without changing
                // anything.
                if (frame.pendingCollageId == v2.id) frame.isSwapPending = false
                else {
                    // If no child of the frame has pendingCollageId, nothing is swapped and
                    // isSwapPending stays set.
                    val v1 = frame.findViewById<View>(frame.pendingCollageId) as TreeCollageView?
                    if (v1 != null) {
                        //Reorder bitmaps
                        val bmp1 = v1.getCurrentBitmap()
                        val bmp2 = v2.getCurrentBitmap()

                        // Check if bitmaps are flipped
                        val m1 = FloatArray(9)
                        // A negative scale on an axis of the matrix counts as a flip on that axis,
                        // so each bitmap keeps the flip of the cell it came from when it lands in
                        // the other cell.
                        v1.getCurrentMatrix().getValues(m1)
                        val isHFliped1 = m1[Matrix.MSCALE_X] < 0
                        val isVFliped1 = m1[Matrix.MSCALE_Y] < 0

                        val m2 = FloatArray(9)
                        v2.getCurrentMatrix().getValues(m2)
                        val isHFliped2 = m2[Matrix.MSCALE_X] < 0
                        val isVFliped2 = m2[Matrix.MSCALE_Y] < 0

                        // Set flipped bitmap
                        v2.setFlippedBitmap(bmp1, isHFliped1, isVFliped1)
                        v1.setFlippedBitmap(bmp2, isHFliped2, isVFliped2)

                        // Reorder id
                        val id1 = v1.getId()
                        val id2 = v2.getId()

                        // Each point manager is renamed along with its view. With id1 7 and id2 9,
                        // manager 9 becomes 7 just as v2 does, and manager 7 becomes 9 with v1, so
                        // lookups by id still pair each view with its manager.
                        val pointManager1 = frame.collageModel.findPointManager(id2)
                        val pointManager2 = frame.collageModel.findPointManager(id1)
                        if (pointManager1 != null) pointManager1!!.setId(id1)
                        if (pointManager2 != null) pointManager2!!.setId(id2)

                        v2.setId(id1)
                        v1.setId(id2)

                        //Invalidate to re-render
                        frame.invalidate()
                        // Clearing isSwapPending ends the pending swap, so the next tap selects
                        // instead.
                        frame.isSwapPending = false
                    }
                }
            } else {
                //Toggle select/unselect
                if (frame.selectedCollageId != v2.id) {
                    // Selecting also makes this cell's point manager current before the listener
                    // hears onFrameSelected.
                    frame.selectedCollageId = v2.id
                    frame.collageModel.setCurrentPointManager(frame.selectedCollageId)
                    if (frame.listener != null) frame.listener!!.onFrameSelected()
                    frame.invalidate()
                } else {
                    // -1 marks that no cell is selected.
                    frame.selectedCollageId = -1
                    if (frame.listener != null) frame.listener!!.onFrameReset()
                    frame.invalidate()
                }
            }
        } else {
            // Every non-tap event, each move included, sends onFrameRemoved to the frame listener
            // before it is handled.
            if (frame.listener != null) frame.listener!!.onFrameRemoved()

            collageView.getParent()
                .requestDisallowInterceptTouchEvent(true) //Disallow parent intercept touch event


            if (event == null) return false

            // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
            // match whichever finger changed.
            val action = event.action and MotionEvent.ACTION_MASK

            // start is the drag origin and mid the pivot for zoom and rotation; both are changed
            // with set, so updates go into the objects the view returned.
            val start = collageView.getCenter()
            val mid = collageView.getMidPoint()

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!collageView.clipRegion.contains(event.x.toInt(), event.y.toInt())) return false //If this touch event is outside of the view, skip

                    // The first move measures its offset from this touch point.
                    start.set(event.x, event.y)
                    // Drag mode starts at once; a second finger switches to zoom only if its
                    // spacing passes the threshold.
                    collageView.setMode(collageView.getModeDrag())
                    // With lastEvent cleared, the rotation steps in ACTION_MOVE are skipped until
                    // a second finger lands.
                    collageView.setLastEvent(null)
                    collageView.setShowHandle(false)
                    handled = true
                }

                MotionEvent.ACTION_UP -> {
                    collageView.setMode(0)
                    collageView.setShowHandle(false)
                    collageView.setLastEvent(null)
                }

                // Lifting one of two fingers resets the same state as lifting the last finger;
                // drag mode is set again only by a new ACTION_DOWN.
                MotionEvent.ACTION_POINTER_UP -> {
                    collageView.setMode(0)
                    collageView.setShowHandle(false)
                    collageView.setLastEvent(null)
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    // The finger spacing is stored in lastSpacing. Zoom starts only above 10,
                    // which avoids dividing by a near-zero spacing later.
                    val spacing = TreeCollageView.spacingBetween(event)
                    collageView.setLastSpacing(spacing)

                    if (collageView.getLastSpacing() > 10f) {
                        // The pivot is the midpoint of the first two pointers: fingers at
                        // (100,200) and (300,400) give (200,300).
                        mid.set(
                            (event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2
                        )
                        // At a spacing of 10 or less the mode stays as it was, but the rotation
                        // state below is still recorded.
                        collageView.setMode(collageView.getModeZoom())
                    }

                    // Positions are stored as x0, x1, y0, y1; the moves below only test whether
                    // lastEvent is set.
                    val lastEvent =
                        FloatArray(4)
                    lastEvent[0] = event.getX(0)
                    lastEvent[1] = event.getX(1)
                    lastEvent[2] = event.getY(0)
                    lastEvent[3] = event.getY(1)

                    collageView.setLastEvent(lastEvent)

                    // lastAngle holds the last finger angle; each move rotates by the change from
                    // it.
                    collageView.setLastAngle(TreeCollageView.calcAngle(event))
                    // Every new two-finger touch starts with free rotation.
                    collageView.setRotating(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    if (collageView.getMode() == collageView.getModeDrag()) {
                        // Each move translates by the offset from the previous point and then
                        // resets start, so the steps add up: a move from (10,10) to (15,12) shifts
                        // the matrix by (5,2).
                        val dx = (event.x - start.x)
                        val dy = (event.y - start.y)

                        collageView.getCurrentMatrix().postTranslate(dx, dy)
                        start.set(PointF(event.x, event.y))

                    } else if (collageView.getMode() == collageView.getModeZoom()) {

                        //Zoom & Rotate
                        val newDist = TreeCollageView.spacingBetween(event)

                        // Moves whose spacing is 10 or less are ignored, so scale, rotation and
                        // stored spacing stay unchanged while the fingers nearly touch.
                        if (newDist > 10f) {
                            // scale is the change since the last move: spacing going from 100 to
                            // 120 gives 1.2, and a current scale of 2 would become 2.4.
                            val scale = newDist / collageView.getLastSpacing()
                            val newScale = collageView.getScale() * scale

                            if (newScale > collageView.getMaxZoom()) {
                                // At the limit the matrix is scaled only by the factor that lands
                                // exactly on maxZoom: with maxZoom 4 and a current scale of 3, a
                                // pinch asking for 1.5 applies 4/3.
                                val max = collageView.getMaxZoom() / collageView.getScale()

                                collageView.getCurrentMatrix().postScale(
                                    max, max, mid.x, mid.y
                                )
                                collageView.setScale(collageView.getMaxZoom())
                            } else if (newScale < collageView.getMinZoom()) {
                                // The lower bound, minZoom, is clamped the same way.
                                val min = collageView.getMinZoom() / collageView.getScale()
                                collageView.getCurrentMatrix().postScale(
                                    min, min, mid.x, mid.y
                                )
                                collageView.setScale(collageView.getMinZoom())
                            } else {
                                collageView.getCurrentMatrix().postScale(scale, scale, mid.x, mid.y)
                                collageView.setScale(collageView.getScale() * scale)
                            }

                            // Storing newDist makes the next ratio relative to this move, so
                            // factors compound rather than being measured from the first touch.
                            collageView.setLastSpacing(newDist)

                            if (collageView.getLastEvent() != null) {
                                if (collageView.isRotating()) {
                                    // The matrix turns about the pinch midpoint by the change in
                                    // finger angle since the last event.
                                    collageView.setNewRot(TreeCollageView.calcAngle(event))

                                    collageView.getCurrentMatrix().postRotate(
                                        (collageView.getNewRot() - collageView.getLastAngle()).toFloat(),
                                        mid.x,
                                        mid.y
                                    )
                                    val degree = collageView.getCurrentMatrix().getRotation()

                                    // Free rotation lasts while the cell's total rotation is within
                                    // ±5 degrees.
                                    collageView.setRotating(degree < 5 && degree > -5)
                                    collageView.setLastAngle(collageView.getNewRot())
                                } else {
                                    // Keeping the previous handle state shows which move first
                                    // brings up the handle.
                                    val prevShowHandle = collageView.isShowHandle()
                                    val degree = collageView.getCurrentMatrix().getRotation()

                                    // The handle shows while the matrix's total rotation is within
                                    // ±5 degrees.
                                    collageView.setShowHandle(degree < 5 && degree > -5)
                                    collageView.setNewRot(TreeCollageView.calcAngle(event))

                                    if (collageView.isShowHandle()) {
                                        val rot = collageView.getCurrentMatrix().getRotation()
                                        val cPoint = PointF()
                                        collageView.computeCenter(cPoint)
                                        collageView.getCurrentMatrix()
                                            .postRotate(rot, cPoint.x, cPoint.y)
                                        // baseAngle records the finger angle at the move where the
                                        // handle first appears.
                                        if (prevShowHandle != collageView.isShowHandle()) collageView.setBaseAngle(
                                            TreeCollageView.calcAngle(event)
                                        )

                                        // Finger rotation resumes only once the fingers are at
                                        // least 5 degrees from baseAngle: with baseAngle 30, an
                                        // angle of 33 changes nothing, while 36 rotates by its
                                        // change from lastAngle.
                                        if (abs((collageView.getNewRot() - collageView.getBaseAngle()).toDouble()) >= 5) {
                                            collageView.getCurrentMatrix().postRotate(
                                                (collageView.getNewRot() - collageView.getLastAngle()).toFloat(),
                                                mid.x,
                                                mid.y
                                            )
                                            collageView.setLastAngle(collageView.getNewRot())
                                        }
                                    } else {
                                        // Outside the ±5 band the fingers rotate the matrix freely
                                        // about the midpoint.
                                        collageView.getCurrentMatrix().postRotate(
                                            (collageView.getNewRot() - collageView.getLastAngle()).toFloat(),
                                            mid.x,
                                            mid.y
                                        )
                                    }

                                    collageView.setLastAngle(collageView.getNewRot())
                                }
                            }

                            // Runs on every zoom move where lastEvent is set, after the rotation
                            // branch above, and uses the lastAngle that branch has just stored.
                            if (collageView.getLastEvent() != null) {
                                collageView.setNewRot(TreeCollageView.calcAngle(event))
                                collageView.getCurrentMatrix().postRotate(
                                    (collageView.getNewRot() - collageView.getLastAngle()).toFloat(),
                                    mid.x,
                                    mid.y
                                )
                                collageView.setLastAngle(collageView.getNewRot())
                            }
                        }
                    }
                }
            }

            // If the view has a shader, it gets the updated matrix so the redraw shows the drag,
            // zoom and rotation made above.
            if (collageView.getShader() != null) collageView.getShader()!!.setLocalMatrix(
                collageView.getCurrentMatrix()
            )
            collageView.invalidate()
        }

        return handled
    }
}
