// Stands in for com.hyphenate.chat.EMOptions of the Hyphenate chat SDK (3.x): the options type of
// EaseUI.init; the app passes null (the defaults), so it carries nothing.
package com.hyphenate.chat;

public class EMOptions
{
}
