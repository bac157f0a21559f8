package org.vv.business;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.util.Locale;

/** Simplified and traditional Chinese conversion, done by opencc4j. */
public class ChineseCode {

	public static String toSimple(String text) {
		return ZhConverterUtil.toSimple(text);
	}

	/** To traditional characters. */
	public static String toTraditional(String text) {
		return ZhConverterUtil.toTraditional(text);
	}

	/** Whether the default locale's country is Taiwan. */
	public static boolean isTW() {
		return "TW".equals(Locale.getDefault().getCountry());
	}
}
