/*
 * Shows a three-column grid of either actor entries or tag entries, chosen by the "type" extra set
 * through start. initView reads the type, sets the title and reads both config strings from
 * GlobalConfig. It then hands only the matching string to the data loader. parseData reads text in
 * the ConfigIndexModels shape and turns each list entry into one card. Cache, pull refresh and
 * load-more are all switched off, so the list is filled a single time.
 */
package com.galvivo.module.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.SwipeListActivity;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.OnClickFilteListener;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityTagsAndActors extends SwipeListActivity {

	/**
	 * Raw text stored under GlobalConfig key config.index.tags; null when the key is absent, since
	 * null is the default passed.
	 */
	private String tagsConfig;
	private String actorsConfig;
	/**
	 * 0 selects the actor title, config string and card id 37; any other value selects the tag
	 * title, config string and card id 38.
	 */
	private int type = 0;
	private ViewHolder viewHolder;

	@Override
	public void initView() {
		viewHolder = new ViewHolder(this);

		// A missing extra falls back to 0, which opens the actor list.
		type = getIntent().getIntExtra("type", 0);
		viewHolder.title.setText(type == 0 ? "热门演员列表" : "热门频道列表");

		actorsConfig = GlobalConfig.getInstance().getStringValue("config.index.actors", null);
		tagsConfig = GlobalConfig.getInstance().getStringValue("config.index.tags", null);
		// Tapping the container closes the screen; the click reaches onFilteClick through
		// OnClickFilteListener.
		viewHolder.container.setOnClickListener(new OnClickFilteListener() {
			@Override
			public void onFilteClick(View view) {
				finish();
			}
		});
		// Both config strings were read above, but only the one matching type is passed to the
		// loader.
		dataLoader.loadPage(type == 0 ? actorsConfig : tagsConfig, true);
	}

	@Override
	public List<CardItemData> parseData(String resp) {
		List<CardItemData> data = new ArrayList<>();
		ConfigIndexModels configIndex = GsonHelper.getInstance().fromJson(resp, ConfigIndexModels.class);
		// Entries keep their order, and each card wraps the list entry object itself. For example,
		// three entries with type 1 give three cards with id 38.
		for (int i = 0; i < configIndex.getList().size(); i++) {
			data.add(new CardItemData(type == 0 ? 37 : 38, configIndex.getList().get(i)));
		}
		return data;
	}

	@Override
	public String getApiPath() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.y;
	}

	@Override
	public RecyclerView.LayoutManager createLayoutManager() {
		return new GridLayoutManager(getBaseContext(), 3);
	}

	@Override
	public ICardItemFactory createCardItemFactory() {
		return CardFactoryImpl.getInstance();
	}

	@Override
	public boolean isCacheEnabled() {
		return false;
	}

	@Override
	public boolean isRefreshEnabled() {
		return false;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return false;
	}

	/**
	 * Type 0 opens the actor list; any other value opens the tag list.
	 */
	public static void start(Context context, int type) {
		Intent intent = new Intent(context, ActivityTagsAndActors.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * Looks views up by id on the given activity, so it only works once the activity's layout is
	 * in place; initView builds it first.
	 */
	private static class ViewHolder {
		LinearLayout container;
		TextView title;
		RecyclerView recyclerView;
		SwipeRefreshLayout refreshLayout;
		StatefulLayout statefulLayout;

		public ViewHolder(SwipeListActivity activity) {
			container = (LinearLayout) activity.findViewById(R.id.bs);
			title = (TextView) activity.findViewById(R.id.fS);
			recyclerView = (RecyclerView) activity.findViewById(R.id.dn);
			refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.cm);
			statefulLayout = (StatefulLayout) activity.findViewById(R.id.cB);
		}
	}
}
