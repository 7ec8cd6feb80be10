/*
 * Hosts an in-app browser: an address and search bar over a HiveWebView, with favorites, history,
 * a choice of search engine and pops for links found on the loaded page. The client listeners pass
 * every started, overridden, loaded or intercepted URL to the WebUrlHandler singleton; with this
 * fragment registered as its detector listener, it calls onUrlDetected, which sends message 2
 * through workHandler so handleWork adds a pop to popLayout. A Timer sends message 1 every four
 * seconds, and handleWork answers it by re-running detectVideo on the page. Text from the bar, or
 * from a WebEvent, goes through search, which either opens it as a URL or puts it into the
 * selected engine's query URL.
 */
package com.galvivo.module.web;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.galvivo.anim.AnimUtils;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.db.WebFavorite;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.db.service.WebSearchHistoryService;
import com.galvivo.event.WebEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.web.pop.PopLayout;
import com.galvivo.net.data.WebSearchEngine;
import com.galvivo.third.web.ADFilterTool;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebChromeClientListener;
import com.galvivo.third.web.IWebClientListener;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.DialogSelector;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.ProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as the click, focus, editor and detector listener for its own views; the
 * three TextWatcher callbacks are registered but empty.
 */
public class FragmentWeb extends BaseFragment implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener,
        TextView.OnEditorActionListener,
        WebUrlHandler.OnDetectorListener,
        WorkHandler.IWorkHandler {

    /**
     * URL of the last page start. The favorite button falls back to it when the bar holds a
     * keyword, and onBackPressed only closes the search history list once it is non-empty.
     */
    String currentUrl = "";

    /**
     * Finds every widget of fragment_web once by id, so the rest of the class reads fields;
     * initView builds it from the root view.
     */
    static class ViewHolder {

        ImageView backButton;

        ImageView menuButton;

        TextView titleView;

        ImageView siteIcon;

        LinearLayout engineContainer;

        EditText urlInput;

        ImageView inputIcon;

        LinearLayout actionContainer;

        ImageView favoriteButton;

        ImageView goBackButton;

        ImageView goForwardButton;

        TextView suggestionView;

        ImageView clearButton;

        ImageView historyButton;

        ImageView downloadButton;

        LinearLayout toolbarContainer;

        HiveWebView webView;

        ProgressView progressView;

        PopLayout popLayout;

        View maskView;

        StatefulLayout statefulLayout;

        WebSearchHistoryLayout searchHistoryLayout;

        ViewHolder(View view) {
            backButton = (ImageView) view.findViewById(R.id.back_button);
            menuButton = (ImageView) view.findViewById(R.id.menu_button);
            titleView = (TextView) view.findViewById(R.id.title_view);
            siteIcon = (ImageView) view.findViewById(R.id.site_icon);
            engineContainer = (LinearLayout) view.findViewById(R.id.engine_container);
            urlInput = (EditText) view.findViewById(R.id.url_input);
            inputIcon = (ImageView) view.findViewById(R.id.input_icon);
            actionContainer = (LinearLayout) view.findViewById(R.id.action_container);
            favoriteButton = (ImageView) view.findViewById(R.id.favorite_button);
            goBackButton = (ImageView) view.findViewById(R.id.go_back_button);
            goForwardButton = (ImageView) view.findViewById(R.id.go_forward_button);
            suggestionView = (TextView) view.findViewById(R.id.suggestion_view);
            clearButton = (ImageView) view.findViewById(R.id.clear_button);
            historyButton = (ImageView) view.findViewById(R.id.history_button);
            downloadButton = (ImageView) view.findViewById(R.id.download_button);
            toolbarContainer = (LinearLayout) view.findViewById(R.id.toolbar_container);
            webView = (HiveWebView) view.findViewById(R.id.web_view);
            progressView = (ProgressView) view.findViewById(R.id.progress_view);
            popLayout = (PopLayout) view.findViewById(R.id.pop_layout);
            maskView = view.findViewById(R.id.mask_view);
            statefulLayout = (StatefulLayout) view.findViewById(R.id.stateful_layout);
            searchHistoryLayout = (WebSearchHistoryLayout) view.findViewById(R.id.search_history_layout);
        }
    }

    ViewHolder viewHolder;

    /**
     * Delivers the timer's message 1 and onUrlDetected's message 2 to handleWork.
     */
    WorkHandler workHandler;

    private Timer timer;

    /**
     * Engines read from the config key config.web.search, or the built-in defaults when that gives
     * nothing; they are also the choices in the engine dialog.
     */
    private List<WebSearchEngine> searchEngines;

    /**
     * The selected engine. search fills the {keyword} placeholder in its URL, and
     * updateSearchEngine stores that URL.
     */
    WebSearchEngine searchEngine;

    // Periodically asks the handler to scan the current page for videos.
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // The task runs on the Timer's own thread; the WebView work happens later, when
            // handleWork receives message 1.
            workHandler.sendEmptyMessage(1);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initView() {

        // Receives WebEvents, such as the ones WebHistoryLayout posts when a history card is
        // tapped; onDestroy unregisters.
        EventBus.getDefault().register(this);

        viewHolder = new ViewHolder(getRootView());
        // Created before the timer starts, because the first tick sends through it after one
        // second.
        workHandler = new WorkHandler(this);

        timer = new Timer();
        // First scan after 1000 ms, then one every 4000 ms until onDestroy cancels the timer.
        timer.schedule(timerTask, 1000, 4000);

        viewHolder.menuButton.setOnClickListener(this);

        viewHolder.inputIcon.setOnClickListener(this);

        viewHolder.goBackButton.setOnClickListener(this);

        viewHolder.backButton.setOnClickListener(this);

        viewHolder.goForwardButton.setOnClickListener(this);

        viewHolder.clearButton.setOnClickListener(this);

        viewHolder.suggestionView.setOnClickListener(this);

        viewHolder.downloadButton.setOnClickListener(this);

        viewHolder.historyButton.setOnClickListener(this);

        viewHolder.favoriteButton.setOnClickListener(this);

        viewHolder.engineContainer.setOnClickListener(this);

        viewHolder.urlInput.setOnFocusChangeListener(this);

        viewHolder.urlInput.setOnEditorActionListener(this);

        viewHolder.urlInput.addTextChangedListener(this);

        // Makes WebUrlHandler available to page scripts as HTMLOUT; detectVideo calls
        // HTMLOUT.onUrlsReceived with the page's HTML.
        viewHolder.webView.addJavascriptInterface(WebUrlHandler.getInstance(), "HTMLOUT");

        WebUrlHandler.getInstance().setDetectorListener(this);

        searchEngines = GlobalConfig.getInstance().getList("config.web.search", WebSearchEngine.class,
                GCDefaultConst.getDefaultSearchEngines());
        // Tries the stored engine, then the one flagged as default, then the first.
        // updateSearchEngine writes the choice back, so the next start picks it again.
        searchEngine = pickSearchEngine(searchEngines);
        updateSearchEngine();

        viewHolder.webView.setChromeListener(new IWebChromeClientListener() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                WebUrlHandler.getInstance().setReferer(title);

                // Both updates are keyed by webView.getUrl(), so the favorite and history rows of
                // the current page take the new title.
                WebFavoriteService.updateTitle(webView.getUrl(), title);
                WebHistoryService.updateTitle(webView.getUrl(), title);

                // Puts the title in the suggestion bar without touching its tag, so any keyword
                // stored there by setSuggestion stays.
                showSuggestion(title);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);

                // Both 0 and 100 hide the bar; other values become a 0 to 1 fraction, e.g. 45
                // gives 0.45f.
                if (i == 0 || i == 100) {
                    viewHolder.progressView.setVisibility(View.GONE);
                } else {
                    viewHolder.progressView.setVisibility(View.VISIBLE);
                    viewHolder.progressView.setProgress(i / 100f);
                }
            }
        });

        viewHolder.webView.setClientListener(new IWebClientListener() {

            @Override
            public boolean onPageStarted(WebView webView, String url, Bitmap favicon) {

                // Assigned before the addUrl check, so currentUrl changes even when the method
                // returns early below.
                currentUrl = url;

                viewHolder.popLayout.clearPops();
                // When addUrl returns true, the method returns true at once and skips the super
                // call, the bar text, origin, cache reset, favorite state and history entry for
                // this URL.
                if (WebUrlHandler.getInstance().addUrl(url)) {
                    return true;
                }
                super.onPageStarted(webView, url, favicon);
                viewHolder.urlInput.setText(url);
                // The new page becomes the origin and the handler cache is cleared before any scan
                // of this page runs.
                WebUrlHandler.getInstance().setOrigin(url);
                WebUrlHandler.getInstance().clearCache();
                // Runs after setText because updateFavoriteState looks up the bar's text, which
                // now holds the new URL.
                updateFavoriteState();
                WebHistoryService.add(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                viewHolder.progressView.setVisibility(View.GONE);
                // Back and forward availability can change once a page loads, so the buttons are
                // dimmed again. The page is also scanned right away instead of at the next timer
                // tick.
                updateNavButtons();
                detectVideo();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                super.shouldOverrideUrlLoading(webView, url);
                setSuggestion(null);
                // The method returns true for any non-negative media type. The toast and the
                // scroll to the matching pop happen only when addUrl returned false as well.
                boolean added = WebUrlHandler.getInstance().addUrl(url);
                int mediaType = WebUrlTools.getMediaType(url);
                if (mediaType >= 0 && !added) {
                    CommonToast.showToast("点击右侧可下载播放！");
                    viewHolder.popLayout.scrollToPop(url);
                }
                return mediaType >= 0;
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                WebUrlHandler.getInstance().addUrl(url);

                // A resource URL containing favicon.ico is saved as the icon of the page URL from
                // webView.getUrl(), not of the resource URL.
                if (url.contains("favicon.ico")) {
                    WebFavoriteService.updateIcon(webView.getUrl(), url);
                    WebHistoryService.updateIcon(webView.getUrl(), url);
                }
            }

            // Only runs from Lollipop on. Intercepted request URLs go to addUrl like loaded
            // resources, but without the favicon check.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onInterceptRequest(WebView view, String url) {
                super.onInterceptRequest(view, url);
                WebUrlHandler.getInstance().addUrl(url);
            }
        });
    }

    /**
     * Shows the engine name as the title and stores its URL under web_search_engine, which
     * pickSearchEngine matches on the next start.
     */
    final void updateSearchEngine() {
        viewHolder.titleView.setText(searchEngine.getName());
        SPTools.getInstance().putString("web_search_engine", searchEngine.getUrl());
    }

    /**
     * Looks up by the input text, while the favorite button may use currentUrl
     * instead.
     */
    final void updateFavoriteState() {
        WebFavorite webFavorite = WebFavoriteService.find(getInputText());
        viewHolder.favoriteButton.setSelected(webFavorite != null);
    }

    private String getInputText() {
        // Keeps the case of the whole text, including path and query.
        return viewHolder.urlInput.getText().toString();
    }

    @Override
    public void onUrlDetected(String url, UrlModel urlModel) {

        // Packs url and model as {url, urlModel} in message 2, and handleWork unpacks them in that
        // order, so popLayout is only touched from handleWork.
        Message message = new Message();
        message.what = 2;
        message.obj = new Object[]{url, urlModel};
        workHandler.sendMessage(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(WebEvent webEvent) {

        // Type 0 carries a URL or keyword in data, which goes through search. WebHistoryLayout
        // posts this type when a history card is tapped.
        if (webEvent.type == 0) {
            search(webEvent.data);
        }
    }

    @Override
    public void handleWork(Message message) {
        switch (message.what) {
            case 1:
                detectVideo();
                break;
            case 2:
                Object[] params = (Object[]) message.obj;
                // Index 1 is the model and index 0 the URL, matching how onUrlDetected packed
                // them.
                viewHolder.popLayout.addPop((UrlModel) params[1], (String) params[0]);
                break;
            default:
                break;
        }
    }

    /**
     * Called on every page finish and on every timer tick, so all three steps repeat about every
     * four seconds while a page is open.
     */
    final void detectVideo() {
        // Three steps: send the page HTML to HTMLOUT.onUrlsReceived, send the first video element's
        // src to WebUrlHandler as the script callback, then hide blocked elements.
        viewHolder.webView.loadUrl("javascript:HTMLOUT.onUrlsReceived(document.documentElement.outerHTML);");
        viewHolder.webView.evaluateJavascript("document.querySelectorAll('video')[0].src", WebUrlHandler.getInstance());
        ADFilterTool.getInstance().hideBlockedElements(viewHolder.webView);
    }

    /**
     * Puts the caret in the bar and opens the keyboard; the focus change also shows search history
     * through onFocusChange.
     */
    public void focusInput() {
        viewHolder.urlInput.requestFocus();
        CommonUtils.showSoftInput(viewHolder.urlInput);
    }

    @Override
    public void onClick(View v) {
        // Each id is tested in its own if rather than else-if; a view has one id, so one branch
        // runs per click.
        if (v.getId() == R.id.engine_container) {
            DialogSelector dialogSelector = new DialogSelector(getContext());
            List<DialogSelector.ItemData> data = new ArrayList<>();
            for (int i = 0; i < searchEngines.size(); i++) {
                data.add(new DialogSelector.ItemData(searchEngines.get(i).getName(), searchEngines.get(i)));
            }
            dialogSelector.setTitle("选择搜索引擎");
            dialogSelector.setItems(data);
            dialogSelector.show();
            // The listener is set after show(). Picking an engine stores it, and if the suggestion
            // bar is visible with a keyword in its tag, that keyword is searched again with the
            // new engine.
            dialogSelector.setOnItemClickListener(new DialogSelector.OnItemClickListener() {
                @Override
                public void onItemClick(DialogSelector.ItemData data) {
                    searchEngine = (WebSearchEngine) data.tag;
                    updateSearchEngine();
                    // Reads the tag that setSuggestion stored, not the shown text, which
                    // showSuggestion may have replaced with a page title.
                    String text = (String) viewHolder.suggestionView.getTag();
                    if (!TextUtils.isEmpty(text) && isSuggestionVisible()) {
                        search(text);
                    }
                }
            });
        }
        if (v.getId() == R.id.back_button) {
            AnimUtils.pressScale(v);
            getActivity().finish();
        }
        if (v.getId() == R.id.input_icon) {
            // The icon's job follows focus, as onFocusChange sets its image: unfocused it reloads
            // by opening the bar's text, focused it clears the text.
            if (!viewHolder.urlInput.hasFocus()) {
                viewHolder.webView.openUrl(getInputText());
                AnimUtils.rotate(v);
                viewHolder.urlInput.clearFocus();
            } else {
                viewHolder.urlInput.setText("");
                AnimUtils.pressScale(v);
            }
        }
        if (v.getId() == R.id.go_back_button) {
            AnimUtils.pressScale(v);
            viewHolder.webView.goBackIfPossible();
            updateNavButtons();
        }
        if (v.getId() == R.id.go_forward_button) {
            AnimUtils.pressScale(v);
            viewHolder.webView.goForwardIfPossible();
            updateNavButtons();
        }
        if (v.getId() == R.id.download_button) {
            AnimUtils.pressScale(v);
            FragmentThunder.launch(getActivity());
        }
        if (v.getId() == R.id.history_button) {
            AnimUtils.pressScale(v);
            viewHolder.urlInput.setText("");
            viewHolder.urlInput.clearFocus();
            ActivityWebHistory.start(getActivity());
        }
        if (v.getId() == R.id.favorite_button) {
            AnimUtils.pressScale(v);
            String url = getInputText();
            // A keyword in the bar is not a page address, so the last started page URL is added or
            // removed instead.
            if (isSearchKeyword(url)) {
                url = currentUrl;
            }
            WebFavorite webFavorite = WebFavoriteService.find(url);
            if (webFavorite == null) {
                WebFavoriteService.add(url);
            } else {
                WebFavoriteService.remove(url);
            }
            // Uses the lookup made before the toggle: if no row existed, one was just added, so
            // the button turns selected.
            viewHolder.favoriteButton.setSelected(webFavorite == null);
        }
        if (v.getId() == R.id.clear_button) {
            AnimUtils.pressScale(v);
            viewHolder.urlInput.setText("");
            viewHolder.urlInput.clearFocus();
        }
        if (v.getId() == R.id.suggestion_view) {
            // Copies a stored keyword back into the bar for editing; with no tag the bar text
            // stays as it is.
            if (viewHolder.suggestionView.getTag() != null) {
                viewHolder.urlInput.setText((CharSequence) viewHolder.suggestionView.getTag());
            }
            setSuggestion(null);
            viewHolder.urlInput.requestFocus(View.FOCUS_RIGHT);
        }
    }

    /**
     * Full alpha when the WebView can move in that direction, 0.3 when it cannot.
     */
    final void updateNavButtons() {
        if (viewHolder.webView.backAvailable()) {
            viewHolder.goBackButton.setAlpha(1f);
        } else {
            viewHolder.goBackButton.setAlpha(0.3f);
        }

        if (viewHolder.webView.forwardAvailable()) {
            viewHolder.goForwardButton.setAlpha(1f);
        } else {
            viewHolder.goForwardButton.setAlpha(0.3f);
        }
    }

    public void search(String url) {

        viewHolder.urlInput.setText(url);

        if (url.regionMatches(true, 0, "www.", 0, 4)) {
            url = "http://" + url;
        } else {
            setSuggestion(null);
        }

        // A keyword is saved to search history with the engine URL and kept as the suggestion tag.
        // Every "{keyword}" in the engine URL is then replaced with it, its %, &, #, + and spaces
        // escaped.
        if (isSearchKeyword(url)) {
            WebSearchHistoryService.add(url, searchEngine.getUrl());
            setSuggestion(url);
            // For example, the keyword "a&b c" becomes "a%26b%20c". The % escape runs first, so
            // the % signs added by the later escapes are not escaped again.
            url = searchEngine.getUrl().replace("{keyword}", url.replace("%", "%25").replace("&", "%26")
                    .replace("#", "%23").replace("+", "%2B").replace(" ", "%20"));
            // Reloads the list so the new keyword shows up there.
            viewHolder.searchHistoryLayout.loadHistory();
        } else {
            setSuggestion(null);
        }

        // A new search starts from an empty back stack, and updateNavButtons dims the buttons to
        // match.
        viewHolder.webView.clearHistory();
        viewHolder.webView.openUrl(url);
        updateNavButtons();
        WebUrlHandler.getInstance().clearCache();
        viewHolder.urlInput.clearFocus();
        viewHolder.searchHistoryLayout.setVisibility(View.GONE);
    }

    /**
     * Null or empty hides the bar and clears the tag. Otherwise the text and the tag both hold the
     * value, and the tag is what the suggestion click and the engine change read.
     */
    final void setSuggestion(String url) {
        if (TextUtils.isEmpty(url)) {
            viewHolder.suggestionView.setVisibility(View.GONE);
            viewHolder.suggestionView.setTag(null);
        } else {
            viewHolder.suggestionView.setVisibility(View.VISIBLE);
            viewHolder.suggestionView.setText(url);
            viewHolder.suggestionView.setTag(url);
        }
    }

    /**
     * Used for page titles. It changes visibility and text but leaves the tag, so a stored keyword
     * survives a title update.
     */
    final void showSuggestion(String title) {
        viewHolder.suggestionView.setVisibility(View.VISIBLE);
        viewHolder.suggestionView.setText(title);
    }

    final boolean isSuggestionVisible() {
        return viewHolder.suggestionView.getVisibility() == View.VISIBLE;
    }

    private boolean isSearchKeyword(String text) {
        // Null or empty is not a keyword. Any text starting with "http" in any case counts as a
        // URL, e.g. "httpd" is opened as a URL.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return !text.regionMatches(true, 0, "http", 0, 4);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus shows the clear icon and its loss the refresh icon, matching the two branches of
        // onClick's input_icon case.
        viewHolder.inputIcon.setImageResource(hasFocus ? R.mipmap.ic_input_clear : R.mipmap.ic_input_refresh);
        // The history list opens on focus but does not close on focus loss; search and
        // onBackPressed hide it.
        if (hasFocus) {
            viewHolder.searchHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled. Empty input shows a toast and still
        // consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = getInputText();
            if (TextUtils.isEmpty(text)) {
                CommonToast.showToast("输入不能为空!");
                return true;
            }
            search(text);
            CommonUtils.hideSoftInput(viewHolder.urlInput);
            return true;
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Order: the URL stored under web_search_engine, then the first entry with isDefault 1, then
     * entry 0. With nothing stored and flags [0,1,1], index 1 wins. The list must hold at least
     * one entry, or list.get(0) throws.
     */
    private WebSearchEngine pickSearchEngine(List<WebSearchEngine> list) {
        String last = SPTools.getInstance().getString("web_search_engine", null);
        if (last != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUrl().equals(last)) {
                    return list.get(i);
                }
            }
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsDefault() == 1) {
                return list.get(i);
            }
        }

        return list.get(0);
    }

    @Override
    public void onDestroy() {
        // Stops the timer and drops queued messages 1 and 2 before destroying the WebView, so no
        // queued detectVideo runs on it afterwards. The handler cache is cleared last because
        // WebUrlHandler is a singleton that can outlive the fragment.
        super.onDestroy();
        WebUrlHandler.getInstance().setDetectorListener(null);
        timer.cancel();
        timerTask.cancel();
        workHandler.removeCallbacksAndMessages(null);
        viewHolder.webView.destroy();
        EventBus.getDefault().unregister(this);
        WebUrlHandler.getInstance().clearCache();
    }

    /**
     * Returns true when it used the press. It first closes the search history list, but only once
     * a page has started, then steps back in the WebView. False leaves the press to the caller.
     */
    public boolean onBackPressed() {
        if (!TextUtils.isEmpty(currentUrl) && viewHolder.searchHistoryLayout.getVisibility() == View.VISIBLE) {
            viewHolder.searchHistoryLayout.setVisibility(View.GONE);
            return true;
        }

        if (viewHolder.webView.canGoBack()) {
            viewHolder.webView.goBackIfPossible();
            updateNavButtons();
            return true;
        }

        return false;
    }
}
