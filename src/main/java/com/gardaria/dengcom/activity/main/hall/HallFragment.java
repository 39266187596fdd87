/*
 * Shows the home tab: a pull-aware scroll view with a search bar and a grid of store entries.
 * onCreate keeps the host activity; onCreateView inflates the layout, then finId looks up the
 * views and action wires them, in that order, since action reads the fields finId sets. action
 * builds sixty identical local entries as string maps and hands them to ExperienceAdapter, which
 * binds one grid cell per map. Tapping the search bar or its text opens SearchActivity with a
 * search key; tapping a cell's recommendation area opens ExperienceActivity.
 */
package com.gardaria.dengcom.activity.main.hall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.experience.ExperienceActivity;
import com.gardaria.dengcom.activity.search.SearchActivity;
import com.gardaria.dengcom.utils.ElasticScrollView;
import com.gardaria.dengcom.utils.GridViewInScroll;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description:首页fragment
 * </p>
 */
public class HallFragment extends Fragment implements ElasticScrollView.PullScrollViewListener, View.OnClickListener
{
	/**
	 * Root of the inflated layout; finId looks up every child view through it.
	 */
	private View						view;
	/**
	 * Set in onCreate and used for inflating rows, loading images and starting screens, so it is
	 * null before onCreate runs.
	 */
	private Activity					activity;
	private ElasticScrollView			hall_scroll;
	private LinearLayout				search_linear;
	private TextView					search_text;
	private GridViewInScroll			experience_grid;
	private ExperienceAdapter			experienceAdapter;
	private ImageLoader					imageLoader;
	private RelativeLayout reload_relative ;
	private TextView load_text,reload_text;

