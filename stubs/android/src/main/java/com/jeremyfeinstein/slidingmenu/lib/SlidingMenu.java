/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry serves:
 * a small sliding menu written from the app's callers (custom/AppMenu, MainActivity). The layout
 * given to setMenu lies behind; the children declared inside this view in XML are the content,
 * which slides right to uncover the menu and back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content children slide aside to show the menu behind them.
 */
public class SlidingMenu extends FrameLayout {

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    // Width of the content strip left in view at the right edge while the menu shows.
    private static final int CONTENT_STRIP_DP = 60;
    private static final int SLIDE_MILLIS = 250;

    private final int contentStrip;
    private final GestureDetector flingDetector;
    private View menuView;
    private boolean menuShowing;
    private boolean slidingEnabled = true;
    private float offset;
    private ValueAnimator slide;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contentStrip = (int) (CONTENT_STRIP_DP * context.getResources().getDisplayMetrics().density);
        // Only a fling moves the content here; the library also lets the finger drag it.
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX > 0) {
                    showMenu(true);
                } else {
                    showContent(true);
                }
                return true;
            }
        });
    }

    /**
     * Inflates the layout behind the content, leaving room for the content strip on its right.
     */
    public void setMenu(int layoutRes) {
        if (menuView != null) {
            removeView(menuView);
        }
        menuView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        ((LayoutParams) menuView.getLayoutParams()).rightMargin = contentStrip;
        menuView.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        addView(menuView, 0);
    }

    /**
     * When enabled, a horizontal fling opens (rightwards) or closes (leftwards) the menu.
     */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /**
     * The state a call asked for, already while the content is still sliding.
     */
    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle(boolean animate) {
        slideTo(!menuShowing, animate);
    }

    public void showMenu(boolean animate) {
        slideTo(true, animate);
    }

    public void showContent(boolean animate) {
        slideTo(false, animate);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (slidingEnabled) {
            flingDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (slide == null) {
            applyOffset(target());
        }
    }

    private void slideTo(boolean open, boolean animate) {
        if (open == menuShowing && slide == null) {
            return;
        }
        menuShowing = open;
        if (slide != null) {
            slide.removeAllListeners();
            slide.cancel();
            slide = null;
        }
        if (open) {
            menuView.setVisibility(VISIBLE);
        }
        if (!animate || getWidth() == 0) {
            settle();
            return;
        }
        slide = ValueAnimator.ofFloat(offset, target());
        slide.setDuration(SLIDE_MILLIS);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                applyOffset((Float) animator.getAnimatedValue());
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                slide = null;
                settle();
            }
        });
        slide.start();
    }

    private void settle() {
        applyOffset(target());
        if (menuShowing) {
            if (openedListener != null) {
                openedListener.onOpened();
            }
        } else {
            menuView.setVisibility(INVISIBLE);
            if (closedListener != null) {
                closedListener.onClosed();
            }
        }
    }

    private float target() {
        return menuShowing ? Math.max(0, getWidth() - contentStrip) : 0;
    }

    private void applyOffset(float x) {
        offset = x;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuView) {
                child.setTranslationX(x);
            }
        }
    }
}
