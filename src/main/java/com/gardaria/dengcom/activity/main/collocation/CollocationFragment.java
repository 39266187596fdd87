package com.gardaria.dengcom.activity.main.collocation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardaria.dengcom.R;

/**
 * <p>
 * Description:搭配fragment
 * </p>
 * The collocation tab opens CollocationActivity, so this page of HomeActivity's pager is built
 * but not shown by any tab; it only holds a placeholder.
 */
public class CollocationFragment extends Fragment
{
	/**
	 * 返回fragment
	 * 
	 * @return
	 */
	public static Fragment newInstance()
	{
		CollocationFragment fragment = new CollocationFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_collocation, container, false);
	}
}
