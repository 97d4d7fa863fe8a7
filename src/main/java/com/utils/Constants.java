/*
 * Holds shared key strings and level numbers; TypeKeys.TYPE_KEY and ExtraKeys.TYPE_KEY are both
 * "TYPE", so either one names the same entry.
 */
package com.utils;

public abstract class Constants {
	/**
	 * Constants to Represent Type
	 */
	public interface TypeKeys {
		String TYPE_KEY = "TYPE";
	}

	/**
	 * Constants to Represent key-value
	 */
	public interface ExtraKeys {
		String INDEX_KEY="index",
                BOOLEAN_KEY="BOOLEAN",
                VALUE_KEY ="VALUE",
                TYPE_KEY = "TYPE",
                ID_KEY = "ID";

	}

	public interface Level {
		int ZERO = 0, ONE = 1, TWO = 2, THREE = 3, FOUR = 4, FIVE = 5;
	}
}
