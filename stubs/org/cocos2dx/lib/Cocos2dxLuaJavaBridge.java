/*
 * Stand-in for the Cocos2d-x Lua bridge (no Lua VM here): it keeps what each Lua function was
 * handed, in order, and which functions are retained, so a run can read them.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Cocos2dxLuaJavaBridge {
	public static final Map<Integer, List<String>> calls = new HashMap<Integer, List<String>>();
	public static final Set<Integer> retained = new HashSet<Integer>();

	public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
		List<String> handed = calls.get(luaFunctionId);
		if (handed == null) {
			handed = new ArrayList<String>();
			calls.put(luaFunctionId, handed);
		}
		handed.add(value);
		return 0;
	}

	public static synchronized int retainLuaFunction(int luaFunctionId) {
		retained.add(luaFunctionId);
		return 1;
	}

	public static synchronized int releaseLuaFunction(int luaFunctionId) {
		retained.remove(luaFunctionId);
		return 0;
	}
}
