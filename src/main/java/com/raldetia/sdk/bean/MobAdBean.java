/*
 * Carries the parameters of one ad request: user, slot and pass-through strings, plus display
 * geometry, banner id and orientation as ints that default to zero. The int constants give each ad
 * action a code from 0 to 11, with separate slot-0 and slot-1 codes for most ad kinds.
 */
package com.raldetia.sdk.bean;

public class MobAdBean extends SDKBean {

	// 用户唯一标识
	public String userID = "";
	// 广告位id
	public String slotID = "";
	// 动态透传给服务器的参数
	public String extraData = "";
	// 横/竖屏
	public int renderMode = 0;
	// 显示宽度
	public int width = 0;
	// 显示高度
	public int height = 0;
	// 显示 X 方向坐标
	public int posx = 0;
	// 显示 Y 方向坐标
	public int posy = 0;
	// banner 控制id
	public int bannerID = 0;
	// 控制方向
	public int orientation = 0;

	/**
	 * Paired kinds take an even code for slot 0 and the next odd code for slot 1, e.g.
	 * fullScreen_0 is 2 and fullScreen_1 is 3. Banner (6) and remove_banner (7) have no slot pair.
	 */
	public final static int reward_0 = 0; // 激励视频 slotID 0
	public final static int reward_1 = 1; // 激励视频 slotID 1
	public final static int fullScreen_0 = 2; // 全屏视频 slotID 0
	public final static int fullScreen_1 = 3; // 全屏视频 slotID 1
	public final static int interaction_express_0 = 4; // 模板信息流 slotID 0
	public final static int interaction_express_1 = 5; // 模板信息流 slotID 1
	public final static int banner = 6; // banner
	public final static int remove_banner = 7; // 移除banner
	public final static int fetch_splash_0 = 8; // 开屏广告 slotID 0
	public final static int fetch_splash_1 = 9; // 开屏广告 slotID 1
	public final static int hot_fetch_splash_0 = 10; // 热启动开屏广告 slotID 0
	public final static int hot_fetch_splash_1 = 11; // 热启动开屏广告 slotID 1

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}

	public void setSlotID(String slotID) {
		this.slotID = slotID;
	}

	public String getSlotID() {
		return slotID;
	}

	/**
	 * This accessor pair is named Extra but reads and writes the extraData field.
	 */
	public void setExtra(String extraData) {
		this.extraData = extraData;
	}

	public String getExtra() {
		return extraData;
	}
	
	/**
	 * renderMode, width, height, bannerID and orientation are stored exactly as passed, with no
	 * range or sign check.
	 */
	public void setRenderMode(int mode) {
		this.renderMode = mode;
	}

	public int getRenderMode() {
		return renderMode;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
	
	public void setPosx(int x) {
		this.posx = x;
	}

	public int getPosx() {
		return posx;
	}

	/**
	 * bannerID is a separate int field from the banner and remove_banner action codes. Setting one
	 * does not change the other.
	 */
	public void setBannerID(int id) {
		this.bannerID = id;
	}

	public int getBannerID() {
		return bannerID;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}
		
}
