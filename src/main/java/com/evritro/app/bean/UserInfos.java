/*
 * Holds one user's account, profile, ranking, sign-in and wallet values, nearly all as strings.
 * Several getters substitute a default when the field is null or empty and write that default
 * back, so reading changes state: "0" for id, integral, gold, keepDays, walletMoney and cash, "1"
 * for level, and new empty objects for signDate and myTask. The rank name is derived from the
 * level on first read, nicknames are masked and GBK-normalised when set, and addCash accumulates
 * amounts. Every setter except setNickname stores the given value unchanged.
 */
package com.evritro.app.bean;

import android.text.TextUtils;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.LogUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户数据
 */
@SuppressWarnings("serial")
public class UserInfos implements Serializable{

	/**
	 * Empty until set. getId reports "0" for a missing id.
	 */
	private String id;
	private String militaryRank;// 军衔
	private String militaryExploit;// 军功
	private String integral;// 积分
	private String userImg;// 用户图像
	private String fans;// 粉丝数量
	private String username;// 用户名
	private String nickname;// 昵称
	private String password;// 用户密码
	
	private String original;// 原创
	private String glamour;// 魅力
	private String respectability;// 人气
	
	
	private String gold;// 金币
	private String contribution;// 贡献
	
	
	private String shareNum;// 分享数
	private String collectNum;// 收藏数
	private String recommendNum;// 推荐数
	private String pupilNum;// 收徒数
	
	private String keepDays;// 连续签到天数
	
	private String signIn;// 签到状态
	private String avatar;// 头像
	private List<String> signDate;// 本月已签到日期
	
	private MyTask myTask;// 任务 (mytask)
	
	private int type;// 类型

	private String shareDate;
	private String openid;
	private String phone;

	/**
	 * Starts at "1" so getMilitaryRank can derive a rank name even when no level was ever set.
	 */
	private String level="1";// 等级
	private String is_upgrade;// 是否是可以升级0(否)1（是）
	private String is_bonus;

	private boolean isFlush;
	
	private String ranking;//排名
	private String money;
	
	public String getIs_bonus() {
		return is_bonus;
	}

