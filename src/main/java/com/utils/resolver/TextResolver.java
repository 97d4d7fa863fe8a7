/*
 * Returns a string for a given offset and length, as each implementer decides.
 */
package com.utils.resolver;

public interface TextResolver {

    String resolve(int offset, int length);
}
