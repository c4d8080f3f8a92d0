// Stands in for com.daimajia.swipe.SwipeLayout (not served): a layout whose surface view (its last
// child) is dragged to the right with a finger, pulling the bottom view in from the left edge.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /** PullOut: the bottom view moves along with the surface. */
    public enum ShowMode { PullOut }

    /**
     * Like ShowMode, which lacks the library's LayDown, this has only Left of the library's Left,
     * Top, Right and Bottom edges.
     */
    public enum DragEdge { Left }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /** leftOffset and topOffset: how far the surface is from its closed place, in pixels. */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private View bottomView;
    /** The surface's left when closed, and how far right of it the surface now is. */
    private int closedLeft, offset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return bottomView != null && child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return bottomView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(closedLeft, Math.min(left, closedLeft + bottomView.getWidth()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                int oldOffset = offset, range = bottomView.getWidth();
                offset = left - closedLeft;
                bottomView.offsetLeftAndRight(dx);
                for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                    if (oldOffset == 0) listener.onStartOpen(SwipeLayout.this);
                    if (oldOffset == range) listener.onStartClose(SwipeLayout.this);
                    listener.onUpdate(SwipeLayout.this, offset, 0);
                    if (offset == 0) listener.onClose(SwipeLayout.this);
                    if (offset == range) listener.onOpen(SwipeLayout.this);
                }
            }

            /** Past half of the bottom view's width the surface slides fully open, else it slides back. */
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                    listener.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                boolean open = offset > bottomView.getWidth() / 2;
                dragHelper.settleCapturedViewAt(closedLeft + (open ? bottomView.getWidth() : 0), releasedChild.getTop());
                invalidate();
            }
        });
    }

    /** Pull-out is the only mode of this stand-in. */
    public void setShowMode(ShowMode showMode) {
    }

    /** The child that the surface uncovers when dragged from the given edge. */
    public void addDrag(DragEdge dragEdge, View child) {
        bottomView = child;
        requestLayout();
    }

    /** Only the left edge drags in this stand-in, so the other edges stay disabled. */
    public void setRightSwipeEnabled(boolean enabled) {
    }

    /**
     * Ignored, like the bottom setter below; in the library these setters turn dragging from that
     * edge on or off.
     */
    public void setTopSwipeEnabled(boolean enabled) {
    }

    public void setBottomSwipeEnabled(boolean enabled) {
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    /**
     * The library offers this as a public method; here it cannot be reached from outside the
     * class.
     */
    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    /** Keeps the surface where it was dragged, and puts the bottom view just left of it. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bottomView == null) return;
        View surface = getSurfaceView();
        closedLeft = surface.getLeft();
        surface.offsetLeftAndRight(offset);
        bottomView.offsetLeftAndRight(surface.getLeft() - bottomView.getRight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }
}
