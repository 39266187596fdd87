/*
 * Adds only constructors and a listener type to SwipeRefreshLayout and keeps its behaviour
 * unchanged.
 */
package com.gardaria.dengcom.utils.pull;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/*
* 下拉刷新：包住一个可滚动的子View（ElasticScrollView），下拉到顶部时回调 onRefresh
* setOnRefreshListener and setRefreshing(boolean) come from SwipeRefreshLayout.
* */

public class PullToRefreshView extends SwipeRefreshLayout {

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Extends SwipeRefreshLayout's listener, so an instance can be passed to the inherited
     * setOnRefreshListener.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
        void onRefresh();
    }
}
