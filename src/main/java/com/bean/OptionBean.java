/*
 * Carries a label, a hint, an integer kind and an untyped payload on top of a notification
 * message, and groups two sets of integer code constants as nested interfaces.
 */
package com.bean;

import app.notify.NotificationMessage;

public class OptionBean extends NotificationMessage {
    private static final long serialVersionUID = 1L;
    String label = "";

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Starts empty, like label, so getHint returns an empty string until a setter runs.
     */
    String hint = "";

    public interface ModeCodes {
        int MODE_ZERO = 0;
        int MODE_ONE = 1;
    }

    public interface StatusCodes {
        int OK_CODE = 1;
        int FAIL_CODE = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_20 = 20;
        int CODE_21 = 21;
        int CODE_22 = 22;
        int CODE_23 = 23;
        int CODE_24 = 24;
    }

    /**
     * The default kind of 0 equals ModeCodes.MODE_ZERO.
     */
    int kind = 0;
    Object value2;

    public Object getValue2() {
        return value2;
    }

    /**
     * Writes the payload to value2, so it is read back only through getValue2.
     */
    public void setValue(Object value) {
        this.value2 = value;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
