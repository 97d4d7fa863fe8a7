package com.utils.timeselector;

/**
 * Supplies the texts a WheelView shows, one per item.
 */
public interface WheelAdapter
{
    /** The text of the item at index, or null when index is out of range. */
    String getItem(int index);

    int getItemsCount();

    /** The length of the longest item text, used to size the wheel. */
    int getMaximumLength();
}
