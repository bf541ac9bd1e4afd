/* Replacement for the com.longevitysoft plist parser (not served): it hands the parsing on to dd-plist. */
package com.longevitysoft.android.xml.plist.domain;

import com.dd.plist.NSObject;

public class PList {
	private final Object mRoot;

	public PList(NSObject root) {
		mRoot = Dict.wrap(root);
	}

	public Object getRootElement() {
		return mRoot;
	}
}
