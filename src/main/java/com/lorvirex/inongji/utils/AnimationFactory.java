/*
 * Hands out preset view animations by enum type. Each animation is inflated from an XML resource
 * through the application-wide context, so callers need no Context of their own.
 */
package com.lorvirex.inongji.utils;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.app.INongJiApplication;

/**
 * Animation 工厂类,提供获取自定义的 动画集合的方法
 */

public class AnimationFactory {


    /**
     * 获取自定义的动画的枚举类型
     */
    public enum Type {
        TYPE_ENTER_FROM_BOTTOM,
        TYPE_EXIT_FROM_BOTTOM,
        TYPE_ENTER_FROM_RIGHT
    }

    /**
     * @param type 动画的类型
     * @return animationSet 对应枚举类型的自定义的动画集合
     */
    public static AnimationSet getAnimation(Type type){
        // Each resource is cast to AnimationSet, so its root element must be a set; a single tween
        // root would throw ClassCastException here. A null type throws NullPointerException at the
        // switch.
        switch (type){
            case TYPE_ENTER_FROM_BOTTOM:
               return (AnimationSet) AnimationUtils.loadAnimation(INongJiApplication.getContext(),R.anim.dialog_enter);
            case TYPE_EXIT_FROM_BOTTOM:
                return  (AnimationSet) AnimationUtils.loadAnimation(INongJiApplication.getContext(),R.anim.dialog_exit);
            case TYPE_ENTER_FROM_RIGHT:
                return (AnimationSet) AnimationUtils.loadAnimation(INongJiApplication.getContext(),R.anim.edittext_enter);
            // Only reachable if Type gains a constant without a matching case; callers then
            // receive null.
            default:
                return  null;
        }
    }

    /**
     * Builds in code a set that scales X from 0 to 1 with Y fixed at 1. The pivot is the right
     * edge, vertically centred, so the view grows leftward from its right side over 100 ms.
     */
    private AnimationSet getEditTextAnimation(){
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,1,1,Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,.5f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(100);
        return animationSet;
    }

}
