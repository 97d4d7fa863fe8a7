/*
 * Screen-size type codes 1 to 5 that BaseRequest.getScreenType chooses from.
 */
package com.ixdavik;

public interface ViewTypes {
	int TYPE_ONE = 0x00001;
	int TYPE_TWO = 0x00002;
	int TYPE_THREE = 0x00003;
	int TYPE_FOUR = 0x00004;
	int TYPE_FIVE = 0x00005;
}
