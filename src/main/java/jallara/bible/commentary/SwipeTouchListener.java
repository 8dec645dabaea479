/*
 * Turns fling gestures on a view into four direction callbacks. A GestureDetector receives every
 * touch event, and its listener picks the axis with the larger displacement. It then requires more
 * than 100 pixels of movement and more than 100 pixels per second of velocity on that axis. onDown
 * returns true so the detector keeps receiving the rest of the gesture.
 */
package jallara.bible.commentary;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector detector;

    public SwipeTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Calling performClick on each ACTION_UP keeps the view's click and accessibility click
        // handling working while touches go to the detector.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }

        return detector.onTouchEvent(event);
    }

    public void onSwipeRight() {
        throw null;
    }

    public void onSwipeLeft() {
        throw null;
    }

    public void onSwipeUp() {}

    public void onSwipeDown() {}

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis: dx = 150 and dy = -40 is horizontal and,
                // with enough velocity, a right swipe.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    if (diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Returning false leaves the fling unconsumed; exceptions thrown by the callbacks are
            // caught and printed above.
            return false;
        }
    }

}
