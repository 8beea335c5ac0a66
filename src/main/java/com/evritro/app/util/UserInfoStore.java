/*
 * Keeps the logged-in user's profile in the private "useInfo" preferences and reads it back into a
 * UserInfos. saveUserInfo writes each field under a fixed key, encrypts the password with
 * CryptoUtils under "userpaw0", and joins sign dates with "-". getUserInfo reverses this and
 * returns null when no id is stored. The static prefs is created lazily and shared by getUserInfo
 * and the getSharePf/saveSharePf helpers. getIsFirstByPamars compares a stored day-of-month per
 * tag.
 */
package com.evritro.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.MyTask;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储用户信息类
 */
public class UserInfoStore {

	/**
	 * Created on first use and never reset, so later calls reuse the same instance.
	 */
	private static SharedPreferences prefs;

	/**
	 * 获取用户信息
	 */
	public static UserInfos getUserInfo() {
		UserInfos userInfos = null;
		if (prefs == null) {
			prefs = AppApplication.getInstance().getSharedPreferences(
					"useInfo", Context.MODE_PRIVATE);
		}
		String id = prefs.getString("id", "");
		// A missing or empty id means no user is stored, so the method returns null rather than a
		// blank profile.
		if (id != null && !id.equals("")) {
			userInfos = new UserInfos();
			userInfos.setId(id);
			String password = prefs.getString("password", "");
			if (!"".equals(password)) {
				try {
					// A decryption failure leaves the password empty instead of propagating the
					// exception.
					password=CryptoUtils.decrypt(password.getBytes(), "userpaw0");
					userInfos.setPassword(password);
				} catch (Exception e) {
					userInfos.setPassword("");
				}
			} else {
				userInfos.setPassword("");
			}
			userInfos.setMilitaryRank(prefs.getString("militaryRank", ""));
			userInfos.setMilitaryExploit(prefs.getString("militaryExploit", ""));
			userInfos.setIntegral(prefs.getString("integral", ""));
			userInfos.setUserImg(prefs.getString("userImg", ""));
			userInfos.setFans(prefs.getString("fans", ""));
			userInfos.setUsername(prefs.getString("userName", ""));
			userInfos.setNickname(prefs.getString("nickname", ""));
			userInfos.setOriginal(prefs.getString("original", ""));
			userInfos.setGlamour(prefs.getString("glamour", ""));
			userInfos.setRespectability(prefs.getString("respectability", ""));
			userInfos.setGold(prefs.getString("gold", ""));
			userInfos.setContribution(prefs.getString("contribution", ""));
			userInfos.setKeepDays(prefs.getString("keepDays", ""));
			userInfos.setSignIn(prefs.getString("signIn", ""));
			userInfos.setAvatar(prefs.getString("avatar", ""));
			// The only int field; saveUserInfo writes it only when isCheck is true, otherwise the
			// earlier value or 0 comes back.
			userInfos.setType(prefs.getInt("type", 0));
			userInfos.setOpenid(prefs.getString("openId", ""));
			userInfos.setPhone(prefs.getString("phone", ""));
			userInfos.setLevel(prefs.getString("level", ""));
			userInfos.setCash(prefs.getString("cash", ""));
			userInfos.setBinDingCode(prefs.getString("binDingCode", ""));
			userInfos.setAccountBinde(prefs.getString("accountBinde", ""));
			userInfos
					.setAccountBindeName(prefs.getString("accountBindeName", ""));
			// An absent key reads as the string "true".
			String hasbonus=prefs.getString("hasbonus","true");
			try{
				userInfos.setHasbonus(hasbonus);
			}catch(ClassCastException cce){
				cce.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}

			// Saved strings end with "-", e.g. "3-5-"; split drops the trailing empty piece,
			// giving ["3","5"]. An absent key "" splits to [""], so the list then holds one empty
			// entry.
			String[] s = prefs.getString("signDate", "").split("-");
			List<String> signList = new ArrayList<String>();
			if (s != null) {
				for (int i = 0; i < s.length; i++) {
					signList.add(s[i]);
				}
			}
			userInfos.setSignDate(signList);
			// Task state is not stored, so every read gets a fresh MyTask. The keys shareNum
			// through ranking and changeImg are written on save but not read back here.
			MyTask mTask = new MyTask();
			userInfos.setMyTask(mTask);
		}
		return userInfos;
	}

