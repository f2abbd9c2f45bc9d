package com.dorvomex.kiss.share.utils;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * Today plus days (negative for earlier days) in the given format.
     */
    public static String getDistanceDate(String format, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(format, Locale.SIMPLIFIED_CHINESE).format(calendar.getTime());
    }

    /**
     * Shows a year-month-day picker with the title; the chosen date goes to the listener.
     */
    public static TimePickerView getDatePicker(Context context, String title, TimePickerView.OnTimeSelectListener listener) {
        TimePickerView picker = new TimePickerView.Builder(context, listener).setTitleText(title).build();
        picker.show();
        return picker;
    }
}
