/*
 * Builds signed form requests for a shop API and posts them asynchronously, handing each reply to
 * callbacks that a subclass supplies. Each constructor with arguments and each public request
 * method takes the same path: read the two timestamps from Time.getTime(), gather the common
 * fields (time, timespan, key, method) plus its own fields, pass the "name=value" strings through
 * Code.getValue, join the result with "&", sign that string with Code.getCode and the CODE_TIME
 * value, add the signature as "code", and hand the parameters to RequestUtils. Every instance
 * shares one static AsyncHttpClient. A constructor with arguments starts its request at once. The
 * no-argument constructor sends nothing, so a subclass built that way must call one of the public
 * request methods.
 */
package com.gardaria.dengcom.api.servicer;

import android.app.Activity;

import com.gardaria.dengcom.utils.key.AutoPwdCode;
import com.gardaria.dengcom.utils.key.Code;
import com.gardaria.dengcom.utils.key.PwdCode;
import com.gardaria.dengcom.utils.key.Time;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;

/**
 * Subclasses supply the three abstract callbacks. RequestUtils calls them from its response
 * handler, so they run once per request that is sent.
 */
public abstract class Servicer {
	
    
    /**
     * Static, so one client serves every Servicer and every subclass. Any setting changed on it
     * applies to later requests from all instances.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();  // 实例话对象
    /**
     * Field initializers run before any constructor body, so this URL is already set when a
     * constructor calls RequestUtils. The system property dengcom.server points it at another server.
     */
    String JSONDateUrl = System.getProperty("dengcom.server", "https://api.shop.example/apk");
    
    /**
     * 服务器加密数据 通用接口
     * @param json
     */
	
    public abstract void onMySuccess(String json);
    /**
     * Receives only the Throwable from the library. The status code and any response body are not
     * passed on.
     */
    public abstract void onMyFailure(Throwable error);
    /**
     * Called from the handler's onStart, after the library's own start handling.
     */
    public abstract void onStart();
	
    /**
     *  公用参数：
     *  method time key code timespan
     *  
     */
    
    public Servicer(){}
    
    /**
     * 参数：method （必传值）
     */
    public Servicer(String method){
    	
    	// Only two keys are read from this map. URL_TIME is sent as the "time" field, while
    	// CODE_TIME is used only to compute the signature and is never sent as a field.
    	Map<String, String> TimeKey = Time.getTime();
		// A HashMap does not keep insertion order, so the list passed to Code.getValue follows the
		// map's iteration order, not the order of the put calls.
		Map<String, String> val = new HashMap<>();
		
		val.put("time",TimeKey.get("URL_TIME"));
		val.put("timespan","100");
		val.put("key",Code.Key);
		val.put("method",method);
		
		List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
		for(Entry<String, String>item : val.entrySet()){
			// Null values are left out of both the signed list and the form parameters, so the two
			// sets of fields always match. For example, if method is null, no "method" field is
			// signed or sent.
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
		
		// The list returned by Code.getValue replaces the raw one, and only that returned list is
		// joined and signed.
		value = Code.getValue(value);
	      
		String Value = null;
		
		// Joins the entries with "&" and no leading separator. For example, ["key=k","method=m"]
		// becomes "key=k&method=m". If the list is empty, Value stays null and null is what gets
		// signed.
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		// The signature is computed before "code" is added to params, so the code field itself is
		// never part of the signed string.
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);
		
		// The request starts inside the superclass constructor. At this point a subclass's own
		// field initializers and constructor body have not run yet.
		RequestUtils(params);
    }
    
