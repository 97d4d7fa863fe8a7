// Stands in for com.hyphenate.easeui.EaseConstant of the EaseUI kit (a source module of Hyphenate,
// here in the app's modified form): the keys of the chat screen's extras and of the attributes its
// messages carry. I, OTHER, I_ICON and OTHER_ICON (this side's and the other side's name/id and
// icon) are set by the app at start-up (com.Application).
package com.hyphenate.easeui;

public class EaseConstant
{
    /** The extra holding the other account of a chat. */
    public static final String EXTRA_USER_ID = "userId";

    public static String I;
    public static String OTHER;
    public static String I_ICON;
    public static String OTHER_ICON;
}
