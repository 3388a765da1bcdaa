/*
 * Returns the text at an index from StringTable when language is "CN", otherwise English.
 */
package com.lorvotra.iot.makegood.strings;

import com.lorvotra.iot.makegood.AppState;

public class StringLookup {

	public static String getString(int index) {
		if (AppState.language.equals("CN")) {
			return StringTable.texts[index];
		} else {
			return DefaultStrings.englishStrings[index];
		}
	}

}
