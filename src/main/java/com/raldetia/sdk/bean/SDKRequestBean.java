/*
 * Carries the outcome of one SDK request back to the caller. It holds result and error codes, the
 * SDK name, an info text, the command type and a sequence number. It can also hold login
 * credentials, a string parameter map, a returned SDKBean, a Lua callback id and arbitrary
 * attached data. Every field is public and mutable; the getters and setters are an alternative to
 * direct access.
 */
package com.raldetia.sdk.bean;

import java.util.HashMap;

public class SDKRequestBean {

	// SDK请求结果类型 成功
	public static final int SDKREQ_CODE_SUCCESS = 1;
	// SDK请求结果类型 取消
	public static final int SDKREQ_CODE_CANCEL = 2;
	// SDK请求结果类型 失败
	public static final int SDKREQ_CODE_FAILED = 3;
	// SDK请求结果类型 过程调用
	public static final int SDKREQ_CODE_ONCALL = 3;

	// 请求结果代码
	public int resultCode = 0;
	// 错误代码
	public int errorCode = 0;
	// 依赖库名
	public String sdkName = "";
	// 请求结果描述
	public String info = "";
	// 回调接口命令id
	public int comndType = 0;
	// 请求序列号
	public int seqID = -1;
		
	// 扩展参数
	public HashMap<String, String> param = null;
	// 登录账号用户
	public String userName = "";
    // 登录密码	
	public String userPw   = "";	
	// 返回实体数据
	public SDKBean bean = null;
	// SDK接口处理完毕消息的回调Lua注册ID
	public int lua_CallBackID = -1;
	// 附加数据
	public Object objData = "";

	/**
	 * The map is created with initial capacity 10, so putParameters works on a new bean. The
	 * capacity is only a sizing hint, and the map grows past 10 entries.
	 */
	public SDKRequestBean() {
		super();
		param = new HashMap<>(10); // 预留10个参数
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getSdkName() {
		return sdkName;
	}

	public void setSdkName(String sdkName) {
		this.sdkName = sdkName;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * seqID starts at -1 until set.
	 */
	public int getSeqID() {
		return seqID;
	}

	public void setSeqID(int seqID) {
		this.seqID = seqID;
	}

	public int getComndType() {
		return comndType;
	}

	public void setComndType(int comndType) {
		this.comndType = comndType;
	}

	public HashMap<String, String> getParam() {
		return param;
	}

	/**
	 * Replaces the map outright, and null is accepted. After setParam(null), putParameters throws
	 * NullPointerException.
	 */
	public void setParam(HashMap<String, String> param) {
		this.param = param;
	}

	/**
	 * Uses HashMap semantics: a repeated key overwrites the earlier value, and null keys or values
	 * are accepted.
	 */
	public void putParameters(String key, String value) {
		this.param.put(key, value);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPw() {
		return userPw;
	}

	public void setUserPw(String userPw) {
		this.userPw = userPw;
	}	
	
	public SDKBean getBean() {
		return bean;
	}

	public void setBean(SDKBean bean) {
		this.bean = bean;
	}

	/**
	 * lua_CallBackID starts at -1 until set.
	 */
	public int getLua_CallBackID() {
		return lua_CallBackID;
	}

	public void setLua_CallBackID(int lua_CallBackID) {
		this.lua_CallBackID = lua_CallBackID;
	}
	
	/**
	 * objData starts as an empty String, not null, so callers should check its runtime type before
	 * casting.
	 */
	public Object getObjData() {
		return objData;
	}

	public void setObjData(Object objData) {
		this.objData = objData;
	}
}
