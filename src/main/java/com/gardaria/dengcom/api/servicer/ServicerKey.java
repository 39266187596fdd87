/*
 * String constants shared by the app's network code. Most hold a dotted service key such as
 * "member.AutoLogin"; the shown callers pass MEMBER_AUTOLOGIN and CONFIG_VER as the first Servicer
 * constructor argument. The later groups hold undotted single words, such as sort words like
 * "PriceDesc" and words like "nickname" and "gender", then two password action words. Every field
 * is static but not final, so none is a compile-time constant and none can serve as a case label
 * in a switch.
 */
package com.gardaria.dengcom.api.servicer;

public class ServicerKey {
	
	/**产品**/
	public static String GOODS_LIST = "goods.List"; //产品
	/**
	 * Letter case varies between keys ("goods.List" against "goods.info"), so the values are kept
	 * exactly as written and are not derived from the constant names.
	 */
	public static String GOODS_INFO = "goods.info"; //产品信息
	public static String GOODS_STYLELIST = "goods.stylelist"; //产品风格搜索
	
	/**广告**/
	public static String BANNER_INDEXTOP = "banner.indextop";
	
	public static String GOODSSORT_LIST = "goodssort.list";
	public static String GOODSPROP_STYLELIST = "goodsprop.StyleList";
	public static String GOODSBRAND_SEARCHKEY = "goodsbrand.searchkeylist";
	public static String GOODSPROP_SPACELIST = "goodsprop.SpaceList";
	
	public static String GOODS_GOODSSERIES = "goods.GoodsSeries"; //产品推荐
	
	public static String REVIEW_USERFUL = "review.Userful"; //点赞点踩
	
	public static String MEMBER_LOGIN = "member.Login";//登录
	public static String MEMBER_AUTOLOGIN = "member.AutoLogin";//自动登录
	public static String MEMBER_LOGOUT = "member.LogOut";//注销
	public static String MEMBER_INFO = "member.info";
	public static String MEMBER_EDITFIELD = "member.editfield";
	public static String ADDRESS_LIST = "address.list";
	public static String MEMBER_REG = "member.reg";
	public static String MEMBER_SENDMOBILE = "member.sendMobile";
	public static String MEMBER_CHECKDES = "member.checkdes";
	public static String MEMBER_EDIT = "member.edit";
	
	public static String DELIVERADDRESS_LIST = "deliverAddress.list";
	public static String DELIVERADDRESS_INFO = "deliverAddress.info";
	public static String DELIVERADDRESS_DEL = "deliverAddress.del";
	public static String DELIVERADDRESS_ADDNEW = "deliverAddress.addnew";
	public static String DELIVERADDRESS_EDIT = "deliverAddress.edit";
	
	/**
	 * Requested by UpdateManager, which reads a version, an upgrade path and a welcome image from
	 * the response.
	 */
	public static String CONFIG_VER = "config.ver";
	
	/**订单**/
	public static String ORDER_STATELIST = "order.stateList";//订单状态列表
	public static String ORDER_LIST = "order.list";//订单列表
	public static String ORDER_INFO = "order.info";//订单详情
	public static String ORDER_STATETOBEINSTALL = "order.stateToBeInstall"; //修改订单状态为代安装
	public static String ORDER_CONFIRMRECEIPT = "order.confirmReceipt"; //修改订单状态为已完成
	
	public static String GOODSCART_LIST = "goodscart.list";
	public static String REVIEW_LIST = "review.List";
	public static String GOODSCART_ADD = "goodscart.add";
	public static String DELIVERADDRESS_DEFINFO = "deliverAddress.definfo";
	public static String CONSIGN_GETPOSTMONEY = "consign.GetPostMoney";
	public static String ORDER_ADD = "order.add";
	public static String ORDER_TAOBAOPAY = "order.TaoBaoPay";
	
	/**
	 * These values carry no dot, unlike the service keys above; NEW alone is all lower case.
	 */
	public static String HOT = "Hot";
	public static String PRICE_DESC = "PriceDesc";
	public static String PRICE_ASC = "PriceAsc";
	public static String NEW = "new";
	public static String SELL_DESC = "SellDesc";
	
	public static String NICK_NAME = "nickname";
	public static String GENDER = "gender";
	/**
	 * The constant name BIRTHBAY differs from its value "birthday"; callers receive the value.
	 */
	public static String BIRTHBAY = "birthday";
	public static String MOBILE = "mobile";
	public static String TEL = "tel";
	public static String EMAIL = "email";
	public static String REG = "Reg";
	
	/**
	 * 修改
	 */
	public static String FINDPWD = "FindPwd";
	public static String EDITPWD = "EditPwd";
}
