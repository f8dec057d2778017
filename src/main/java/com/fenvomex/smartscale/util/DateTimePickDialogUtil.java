package com.fenvomex.smartscale.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenvomex.smartscale.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;

/**
 * Birth-date picker dialog. The chosen date is written with DateFormat.getDateInstance(), the
 * format UserInfo.getAge() parses; any other format would leave the age at 0.
 */
public class DateTimePickDialogUtil {
    private OnConfirmListening onConfirmListening;

    public interface OnConfirmListening {
        void OnConfirmListening(String date);
    }

    public DateTimePickDialogUtil() {
    }

    public void setOnConfirmListening(OnConfirmListening l) {
        this.onConfirmListening = l;
    }

    /**
     * Shows the picker, pre-set from inputDate when it already holds a date. On confirm the date
     * goes into inputDate and to the listener, if set.
     */
    public void dateTimePickDialog(final TextView inputDate, Activity activity) {
        final DatePicker datePicker = new DatePicker(activity);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(DateFormat.getDateInstance().parse(inputDate.getText().toString()));
        } catch (ParseException e) {
            // Empty or other text: start from today.
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);

        new AlertDialog.Builder(activity)
                .setView(datePicker)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        String date = DateFormat.getDateInstance().format(chosen.getTime());
                        inputDate.setText(date);
                        if (onConfirmListening != null) {
                            onConfirmListening.OnConfirmListening(date);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
