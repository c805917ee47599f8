/*
 * Custom title bar inflated into a RelativeLayout: a back button that closes the host activity, a
 * title, and an optional right button whose clicks go to a single registered listener. The title
 * text, right text and right icon come from XML attributes and can be changed later through the
 * setters.
 */
package com.lorvirex.inongji.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirex.inongji.R;

/**
 * 标题栏：返回按钮、标题和右侧按钮，标题与右侧按钮的图标、文字由布局属性设置
 */
public class AppTitleBar extends RelativeLayout {

    /**
     * Receives clicks on the right button; only one listener is held at a time.
     */
    public interface OnRightButtonClickListener {
        void onRightButtonClick(View view);
    }

    private TextView mTvTitle;
    private TextView mBtRight;
    private OnRightButtonClickListener mListener;

    public AppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applies the primary color only when the layout gave no background.
        if (getBackground() == null) {
            setBackgroundResource(R.color.colorPrimary);
        }
        // attachToRoot true adds the inflated children directly to this bar.
        LayoutInflater.from(context).inflate(R.layout.layout_app_title_bar, this, true);
        mTvTitle = (TextView) findViewById(R.id.tv_title_bar_title);
        mBtRight = (TextView) findViewById(R.id.bt_title_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppTitleBar);
        mTvTitle.setText(a.getString(R.styleable.AppTitleBar_barTitle));
        mBtRight.setText(a.getString(R.styleable.AppTitleBar_rightText));
        // The icon sits to the left of the right text; a missing attribute yields a null drawable
        // and no icon.
        mBtRight.setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(R.styleable.AppTitleBar_rightIcon), null, null, null);
        // The right button is shown only if an icon or text attribute is set; otherwise it is
        // gone.
        setRightButtonVisibility(a.hasValue(R.styleable.AppTitleBar_rightIcon) || a.hasValue(R.styleable.AppTitleBar_rightText));
        // Recycled only after all reads, since the TypedArray may not be used afterwards.
        a.recycle();
        findViewById(R.id.bt_title_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the context is not itself an Activity, such as a wrapped
                // context.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        mBtRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (mListener != null) {
                    mListener.onRightButtonClick(v);
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener listener) {
        mListener = listener;
    }

    public void setTitleVisibility(boolean visible) {
        // INVISIBLE keeps the title's space so the rest of the layout does not shift.
        mTvTitle.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightButtonVisibility(boolean visible) {
        // GONE removes the button's space entirely.
        mBtRight.setVisibility(visible ? VISIBLE : GONE);
    }
}
