/*
 * User profile persisted through PrefsHelper, with each key built as "UserEntity_" plus a name.
 * Each getter reads the stored string, defaulting to "" when it is absent, caches it in the
 * matching field and returns it; each setter writes both the field and the stored value. Two
 * instances built on the same context therefore see each other's writes through the getters, while
 * the fields only reflect what this instance last read or wrote.
 */
package com.galnerel.lockscreen.model;

import android.content.Context;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.util.PrefsHelper;

public class UserEntity {
	/**
	 * Ten head drawables, so valid indices run from 0 to 9; no method of this class reads them.
	 */
	public final int[] heads = new int[]{R.drawable.ic_head_man,R.drawable.ic_head_boy_one,
			R.drawable.ic_head_man_sunglasses,R.drawable.ic_head_man_dragon,
			R.drawable.ic_head_woman,R.drawable.ic_head_girl,
			R.drawable.ic_head_woman_doctor,R.drawable.ic_head_woman_shy,
			R.drawable.ic_head_woman_cat,R.drawable.ic_head_man_star};
	/**
	 * Used by every PrefsHelper.getInstance call, so it has to stay valid for as long as the
	 * entity is used.
	 */
	private Context context;
	private final String keyPrefix = "UserEntity_";
	// 用户id
	private String uid;
	// 昵称
	private String nickname;
	// 是否是新用户
	private String isNew;
	// 推荐人id
	private String recid;
	// 用户状态
	private String status;
	private String recName;
	private String qq;
	private String alipay;
	private String money;
	private String phone;
	private String friends;
	
	
	
	/**
	 * Reads nothing from storage; every field stays null until its getter or setter runs.
	 */
	public UserEntity(Context context){
		this.context = context;
	}
	


	/**
	 * Stored under "UserEntity_apply" rather than the field's own name; setAlipay uses the same
	 * key, so both have to change together.
	 */
	public String getAlipay() {
		alipay = PrefsHelper.getInstance(context).getString(keyPrefix + "apply", "");
		return alipay;
	}
	public String getFriends() {
		friends = PrefsHelper.getInstance(context).getString(keyPrefix + "friends", "");
		return friends;
	}
	public String getIsNew() {
		isNew = PrefsHelper.getInstance(context).getString(keyPrefix + "isNew", "");
		return isNew;
	}

	public String getMoney() {
		money = PrefsHelper.getInstance(context).getString(keyPrefix + "money", "");
		return money;
	}

	public String getNickname() {
		nickname = PrefsHelper.getInstance(context).getString(keyPrefix + "nickname", "");
		return nickname;
	}
	public String getPhone() {
		phone = PrefsHelper.getInstance(context).getString(keyPrefix + "phone", "");
		return phone;
	}
	public String getQq() {
		qq = PrefsHelper.getInstance(context).getString(keyPrefix + "qq", "");
		return qq;
	}
	public String getRecid() {
		recid = PrefsHelper.getInstance(context).getString(keyPrefix + "recid", "");
		return recid;
	}
	public String getRecName() {
		recName = PrefsHelper.getInstance(context).getString(keyPrefix + "recName", "");
		return recName;
	}
	
	public String getStatus() {
		status = PrefsHelper.getInstance(context).getString(keyPrefix + "status", "");
		return status;
	}
	/**
	 * LockDataService sends this value as the uid request parameter; an unset uid yields "".
	 */
	public String getUid() {
		uid = PrefsHelper.getInstance(context).getString(keyPrefix + "uid", "");
		return uid;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
		PrefsHelper.getInstance(context).putString(keyPrefix + "apply", alipay);
		
	}

	public void setFriends(String friends) {
		this.friends = friends;
		PrefsHelper.getInstance(context).putString(keyPrefix + "friends", friends);
		
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
		PrefsHelper.getInstance(context).putString(keyPrefix + "isNew", isNew);
		
	}

	public void setMoney(String money) {
		this.money = money;
		PrefsHelper.getInstance(context).putString(keyPrefix + "money", money);
		
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
		PrefsHelper.getInstance(context).putString(keyPrefix + "nickname", nickname);
		
	}

	public void setPhone(String mobile) {
		this.phone = mobile;
		PrefsHelper.getInstance(context).putString(keyPrefix + "phone", mobile);
		
	}

	public void setQq(String qq) {
		this.qq = qq;
		PrefsHelper.getInstance(context).putString(keyPrefix + "qq", qq);
		
	}

	public void setRecid(String recid) {
		this.recid = recid;
		PrefsHelper.getInstance(context).putString(keyPrefix + "recid", recid);
	}

	public void setRecName(String recName) {
		this.recName = recName;
		PrefsHelper.getInstance(context).putString(keyPrefix + "recName", recName);
		
	}

	public void setStatus(String status) {
		this.status = status;
		PrefsHelper.getInstance(context).putString(keyPrefix + "status", status);
		
	}

	public void setUid(String uid) {
		this.uid = uid;
		PrefsHelper.getInstance(context).putString(keyPrefix + "uid", uid);
		
	}


	/**
	 * Prints only the cached fields, so a value that was never fetched or set on this instance
	 * shows as null even when storage holds it.
	 */
	@Override
	public String toString() {
		return "UserEntity [key=" + keyPrefix + ", uid=" + uid + ", nickname="
				+ nickname + ", isNew=" + isNew + ", recid=" + recid
				+ ", status=" + status + "]";
	}
	
	
}
