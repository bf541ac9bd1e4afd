/* Replacement for the com.longevitysoft plist parser (not served): it hands the parsing on to dd-plist. */
package com.longevitysoft.android.xml.plist;

import com.dd.plist.PropertyListParser;
import com.longevitysoft.android.xml.plist.domain.PList;

import java.io.IOException;
import java.io.InputStream;

public class PListXMLParser {
	private PListXMLHandler mHandler;

	public void setHandler(PListXMLHandler handler) {
		mHandler = handler;
	}

	public void parse(InputStream is) throws IllegalStateException, IOException {
		if (mHandler == null)
			throw new IllegalStateException("handler is not set");
		if (is == null)
			throw new IllegalStateException("no input");
		try {
			// dd-plist detects the format, so binary and ASCII plists also parse here, unlike the
			// XML-only longevitysoft parser.
			mHandler.plist = new PList(PropertyListParser.parse(is));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
