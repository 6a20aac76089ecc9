/*
 * Recolours the wheel dividers of a standard time picker with the app theme colour. The
 * constructor reads the platform's internal view ids for the hour, minute and AM/PM wheels, finds
 * those NumberPicker children inside itself, then writes a theme drawable into the private divider
 * field of each one. Each lookup step catches its checked exceptions, prints them and leaves its
 * result null. The AM/PM wheel is optional and changed only when it is present as a NumberPicker.
 */
package cz.dorlevik.radio.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import cz.dorlevik.radio.play.R;

import java.lang.reflect.Field;

public class StyledTimePicker extends TimePicker {
    // Tints the selection dividers of the internal hour, minute and AM/PM pickers via reflection.
    public StyledTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        Class<?> idClass = null;
        try {
            // These ids are not in the public R class, so the framework's internal id class is
            // loaded by name.
            idClass = Class.forName("com.android.internal.R$id");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Field hourField = null;
        try {
            hourField = idClass.getField("hour");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        NumberPicker hourPicker = null;
        try {
            // getInt(null) reads a static int field, here the resource id used to find the hour
            // wheel in this picker's own layout.
            hourPicker = (NumberPicker) this.findViewById(hourField.getInt(null));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Field minuteField = null;
        try {
            minuteField = idClass.getField("minute");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        NumberPicker minutePicker = null;
        try {
            // Same lookup as the hour wheel, using the internal minute id.
            minutePicker = (NumberPicker) this.findViewById(minuteField.getInt(null));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Field amPmField = null;
        try {
            amPmField = idClass.getField("amPm");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        NumberPicker amPmPicker = null;
        try {
            // In some layouts the AM/PM child is not a NumberPicker; then amPmPicker stays null
            // and is skipped when the dividers are set.
            if (this.findViewById(amPmField.getInt(null)) instanceof NumberPicker) {
                amPmPicker = (NumberPicker) this.findViewById(amPmField.getInt(null));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        Class<?> numberPickerClass = null;
        try {
            numberPickerClass = Class.forName("android.widget.NumberPicker");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Field selectionDivider = null;
        try {
            // getDeclaredField is needed because the field is private to NumberPicker; it cannot
            // be written until setAccessible(true) below.
            selectionDivider = numberPickerClass.getDeclaredField("mSelectionDivider");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // When the field is missing, no wheel is changed and the stock dividers stay.
        if (selectionDivider != null) {
            try {
                selectionDivider.setAccessible(true);
                // The pickers get the same theme colour drawable as their divider; AM/PM only when
                // it was found.
                selectionDivider.set(hourPicker, this.getResources().getDrawable(R.color.apptheme_color));
                selectionDivider.set(minutePicker, this.getResources().getDrawable(R.color.apptheme_color));
                if (amPmPicker != null) {
                    selectionDivider.set(amPmPicker, this.getResources().getDrawable(R.color.apptheme_color));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
