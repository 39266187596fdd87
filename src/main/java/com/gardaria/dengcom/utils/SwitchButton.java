/*
 * A hand-drawn two-state switch whose only model is the boolean state: performClick flips it, asks
 * for a redraw and reports it to the listener, and onDraw paints the track and knob from it. State
 * has no setter, so it starts false and changes only through performClick.
 */
package com.gardaria.dengcom.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.gardaria.dengcom.R;

/*
* 开关按钮：点击切换开/关并回调 OnChangeListener
* Off: grey track, knob on the left. On: colorPrimary track, knob on the right. Starts off.
* */

public class SwitchButton extends View {

    private boolean state;
    private OnChangeListener onChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that taps reach performClick through View's own click handling.
        setClickable(true);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public boolean performClick() {
        // Flipped before the listener runs, so onChange receives the new value.
        state = !state;
        invalidate();
        if (onChangeListener != null) {
            onChangeListener.onChange(this, state);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50dp x 30dp unless the layout gives a size.
        float density = getResources().getDisplayMetrics().density;
        // resolveSize takes the parent's size under EXACTLY and otherwise uses the default, capped
        // by any AT_MOST limit; at density 2 the default is 100x60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the inner height makes both track ends semicircles: a 100x60 inner area gives knob
        // radius 24 and a knob centre 30 or 70 px from the left padding.
        float radius = height / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(ContextCompat.getColor(getContext(), state ? R.color.colorPrimary : R.color.grey_word));
        canvas.drawRoundRect(track, radius, radius, paint);
        float knobX = state ? track.right - radius : track.left + radius;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        canvas.drawCircle(knobX, track.centerY(), radius * 0.8f, paint);
    }

    public interface OnChangeListener {
        void onChange(SwitchButton sb, boolean state);
    }
}
