/*
 * Holds a player's account profile and can rebuild one from a small XML file read through
 * Android's AssetManager. loadFromLocalStorage picks the file name from whether UtilTools reports
 * an SD card path. It opens the file with the main activity's assets, or the application's when no
 * activity is set. It then pulls the Account and Password attributes of acc elements and returns a
 * new bean with only user name and password filled. If opening or closing the stream fails, it
 * returns null.
 */
package com.raldetia.sdk.bean;

import android.app.Activity;
import android.content.res.AssetManager;

import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.tools.UtilTools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PlayerBean {

	// 人物账号ID
	public int id = 0;
	// 人物账号
	public String userName = "";
	// 人物昵称
	public String nickName = "";
	// 密码
	private String m_password = "";
	// 头像ID
	public int avatarId = -1;
	// 性别
	public int sex = 0;
	// 人物等级
	public int level = 0;
	/**
	 * Used only in the branch where the SD card path is empty; the other branch opens the bare
	 * asset name.
	 */
	static final String local_account_file_name = "/BJD/raldetiaSerious.dat";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getAvatarId() {
		return avatarId;
	}

	public void setAvatarId(int avatarId) {
		this.avatarId = avatarId;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * The password lives in a private field and is reachable only through this getter and setter,
	 * unlike the public profile fields.
	 */
	public String getPassword() {
		return m_password;
	}

	public void setPassword(String password) {
		this.m_password = password;
	}

	// 加载本地保存的登录账号/属性等信息
	public static PlayerBean loadFromLocalStorage() {

		// Stays null unless the stream opens and closes without an IOException, so null tells the
		// caller no account could be loaded.
		PlayerBean playerbean = null;

		// An empty SD path selects a fixed absolute path ending in local_account_file_name. Any
		// other path value is discarded in favour of the bare name "raldetiaSerious.dat", which
		// AssetManager.open looks up inside the app's assets.
		String path = UtilTools.getSDCardPath();
		if ("".equals(path)) {
			path = "D:\\Documents\\bjdGameHall1\\code\\.data\\" + local_account_file_name;
		} else {
			path = "raldetiaSerious.dat";
		}

		AssetManager am = null;
		// Falls back to the application object's assets when SDKManager has no main activity.
		Activity act = SDKManager.getInstance().getMainActivity();
		if (act != null) {
			am = act.getAssets();
		} else {
			am = SDKManager.getInstance().getMainApplication().getAssets();
		}

		InputStream inputStream;
		try {
			inputStream = am.open(path);

			String account = null;
			String passwd = null;
			try {
				// 生成一个pull解析器工厂
				XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
				// 通过解析器工厂来产生一个pull解析器
				XmlPullParser parser = parserFactory.newPullParser();
				// 解析输入流，读取 acc 节点的账号与密码
				parser.setInput(inputStream, "utf-8");
				// Walks every event to END_DOCUMENT. With several acc elements, the last one's
				// attributes win, and a missing attribute reads as null.
				int type = parser.getEventType();
				while (type != XmlPullParser.END_DOCUMENT) {
					if (type == XmlPullParser.START_TAG) {
						if ("acc".equals(parser.getName())) {
							account = parser.getAttributeValue(null, "Account");
							passwd = parser.getAttributeValue(null, "Password");
						}
					}
					parser.next();
					type = parser.getEventType();
				}

			} catch (Exception e) {
				// 解析失败时保留已读取到的值
			}
			// Reached even after a parse error, because the inner catch swallows it, so a
			// malformed file still produces a bean.
			inputStream.close();

			// If no acc element was found, both user name and password are set to null, replacing
			// their "" defaults.
			playerbean = new PlayerBean();
			// 得到登录过的账号
			playerbean.setUserName(account);
			playerbean.setPassword(passwd);

		} catch (FileNotFoundException e) {
			// Any IOException, including one thrown by close(), is only printed. The method then
			// returns null, because the bean is created after close().
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return playerbean;
	}
}