	/**
	 * Writes through the caller's prefs, which may differ from the static instance. A non-empty
	 * passwordStr replaces the stored password; otherwise the stored one is decrypted into
	 * userInfo.
	 */
	public static void saveUserInfo(SharedPreferences prefs, UserInfos userInfo,
			String passwordStr, boolean isCheck) {
		Editor editor = prefs.edit();
		if (passwordStr != null && !passwordStr.equals("")) {
			userInfo.setPassword(passwordStr);
			String cryptPassword = CryptoUtils.desCrypto(passwordStr.getBytes(),
					"userpaw0");
			editor.putString("password", cryptPassword);
		} else {
			// In this branch the editor never touches "password", so the stored encrypted value
			// stays as it was.
			String psw = prefs.getString("password", "");
			if (!psw.equals("")) {
				try {
					String password = CryptoUtils.decrypt(psw.getBytes(),
							"userpaw0");
					userInfo.setPassword(password);
				} catch (Exception e) {
					userInfo.setPassword("");
				}
			} else {
				userInfo.setPassword("");
			}
		}
		// 保存全局的用户信息
		AppApplication.getInstance().setUserInfo(userInfo);

		editor.putString("id", userInfo.getId());
		editor.putString("militaryRank", userInfo.getMilitaryRank());
		editor.putString("militaryExploit", userInfo.getMilitaryExploit());
		editor.putString("integral", userInfo.getIntegral());
		editor.putString("userImg", userInfo.getUserImg());
		editor.putString("fans", userInfo.getFans());
		editor.putString("userName", userInfo.getUsername());
		editor.putString("nickname", userInfo.getNickname());
		editor.putString("original", userInfo.getOriginal());
		editor.putString("glamour", userInfo.getGlamour());
		editor.putString("respectability", userInfo.getRespectability());
		editor.putString("gold", userInfo.getGold());
		editor.putString("contribution", userInfo.getContribution());
		editor.putString("keepDays", userInfo.getKeepDays());
		editor.putString("signIn", userInfo.getSignIn());
		editor.putString("avatar", userInfo.getAvatar());
		if (isCheck) {
			editor.putInt("type", userInfo.getType());
		}
		editor.putString("openId", userInfo.getOpenid());
		editor.putString("phone", userInfo.getPhone());
		editor.putString("level", userInfo.getLevel());
		editor.putString("cash", userInfo.getCash());
		editor.putString("hasbonus", userInfo.getHasbonus());

		editor.putString("binDingCode", userInfo.getBinDingCode());
		editor.putString("accountBinde", userInfo.getAccountBinde());
		editor.putString("accountBindeName", userInfo.getAccountBindeName());

		editor.putString("shareNum", userInfo.getShareNum());
		editor.putString("collectNum", userInfo.getCollectNum());
		editor.putString("recommendNum", userInfo.getRecommendNum());
		editor.putString("pupilNum", userInfo.getPupilNum());
		editor.putString("shareDate", userInfo.getShareDate());
		editor.putString("ranking", userInfo.getRanking());

		// Reset to "false" on every save.
		editor.putString("changeImg", "false");
		List<String> list = userInfo.getSignDate();
		Object[] arr = list.toArray();
		// e.g. ["3","5"] becomes "3-5-"; an empty list stores "".
		String signDate = "";
		for (int i = 0; i < arr.length; i++) {
			signDate += arr[i] + "-";
		}
		editor.putString("signDate", signDate);
		// All keys are applied together and written synchronously.
		editor.commit();

	}

	public static boolean getIsFirstByPamars(SharedPreferences pf, String tag,
			boolean isUpdate) {
		boolean b = false;
		// Only the day of month counts, so a value stored on the 7th also matches the 7th of a
		// later month.
		int day = Integer.valueOf(TimeUtils.getCurrentTime("dd"));
		// Defaulting to day - 1 makes the first call for an unused tag return true; on day 1 the
		// default is 0, which still differs.
		int old = pf.getInt(tag, day - 1);
		if (day != old) {
			b = true;
			// With isUpdate, today is stored, so a second call on the same day returns false.
			if (isUpdate) {
				Editor editor = pf.edit();
				editor.putInt(tag, day);
				editor.commit();
			}
		}
		return b;
	}
	
	/**
	 * Same lazy creation as in getUserInfo, sharing the static field.
	 */
	public static SharedPreferences getSharePf(){
		if (prefs == null) {
			prefs = AppApplication.getInstance().getSharedPreferences(
					"useInfo", Context.MODE_PRIVATE);
		}
		return prefs;
	}
	
	public static String getSharePf(String key,String defValue){
		return getSharePf().getString(key, defValue);
	}
	
	public static int getSharePf(String key,int defValue){
		return getSharePf().getInt(key, defValue);
	}
	
	public static boolean getSharePf(String key,boolean defValue){
		return getSharePf().getBoolean(key, defValue);
	}
	
	/**
	 * Each save commits on its own, one key per write.
	 */
	public static void saveSharePf(String key,String value){
		Editor editor=getSharePf().edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void saveSharePf(String key,int value){
		Editor editor=getSharePf().edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void saveSharePf(String key,boolean value){
		Editor editor=getSharePf().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

}
