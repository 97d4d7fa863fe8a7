/*
 * Integer codes for a default tab and for the shop and goods types.
 */
package com.ixdavik;

public interface PageTypes {
    int DEFAULT_TAB = 3;
    int TYPE_SHOP = 20;
    int TYPE_GOODS = 21;
}
