/*
 * Shows the payment-complete screen: onCreate inflates the layout, finId binds the six text views,
 * then action fills them in and wires the two clickable ones. The amount comes unchanged from the
 * launching Intent's "PAY_OK_MONEY" extra, while the title, the right-hand text and the payment
 * method are fixed strings. onClick either closes the screen or opens MyOrderActivity and then
 * closes, so going back from the order list does not land here.
 */
package com.gardaria.dengcom.activity.order.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.order.my.MyOrderActivity;
import com.gardaria.dengcom.utils.activity.NotBackActivity;

/*************************支付完成**********************/
@SuppressWarnings("unchecked")
public class PayOkActivity extends NotBackActivity implements View.OnClickListener {

	private TextView title_text, right_text;
	private TextView money_text, type_text, order_text, home_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_ok);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// finId must run before action, because action writes to the fields that finId sets.
		finId();
		action();//点击事件
	}
	private String getIn(){
		// Returns null if the caller did not put this extra; no default is supplied.
		return getIntent().getStringExtra("PAY_OK_MONEY");//支付完成金额
	}

	/******************************findViewById******************************/
	private void finId(){
		title_text = (TextView) findViewById(R.id.title_text_activity);//标识
		right_text = (TextView) findViewById(R.id.right_text_activity);//完成
		money_text = (TextView) findViewById(R.id.money_text_activity);//支付金额
		type_text = (TextView) findViewById(R.id.type_text_activity);//支付方式
		order_text = (TextView) findViewById(R.id.order_text_activity);//查看订单
		home_text = (TextView) findViewById(R.id.home_text_activity);//回到首页
	}

	/***************************设置事件*************************/
	private void action(){
		title_text.setText("订单支付完成");
		right_text.setText("完成");//完成
		type_text.setText("支付宝支付");//支付宝支付
		money_text.setText(getIn());//支付金额
		order_text.setOnClickListener(this);
		home_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.home_text_activity://回到首页
				this.finish();
				break;
			case R.id.order_text_activity://查看订单
				Intent in = new Intent(this, MyOrderActivity.class);
				startActivity(in);
				// Called right after startActivity so the opening animation applies to this
				// transition; 0 gives this screen no exit animation.
				overridePendingTransition(R.anim.activity_open, 0);
				// Finishing after the launch removes this screen from the back stack, the same as
				// the home button does.
				this.finish();
				break;
		}
	}
}
