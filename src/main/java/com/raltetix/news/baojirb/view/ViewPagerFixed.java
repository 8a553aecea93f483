/*
 * Makes the base ViewPager's touch handling tolerate an IllegalArgumentException. If the base
 * class throws one in onTouchEvent or onInterceptTouchEvent, the stack trace is printed and the
 * exception goes no further.
 */
package com.raltetix.news.baojirb.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager 可避免异常的用法
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);

    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean flag = false;
        try {
            flag = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // flag is still false when the base call threw, so the event counts as not consumed and
        // the touch is left to other handlers.
        return flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        try {
            flag = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return flag;
    }

}
