/*
 * Carries one payment order between the CP side, the SDK and the backend. It holds the SDK and CP
 * order numbers, the amount, goods ids and texts, and the backend's link and order info. It also
 * holds the key name "inappid" as a constant and a CP-side name string. Every field is public, so
 * it can be set directly or through its setter.
 */
package com.raldetia.sdk.bean;

/**
 * Payment order data. Most fields default to null, unlike m_raldetia_sdk_cp_name, which defaults to
 * "".
 */
public class SDKPayBean extends SDKBean {

	// cp在进行支付时的透传订单CP自己的产品ID，这样将该ID传递给后台，
	// 可以实现同一款SDK在不同cp接入时，cp的产品id可以不一样
	public static final String RALDETIA_SDK_CPNAME_Key = "inappid";

	// sdk接收
	public String orderno = null;
	// CP方订单号
	public String cpOrderno = null;
	// 交易金额，单位为分
	public int money = 0;
	// CP方计费方式ID
	public String goodsID = null;
	// 计费信息
	public String goodsname = null;
	// 计费方法描述
	public String goodsDesc = null;
	// 该SDK代表的CP的商品id//在进行支付时的透传订单，CP自己的产品ID,
	// 这样将该ID传递给后台，可以实现同一款SDK在不同cp接入时，cp的产品id可以不一样
	public String cpGoodsID = null;
	// 支付中心
	public String orderLink = null;
	// 后台生成订单信息
	public String orderInfo = null;

	// 本SDK的CP侧识别
	public String m_raldetia_sdk_cp_name = "";

	/**
	 * cpGoodsID is independent of goodsID. Setting one never fills the other, and an unset one
	 * still returns null.
	 */
	public String getCpGoodsID() {
		return cpGoodsID;
	}

	public void setCpGoodsID(String cpGoodsID) {
		this.cpGoodsID = cpGoodsID;
	}

	/**
	 * orderno and cpOrderno are separate values; neither getter falls back to the other, so an
	 * unset order number reads as null.
	 */
	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	/**
	 * The amount is an int count of fen, so 6.00 yuan is 600. It is stored as given, including
	 * zero or negative values, and an int caps it at about 21.47 million yuan.
	 */
	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getCpOrderno() {
		return cpOrderno;
	}

	public void setCpOrderno(String cpOrderno) {
		this.cpOrderno = cpOrderno;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getOrderLink() {
		return orderLink;
	}

	public void setOrderLink(String orderLink) {
		this.orderLink = orderLink;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	/**
	 * orderInfo and orderLink start null and change only through these setters or direct field
	 * writes.
	 */
	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * This field is independent of the same-named field in ChannelInfoBean. Setting one does not
	 * change the other.
	 */
	public String getRaldetiaSDKCPName() {
		return m_raldetia_sdk_cp_name;
	}

	public void setRaldetiaSDKCPName(String raldetia_sdk_cp_name) {
		this.m_raldetia_sdk_cp_name = raldetia_sdk_cp_name;
	}
}
