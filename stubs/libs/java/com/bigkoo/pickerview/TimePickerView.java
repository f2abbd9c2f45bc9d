// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: only the members this app calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/** A titled dialog around a DatePicker whose OK button hands the picked day to the listener. */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String title;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final AlertDialog dialog;

    private TimePickerView(final Builder builder) {
        final DatePicker picker = new DatePicker(builder.context);
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setView(picker)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    // This stub passes the DatePicker as v, while the library passes the view
                    // given to show(View), which is null after show().
                    builder.listener.onTimeSelect(calendar.getTime(), picker);
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
