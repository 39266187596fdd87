/*
 * Broadcast receiver that, each time it receives a broadcast, builds a WeChat API object and
 * registers the app's id with it.
 */
package com.gardaria.dengcom.pay.WeChatPay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
