/*
 * Holds compile-time constants shared across the app: int codes and durations, and String keys
 * whose values spell out their own names. Every field is static final with a literal value, so the
 * compiler copies each value into the classes that use it, and a changed value takes effect only
 * in callers that are recompiled. The int codes EXIT_KEY, LOGIN_KEY, LOGIN_REG, FRAGMENT_FINISH,
 * SEARCH_LIST, USER_SET, ADDRESS_OPERATION, ADDRESS_ADD, CLOSING, CLOSING_OK and SCREEN_LIST are
 * all distinct, so a switch over them has no clashing cases.
 */
package com.gardaria.dengcom;

/*
 *	Handler Key值
 *
 */
public class Key {
	// APP_ID
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	// 再次点击返回退出
	public static final int EXIT_KEY = 320;
	// 再次点击退出的延迟时间
	public static final int DELAY_TIME = 1500;
	// 头部拉动刷新的延迟时间（模拟加载)
	public static final int REFRESH_TIME = 2000;
	/**
	 * Its value equals its name, as for each String key here; a stored key matches the literal,
	 * not the field name, so renaming the field keeps the key, but editing the literal changes it.
	 */
	public static final String URL_TIME = "URL_TIME";
	// 登录界面
	public static final int LOGIN_KEY = 305;
	/**
	 * 606 differs from LOGIN_KEY's 305, so the two codes can be told apart when compared.
	 */
	public static final int LOGIN_REG = 606;
	// url验证码的一分钟倒计时
	public static final String CODE_TIME = "CODE_TIME";
	// 关闭显示窗口
	public static final int FRAGMENT_FINISH = 100;
	// 二手商品的类型
	public static final String GOODS_KEY = "GOODS_KEY";
	// 工厂***.act
	public static final String ORDER_NAME = "ORDER_NAME";
	/**
	 * The ORDER_ keys form one group, and each must keep a distinct literal, since two keys with
	 * equal text would address the same entry.
	 */
	public static final String ORDER_PRICE = "ORDER_PRICE";
	public static final String ORDER_TOTAL = "ORDER_TOTAL";
	public static final String ORDER_VALUE = "ORDER_VALUE";
	public static final String ORDER_IMAGE = "ORDER_IMAGE";
	public static final String ORDER_TITLE = "ORDER_TITLE";
	public static final String ORDER_MODEL = "ORDER_MODEL";
	public static final String ORDER_SPEC = "ORDER_SPEC";
	public static final String ORDER_ONE_MESS = "ORDER_ONE_MESS";
	public static final String ORDER_GOODSID = "ORDER_GOODSID";
	// 订单***.act
	public static final String CASHIER_NUM = "CASHIER_NUM";
    public static final String CASHIER_TOTAL = "CASHIER_TOTAL";
    public static final String CASHIER_IMAGE = "CASHIER_IMAGE";
	public static final String PAY_OK_MONEY = "PAY_OK_MONEY";

	/**
	 * 展示商城
	 */
	public static final String ORDER_INSTALL = "ORDER_INSTALL";
	
	/**
	 * 查看详情
	 */
	public static final String DETAILS_NUMBER = "DETAILS_NUMBER";
	/**
	 * DETAILS_GOODSID and ORDER_GOODSID are different literals, so neither ever reads a value
	 * stored under the other.
	 */
	public static final String DETAILS_GOODSID = "DETAILS_GOODSID";
	// 搜索跳转 入口
	public static final String SEARCH_KEY = "SEARCH_KEY";
	// 搜索二手 二手入口
	public static final String SEARCH_COMMODITY = "SEARCH_COMMODITY";
	// 搜索跳体验馆
	public static final String SEARCH_EXPERIENCE = "SEARCH_EXPERIENCE";
	// 搜索跳订单
	public static final int SEARCH_LIST = 937;
	// 订单列表
	public static final String ORDER_LIST_NAME = "ORDER_LIST_NAME";
	/**
	 * The ORDER_LIST_ keys begin with ORDER_ yet stay distinct from the ORDER_ keys above, because
	 * each full literal differs.
	 */
	public static final String ORDER_LIST_NUMBER = "ORDER_LIST_NUMBER";
	public static final String ORDER_LIST_SKUNAMENUN = "ORDER_LIST_SKUNAMENUN";
	public static final String ORDER_LIST_ONEPRICE = "ORDER_LIST_ONEPRICE";
	public static final String ORDER_LIST_MONEY = "ORDER_LIST_MONEY";
	public static final String ORDER_LIST_STATE = "ORDER_LIST_STATE";
	public static final String ORDER_LIST_IMAGE = "ORDER_LIST_IMAGE";
	public static final String ORDER_LIST_ID = "ORDER_LIST_ID";
	public static final String ORDER_LIST_KEY = "ORDER_LIST_KEY";
	public static final String ORDER_LIST_TIME = "ORDER_LIST_TIME";
	public static final String ORDER_LIST_TITLE = "ORDER_LIST_TITLE";
	public static final String ORDER_LIST_BUSNUMBER = "ORDER_LIST_BUSNUMBER";
	public static final String ORDER_LIST_VALUE = "ORDER_LIST_VALUE";

