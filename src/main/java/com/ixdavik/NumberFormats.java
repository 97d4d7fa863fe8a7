/*
 * Shared decimal formats: prices get two decimals, rates and scores one, integers none; 3.456
 * formats as "3.46" with PRICE_FORMAT.
 */
package com.ixdavik;

import java.text.DecimalFormat;

public interface NumberFormats {
    DecimalFormat PRICE_FORMAT = new DecimalFormat("######0.00");
    DecimalFormat RATE_FORMAT = new DecimalFormat("######0.0");
    DecimalFormat SCORE_FORMAT = new DecimalFormat("######0.0");
    DecimalFormat INTEGER_FORMAT = new DecimalFormat("######0");
}
