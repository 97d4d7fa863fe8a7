/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue inclusive, where item
 * index i shows minValue + i. Each item is rendered through the optional String.format pattern or
 * as plain decimal text.
 */
package com.utils.timeselector;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

    /**
     * With the defaults the range is 0 to 9, which gives ten items.
     */
    public static final int DEFAULT_MAX_VALUE = 9;
    private static final int DEFAULT_MIN_VALUE = 0;

    /**
     * 最小值
     */
    private int minValue;

    /**
     * 最大值
     */
    private int maxValue;
    /**
     * The format string   格式化
     */
    private String format;

    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index yields null. For example, with min 1 and max 12 the count is 12,
        // index 11 gives "12" and index 12 gives null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive of both ends. If maxValue is below minValue the count is zero or
        // negative, so getItem returns null for every index.
        return this.maxValue - this.minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Estimates the display width as the digit count of the larger magnitude, plus the whole
        // format string length when one is set, plus one for a minus sign when minValue is
        // negative. For example, min -5 and max 12 with no format gives 2 + 1 = 3.
        int maxLen = Math.max(Math.abs(this.maxValue), Math.abs(this.minValue));
        int length;
        if (this.format != null) {
            length = Integer.toString(maxLen).length() + this.format.length();
        } else {
            length = Integer.toString(maxLen).length();
        }
        return this.minValue < 0 ? length + 1 : length;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public int getMinValue() {
        return this.minValue;
    }


}
