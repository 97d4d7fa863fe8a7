/*
 * Two accessors each index entry supplies: a top flag and a tag string.
 */
package com.mcxtzhang.indexlib.entity;

public interface IndexEntity {
    public abstract boolean isTop();

    public abstract String getIndexTag();
}
