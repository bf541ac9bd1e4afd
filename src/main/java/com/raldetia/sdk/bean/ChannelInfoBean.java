/*
 * Holds one channel's identifying data as public string fields that all start as "" rather than
 * null, so each getter returns an empty string until something sets it.
 */
package com.raldetia.sdk.bean;

public class ChannelInfoBean extends SDKBean {

	// 渠道编号
	public String keys = "";
	// 分配标识
	public String softcode = "";
	// 渠道名
	public String name = "";
	// 创建订单URL
	public String createOrderURL = "";
	// 本SDK的CP侧识别码
	public String m_raldetia_sdk_cp_name = "";

	public String getCreateOrderURL() {
		return createOrderURL;
	}

	public void setCreateOrderURL(String createOrderURL) {
		this.createOrderURL = createOrderURL;
	}

	/**
	 * getKeys and getSoftcode override SDKBean accessors, so code that holds only an SDKBean
	 * reference still reads this class's keys and softcode fields.
	 */
	@Override
	public String getKeys() {
		return keys;
	}

	@Override
	public void setKeys(String keys) {
		this.keys = keys;
	}

	@Override
	public String getSoftcode() {
		return softcode;
	}

	@Override
	public void setSoftcode(String softcode) {
		this.softcode = softcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRaldetiaSDKCPName() {
		return m_raldetia_sdk_cp_name;
	}

	public void setRaldetiaSDKCPName(String raldetia_sdk_cp_name) {
		this.m_raldetia_sdk_cp_name = raldetia_sdk_cp_name;
	}
}
