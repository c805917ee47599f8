// Stand-in for bigkoo pickerview's OptionsPickerView: one column of options shown as a list in an
// AlertDialog (each item's toString); tapping an item calls the listener with its index.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context mContext;
    private ArrayList<T> mItems = new ArrayList<>();
    private boolean mCancelable = true;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        mContext = context;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    /** The second argument (14 at every caller) is accepted and not used by this list. */
    public void setPicker(ArrayList<T> items, int unused) {
        mItems = items != null ? items : new ArrayList<T>();
    }

    /** A list does not wrap around; kept for the callers, which pass false. */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        new AlertDialog.Builder(mContext)
                .setCancelable(mCancelable)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onOptionsSelect(which, 0, 0);
                        }
                    }
                })
                .show();
    }
}
