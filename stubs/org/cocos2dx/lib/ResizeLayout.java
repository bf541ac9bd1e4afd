/* Stand-in for the Cocos2d-x engine's ResizeLayout: the plain frame the game view lives in. */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class ResizeLayout extends FrameLayout {
	public ResizeLayout(Context context) {
		super(context);
	}
}
