/*
 * Holds shared, mutable font-size settings: the current value plus its upper and lower bounds.
 */
package org.vv.data;

public class Commons {

	/** 当前字体大小 */
	public static float FONT_SIZE = 24;
	/** 最大字体大小 */
	public static float FONT_SIZE_MAX = 36;
	/** 最小字体大小 */
	public static float FONT_SIZE_MIN = 16;

}
