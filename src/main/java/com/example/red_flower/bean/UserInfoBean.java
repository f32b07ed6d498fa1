/*
 * Holds one user's profile as public mutable fields with getter and setter pairs. Most int fields
 * start at -1, meaning not set until assigned, while addTime, newDate and isPromote start at 0.
 * Several getters write back to the field they read: getId, getAlipayAccount, getAlipayName and
 * getWxName replace a missing value and store the replacement, so calling them changes what later
 * direct field reads and plain getters return. VIP status can be read two ways: the stored isVip
 * flag, or getIsMineVip, which compares vipTime with the current clock.
 */
package com.example.red_flower.bean;

public class UserInfoBean{
	
	/**
	 * Ints defaulting to -1 here and below use -1 as the unset marker, so a value of 0 still
	 * counts as set.
	 */
	public int           sex        = -1;
	public String        weight;
	public int           occupationOneId = -1;
	public long          addTime    = 0; //注册时间
	public String        nickname;
	public int           occupationTwoId = -1;
	public String        introduction;
	public int           state = -1;
	public String        birthday;
	public String        phone;
	public int           provinceId = -1;
	public int           isGoddess = -1;
	public String        wxId;
	/**
	 * userId and id can differ: setId writes both, setUserId writes only userId, and getId fills
	 * userId from id only while userId is still -1.
	 */
	public int           userId     = -1;  //用户id
	public int           id         = -1;  //用户id
	public int           cityId = -1;
	public String        qqId;
	/**
	 * Starts as an empty string rather than null, unlike the other String fields.
	 */
	public String        avatar="";
	public String        constellation;//星座
	public String        rongToken;
	public String        height;//身高
	public int           authType = -1;   //认证类型
	/**
	 * Compared as epoch milliseconds by getIsMineVip; the -1 default is always in the past, so a
	 * fresh bean reads as not VIP there.
	 */
	public long          vipTime = -1L;   //VIP到期时间（毫秒）
	/**
	 * Plain boolean defaulting to false; its accessors are isRegister() and setRegister(), not a
	 * getIsRegister pair.
	 */
	public boolean       isRegister;           //是否注册
	public int           isVip = -1;
	public String hobbyStr;
	public String principleStr;
	public String distance;  //距离
	public int balance = -1; //余额
	public int isLogout=-1;//是否注销
	public int isComplete = -1; //资料是否完善
	public int isChat= -1;//是否聊天
	public int isInteract = -1;
	public int isSystem = -1;
	public int isVoice = -1;
	public int isShake = -1;
	public int payMoney = -1; //支付金额
	public String wxName; //微信名
	public String qqName; //qq名
	public int isPay=-1; //支付状态
	public String alipayAccount;//支付宝账号
	public String alipayName;//支付宝真实姓名
	public int isActive=-1;//是否开启心动
	/**
	 * newDate and isPromote have no initializer, so they start at 0 rather than the -1 used by the
	 * other flags.
	 */
	public long newDate;
	public int isPromote;
	public int isMachine = -1;//是否机器人
	/**
	 * lat and lon start at -1 until a location is set.
	 */
	public double  lat = -1;//纬度
	public double  lon = -1;//经度
	
	public long getAddTime() {
		return addTime;
	}
	
	public String getAlipayAccount() {
		// Stores "" in place of null, so the field itself is non-null after the first call;
		// setAlipayAccount(null) makes it null again until the next read.
		if(alipayAccount==null)alipayAccount="";
		return alipayAccount;
	}
	
	public String getAlipayName() {
		// Same null-to-empty write-back as getAlipayAccount.
		if(alipayName==null)alipayName="";
		return alipayName;
	}
	
	public int getAuthType() {
		return authType;
	}
	
	public String getAvatar() {
		return avatar;
	}
	
	public int getBalance() {
		return balance;
	}
	
	public String getBirthday() {
		return birthday;
	}
	
	
	public int getCityId() {
		return cityId;
	}
	
	public String getConstellation() {
		return constellation;
	}
	
	public String getDistance() {
		return distance;
	}
	
	public String getHeight() {
		return height;
	}
	
	public String getHobbyStr() {
		return hobbyStr;
	}
	
	public int getId() {
		// Falls back to id only while userId is -1 and keeps the result: with id = 42 and userId =
		// -1 this returns 42, and getUserId returns 42 from then on. Once userId is set, id is
		// ignored here; getRealId reads id directly.
		if(userId==-1)userId=id;
		return userId;
	}
	
	public String getIntroduction() {
		return introduction;
	}
	
	public int getIsActive() {
		return isActive;
	}
	
	public int getIsChat() {
		return isChat;
	}
	
	public int getIsComplete() {
		return isComplete;
	}
	
	public int getIsGoddess() {
		return isGoddess;
	}
	
	public int getIsInteract() {
		return isInteract;
	}
	
	public int getIsLogout() {
		return isLogout;
	}
	
	public int getIsMachine() {
		return isMachine;
	}
	
