package com.lanvatia.datepicker.wheelview.adapter;

import android.content.Context;

/**
 * Wheel adapter of the numbers from a minimum to a maximum, each formatted and followed by a label,
 * e.g. "08时".
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.format(format, minValue + index) + label;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