	// 收货地址
	public static final int USER_SET = 318;// 设置请求参数

	/**
	 * These ADDRESS_ literals are all unique within the class, including the _KEY and _ID variants
	 * of the same base name.
	 */
	public static final String ADDRESS_NAME = "ADDRESS_NAME";
	public static final String ADDRESS_ADDRESS = "ADDRESS_ADDRESS";
	public static final String ADDRESS_PHONE = "ADDRESS_PHONE";
	public static final String ADDRESS_CONSIGNEE = "ADDRESS_CONSIGNEE";
	public static final String ADDRESS_ADDRESS_KEY = "ADDRESS_ADDRESS_KEY";// 编辑收货地址字段
	public static final String ADDRESS_PHONE_KEY = "ADDRESS_PHONE_KEY";// 编辑收货地址字段
	public static final String ADDRESS_ID = "ADDRESS_ID";// 添加收货地址字段
		public static final String ADDRESS_NAME_ID = "ADDRESS_NAME_ID";// 添加商城类型字段
	public static final String ADDRESS_EMAIL = "ADDRESS_EMAIL";// 添加收货地址字段
	public static final String ADDRESS_COUNTRY = "ADDRESS_COUNTRY";// 添加收货地址字段
	public static final String ADDRESS_PROVINCE = "ADDRESS_PROVINCE";// 添加收货地址字段
	public static final String ADDRESS_CITY = "ADDRESS_CITY";// 添加收货地址字段
	public static final String ADDRESS_TOWN = "ADDRESS_TOWN";
	public static final String ADDRESS_REGION = "ADDRESS_REGION";
	public static final String ADDRESS_ISDEFAULT = "ADDRESS_ISDEFAULT";// 添加收货地址字段
	public static final String ADDRESS_CONSIGNEE_KEY = "ADDRESS_CONSIGNEE_KEY";// 编辑收货地址字段
	// 编辑收货地址
	public static final int ADDRESS_OPERATION = 356;// 收货地址ID下标
	public static final int ADDRESS_ADD = 811;// 添加收货地址
	public static final String ADDRESS_KEY = "ADDRESS_KEY";// 添加收货地址
	//地址布尔值,1新增，2修改
	public static final String ADDRESS_TYPE = "ADDRESS_TYPE";
	//地址商城ID
	public static final String ADDRESS_TOPID = "ADDRESS_TOPID";
	//地址商城名
	public static final String ADDRESS_LIST_ID = "ADDRESS_LIST_ID";
	/**
	 * ADDRESS_LIST_ID and ADDRESS_LIST_KEY differ only in their last word, so swapping them still
	 * compiles but reads a different key.
	 */
	public static final String ADDRESS_LIST_KEY = "ADDRESS_LIST_KEY";
	//上传头像
	public static final String CHANGE_KEY = "CHANGE_KEY";// 上传头像Key
	public static final String CHANGE_PHONE = "CHANGE_PHONE";
	public static final String CHANGE_NAME = "CHANGE_NAME";// 上传用户名Key
	public static final String CHANGE_FIXED = "CHANGE_FIXED";// 上传座机号Key
	public static final String CHANGE_EMAIL = "CHANGE_EMAIL";// 上传电子邮箱Key
	public static final String CHANGE_BIRTHDAY = "CHANGE_BIRTHDAY";// 上传用户生日Key
	public static final String CHANGE_GENDER = "CHANGE_GENDER";// 上传用户性别Key
	//商品评论
	public static final String ASSESS_ANONYMOUS = "ASSESS_ANONYMOUS";//匿名
	public static final String ASSESS_LIKE = "ASSESS_LIKE";//赞
	public static final String ASSESS_ASSESS = "ASSESS_ASSESS";//评论
	public static final String ASSESS_NAME = "ASSESS_NAME";//评论人姓名
	public static final String ASSESS_HEAD = "ASSESS_HEAD";//评论人头像
	public static final String ASSESS_DATE = "ASSESS_DATE";//评论日期
	public static final String ASSESS_HOUR = "ASSESS_HOUR";//评论时间
	//关闭订单
	public static final int CLOSING = 940;
	public static final String CLOSING_ID = "CLOSING_ID";
	public static final String CLOSING_MONEY = "CLOSING_MONEY";
	/**
	 * CLOSING_NNMBER uses that spelling in both its name and its literal, so callers must use it
	 * exactly as written.
	 */
	public static final String CLOSING_NNMBER = "CLOSING_NNMBER";
	/**
	 * CLOSING_OK, 657, differs from CLOSING, 940, so the two codes can be compared without
	 * clashing.
	 */
	public static final int CLOSING_OK = 657;

