/*
 * Adds styling spans for three custom tags while Html.fromHtml parses markup. On an opening tag it
 * records the current end of the output, and on the closing tag it spans everything appended since
 * then. "de" gets strikethrough in gray, "f" gets the configured relative size and an optional
 * colour, and "fr" gets the relative size in red. The constructors only fix the size and colour
 * that later calls use.
 */
package com.utils.html;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

public class SpanTagHandler implements Html.TagHandler {

    /**
     * Scale factor for "f" and "fr" text. The default 1 leaves the size unchanged, while 1.5 would
     * make it half again as large.
     */
    float relativeSize = 1;
    /**
     * Output length when the last custom tag opened. All three tags share this one field.
     */
    int spanStart;
    int color;

    public SpanTagHandler() {
    }

    public SpanTagHandler(float relativeSize) {
        this.relativeSize = relativeSize;
    }

    public SpanTagHandler(float relativeSize, int color) {
        this.relativeSize = relativeSize;
        this.color = color;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if(tag.equals("de")){
            if (opening){
                spanStart = output.length();
            }
            if (!opening){
                output.setSpan(new StrikethroughSpan(), spanStart,output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                output.setSpan(new ForegroundColorSpan(Color.GRAY), spanStart,output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if(tag.equals("f")){
            if (opening){
                spanStart = output.length();
            }
            if (!opening){
                output.setSpan(new RelativeSizeSpan(relativeSize), spanStart,output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A colour of 0 is the default left by the first two constructors, so those leave
                // "f" text in its inherited colour.
                if(color!=0){
                    output.setSpan(new ForegroundColorSpan(color), spanStart,output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }else if(tag.equals("fr")){
            if (opening){
                spanStart = output.length();
            }
            if (!opening){
                output.setSpan(new RelativeSizeSpan(relativeSize), spanStart,output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                output.setSpan(new ForegroundColorSpan(Color.RED), spanStart,output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
