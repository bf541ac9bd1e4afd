/* Replacement for the com.longevitysoft plist parser (not served): it hands the parsing on to dd-plist. */
package com.longevitysoft.android.xml.plist;

import com.longevitysoft.android.xml.plist.domain.PList;

public class PListXMLHandler {
	PList plist;

	public PList getPlist() {
		return plist;
	}
}