	//推荐二手信息
	public static final String RECOMMEND_TITLE = "RECOMMEND_TITLE";
	public static final String RECOMMEND_URL = "RECOMMEND_URL";
	public static final String RECOMMEND_CONTENT = "RECOMMEND_CONTENT";
	public static final String RECOMMEND_PRICE = "RECOMMEND_PRICE";

	//体验馆信息
	public static final String EXPERIENCE_ADDRESS = "EXPERIENCE_ADDRESS";
	public static final String EXPERIENCE_NAME = "EXPERIENCE_NAME";
	public static final String EXPERIENCE_PHONE = "EXPERIENCE_PHONE";
	public static final String EXPERIENCE_OPEN = "EXPERIENCE_OPEN";
	public static final String EXPERIENCE_IMAGE = "EXPERIENCE_IMAGE";

	public static final String COMMODITY_TITLE = "COMMODITY_TITLE";
	public static final String COMMODITY_URL = "COMMODITY_URL";
	public static final String COMMODITY_TOTAL = "COMMODITY_TOTAL";
	public static final String COMMODITY_PRICE = "COMMODITY_PRICE";
	public static final String COMMODITY_TYPE = "COMMODITY_TYPE";
	public static final String COMMODITY_SPEC = "COMMODITY_SPEC";
	public static final String COMMODITY_ID = "COMMODITY_ID";
	/**
	 * COMMODITY_LIST_NUMDER is spelt the same in name and literal; changing only the literal would
	 * change the key it matches.
	 */
	public static final String COMMODITY_LIST_NUMDER = "COMMODITY_LIST_NUMDER";
	public static final String COMMODITY_LIST_ID = "COMMODITY_LIST_ID";
	public static final String COMMODITY_KEY = "COMMODITY_KEY";

	//筛选 主产
	public static final int SCREEN_LIST = 215;
	/**
	 * SCREEN_LIST is an int code, 215, while the SCREEN_ Strings that follow are keys.
	 */
	public static final String SCREEN_KEY = "SCREEN_KEY";
	public static final String SCREEN_ID = "SCREEN_ID";
	public static final String SCREEN_LIST_LEVEL = "SCREEN_LIST_LEVEL";
	public static final String SCREEN_METHOD = "SCREEN_METHOD";
	//儿子
	public static final String SCREEE_ID = "SCREEE_ID";
	/**
	 * SCREEE_ and SCREEN_ are separate prefixes, so SCREEE_ID and SCREEN_ID are different keys
	 * despite the one-letter difference.
	 */
	public static final String SCREEE_NAME = "SCREEE_NAME";
	public static final String SCREEE_CHILD = "SCREEE_CHILD";
	public static final String SCREEE_CHILD_NAME = "SCREEE_CHILD_NAME";
	public static final String SCREEE_METHOD = "SCREEE_METHOD";


	//商品详情参数
	public static final String PARAMETER_TITLE = "PARAMETER_TITLE";
	public static final String PARAMETER_CONTENT = "PARAMETER_CONTENT";


}
