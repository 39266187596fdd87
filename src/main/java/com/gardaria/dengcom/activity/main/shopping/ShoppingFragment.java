/*
 * Shows the shopping cart tab. Each time the view is created, and again after each
 * pull-to-refresh, getGoodsList asks Servicer for the cart and turns each entry of the JSON reply
 * into a string map bound by GoodsListAdapter. The adapter keeps a per-row quantity array seeded
 * from the reply; the minus and plus controls change it, and tapping a row passes it to
 * OrderActivity with the goods id. The loading frame is hidden on any reply or failure, and the
 * text button opens StyleActivity.
 */
package com.gardaria.dengcom.activity.main.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.list.StyleActivity;
import com.gardaria.dengcom.activity.order.OrderActivity;
import com.gardaria.dengcom.api.GoodsPrice;
import com.gardaria.dengcom.api.goodscartlist.JsonGoodsCart;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.ListViewInScroll;
import com.gardaria.dengcom.utils.pull.PullToRefreshView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description:购物车fragment
 * </p>
 */
public class ShoppingFragment extends Fragment implements View.OnClickListener
{
	private View						view;
	/**
	 * Set in onCreate; the callbacks, adapter and click handlers all use it.
	 */
	private Activity					activity;
	private TextView					shopping_text;
	private PullToRefreshView			mPullToRefreshView;
	/**
	 * Covers the list while the first request runs; both Servicer callbacks hide it.
	 */
	private FrameLayout					shopping_frame;
	private ListViewInScroll			goodscart_list;
	private GoodsListAdapter			goodsListAdapter;
	private ImageLoader imageLoader;
	/**
	 * 返回fragment
	 * 
	 * @return
	 */
	public static ShoppingFragment newInstance()
	{
		ShoppingFragment fragment = new ShoppingFragment();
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
		view = inflater.inflate(R.layout.fragment_shopping, container, false);

		finId();
		action();
		
		// The cart is requested with no goods ids as soon as the views exist.
		getGoodsList(null);
		
		return view;
	}
	
	
	private void finId()
	{
		shopping_text=(TextView) view.findViewById(R.id.shopping_text_activity);
		shopping_frame=(FrameLayout) view.findViewById(R.id.shopping_frame_fragment);
		mPullToRefreshView=(PullToRefreshView) view.findViewById(R.id.pull_to_refresh);
		goodscart_list=(ListViewInScroll) view.findViewById(R.id.goodscart_list_fragment);
	}
	
	
	private void action()
	{
		shopping_text.setOnClickListener(this);

		imageLoader = ImageLoader.getInstance();

		// The shared image loader is given a default configuration here, before getView calls
		// displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
	
		
		 mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
				@Override
				public void onRefresh() {

					// After REFRESH_TIME the spinner is stopped and the list is requested again; the
					// spinner is cleared before the request returns, not when it does.
					mPullToRefreshView.postDelayed(new Runnable() {

						@Override
						public void run() {
							mPullToRefreshView.setRefreshing(false);
							getGoodsList(null);
						}
					}, Key.REFRESH_TIME);
				}
			});
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.shopping_text_activity:
				Intent in=new Intent(activity,StyleActivity.class);
				startActivity(in);
				activity.overridePendingTransition(R.anim.activity_open, 0);
				break;

			default:
				break;
		}
	}
	
	/**
	 * 展示购物车列表数据和适配器
	 * 
	 */
	public void getGoodsList(String goodsids)
	{
		// Servicer callbacks fill the list on a reply or show a toast on failure; GoodsCart below
		// starts the request.
		new Servicer()
		{

			@SuppressWarnings("unchecked")
			@Override
			public void onMySuccess(String result)
			{
				shopping_frame.setVisibility(View.GONE);
				
				Gson gson = new Gson();
				JsonGoodsCart jsonGoodsCart = gson.fromJson(result, JsonGoodsCart.class);
				
				// Only a reply without a message code is read as a cart; with one, the list keeps
				// whatever adapter it had.
				String msgcode = jsonGoodsCart.getMsgcode();
				if (msgcode == null)
				{
					ArrayList<Map<String, String>> goods = new ArrayList<Map<String, String>>();
					for (int i = 0; i < jsonGoodsCart.getList().size(); i++)
					{
						GoodsPrice goodsPrice = jsonGoodsCart.getList().get(i).getGoodsPrice();
						Map<String, String> map = new HashMap<String, String>();
						map.put("COMMODITY_TITLE", goodsPrice.getGoodsName());
						// The bus number fills the type column that getView shows under the title.
						map.put("COMMODITY_TYPE", goodsPrice.getBusNumber());
						// Only the first SKU name's value is shown; an entry without one shows none.
						map.put("COMMODITY_SPEC", goodsPrice.getSkuName().isEmpty() ? null : goodsPrice.getSkuName().get(0).getValue());
						map.put("COMMODITY_PRICE", goodsPrice.getPrice());
						map.put("COMMODITY_URL", goodsPrice.getImage());
						
						// Goods id, cart entry id and quantity come from the entry itself, not
						// from its price record.
						map.put("COMMODITY_ID", jsonGoodsCart.getList().get(i).getGoodsId());
						map.put("COMMODITY_LIST_ID", jsonGoodsCart.getList().get(i).getId());
						map.put("COMMODITY_LIST_NUMDER", jsonGoodsCart.getList().get(i).getNumber());
						
						goods.add(map);
					}

					// A new adapter replaces the old one, so counts changed with plus and minus go
					// back to the numbers in the reply.
					goodsListAdapter = new GoodsListAdapter(goods);
					goodscart_list.setAdapter(goodsListAdapter);
					goodscart_list.setDividerHeight(0);

				}
			}

			@Override
			public void onMyFailure(Throwable throwable)
			{
				// The loading cover goes as on a reply; pulling the list down asks again.
				shopping_frame.setVisibility(View.GONE);
				Toast.makeText(activity, activity.getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart()
			{
			}
		}.GoodsCart(ServicerKey.GOODSCART_LIST,goodsids);
	}
	
	/**
	 * 展示数据适配器
	 */
	private class GoodsListAdapter extends BaseAdapter
	{
		private ArrayList<Map<String, String>>	goods;
		/**
		 * One quantity per row, kept in the same order as goods, so an index in one matches a
		 * position in the other.
		 */
		private int[]	total;
		private ViewHolder mViewHolder;

		GoodsListAdapter(ArrayList<Map<String, String>> goods)
		{
			this.goods = goods;

			total = new int[goods.size()];

			for (int i = 0; i < goods.size(); i++)
			{
				// A quantity that is null or not a whole number makes parseInt throw, and the
				// adapter is not built.
				total[i] = Integer.parseInt(goods.get(i).get("COMMODITY_LIST_NUMDER"));
			}
		}

		@Override
		public int getCount()
		{
			return goods.size();
		}

		@Override
		public Object getItem(int position)
		{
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
			// A recycled row already carries its holder as its tag; only a new row is inflated and
			// has its views looked up.
			if (convertView == null)
			{
				mViewHolder = new ViewHolder();
				
				convertView = View.inflate(activity, R.layout.shopping_cart_list_item, null);
				
					mViewHolder.click_linear = (LinearLayout) convertView.findViewById(R.id.click_linear_list_item);

					mViewHolder.title_text = (TextView) convertView.findViewById(R.id.title_text_list_item);

					mViewHolder.model_text = (TextView) convertView.findViewById(R.id.model_text_list_item);

					mViewHolder.spec_text = (TextView) convertView.findViewById(R.id.spec_text_list_item);

					mViewHolder.price_text = (TextView) convertView.findViewById(R.id.price_text_list_item);

					mViewHolder.commodity_image = (ImageView) convertView.findViewById(R.id.commodity_image_list_item);

					mViewHolder.click_image = (ImageView) convertView.findViewById(R.id.click_image_list_item);

					mViewHolder.reduce_image = (ImageView) convertView.findViewById(R.id.reduce_image_fragment);

					mViewHolder.reduce_linear = (LinearLayout) convertView.findViewById(R.id.reduce_linear_list_item);

					mViewHolder.add_linear = (LinearLayout) convertView.findViewById(R.id.add_linear_list_item);

					mViewHolder.num_text = (TextView) convertView.findViewById(R.id.num_text_list_item);

				convertView.setTag(mViewHolder);
			}
			else
			{
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			final Map<String, String> map = goods.get(position);

			// The selection mark is hidden on every row.
			mViewHolder.click_image.setVisibility(View.GONE);

			mViewHolder.title_text.setText(map.get("COMMODITY_TITLE"));

			mViewHolder.model_text.setText(map.get("COMMODITY_TYPE"));

			mViewHolder.spec_text.setText(map.get("COMMODITY_SPEC"));

			mViewHolder.price_text.setText(map.get("COMMODITY_PRICE"));

			imageLoader.displayImage(map.get("COMMODITY_URL"), mViewHolder.commodity_image);

			mViewHolder.reduce_linear.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// The count never goes below 1: at 1 a tap leaves it as it is. For example 3
					// becomes 2 with the full minus icon, and 2 becomes 1 with the detail_less_1
					// icon.
					if (total[position] > 1)
					{
						if (total[position] != 1)
						{
							total[position]--;
							mViewHolder.num_text.setText("" + total[position]);

							if (total[position] > 1)
							{
								mViewHolder.reduce_image.setImageResource(R.mipmap.detail_less);
							}
							else
							{
								mViewHolder.reduce_image.setImageResource(R.mipmap.detail_less_1);
							}
						}

					}

					// Redraws the list, so each visible row binds its number and minus icon again
					// from total.
					notifyDataSetChanged();
				}
			});

			mViewHolder.add_linear.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// No upper limit is kept; for example 1 becomes 2 and the minus icon switches
					// to detail_less. The new count stays in total and is not sent anywhere by
					// this listener.
					total[position]++;
					mViewHolder.num_text.setText("" + total[position]);
					if (total[position] > 1)
					{
						mViewHolder.reduce_image.setImageResource(R.mipmap.detail_less);
					}
					notifyDataSetChanged();
				}
			});

			// Choosing the icon on every bind keeps a recycled row from showing the previous row's
			// icon.
			if (total[position] > 1)
			{
				mViewHolder.reduce_image.setImageResource(R.mipmap.detail_less);
			}
			else
			{
				mViewHolder.reduce_image.setImageResource(R.mipmap.detail_less_1);
			}
			mViewHolder.num_text.setText("" + total[position]);

			mViewHolder.click_linear.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent in = new Intent(activity, OrderActivity.class);
					// The current count goes as text, for example 3 becomes "3", together with the
					// row's goods id.
					in.putExtra("DETAILS_NUMBER", "" + total[position]);
					in.putExtra("DETAILS_GOODSID", map.get("COMMODITY_ID"));
					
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
			/**
			 * Views of one row, found once when the row is inflated and kept in its tag.
			 */
			public LinearLayout	click_linear, reduce_linear, add_linear;

			public ImageView	click_image, commodity_image, reduce_image;

			public TextView		title_text, model_text, spec_text, price_text, num_text;

		}
	}
}
