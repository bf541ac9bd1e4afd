/* Replacement for the com.longevitysoft plist parser (not served): it hands the parsing on to dd-plist. */
package com.longevitysoft.android.xml.plist.domain;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

public class Dict {
	private final NSDictionary mDict;

	Dict(NSDictionary dict) {
		mDict = dict;
	}

	static Object wrap(NSObject value) {
		if (value == null)
			return null;
		return value instanceof NSDictionary ? new Dict((NSDictionary) value) : value.toJavaObject();
	}

	/** A dict value comes back as a Dict, any other value as its Java object, a missing key as null. */
	public Object getConfigurationObject(String key) {
		return wrap(mDict.objectForKey(key));
	}
}