    /**
     * Unlike the map-based versions, this constructor builds the signed list in a fixed order and
     * does not filter nulls. A null method is signed as "method=null". The int topid becomes text
     * through concatenation, so 7 becomes "topid=7".
     */
    public Servicer(String method,int topid){
        
        Map<String,String> TimeKey = Time.getTime();
        
        List<String> value = new ArrayList<String>();
        value.add("time=" + TimeKey.get("URL_TIME"));
        value.add("timespan=" + "100");
        value.add("key=" + Code.Key);
        value.add("method=" + method);
        value.add("topid=" + topid);
        
        value = Code.getValue(value);
        String Value = null;
        for(int i=0;i<value.size();i++){
        	if(Value ==null)
        		Value = value.get(i);
        	else{
        		Value = Value + "&"+value.get(i);
        	}
        }

        // The form fields are added separately from the signed list, so each name and value here
        // must match its entry above. Otherwise the server receives fields that differ from the
        // ones that were signed.
        RequestParams params = new RequestParams();
		params.put("method", method);
		params.put("key", Code.Key);
		params.put("code", Code.getCode(TimeKey.get("CODE_TIME"), Value));
		params.put("time", TimeKey.get("URL_TIME"));
		params.put("timespan", "100");
		// This call uses RequestParams' int overload, while the signed string holds the decimal
		// text of the same number.
		params.put("topid", topid);
		
		RequestUtils(params);  
    }
    
