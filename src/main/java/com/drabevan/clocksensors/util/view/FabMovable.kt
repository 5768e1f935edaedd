/*
 * Makes a floating action button that can be dragged within its parent and still reports short
 * taps as clicks. On press, the listener stores the finger's raw screen position and the offset
 * from there to the button's top-left corner. On each move, it adds that offset to the new raw
 * position, clamps the result and jumps there with a zero-length animation. On release, it
 * compares the final position against the stored press point.
 */
package com.drabevan.clocksensors.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlin.math.abs

class FabMovable(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs), View.OnTouchListener {
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * The button's position minus the press point, so the button keeps the spot where it was
     * grabbed. For example, x 300 pressed at raw 350 gives -50, and a move to raw 500 then places
     * the button at 450.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    init {
        setOnTouchListener(this)
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                offsetX = view.x - downRawX
                offsetY = view.y - downRawY
                true
            }
            MotionEvent.ACTION_MOVE -> {
                val viewWidth = view.width
                val viewHeight = view.height

                // The cast requires the parent to be a View. In the clamp below, a parent 1080
                // wide with a button 168 wide allows x from 0 to 912, so a target of 1000 becomes
                // 912 and a target of -20 becomes 0.
                val viewParent = view.parent as View
                val parentWidth = viewParent.width
                val parentHeight = viewParent.height

                // Keep the button inside its parent
                val newX = minOf((parentWidth - viewWidth).toFloat(), maxOf(0.0f, event.rawX + offsetX))
                val newY = minOf((parentHeight - viewHeight).toFloat(), maxOf(0.0f, event.rawY + offsetY))

                view.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start()
                true
            }
            MotionEvent.ACTION_UP -> {
                val upRawX = event.rawX
                val upRawY = event.rawY
                // The distance from press to release, in raw pixels. A drift of 6 on both axes
                // counts as a tap; 12 on either axis counts as a drag.
                val upDX: Float = upRawX - downRawX
                val upDY: Float = upRawY - downRawY
                // A release close to the press point counts as a click
                if (abs(upDX) < 10 && abs(upDY) < 10) {
                    // A tap runs the button's click listener, and the listener's result becomes
                    // the touch result.
                    performClick()
                } else {
                    true
                }
            }
            else -> onTouchEvent(event)
        }
    }
}
