package com.example.red_flower.netUtls;

public class Api {
	//faceId 认证
	public static  String  Fx="FX?&id=";
	/**
	 * Ends with a slash so relative paths append after rest/ instead of replacing it; Retrofit
	 * also rejects a base URL without that trailing slash.
	 */
	public static final String BASE_URL = "https://backend.example/rest/";
	public static final int PAGE_SIZE=10;  //请求接口一页条数
	/**
	 * Compile-time constant, so unlike the non-final paths it can serve as a switch case label.
	 */
	public static final int SUCCESS=0;
	public static  String login="app/user/login";   //登录注册
	public static String loginPhone="user/loginPhone"; //手机号登录
	public static String loginQQ="app/user/loginQQ"; //QQ登录
	public static String loginWeChat="app/user/loginWeChat"; //微信登录
	public static  String getVipList="app/public/getVipList";   //获取vip列表
	public static  String openVip="app/user/openVip";   //开通vip
	public static  String setSex="app/user/setSex";   //设置性别
	public static  String userAuth="app/user/userAuth";   //人脸认证
	public static  String faceContrastOpt="app/me/faceContrastOpt";   //人脸对比
	public static  String setUserData="app/user/setUserData";   //信息完善
	public static  String getParamInfo="app/public/getParamInfo";   //获取参数信息
	public static  String getOccupationOneList="app/public/getOccupationOneList";   //获取行业
	public static  String getOccupationTwoList="app/public/getOccupationTwoList";   //获取职业
	public static  String getRegionList="app/public/getRegionList";   //获取省市
	public static  String getAllRegionList="app/public/getAllRegionList";   //获取全部的省市
	public static  String getHtmlInfo="app/public/getHtmlInfo";   //获取服务协议和警告信息等
	public static  String getUserList="app/index/getUserList";   //获取用户列表
	public static  String rechargeOrder="app/pay/rechargeOrder";   //充值生成订单
	public static  String getDetailedList="app/me/getDetailedList";   //获取钱包充值明细
	public static  String uploadAddress="app/user/uploadAddress";   //上传位置信息
	/**
	 * Takes one image as the multipart part "file"; data is the URL it is then served at.
	 */
	public static  String uploadImage="app/public/uploadImage";
	public static  String getHistoryVisitor="app/me/getHistoryVisitor";   //获取历史访客
	public static  String lookPhotoOpt="app/me/lookPhotoOpt";   //查看微信、手机、qq网格
	public static  String resetOpt="app/me/resetOpt";   //重置操作
	public static  String validateSms="app/sms/validateSms";   //发送验证码和保存验证码
	public static  String bindPhoneOpt="app/me/bindPhoneOpt";   //绑定手机号
	public static  String yesAndNoLikeOpt="app/index/yesAndNoLikeOpt";   //喜欢不喜欢
	
