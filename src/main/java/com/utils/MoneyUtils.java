package com.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic on decimal strings, exact (BigDecimal).
 */
public class MoneyUtils
{
    public static String multiply(String a, String b)
    {
        return new BigDecimal(a).multiply(new BigDecimal(b)).toPlainString();
    }

    /**
     * Two decimals, rounded half up: "12.5" gives "12.50".
     */
    public static String format(String amount)
    {
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
