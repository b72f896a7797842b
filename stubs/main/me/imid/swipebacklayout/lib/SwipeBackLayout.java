/*
 * Stand-in for me.imid.swipebacklayout.lib.SwipeBackLayout (the SwipeBackLayout library, not
 * served by Maven Central): a frame that closes its activity when a touch that starts within the
 * edge zone on the left moves right past a third of its width.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private int mEdgeSize;
    private float mDownX = -1;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX() <= mEdgeSize ? ev.getX() : -1;
        }
        return mDownX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() > mDownX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDownX < 0) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (ev.getX() - mDownX > getWidth() / 3f && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            mDownX = -1;
        }
        return true;
    }
}
