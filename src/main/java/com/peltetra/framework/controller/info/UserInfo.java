/*
 * Holds one signed-in account's login result. The constructor copies fifteen values into fields
 * once, the getters return them unchanged, and there are no setters, so only the public bindList
 * can change after construction. toString joins most of the fields into one bracketed line.
 */
package com.peltetra.framework.controller.info;

import org.json.JSONArray;

public class UserInfo {

	/**
	 * 账号ID
	 */
	private String mUserId;

	/**
	 * 账号系统类型
	 */
	private String mUserType;

	private String mFbUserId;
    private String mSid;
	/**
	 * Prefix 渠道标示
	 */
	private String mPrefix;

	/**
	 * 渠道账号ID
	 */
	private String mChannelUserId;

	/**
	 * 第三方用户Id
	 */
	private String mThirdUserId;
	
	/**
	 * 扩展数据
	 */
	private String mCustomData;

	private String mToken;

	/**
	 * 渠道签名
	 */
	private String mRsdkSign;
	
	/**
	 * 登录时间戳
	 */
	private String mRsdkLoginTime;
	
	/**
	 * 第三方登录额外信息
	 */
	private String mExtInfo;
	
	/**
	 * 当前登录类型
	 */
	private int mCurrentLoginType;
	
	/**
	 * These "" defaults never survive, because the only constructor always assigns both fields;
	 * passing null leaves them null.
	 */
	private String channelToken = "";
	private String mTokenRefresh = "";
	
	/**
	 * The constructor does not set this public field, so it starts as an empty array and callers
	 * fill or replace it directly; toString does not print it.
	 */
	public  JSONArray bindList = new JSONArray();
	
	/**
	 * Arguments are stored as given, with sid second although its field is declared later;
	 * swapping two adjacent String arguments still compiles and silently exchanges the values.
	 */
	public UserInfo(String userId,String sid, String userType, String fbUserId, String prefix,
			String channelUserId, String thirdUserId, String customData, String token, String rsdkSign,
			String rsdkLoginTime,String extInfo,int currentLoginType,String channelToken,String tokenRefresh) {
		this.mUserId = userId;
        this.mSid = sid;
		this.mUserType = userType;
		this.mFbUserId = fbUserId;
		this.mPrefix = prefix;
		this.mChannelUserId = channelUserId;
		this.mThirdUserId = thirdUserId;
		this.mCustomData = customData;
		this.mToken = token;
		this.mRsdkSign = rsdkSign;
		this.mRsdkLoginTime = rsdkLoginTime;
		this.mExtInfo = extInfo;
		this.mCurrentLoginType = currentLoginType;
		this.channelToken = channelToken;
		this.mTokenRefresh = tokenRefresh;
	}

	@Override
	public String toString() {
		// Prints the fields in a fixed order, leaving out mThirdUserId and bindList; a null field
		// appears as the text "null".
		return "[" +
				"userId:" + mUserId +
                ",sid:" +  mSid +
				",userType:" + mUserType +
				",fbUserId:" + mFbUserId +
				",prefix:" + mPrefix + 
				",channelUserId:" + mChannelUserId +
                ",CustomData:" + mCustomData +
				",token:" + mToken +
				",rsdkSign:" + mRsdkSign + 
				",rsdkLoginTime:" + mRsdkLoginTime + 
				",mExtInfo:" + mExtInfo +
				",mCurrentLoginType:" + mCurrentLoginType +
				",channelToken:" + channelToken +
				",mTokenRefresh:" + mTokenRefresh +
				"]";
	} 
	
	public String getUserId() {
		return mUserId;
	}

	public String getUserType() {
		return mUserType;
	}

	public String getFbUserId() {
		return mFbUserId;
	}

	public String getPrefix() {
		return mPrefix;
	}

	public String getChannelUserId() {
		return mChannelUserId;
	}

	public String getThirdUserId() {
		return mThirdUserId;
	}

	public String getCustomData() {return mCustomData;	}

	public String getToken() {
		return mToken;
	}

	public String getRsdkSign() {
		return mRsdkSign;
	}

	public String getRsdkLoginTime() {
		return mRsdkLoginTime;
	}
	
	public String getExtInfo() {
		return mExtInfo;
	}

    public String getSid() {
        return mSid;
    }

	public int getCurrentLoginType(){
		return mCurrentLoginType;
	}
	
	public String getChannelToken(){
		return channelToken;
	}
	
	/**
	 * Returns exactly the tokenRefresh passed to the constructor, not the field's "" default.
	 */
	public String getTokenRefresh(){
		return mTokenRefresh;
	}
}
