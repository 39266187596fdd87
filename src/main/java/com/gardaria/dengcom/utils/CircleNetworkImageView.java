/*
 * Clips its image to a circle: onSizeChanged rebuilds one shared path whenever the size changes,
 * and onDraw clips the canvas to that path around the ImageView's normal drawing, then restores
 * the canvas.
 */
package com.gardaria.dengcom.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/*
* 圆形图片：把图片画在视图中间的圆里（头像等）
* */

public class CircleNetworkImageView extends ImageView {

    private final Path circle = new Path();

    public CircleNetworkImageView(Context context) {
        super(context);
    }

    public CircleNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        circle.reset();
        // The circle is centred in the padded area and its radius is half the shorter side: a
        // 100x80 view with padding 10 on each side gives centre (50,40) and radius 30.
        circle.addCircle(getPaddingLeft() + width / 2, getPaddingTop() + height / 2,
                Math.min(width, height) / 2, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
