/*
 * Runs a keyword search against the drama list API and shows the matches in place of the search
 * history. Three inputs lead to search(): the keyboard's search action or Enter, the search
 * button, and SearchEvents posted on EventBus. search() trims the word, stores it, records it,
 * swaps the two layouts and starts a load from page 1. The overrides at the end supply that load's
 * keyword, API path, reply parser and card factory. Because auto-load and refresh are off, nothing
 * is requested until a search is made; handleBack swaps the layouts back.
 */
package com.galvivo.module.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.db.service.SearchRecordService;
import com.galvivo.event.SearchEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: the search box over either the history page or the dramas found for the keyword
 * (card 9, the word highlighted). A search (SearchEvent 0, the search key or the box) is saved in
 * the history; an empty word is refused. A suggestion (SearchEvent 1) only fills the box.
 */
public class FragmentSearchHost extends BaseListFragment implements View.OnClickListener {

    private EditText input;
    private View resultLayout;
    private View historyLayout;
    /**
     * Trimmed word of the last accepted search, null before the first one; parseResponse stamps it
     * on every drama it returns.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_host;
    }

    @Override
    protected void initView() {
        input = getContentView().findViewById(R.id.et_search);
        resultLayout = getContentView().findViewById(R.id.layout_result);
        historyLayout = getContentView().findViewById(R.id.layout_history);
        getContentView().findViewById(R.id.tv_search).setOnClickListener(this);
        getContentView().findViewById(R.id.iv_back).setOnClickListener(this);
        // IME actions often come with a null KeyEvent, so the Enter check guards against null;
        // returning true consumes the action.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search(input.getText().toString());
                return true;
            }
            return false;
        });
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initView, so events posted after the view is gone no
        // longer reach the stale views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onSearchEvent(SearchEvent event) {
        // Type 0 searches even a null keyword, which search() turns into "" and refuses with the
        // toast; type 1 with a null keyword is ignored.
        if (event.type == 0) {
            search(event.keyword);
        } else if (event.type == 1 && event.keyword != null) {
            input.setText(event.keyword);
            input.setSelection(event.keyword.length());
        }
    }

    /**
     * Lists the dramas matching the word; an empty word is refused and nothing is requested.
     */
    public void search(String word) {
        // For example, "  abc " becomes "abc", while null or all-space input becomes "" and is
        // refused, leaving keyword and both layouts unchanged.
        String key = word == null ? "" : word.trim();
        if (TextUtils.isEmpty(key)) {
            CommonToast.showToast("请输入搜索内容");
            return;
        }
        keyword = key;
        // Writing the text back only when it differs shows an event-driven word in the box, and
        // replaces typed text that had spaces with its trimmed form.
        if (!key.equals(input.getText().toString())) {
            input.setText(key);
            input.setSelection(key.length());
        }
        // The word is recorded before the request is made, so it enters the history whatever the
        // reply.
        SearchRecordService.add(key);
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        listHelper.loadData(1, true);
    }

    /**
     * Back from the results returns to the history (reloaded); otherwise the screen may close.
     */
    public boolean handleBack() {
        // Returns false while the history is showing, so the caller handles back itself.
        if (resultLayout.getVisibility() != View.VISIBLE) {
            return false;
        }
        resultLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        // The history child may be absent from the fragment manager, hence the null check.
        FragmentSearchHistory history = (FragmentSearchHistory) getChildFragmentManager().findFragmentById(R.id.search_history_fragment);
        if (history != null) history.clearHistory();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            search(input.getText().toString());
        } else if (v.getId() == R.id.iv_back && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getApiPath() {
        return "api/v3/drama/list";
    }

    @Override
    public List<CardItemData> parseResponse(String json) {
        // Always returns a list: a reply that fails to parse, or has no data or list, gives an
        // empty page; each match becomes a type-9 card carrying the keyword.
        List<CardItemData> data = new ArrayList<>();
        RespDrama respDrama = GsonHelper.getInstance().fromJson(json, RespDrama.class);
        if (respDrama != null && respDrama.getData() != null && respDrama.getData().getList() != null) {
            for (DramaBean drama : respDrama.getData().getList()) {
                drama.setKeyword(keyword);
                data.add(new CardItemData(9, drama));
            }
        }
        return data;
    }

    @Override
    public ICardItemFactory createCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    /**
     * Off so the results list stays empty until search() starts a load.
     */
    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }
}
