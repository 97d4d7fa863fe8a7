/*
 * Resolves every index to null, whatever the index and total.
 */
package com.ui.activity.goods;

import com.utils.resolver.TextResolver;

public class NullStringProvider implements TextResolver {
	@Override
	public String resolve(int index, int total) {
		return null;
	}
}