	/**
	 * 返回fragment
	 * 
	 * @return
	 */
	public static HallFragment newInstance()
	{
		// No arguments are set, so the getArguments check in onCreate sees null.
		HallFragment fragment = new HallFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		activity = getActivity();

		if (getArguments() != null)
		{

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without attaching to the container; the container only supplies layout
		// parameters.
		view = inflater.inflate(R.layout.fragment_hall, container, false);

		finId();

		action();

		return view;
	}

	/**
	 * 初始化控件
	 */
	private void finId()
	{
		hall_scroll = (ElasticScrollView) view.findViewById(R.id.hall_scroll_fragment);
		search_linear = (LinearLayout) view.findViewById(R.id.search_linear_fragment);
		search_text = (TextView) view.findViewById(R.id.search_text_fragment);
		experience_grid = (GridViewInScroll) view.findViewById(R.id.experience_grid_fragment);
		load_text = (TextView) view.findViewById(R.id.load_text_activity);
		reload_relative = (RelativeLayout) view.findViewById(R.id.reload_relative);
		reload_text = (TextView) view.findViewById(R.id.reload_text);
	}

	/**
	 * 点击事件
	 */
	private void action()
	{
		// The image loader is a shared instance and is given a default configuration here, before
		// getView calls displayImage on it.
		imageLoader = ImageLoader.getInstance();

		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

		search_linear.setOnClickListener(this);
		search_text.setOnClickListener(this);

		hall_scroll.setVerticalScrollBarEnabled(false);
		// Pull events from the scroll view go to onPullScroll of this fragment.
		hall_scroll.setPullScrollViewListener(this);
		
		load_text.setText(getResources().getString(R.string.loading_dialog));

		// 本地数据

		List<Map<String, String>> experience = new ArrayList<Map<String, String>>();

		// Each of the sixty maps has the same five keys, and those keys must match the ones
		// getView reads.
		for (int i = 0; i < 60; i++)
		{
			Map<String, String> map = new HashMap<String, String>();
			// No image address is given, so every cell's image view is handed a null address.
			map.put("EXPERIENCE_IMAGE", null);
			map.put("EXPERIENCE_NAME", "中山旗舰店");
			map.put("EXPERIENCE_OPEN", "9：00 ~ 18：00");
			map.put("EXPERIENCE_PHONE", "13000000000");
			map.put("EXPERIENCE_ADDRESS", "大石岐");
			experience.add(map);
		}

		// The adapter keeps this list itself rather than a copy made here, so the grid shows
		// whatever the list holds.
		experienceAdapter = new ExperienceAdapter(experience);
		experience_grid.setAdapter(experienceAdapter);
	}

	/**
	 * 展示适配器
	 */
	private class ExperienceAdapter extends BaseAdapter
	{
		private List<Map<String, String>>	experience;
		/**
		 * Holder of the row being bound; each getView call reassigns it.
		 */
		private ViewHolder mViewHolder;

		ExperienceAdapter(List<Map<String, String>> experience)
		{
			this.experience = experience;
		}

		@Override
		public int getCount()
		{
			return experience.size();
		}

		@Override
		public Object getItem(int position)
		{
			// getView reads the list directly, so the grid is given no item object and every id is
			// 0.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A recycled cell already carries its holder as its tag; only a new cell is inflated
			// and has its views looked up.
			if (convertView == null)
			{
				mViewHolder = new ViewHolder();

				convertView = View.inflate(activity, R.layout.home_experience_grid_item, null);

				mViewHolder.experience_image = (ImageView) convertView.findViewById(R.id.experience_image_grid_item);

				mViewHolder.name_text = (TextView) convertView.findViewById(R.id.name_text_grid_item);

				mViewHolder.open_text = (TextView) convertView.findViewById(R.id.open_text_grid_item);

				mViewHolder.phone_text = (TextView) convertView.findViewById(R.id.phone_text_grid_item);

				mViewHolder.address_text = (TextView) convertView.findViewById(R.id.address_text_grid_item);

				mViewHolder.recommendation_linear = (LinearLayout) convertView.findViewById(R.id.recommendation_linear_grid_item);

				convertView.setTag(mViewHolder);
			}
			else
			{
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			Map<String, String> map = experience.get(position);

			// 本地图片
			imageLoader.displayImage(map.get("EXPERIENCE_IMAGE"), mViewHolder.experience_image);
			mViewHolder.name_text.setText(map.get("EXPERIENCE_NAME"));
			mViewHolder.open_text.setText(map.get("EXPERIENCE_OPEN"));
			mViewHolder.phone_text.setText(map.get("EXPERIENCE_PHONE"));
			// The address line is the label resource, four spaces, then the entry's address.
			mViewHolder.address_text.setText(getResources().getString(R.string.address_experience) + "    " + map.get("EXPERIENCE_ADDRESS"));

			// A new listener replaces the old one on each bind; it carries no row data, so every
			// cell opens the same screen.
			mViewHolder.recommendation_linear.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent in = new Intent(activity, ExperienceActivity.class);
					startActivity(in);
					activity.overridePendingTransition(R.anim.activity_open, 0);
				}
			});

			return convertView;
		}

		/**
		 * view优化
		 */
		private class ViewHolder
		{
			public LinearLayout	recommendation_linear;

			public TextView	address_text, phone_text, open_text, name_text;

			public ImageView	experience_image;

		}
	}

	@Override
	public void onClick(View v)
	{
		Intent in = new Intent();
		// Both search views lead to the same result: SearchActivity with SEARCH_KEY set to
		// SEARCH_EXPERIENCE, opened with the upward animation.
		switch (v.getId())
		{
			case R.id.search_linear_fragment:
				in.setComponent(new ComponentName(activity, SearchActivity.class));
				in.putExtra("SEARCH_KEY", "SEARCH_EXPERIENCE");
				startActivity(in);
				activity.overridePendingTransition(R.anim.activity_up, 0);
				
				break;
			case R.id.search_text_fragment:
				in.setComponent(new ComponentName(activity, SearchActivity.class));
				in.putExtra("SEARCH_KEY", "SEARCH_EXPERIENCE");
				startActivity(in);
				activity.overridePendingTransition(R.anim.activity_up, 0);
				break;

			default:
				break;
		}
	}

	@Override
	public void onPullScroll()
	{

	}
}