	public static  String checkToken="app/sms/checkToken";   //判断token过期与否
	public static  String checkBind="app/sms/checkBind";   //判断该用户是否绑定过手机
	public static  String getSmsCode="app/sms/getSmsCode";   //获取验证码
	/**
	 * Three separate endpoints cover the one-, two- and three-yuan unlocks; chatOneOpt to
	 * chatThreeOpt below follow the same split.
	 */
	public static  String unLockOneOpt="app/me/unLockOneOpt";   //一元解锁
	public static  String unLockTwoOpt="app/me/unLockTwoOpt";   //两元解锁
	public static  String unLockThreeOpt="app/me/unLockThreeOpt";   //三元解锁
	public static  String relationOpt="app/me/relationOpt";   //关联人相关信息
	public static  String deleteInteraction="app/message/deleteInteraction";   //删除互动消息
	public static  String evaluateOpt="app/me/evaluateOpt";   //查看或者评价微信的
	public static  String getUserBasics="app/me/getUserBasics";   //获取用户基本信息
	public static  String withdrawalOpt="app/me/withdrawalOpt";   //提现操作
	public static  String yesAndNoPayOpt="app/me/yesAndNoPayOpt";   //同意不同意线下
	public static  String promoteStatistical="app/user/promoteStatistical";   //统计
	public static  String applyInviteCode="app/user/applyInviteCode";   //申请加入分销
	public static  String addUserInviteCode="app/user/addUserInviteCode";   //一键分销
	public static  String updateAliPay="app/me/updateAliPay";   //更新支付宝信息
	public static  String getNewVersion="app/me/getNewVersion";   //获取新版本
	public static  String addFeedback="app/me/addFeedback";   //意见反馈
	public static  String helpFriends="app/me/helpFriends";   //帮助好友
	public static String addPhotoOpt = "app/me/addPhotoOpt";//增加相册
	public static String getBeckoningList = "app/me/getBeckoningList";//获取心动列表
	public static String setAlbumSort = "app/me/setAlbumSort";//设置相册排序、公开 、 私密
	public static String setSinglePhoto = "app/me/setSinglePhoto";//设置单个相册排序、公开 、 私密
	public static String deleteSinglePhoto = "app/me/deleteSinglePhoto";//删除单个相册
	public static String getBlackList = "app/me/getBlackList";//获取黑名单列表
	public static String addAndRemoveBlackList = "app/me/addAndRemoveBlackList";//增加或删除黑名单列表
	public static String setRemarkOpt = "app/me/setRemarkOpt";//设置备注
	public static String yesAndNoActiveOpt = "app/me/yesAndNoActiveOpt";//开启/关闭心动
	public static String chatOneOpt = "app/me/chatOneOpt";//聊天一元
	public static String chatTwoOpt = "app/me/chatTwoOpt";//聊天两元
	public static String chatThreeOpt = "app/me/chatThreeOpt";//聊天三元
	public static String reportUserOpt = "app/me/reportUserOpt";//举报用户
	public static  String reportActiveOpt="app/active/reportActiveOpt";//举报动态
	public static String logoutOpt = "app/me/logoutOpt";//注销
	public static String lookPersonalHome = "app/me/lookPersonalHome";//查看个人主页
	public static String getUserActiveList = "app/me/getUserActiveList";//获取用户的所有动态
	public static String lookOtherUserActiveList = "app/me/lookOtherUserActiveList";//查看他人动态
	public static String payRedPhotoOpt = "app/me/payRedPhotoOpt";//支付解锁图片
	

	
	public static class Act {
		public static String getActiveList = "app/active/getActiveList";//获取发布动态列表
		public static String payForSingle = "app/active/activePay";
		/**
		 * actDetails and activeDetails hold the same path, yet reassigning one at run time leaves
		 * the other unchanged.
		 */
		public static String actDetails = "app/active/activeDetail";//动态详情
		public static String payConfig = "app/public/getCostSet";//动态 收费配置列表
		public static String activeDetails = "app/active/activeDetail";//动态详情
		public static String publishAuth = "app/active/checkCondition";//发布动态权限验证
		public static String publishAct = "app/active/sendActive";//发布动态
		public static String activeOpt = "app/active/praiseOpt";//点赞动态
		public static String activeCancelOpt = "app/active/cancelPraiseOpt";//取消点赞
		public static String moreOpt = "app/active/onAndOffCommentOpt";//锁定评论、 删除动态、关闭动态
		public static String commentJoinOpt = "app/active/deleteRecordOpt";//删除评论、参加谁
		/**
		 * Type codes 1, 2 and 3 for praise, comment and join; as final ints they can be used as
		 * switch labels.
		 */
		public static final int praise = 1; //点赞
		public static final int comment = 2; //评论
		public static final int join = 3; //参加
		
	}
	public static class Msg {
		/**
		 * notices points at geNoticeList while readNotice below points at getNoticeList; these are
		 * different paths, so keep them apart.
		 */
		public static String notices = "app/message/geNoticeList";//通知列表
		public static String noticeSetUp = "app/message/messageSetUp";//通知设置
		public static String interaction = "app/message/geInteractionList";//互动消息列表、
		public static String readNotice = "app/message/getNoticeList";//阅读通知列表、
		public static String noticeSettings = "app/message/getUserMessageSetUp";//获取用户通知开关设置列表
	}
}
