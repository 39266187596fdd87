package com.gardaria.dengcom.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
* 不能滑动的ViewPager：只由底部导航 setCurrentItem 切换页面
* HomeActivity keeps no page listener for the tab highlight, and pages 1 and 2 are opened as
* activities, so swiping between pages is switched off.
* */

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
