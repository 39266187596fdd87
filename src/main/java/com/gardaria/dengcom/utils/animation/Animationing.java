package com.gardaria.dengcom.utils.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/*
* 显示/隐藏动画
* The visibility is set at once: every "In" leaves the view VISIBLE and every "Out" leaves it
* GONE, so callers can test getVisibility() straight after the call. A view set GONE while its
* animation runs is still drawn by its parent until the animation ends.
* */

public class Animationing {

    private static final long DURATION = 300;

    public Animationing() {
    }

    //渐显
    public void FadeIn(Context context, View view) {
        show(view, new AlphaAnimation(0f, 1f));
    }

    //渐隐
    public void FadeOut(Context context, View view) {
        hide(view, new AlphaAnimation(1f, 0f));
    }

    //从右边滑入
    public void RightIn(Context context, View view) {
        show(view, slide(1f, 0f, 0f, 0f));
    }

    //向右边滑出
    public void RightOut(Context context, View view) {
        hide(view, slide(0f, 1f, 0f, 0f));
    }

    //从底部滑入
    public void BottomIn(Context context, View view) {
        show(view, slide(0f, 0f, 1f, 0f));
    }

    //向底部滑出
    public void BottomOut(Context context, View view) {
        hide(view, slide(0f, 0f, 0f, 1f));
    }

    //删除：向上浮动并渐隐
    public void deletePattern(View view) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(slide(0f, 0f, 0f, -1f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        hide(view, set);
    }

    // Distances are fractions of the view's own width and height.
    private Animation slide(float fromX, float toX, float fromY, float toY) {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }

    private void show(View view, Animation animation) {
        animation.setDuration(DURATION);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    private void hide(View view, Animation animation) {
        animation.setDuration(DURATION);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }
}