	/**
	 * Computed from vipTime on each call, independent of the isVip flag: with vipTime = now +
	 * 60000 it stays true for the next minute, and the -1 default gives false.
	 */
	public boolean getIsMineVip() {
		Long nowtime = System.currentTimeMillis();
		return vipTime > nowtime ;
	}
	
	public int getIsPay() {
		return isPay;
	}
	
	public int getIsPromote() {
		return isPromote;
	}
	
	public int getIsShake() {
		return isShake;
	}
	
	public int getIsSystem() {
		return isSystem;
	}
	
	/**
	 * Returns the stored flag with no clock check, so it can disagree with getIsMineVip.
	 */
	public int getIsVip() {
		return isVip;
	}
	
	public int getIsVoice() {
		return isVoice;
	}
	
	public double getLat() {
		return lat;
	}
	
	public double getLon() {
		return lon;
	}
	
	public long getNewDate() {
		return newDate;
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public int getOccupationOneId() {
		return occupationOneId;
	}
	
	public int getOccupationTwoId() {
		return occupationTwoId;
	}
	
	public int getPayMoney() {
		return payMoney;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public String getPrincipleStr() {
		return principleStr;
	}
	
	public int getProvinceId() {
		return provinceId;
	}
	
	public String getQqId() {
		return qqId;
	}
	
	public String getQqName() {
		return qqName;
	}
	
	/**
	 * Returns id untouched, even when getId reports a different userId.
	 */
	public int getRealId() {
		return id;
	}
	
	public String getRongToken() {
		return rongToken;
	}
	
	public int getSex() {
		return sex;
	}
	
	public int getState() {
		return state;
	}
	
	public int getUserId() {
		return userId;
	}
	
	public long getVipTime() {
		return vipTime;
	}
	
	public String getWeight() {
		return weight;
	}
	
	public String getWxId() {
		return wxId;
	}
	
	public String getWxName() {
		// Null falls back to nickname and keeps it, so a later nickname change does not reach
		// wxName; if nickname is also null the result is null and the fallback is tried again on
		// the next call.
		if(wxName==null)wxName = nickname;
		return wxName;
	}
	
	public boolean isRegister() {
		return isRegister;
	}
	
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	
	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}
	
	public void setAlipayName(String alipayName) {
		this.alipayName = alipayName;
	}
	
	public void setAuthType(int authType) {
		this.authType = authType;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public void setBalance(int balance) {
		this.balance = balance;
	}
	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	public void setHeight(String height) {
		this.height = height;
	}
	
	public void setHobbyStr(String hobbyStr) {
		this.hobbyStr = hobbyStr;
	}
	
	public void setId(int id) {
		// Keeps userId and id equal; a later setUserId changes only userId.
		this.userId = this.id = id;
	}
	
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	
	public void setIsChat(int isChat) {
		this.isChat = isChat;
	}
	
	public void setIsComplete(int isComplete) {
		this.isComplete = isComplete;
	}
	
	public void setIsGoddess(int isGoddess) {
		this.isGoddess = isGoddess;
	}
	
	public void setIsInteract(int isInteract) {
		this.isInteract = isInteract;
	}
	
	public void setIsLogout(int isLogout) {
		this.isLogout = isLogout;
	}
	
	public void setIsMachine(int isMachine) {
		this.isMachine = isMachine;
	}
	
	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}
	
	public void setIsPromote(int isPromote) {
		this.isPromote = isPromote;
	}
	
	public void setIsShake(int isShake) {
		this.isShake = isShake;
	}
	
	public void setIsSystem(int isSystem) {
		this.isSystem = isSystem;
	}
	
	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}
	
	public void setIsVoice(int isVoice) {
		this.isVoice = isVoice;
	}
	
	public void setLat(double lat) {
		this.lat = lat;
	}
	
	public void setLon(double lon) {
		this.lon = lon;
	}
	
	public void setNewDate(long newDate) {
		this.newDate = newDate;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setOccupationOneId(int occupationOneId) {
		this.occupationOneId = occupationOneId;
	}
	
	public void setOccupationTwoId(int occupationTwoId) {
		this.occupationTwoId = occupationTwoId;
	}
	
	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setPrincipleStr(String principleStr) {
		this.principleStr = principleStr;
	}
	
	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
	
	public void setQqId(String qqId) {
		this.qqId = qqId;
	}
	
	public void setQqName(String qqName) {
		this.qqName = qqName;
	}
	
	public void setRegister(boolean register) {
		isRegister = register;
	}
	
	public void setRongToken(String rongToken) {
		this.rongToken = rongToken;
	}
	
	public void setSex(int sex) {
		this.sex = sex;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	/**
	 * Changes only userId, so getRealId keeps returning the old id.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public void setVipTime(long vipTime) {
		this.vipTime = vipTime;
	}
	
	public void setWeight(String weight) {
		this.weight = weight;
	}
	
	public void setWxId(String wxId) {
		this.wxId = wxId;
	}
	
	public void setWxName(String wxName) {
		this.wxName = wxName;
	}
}
