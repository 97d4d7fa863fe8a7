/*
 * Holds a single default integer request code.
 */
package com.solmerex;

public interface RequestCodes {
	int DEFAULT_REQUEST_CODE = 22;
}
