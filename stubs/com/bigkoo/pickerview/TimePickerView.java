// Stand-in for bigkoo pickerview's TimePickerView: a year-month-day date picker (Android's
// DatePicker) in an AlertDialog; OK hands the picked day (at 00:00) to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final DatePicker mDatePicker;
    private final AlertDialog mDialog;
    private OnTimeSelectListener mListener;

    /**
     * The type argument is ignored and a year-month-day picker is always built, whereas the
     * library lays out its wheels according to the given Type.
     */
    public TimePickerView(Context context, Type type) {
        mDatePicker = new DatePicker(context);
        mDialog = new AlertDialog.Builder(context)
                .setView(mDatePicker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            Calendar c = Calendar.getInstance();
                            c.clear();
                            c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                            mListener.onTimeSelect(c.getTime());
                        }
                    }
                })
                .create();
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** The platform picker does not wrap around; kept for the callers, which pass false. */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }
}
