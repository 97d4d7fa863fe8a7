package com.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoneyUtilsTest
{
    @Test
    public void exactProductWithTwoDecimals()
    {
        assertEquals("30.00", MoneyUtils.format(MoneyUtils.multiply("300", "0.1")));
        // 3.465 exactly, so half up gives 3.47 (in double it would be 3.4649999...)
        assertEquals("3.47", MoneyUtils.format(MoneyUtils.multiply("3", "1.155")));
    }
}
