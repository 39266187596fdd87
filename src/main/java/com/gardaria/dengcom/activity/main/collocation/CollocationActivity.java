package com.gardaria.dengcom.activity.main.collocation;

import com.gardaria.dengcom.activity.main.hall.HallActivity;

/**
 * 搭配网页: the hall's web page screen, on the collocation page.
 */
public class CollocationActivity extends HallActivity
{
	public CollocationActivity()
	{
		pageUrl = "http://www.lighting-shop.example/m/Collocation/";
	}
}
