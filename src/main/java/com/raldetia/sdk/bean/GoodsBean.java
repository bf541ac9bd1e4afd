package com.raldetia.sdk.bean;

/**
 * Goods bought through GoodsBuyManager; the price is an integer string.
 */
public class GoodsBean extends SDKBean {

	// 商品ID
	public String id = "";
	// 商品名
	public String name = "";
	// 价格，单位为分
	public String price = "";

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