	public void setIs_bonus(String is_bonus) {
		this.is_bonus = is_bonus;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getRecommendNum() {
		return recommendNum;
	}

	public void setRecommendNum(String recommendNum) {
		this.recommendNum = recommendNum;
	}

	public String getPupilNum() {
		return pupilNum;
	}

	public void setPupilNum(String pupilNum) {
		this.pupilNum = pupilNum;
	}

	public String getShareDate() {
		return shareDate;
	}

	public void setShareDate(String shareDate) {
		this.shareDate = shareDate;
	}

	public boolean isFlush() {
		return isFlush;
	}

	public void setFlush(boolean flush) {
		isFlush = flush;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKeepDays() {
		// Like the other defaulting getters, a null or empty value is replaced by "0" and stored,
		// so the field is non-empty after the first read.
		if(keepDays==null||"".equals(keepDays)){
			keepDays="0";
		}
		return keepDays;
	}

	public void setKeepDays(String keepDays) {
		this.keepDays = keepDays;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignIn() {
		return signIn;
	}

	public void setSignIn(String signIn) {
		this.signIn = signIn;
	}

	public List<String> getSignDate() {
		// Creates and keeps an empty list on first read, so callers may add dates to the returned
		// list directly.
		if(signDate==null){
			signDate=new ArrayList<String>();
		}
		return signDate;
	}

	public void setSignDate(List<String> signDate) {
		this.signDate = signDate;
	}

	public String getContribution() {
		return contribution;
	}

	public void setContribution(String contribution) {
		this.contribution = contribution;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public String getGlamour() {
		return glamour;
	}

	public void setGlamour(String glamour) {
		this.glamour = glamour;
	}

	public String getRespectability() {
		return respectability;
	}

	public void setRespectability(String respectability) {
		this.respectability = respectability;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getId() {
		// TextUtils.isEmpty covers both null and "". The "0" written here also shows in toString
		// afterwards.
		if(TextUtils.isEmpty(id)){
			id = "0";
		}
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMilitaryRank() {
		// Fills the rank only when it is null or empty. In that case level must be an integer
		// string from 1 to the length of AppConfig.militaryRankNames; for example, level "3" picks
		// index 2. The derived name is cached, so a later setLevel does not change it.
		if(("".equals(militaryRank)||militaryRank==null)&&(!"".equals(level) && level!=null)){
			militaryRank = AppConfig.militaryRankNames[Integer.valueOf(level) - 1];
		}
		return militaryRank;
	}

	public void setMilitaryRank(String militaryRank) {
		this.militaryRank = militaryRank;
	}

	public String getMilitaryExploit() {
		return militaryExploit;
	}

	public void setMilitaryExploit(String militaryExploit) {
		this.militaryExploit = militaryExploit;
	}

	public String getIntegral() {
		if(("".equals(integral)||integral==null)){
			integral = "0";
		}
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public MyTask getMyTask() {
		// Lazily created and stored, so the returned task object is the one this user keeps.
		if(myTask==null){
			myTask=new MyTask();
		}
		return myTask;
	}

	public void setMyTask(MyTask myTask) {
		this.myTask = myTask;
	}

	public String getGold() {
		if(TextUtils.isEmpty(gold)){
			gold = "0";
		}
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getLevel() {
		// Restores the "1" default when setLevel stored null or an empty string.
		if("".equals(level)||level==null){
			level = "1";
		}
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getIs_upgrade() {
		return is_upgrade;
	}

	public void setIs_upgrade(String is_upgrade) {
		this.is_upgrade = is_upgrade;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		// Null or empty names are ignored, and the previous nickname is kept.
		String newName = nickname;
		if (!TextUtils.isEmpty(nickname)) {
			// 手机号昵称隐藏中间四位
			if(LogUtils.isPhone(nickname)){
				// Masks positions 3 to 6, so the name must have at least seven characters. For
				// example, "13812345678" becomes "138****5678".
				char[] cs = nickname.toCharArray();
				cs[3] = "*".charAt(0);
				cs[4] = "*".charAt(0);
				cs[5] = "*".charAt(0);
				cs[6] = "*".charAt(0);
				newName = new String(cs);
			}
			try {
				// Round-trips through GBK. Characters GBK cannot encode are replaced by the
				// charset's substitute during getBytes, so the stored name holds only
				// GBK-representable text.
				byte[] bytes = newName.getBytes(Charset.forName("GBK"));
				newName = new String(bytes, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			this.nickname = newName;
		}
	}

	// 钱包余额
	private String walletMoney;
	// 绑定账号
	private String accountBinde;
	// 姓名
	private String accountBindeName;
	// 军衔时间
	private String military_time;

	public String getWalletMoney() {
		// Defaults to "0" on read, the same as gold and cash.
		if (TextUtils.isEmpty(walletMoney)) {
			walletMoney = "0";
		}
		return walletMoney;
	}

	public void setWalletMoney(String walletMoney) {
		this.walletMoney = walletMoney;
	}

	public String getAccountBinde() {
		return accountBinde;
	}

	public void setAccountBinde(String accountBinde) {
		this.accountBinde = accountBinde;
	}

	public String getAccountBindeName() {
		return accountBindeName;
	}

	public void setAccountBindeName(String accountBindeName) {
		this.accountBindeName = accountBindeName;
	}

	public String getMilitary_time() {
		return military_time;
	}

	public void setMilitary_time(String military_time) {
		this.military_time = military_time;
	}

	/**
	 * Kept as a decimal string; addCash parses it and rewrites it.
	 */
	private String cash;

	public String getCash() {
		if (TextUtils.isEmpty(cash)) {
			cash = "0";
		}
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}


	/**
	 * Adds a numeric string to cash using float arithmetic. Null or empty input does nothing.
	 */
	public void addCash(String cash){
		if (!TextUtils.isEmpty(cash)){
			float aCash = 0.0f;
			// With no current cash, the parsed amount is stored as a float string; for example,
			// addCash("2") stores "2.0". An unparsable amount stores "0.0".
			if (TextUtils.isEmpty(this.cash)){
				try {
					aCash = Float.parseFloat(cash);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				this.cash = aCash + "";
			}else {
				float bCash,tmpCash;
				// Both values must parse, otherwise cash is left unchanged. For example, cash
				// "1.5" plus "2" gives "3.5".
				try {
					tmpCash = Float.parseFloat(cash);
					bCash  = Float.parseFloat(this.cash);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
				aCash = tmpCash + bCash;
				this.cash = aCash + "";
			}
		}
	}


	private String hasbonus;

	public String getHasbonus() {
		return hasbonus;
	}

	public void setHasbonus(String hasbonus) {
		this.hasbonus = hasbonus;
	}

	private String binDingCode;

	public String getBinDingCode() {
		// A stored "0" is reported as an empty string. Any other value, including null, is
		// returned as is.
		return "0".equals(binDingCode) ? "":binDingCode;
	}

	public void setBinDingCode(String binDingCode) {
		this.binDingCode = binDingCode;
	}

	@Override
	public String toString() {
		// Reads fields directly, so values not yet filled in by a defaulting getter print as null.
		return "UserInfos{" +
				"id='" + id + '\'' +
				", militaryRank='" + militaryRank + '\'' +
				", militaryExploit='" + militaryExploit + '\'' +
				", integral='" + integral + '\'' +
				", userImg='" + userImg + '\'' +
				", fans='" + fans + '\'' +
				", username='" + username + '\'' +
				", nickname='" + nickname + '\'' +
				", password='" + password + '\'' +
				", original='" + original + '\'' +
				", glamour='" + glamour + '\'' +
				", respectability='" + respectability + '\'' +
				", gold='" + gold + '\'' +
				", contribution='" + contribution + '\'' +
				", keepDays='" + keepDays + '\'' +
				", signIn='" + signIn + '\'' +
				", avatar='" + avatar + '\'' +
				", signDate=" + signDate +
				", myTask=" + myTask +
				", type=" + type +
				", openid='" + openid + '\'' +
				", phone='" + phone + '\'' +
				", level='" + level + '\'' +
				", is_upgrade='" + is_upgrade + '\'' +
				", isFlush=" + isFlush +
				", walletMoney='" + walletMoney + '\'' +
				", accountBinde='" + accountBinde + '\'' +
				", accountBindeName='" + accountBindeName + '\'' +
				", military_time='" + military_time + '\'' +
				", cash='" + cash + '\'' +
				", hasbonus=" + hasbonus +
				", binDingCode='" + binDingCode + '\'' +
				", shareNum='" + shareNum + '\'' +
				", collectNum='" + collectNum + '\'' +
				", recommendNum='" + recommendNum + '\'' +
				", pupilNum='" + pupilNum + '\'' +
				", shareDate='" + shareDate + '\'' +
				", ranking='" + ranking + '\'' +
				'}';
	}
}
