/*
 * Shows one home pager tab's topics as a vertical list, with cards built from the tab's
 * HomePageData. loadData clears the list padding, asks the loader for a page and paints the
 * background with the tab's mainColor. The colour is applied again each time the tab becomes
 * visible. parseData ignores the response text and makes one card with id 42 per topic. After a
 * failed load from source 0 or 1, the stateful layout gets a listener that shows progress and
 * reloads page 1.
 */
package com.galvivo.module.feed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.module.home.HomePageData;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTopics extends PagerListFragment {

	private LinearLayoutManager layoutManager;

	@Override
	public void loadData() {
		viewHolder.recyclerView.setPadding(0, 0, 0, 0);
		dataLoader.loadPage(null, true);
		applyMainColor();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			applyMainColor();
		}
	}

	private void applyMainColor() {
		// Does nothing until a pager tag with a payload is attached.
		if (pagerTag != null && pagerTag.obj != null) {
			HomePageData homePageData = (HomePageData) pagerTag.obj;
			getRootView().findViewById(R.id.cB).setBackgroundColor(homePageData.mainColor);
		}
	}

	@Override
	public String getApiPath() {
		return null;
	}

	@Override
	public View createContentView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.bU, null);
	}

	@Override
	public int getLayoutId() {
		return R.layout.bV;
	}

	@Override
	public List<CardItemData> parseData(String resp) {
		// Returns an empty list while the tab has no tag or payload.
		if (getPagerTag() == null || getPagerTag().obj == null)
			return new ArrayList<>();
		// Expects obj to be a HomePageData whose data field holds a ConfigIndexTopics.
		ConfigIndexTopics configTopic = (ConfigIndexTopics) ((HomePageData) getPagerTag().obj).data;
		List<CardItemData> data = new ArrayList<>();
		// A missing or empty topic list yields an empty list, so no cards are shown.
		if (configTopic == null || configTopic.getTopicList().size() == 0) {
			return data;
		}
		for (int i = 0; i < configTopic.getTopicList().size(); i++) {
			data.add(new CardItemData(42, configTopic.getTopicList().get(i)));
		}
		return data;
	}

	@Override
	public boolean isRefreshEnabled() {
		return false;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	public boolean isCacheEnabled() {
		return false;
	}

	@Override
	public void onLoadError(int fromNet, Throwable error) {
		if (fromNet == 0 || fromNet == 1) {
			// Only arms the retry listener; the reload itself happens when the listener fires.
			viewHolder.statefulLayout.setLoadingListener(this::reload);
		}
	}

	private void reload(View v) {
		viewHolder.statefulLayout.showProgress();
		// Asks for page 1 here, while loadData passes null.
		dataLoader.loadPage(1, true);
	}

	@Override
	public RecyclerView.LayoutManager createLayoutManager() {
		if (layoutManager == null) {
			// One vertical column, not reversed, created only once.
			layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		}
		return layoutManager;
	}

	@Override
	public ICardItemFactory createCardItemFactory() {
		return CardFactoryImpl.getInstance();
	}
}
