/*
 * Intent extra keys for an item, name and index, plus a selection result code.
 */
package com.ixdavik;

public interface IntentKeys {

    public interface ExtraKeys {
        String EXTRA_ITEM = "EXTRA";
        String EXTRA_NAME = "NAME";
        String EXTRA_INDEX = "INDEX";
    }

    public interface ResultCodes {
        int RESULT_SELECTED = 1;
    }
}
