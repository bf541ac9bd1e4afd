/*
 * Stand-in for the Cocos2d-x Lua engine's AppActivity (the engine is not rebuilt here):
 * it only hands everything on to the Cocos2dxActivity stand-in.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
}