    /**
     * 带几次参数的构造函数
     * @param method
     * @param page
     */
   public Servicer(String method,int page,String sokey,String model,String pricemin,String pricemax,String type,String style,String brand,String apply_space){
	   
	    Map<String, String> TimeKey = Time.getTime();
		Map<String, String> val = new HashMap<>();
	    
		val.put("time", TimeKey.get("URL_TIME"));
	    val.put("timespan", "100");
	    val.put("key", Code.Key);
	    val.put("method", method);
	    // Concatenating with the empty string turns the int page into text, so 3 becomes "3".
	    val.put("page",page+"");
	    
	    // Each filter is added only when it is given. The null check in the loop below would drop
	    // a null value anyway, so either guard alone leaves the field out.
	    if(sokey != null)
	    	val.put("sokey",sokey);
	    if(model !=null)
	    	val.put("model",model);
	    if(pricemin != null)
	    	val.put("pricemin",pricemin);
	    if(pricemax != null)
	    	val.put("pricemax",pricemax);
	    if(type != null)
	    	val.put("type", type);
	    if(style != null)
	    	val.put("style", style);
	    if(brand != null)
	    	val.put("brand", brand);
	    if(apply_space != null)
	    	val.put("apply_space", apply_space);
	    
	    List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);

		
		RequestUtils(params);
   }
   
   /**
    * A null id is dropped by the loop below, so the request then carries only the common fields.
    */
   public Servicer(String method, String id) {
	   
       Map<String, String> TimeKey = Time.getTime();
       Map<String, String> val = new HashMap<>();
       
       val.put("time", TimeKey.get("URL_TIME"));
       val.put("timespan", "100");
       val.put("key", Code.Key);
       val.put("method", method);
       val.put("id", id);
       
       List<String> value = new ArrayList<>();
       RequestParams params = new RequestParams();

       for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
       value = Code.getValue(value);

       String Value = null;

       for (int i = 0; i < value.size(); i++) {

           if (Value == null) {
               Value = value.get(i);

           } else {
               Value = Value + "&" + value.get(i);
           }

       }

       String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);

       params.put("code", code);
       RequestUtils(params);
   }
    
   /**
    * Builds a fixed list without null filtering, so a null name is signed as "name=null". The val
    * argument is sent under the field name "value".
    */
   public Servicer(String method, String name,String val) {
       Map<String, String> TimeKey = Time.getTime();

       List<String> value = new ArrayList<String>();
       value.add("time=" + TimeKey.get("URL_TIME"));
       value.add("timespan=" + "100");
       value.add("key=" + Code.Key);
       value.add("method=" + method);
       // Uses the same URL_TIME reading as "time", so loginTime and time always carry equal
       // values. This constructor spells the field "loginTime" in camel case.
       value.add("loginTime=" + TimeKey.get("URL_TIME"));
       value.add("name=" + name);
       value.add("value=" + val);

       value = Code.getValue(value);
       String Value = null;
       for (int i = 0; i < value.size(); i++) {
           if (Value == null)
               Value = value.get(i);
           else {
               Value = Value + "&" + value.get(i);
           }
       }

       RequestParams params = new RequestParams();

       params.put("method", method);
       params.put("key", Code.Key);
       params.put("timespan", "100");
       params.put("code", Code.getCode(TimeKey.get("CODE_TIME"), Value));
       params.put("loginTime", TimeKey.get("URL_TIME"));
       params.put("time", TimeKey.get("URL_TIME"));
       params.put("name", name);
       params.put("value", val);
       
       RequestUtils(params);
   }
   
    /**
     * 登陆构造方法
     * @param method
     * @param username
     * @param passwrod
     * @param type
     */
   public Servicer(String method, String username, String passwrod,int type) {
        // Stays null unless type is 0 or 1. For type 2 the signed string then holds
        // "pwdcode=null".
        String pwdcode = null;
        Map<String, String> TimeKey = Time.getTime();

        // Type 0 derives pwdcode with PwdCode and type 1 with AutoPwdCode. Both use the username,
        // CODE_TIME and the password.
        if (type == 0) {
            pwdcode = PwdCode.getPwdCode(username,
                    TimeKey.get("CODE_TIME"), passwrod);
        } else if (type == 1) {
            pwdcode = AutoPwdCode.getPwdCode(username,
                    TimeKey.get("CODE_TIME"), passwrod);
        }

        List<String> value = new ArrayList<String>();
        value.add("time=" + TimeKey.get("URL_TIME"));
        value.add("timespan=" + "100");
        value.add("key=" + Code.Key);
        value.add("method=" + method);
        // This constructor spells the field "logintime" in lower case, which differs from the
        // "loginTime" of the name/value constructor.
        value.add("logintime=" + TimeKey.get("URL_TIME"));
        value.add("username=" + username);
        value.add("pwdcode=" + pwdcode);
        value = Code.getValue(value);

        String Value = null;
        for (int i = 0; i < value.size(); i++) {
            if (Value == null)
                Value = value.get(i);
            else {
                Value = Value + "&" + value.get(i);
            }
        }

        RequestParams params = new RequestParams();

        params.put("method", method);
        params.put("key", Code.Key);
        // Only the derived pwdcode is sent. The password argument never appears in the form fields
        // or in the signed string.
        params.put("pwdcode", pwdcode);
        params.put("code", Code.getCode(TimeKey.get("CODE_TIME"), Value));
        params.put("logintime", TimeKey.get("URL_TIME"));
        params.put("time", TimeKey.get("URL_TIME"));
        params.put("username", username);
        params.put("timespan", "100");

        RequestUtils(params);
    }
    
	/**
	 * 添加攒单
	 * @param method
	 * @param id
	 * @param ordergoodsid
	 * @param password
	 * @param editTime 
	 */
	public Servicer(String method,String id, String ordergoodsid, String password, String editTime) {
		// The id and ordergoodsid fields are always put, but the loop's null check still removes
		// them when they are null. The password and editTime fields are also guarded before they
		// are put.
		Map<String, String> TimeKey = Time.getTime();
		Map<String, String> val = new HashMap<>();

		val.put("time", TimeKey.get("URL_TIME"));
	    val.put("timespan", "100");
	    val.put("key", Code.Key);
	    val.put("method", method);
	    val.put("id", id);
	    val.put("ordergoodsid", ordergoodsid);
	    
	    if(password != null)
	        val.put("password", password);
	    if(editTime != null)
	        val.put("editTime", editTime);
	    
	    List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);

		
		RequestUtils(params);
	}

    /**
     * 验证码参数
     * @param method
     * @param mobile
     * @param type
     */
	public void getCoed(String method,String mobile,String type) {
		// As an instance method, this can be called on an object made with the no-argument
		// constructor. Each call sends a separate request with fresh timestamps.
		Map<String, String> TimeKey = Time.getTime();
		
		
		// Builds a fixed-order list with no null filtering, so a missing mobile or type is signed
		// as "mobile=null" or "type=null".
		List<String> value = new ArrayList<String>();
		value.add("time=" + TimeKey.get("URL_TIME"));
		value.add("timespan=" + "100");
		value.add("key=" + Code.Key);
		value.add("method=" + method);
		value.add("mobile=" + mobile);
		value.add("type=" + type);

	    value = Code.getValue(value);
	    String Value = null;
	    for (int i = 0; i < value.size(); i++) {
	    	if (Value == null)
	    		Value = value.get(i);
	    	else {
	    		Value = Value + "&" + value.get(i);
	    	}
	    }
	    
	    RequestParams params = new RequestParams();
		params.put("method", method);
		params.put("key", Code.Key);
		params.put("code", Code.getCode(TimeKey.get("CODE_TIME"), Value));
		params.put("time", TimeKey.get("URL_TIME"));
		params.put("timespan", "100");
		params.put("mobile", mobile);
		params.put("type", type);
		
		RequestUtils(params);
	}
   
	/**
	 * 注册接口
	 * @param method
	 * @param username
	 * @param password
	 * @param mobilecode
	 * @param regtime
	 */
    public void postUserMess(String method,String username,String password,String mobilecode,String regtime) {
		// Sends the password as given, both in the signed string and as a form field. This differs
		// from the login constructor, which sends only a derived pwdcode.
		Map<String, String> TimeKey = Time.getTime();
		
		Map<String, String> val = new HashMap<>();
	    
		val.put("time", TimeKey.get("URL_TIME"));
	    val.put("timespan", "100");
	    val.put("key", Code.Key);
	    val.put("method", method);
	    val.put("username", username);
	    val.put("password", password);
	    val.put("regtime", regtime);
	    val.put("mobilecode", mobilecode);
	    
	    List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);

		
		RequestUtils(params);
	}

	/**
	 * The method is fixed to ServicerKey.MEMBER_CHECKDES, so callers supply only descode and
	 * destime.
	 */
	public void Check(String descode,String destime) {
		Map<String, String> TimeKey = Time.getTime();
		Map<String, String> val = new HashMap<>();
		
		val.put("time", TimeKey.get("URL_TIME"));
	    val.put("timespan", "100");
	    val.put("key", Code.Key);
	    val.put("method", ServicerKey.MEMBER_CHECKDES);
	    val.put("descode", descode);
	    val.put("destime", destime);
	    
	    List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);

		
		RequestUtils(params);
	}

    /**
     * 完善页面
     * @param method
     * @param nickname
     * @param gender
     * @param birthday
     * @param mobile
     * @param tel
     * @param email
     * @param province
     * @param city
     * @param region
     * @param address
     */
	public void PerfectMess(String method,String nickname,String gender,String birthday,String mobile,String tel,String email,String province,String city,String region,String address) {
		Map<String, String> TimeKey = Time.getTime();
		Map<String, String> val = new HashMap<>();
		
	    val.put("time", TimeKey.get("URL_TIME"));
	    // The timespan here is "300" instead of the "100" used everywhere else. That value is both
	    // signed and sent.
	    val.put("timespan", "300");
	    val.put("key", Code.Key);
	    val.put("method", method);
	    // The nickname, gender, birthday and email fields are put without guards. A null among
	    // them is still removed by the loop below.
	    val.put("nickname", nickname);
	    val.put("gender", gender);
	    val.put("birthday", birthday);
	    val.put("email", email);
	    
	    if(mobile !=null)
	    	val.put("mobile", mobile);
	    if(tel !=null)
	    	val.put("tel", tel);
	    if(province !=null)
	    	val.put("province", province);
	    if(city !=null)
	    	val.put("city", city);
	    if(region !=null)
	    	val.put("region", region);
	    if(address !=null)
	    	val.put("address", address);
	    
	    List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);

		
		RequestUtils(params);
	}
    
	/**
	 * 编辑地址
	 * @param method
	 * @param id
	 */
	public void AddressOperation(String method, String id) {
		// Sends the same fields as the (method, id) constructor, but on an existing instance and
		// without creating a new object.
		Map<String, String> TimeKey = Time.getTime();
		
		Map<String, String> val = new HashMap<>();
	    
		val.put("time", TimeKey.get("URL_TIME"));
	    val.put("timespan", "100");
	    val.put("key", Code.Key);
	    val.put("method", method);
	    val.put("id", id);
	    
	    List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);

		
		RequestUtils(params);
	}

	/**
	 * 增加和编辑地址 包含是否默认和邮箱
	 * @param method
	 * @param consignee
	 * @param phone
	 * @param isdefault
	 * @param email 
	 * @param region 
	 * @param city 
	 * @param province 
	 * @param address 
	 * @param id 
	 */
	public void AdminAddres(String method,String consignee, String phone,String isdefault,String email, String address, String province, String city,String town, String region, String id) {
		// The arguments are positional, with town coming between city and region. Swapping them
		// sends values under the wrong field names without any error.
		Map<String, String> TimeKey = Time.getTime();
		
		Map<String, String> val = new HashMap<>();
	    
		val.put("time", TimeKey.get("URL_TIME"));
	    val.put("timespan", "100");
	    val.put("key", Code.Key);
	    val.put("method", method);
	    val.put("consignee", consignee);
	    val.put("phone", phone);
	    val.put("isdefault", isdefault);
	    val.put("email", email);
	    val.put("address", address);// 街道
	    val.put("province", province);
	    val.put("city", city);
	    val.put("region", region);
	    
	    if(town != null)
	    	val.put("town", town);// 镇
	    // The id field is included only when it is given. With a null id the request carries no id
	    // field at all.
	    if(id != null)
	    	val.put("id", id);
	    
	    List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);

		
		RequestUtils(params);
	}

	/**
	 * The page number is passed as text here, not as an int, so it is signed exactly as the caller
	 * wrote it.
	 */
	public void getOrderList(String method,String state,String page, Activity activity) {
		Map<String, String> TimeKey = Time.getTime();
		Map<String, String> val = new HashMap<>();

		val.put("time", TimeKey.get("URL_TIME"));
		val.put("timespan", "100");
		val.put("key", Code.Key);
		val.put("method",method);
	    val.put("page", page);
	    
	    // The state field is optional and is left out of both the signed string and the form when
	    // it is null.
	    if(state != null)
		    val.put("state", state);
		
		List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);

		
		RequestUtils(params);
	}
    
	/**
	 * 购物车列表
	 * @param method
	 * @param goodsids
	 */
	public void GoodsCart(String method, String goodsids) {
		// With no goodsids, only the four common fields are signed and sent.
		Map<String, String> TimeKey = Time.getTime();
		Map<String, String> val = new HashMap<>();

		val.put("time", TimeKey.get("URL_TIME"));
		val.put("timespan", "100");
		val.put("key", Code.Key);
		val.put("method",method);
		 if(goodsids != null)
				val.put("goodsids", goodsids);
		
		List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);

		
		RequestUtils(params);
	}

     /**
     * 获取评论
     * @param method
     * @param goodsseriesid
     * @param goodsId
     * @param page
     */
	public void AssessList(String method, String goodsseriesid,String goodsId,String page) {
		// A null for any of goodsseriesid, goodsId or page drops that field from both the signed
		// string and the form. The field name goodsId keeps its camel case.
		Map<String, String> TimeKey = Time.getTime();
		Map<String, String> val = new HashMap<>();

		val.put("time", TimeKey.get("URL_TIME"));
		val.put("timespan", "100");
		val.put("key", Code.Key);
		val.put("method",method);
		val.put("goodsseriesid", goodsseriesid);
		val.put("goodsId", goodsId);
		val.put("page", page);
		
		List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);
		
		RequestUtils(params);
	}

	/**
	 * 商品添加进入购物车
	 * @param method
	 * @param goodsid
	 * @param num
	 * @param model
	 */
	public void addGoodsCart(String method, String goodsid, String num,
			String model) {
		// The num and model values are sent as given strings, and any one that is null is dropped
		// by the loop below.
		Map<String, String> TimeKey = Time.getTime();		
		Map<String, String> val = new HashMap<>();

		val.put("time", TimeKey.get("URL_TIME"));
		val.put("timespan", "100");
		val.put("key", Code.Key);
		val.put("method",method);
		val.put("goodsid", goodsid);
		val.put("num", num);//商品num
		val.put("model", model);//商品model
		
		List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);
		
		RequestUtils(params);
	}

	/**
	 * 获取运费价格
	 * @param method
	 * @param addressid
	 * @param ordermoney
	 */
	public void getPostMoney(String method, String addressid, String ordermoney) {
		// Both addressid and ordermoney are sent as strings exactly as the caller passed them.
		Map<String, String> TimeKey = Time.getTime();
		Map<String, String> val = new HashMap<>();

		val.put("time", TimeKey.get("URL_TIME"));
		val.put("timespan", "100");
		val.put("key", Code.Key);
		val.put("method",method);
		val.put("addressid", addressid);
		val.put("ordermoney", ordermoney);
		
		List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);
		
		RequestUtils(params);
	}

    /**
     * 接口
     * @param method 方法名字
     * @param addressid 地址
     * @param goodsids 提交的商品id
     * @param installids 提交的安装规格
     * @param consign 配送
     * @param isinvoice 是否发票
     * @param invoice 发票
     * @param orderrem 订单
     * @param iscoupons 是否使用优惠券
     * @param coupons 优惠券id
     * @param paytype 支付类型
     */
	public void Clearing(String method, String addressid, String goodsids,
			String installids, String consign, String isinvoice,
			String invoice, String orderrem, String iscoupons, String coupons,
			String paytype) {

		// The addressid and goodsids fields are always put, and the rest only when they are
		// non-null. Because the loop filters nulls, both kinds end up the same way: a null
		// argument never becomes a field.
		Map<String, String> TimeKey = Time.getTime();
		Map<String, String> val = new HashMap<>();

		val.put("time", TimeKey.get("URL_TIME"));
		val.put("timespan", "100");
		val.put("key", Code.Key);
		val.put("method",method);
		val.put("addressid", addressid);
		val.put("goodsids", goodsids);
		
		if(installids != null)
			val.put("installids", installids);
		if(consign != null)
			val.put("consign", consign);
		if(isinvoice != null)
			val.put("isinvoice", isinvoice);//是否使用发票
		if(invoice != null)
			val.put("invoice", invoice);// 发票
		if(orderrem != null)
			val.put("orderrem", orderrem);
		if(iscoupons != null)
			val.put("iscoupons", iscoupons);// 是否使用优惠券
		if(coupons != null)
			val.put("coupons", coupons);//优惠券id
		if(paytype != null)
			val.put("paytype", paytype);//支付方式
		
		List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);
		
		RequestUtils(params);
	}

	/**
	 * 支付相关接口
	 * @param method
	 * @param orderid
	 * @param paytype
	 */
	public void aliPay(String method,String  orderid, String paytype) {
		// The orderid and paytype fields are signed and sent as given, and the server chooses its
		// handling from the method value.
		Map<String, String> TimeKey = Time.getTime();
		Map<String, String> val = new HashMap<>();

		val.put("time", TimeKey.get("URL_TIME"));
		val.put("timespan", "100");
		val.put("key", Code.Key);
		val.put("method",method);
		val.put("orderid", orderid);
		val.put("paytype", paytype);
		
		List<String> value = new ArrayList<>();
		RequestParams params = new RequestParams();
		
	    for(Entry<String, String>item : val.entrySet()){
			if(item.getValue() != null){
				value.add(item.getKey() + "=" + item.getValue());
				params.put(item.getKey(), item.getValue());
			}
		}
	    
	    value = Code.getValue(value);
	      
		String Value = null;
		
		for(int i=0;i<value.size();i++){
			
			if(Value == null){
				Value =  value.get(i);
				
			}else{
				Value = Value + "&" +value.get(i);
			}
			
		}
		
		String code = Code.getCode(TimeKey.get("CODE_TIME"), Value);
		
		params.put("code", code);
		
		RequestUtils(params);
	}

	/**
	 * 提交请求并回调结果
	 * @param params
	 */
	public void RequestUtils(RequestParams params) {
		// Posts the form parameters to JSONDateUrl. The method parameter inside params picks the
		// API call.
		client.post(JSONDateUrl,params,new AsyncHttpResponseHandler() {
    		
			// The handler is created anew for each call, so concurrent requests do not share
			// callback state inside it.
			@Override
			public void onStart() {
				// Runs the library's default start handling before calling into the subclass.
				super.onStart();
				// The Servicer.this qualifier is required here. Without it, onStart() would
				// resolve to this handler's own method and call itself endlessly.
				Servicer.this.onStart();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// new String(byte[]) decodes the body with the platform default charset. The
				// status code and headers are not passed to the subclass.
				onMySuccess(new String(responseBody));
			}
			 
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Only the Throwable reaches onMyFailure. The status code and any error body from
				// the server are dropped here.
				onMyFailure(error);
			}
		});
	}
}
