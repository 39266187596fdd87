package com.gardaria.dengcom.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/*
* 带监听的ScrollView
* PullScrollViewListener: the content has reached its bottom, or the user drags further up at
* the bottom (also when the content is shorter than the view). Used to load the next page; it
* may fire several times in a row, so callers guard against repeated loads.
* RollScrollViewListener: the scroll position moved. up is true when it moved toward the top of
* the content (scrollY got smaller), false when it moved toward the bottom; y is the new scrollY.
* */

public class ElasticScrollView extends ScrollView {

    private PullScrollViewListener pullScrollViewListener;
    private RollScrollViewListener rollScrollViewListener;
    private float lastY;

    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullScrollViewListener(PullScrollViewListener pullScrollViewListener) {
        this.pullScrollViewListener = pullScrollViewListener;
    }

    public void setRollScrollViewListener(RollScrollViewListener rollScrollViewListener) {
        this.rollScrollViewListener = rollScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t == oldt) {
            return;
        }
        if (rollScrollViewListener != null) {
            rollScrollViewListener.onRollScroll(t < oldt, t);
        }
        // Moving down and nothing left below: the bottom has been reached.
        if (t > oldt && !canScrollVertically(1) && pullScrollViewListener != null) {
            pullScrollViewListener.onPullScroll();
        }
    }

    // Watched in dispatchTouchEvent, which sees the whole gesture even when a child takes the touch.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger moves up while nothing is left below: a pull past the bottom.
                if (ev.getY() < lastY && !canScrollVertically(1) && pullScrollViewListener != null) {
                    pullScrollViewListener.onPullScroll();
                }
                lastY = ev.getY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface PullScrollViewListener {
        void onPullScroll();
    }

    public interface RollScrollViewListener {
        void onRollScroll(boolean up, float y);
    }
}
