// Stand-in for razerdp's BasePopupWindow: an android.widget.PopupWindow holding the subclass's
// popup view, shown full width at the bottom of the activity's window, with the subclass's show
// animation on its anim view; a click on the click-to-dismiss view dismisses it.
package razerdp.basepopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

    protected Activity mContext;
    protected View mPopupView;

    public BasePopupWindow(Activity context) {
        super(context);
        mContext = context;
        mPopupView = getPopupView();
        setContentView(mPopupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** The popup's root view, usually getPopupViewById(layout); called once by the constructor. */
    public abstract View getPopupView();

    /** The view the show animation runs on, or null. */
    public abstract View getAnimaView();

    protected abstract Animation getShowAnimation();

    protected abstract View getClickToDismissView();

    /** Subclasses may supply one; this stand-in dismisses at once and does not play it. */
    public Animation getExitAnimation() {
        return null;
    }

    public View getPopupViewById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return mPopupView != null ? mPopupView.findViewById(id) : null;
    }

    protected void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void showPopupWindow() {
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View animaView = getAnimaView();
        Animation animation = getShowAnimation();
        if (animaView != null && animation != null) {
            animaView.startAnimation(animation);
        }
    }

    /** A vertical move from start to end pixels (relative to the view's own position). */
    protected Animation getTranslateAnimation(int start, int end, int durationMillis) {
        Animation animation = new TranslateAnimation(0, 0, start, end);
        animation.setDuration(durationMillis);
        return animation;
    }
}
