/*
 * Keeps one command's routing and parameters in public fields with non-null defaults, so
 * JSONHelper can fill a bean from Lua's JSON by reflection and leave any key that is absent or
 * null at its default; subclasses such as GoodsBean and SDKShareBean add or reuse fields the same
 * way.
 */
package com.raldetia.sdk.bean;

import java.util.HashMap;

/**
 * A command from Lua: which SDK runs it, the command type, the Lua handler that gets its result
 * and its parameters.
 */
public class SDKBean {

	// 依赖库名
	public String sdkName = "";
	// 命令类型
	public int comndType = 0;
	// 回调Lua注册ID，-1不需要回调
	public int lua_hanldlerID = -1;
	// 分配标识
	public String softcode = "";
	// 渠道编号
	public String keys = "";
	// 扩展参数
	public HashMap<String, String> param = new HashMap<String, String>();
	// 游戏编号
	public String gameid = "";
	// 用户
	public String customer = "";
	// 游戏名
	public String gamename = "";
	// 公司名
	public String company = "";

	public String getSdkName() {
		return sdkName;
	}

	public void setSdkName(String sdkName) {
		this.sdkName = sdkName;
	}

	public int getComndType() {
		return comndType;
	}

	public void setComndType(int comndType) {
		this.comndType = comndType;
	}

	public int getLua_hanldlerID() {
		return lua_hanldlerID;
	}

	public void setLua_hanldlerID(int lua_hanldlerID) {
		this.lua_hanldlerID = lua_hanldlerID;
	}

	public String getSoftcode() {
		return softcode;
	}

	public void setSoftcode(String softcode) {
		this.softcode = softcode;
	}

	public String getKeys() {
		return keys;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	/**
	 * Returns the bean's own map rather than a copy, so a caller's puts change this bean's
	 * parameters; there is no setter, and JSONHelper.parseObject swaps in a new map when the JSON
	 * carries a param object.
	 */
	public HashMap<String, String> getParam() {
		return param;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
