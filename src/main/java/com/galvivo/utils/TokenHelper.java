/*
 * Gets a JWT from the data API and passes it on to shared preferences under "JwtToken", to the
 * chat provider, and to WebView cookies for the configured BBS URL. requestToken first pushes any
 * saved cookies into the WebView, then receives the reply on the main thread in JwtTokenListener.
 * A 200 reply stores the token, decodes its payload into a TokenModel, saves it and syncs the
 * cookies again. A 401 reply posts message 0 to RetryHandler, which calls requestToken two seconds
 * later while the shared retryCount lasts.
 */
package com.galvivo.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigBbsSetting;
import com.galvivo.net.data.TokenCookieModel;
import com.galvivo.net.data.TokenModel;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.GsonHelper;

import java.util.List;

public class TokenHelper {

	private static TokenHelper instance;

	/**
	 * Creates one shared instance on the first call; its handler field is made at that point and,
	 * through the no-argument Handler constructor, is bound to that calling thread's looper.
	 */
	public static TokenHelper getInstance() {
		if (instance == null) {
			instance = new TokenHelper();
		}
		return instance;
	}

	/**
	 * Saved cookies are pushed into the WebView first; the token reply is handled on the main
	 * thread by JwtTokenListener.
	 */
	public void requestToken() {
		syncCookies();

		BirdApiService.getDataApi().requestJwtToken()
				.compose(RxTransformer.ioMainFlowable)
				.subscribe(new JwtTokenListener(this));
	}

	Handler handler = new RetryHandler(this);


	/**
	 * Retries left after 401 replies; counted down by JwtTokenListener.
	 */
	int retryCount = 3;

	final void syncCookies() {
		try {
			TokenModel tokenModel = TokenModel.getSaved();
			ConfigBbsSetting configBbsSetting = ConfigBbsSetting.getConfig();
			// Nothing happens unless a BBS URL is configured and a saved TokenModel holds cookie
			// JSON that parses.
			if (configBbsSetting != null && !TextUtils.isEmpty(configBbsSetting.getBbsUrl())) {
				if (tokenModel == null || TextUtils.isEmpty(tokenModel.getCookieJson()))
					return;
				TokenCookieModel tokenCookieModel = GsonHelper.getInstance().fromJson(tokenModel.getCookieJson(), TokenCookieModel.class);
				if (tokenCookieModel == null)
					return;

				CookieManager cookieManager = CookieManager.getInstance();
				CookieSyncManager.createInstance(GlobalApp.getContext());
				// From API 21, removeSessionCookies with flush replaces the older
				// removeSessionCookie with CookieSyncManager.sync; either way, session cookies are
				// cleared before the saved ones are written.
				if (Build.VERSION.SDK_INT >= 21) {
					cookieManager.removeSessionCookies(null);
					cookieManager.flush();
				} else {
					cookieManager.removeSessionCookie();
					CookieSyncManager.getInstance().sync();
				}
				cookieManager.setAcceptCookie(true);
				if (tokenCookieModel.getData() == null)
					return;
				List<String> values = tokenCookieModel.getData().getCookies();
				for (int j = 0; j < values.size(); ++j) {
					// Each stored cookie string is set against the BBS URL, so the WebView sends
					// them when it loads that site.
					cookieManager.setCookie(configBbsSetting.getBbsUrl(), values.get(j));
				}
				CookieSyncManager.getInstance().sync();
				
				// Only whether a cookie exists for the URL is logged, not its value.
				DLog.log("TokenHelper", String.format("get cookie info %s", TextUtils.isEmpty(cookieManager.getCookie(configBbsSetting.getBbsUrl())) ? "empty" : "set"));
			}
		} catch (Exception e) {
			// Any exception, such as one from parsing the cookie JSON, is printed and the rest of
			// the sync is abandoned.
			e.printStackTrace();
		}
	}

	public boolean pushJwtToChatProvider() {
		IChatProvider chatProvider = (IChatProvider) ComponentManager.getInstance().getProvider(IChatProvider.class);
		if (chatProvider != null) {
			String jwtToken = SPTools.getInstance().getString("JwtToken", "");
			// Returns true only when a chat provider is registered and a non-empty token was
			// stored earlier.
			if (!TextUtils.isEmpty(jwtToken)) {
				chatProvider.setToken(jwtToken);
				return true;
			}
		}
		return false;
	}

	static class RetryHandler extends Handler {
		final TokenHelper tokenHelper;

		RetryHandler(TokenHelper tokenHelper) {
			this.tokenHelper = tokenHelper;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 0 starts a new request; it is the message JwtTokenListener posts after
			// a 401 reply.
			if (msg.what == 0) {
				tokenHelper.requestToken();
			}
		}
	}

	static class JwtTokenListener extends OnHttpListener<BaseResult<String>> {
		final TokenHelper tokenHelper;

		JwtTokenListener(TokenHelper tokenHelper) {
			this.tokenHelper = tokenHelper;
		}

		@Override
		public void onSuccess(BaseResult<String> stringBaseResult) {
			if (stringBaseResult.getCode() == 200) {
				SPTools.getInstance().putString("JwtToken", stringBaseResult.getData());
				tokenHelper.pushJwtToChatProvider();

				// The token is split as header.payload.signature; the Base64 middle
				// part (standard or URL-safe alphabet) is read as TokenModel JSON.
				String[] payload = stringBaseResult.getData().split("\\.");
				if (payload.length > 2) {
					TokenModel tokenModel = GsonHelper.getInstance().fromJson(new String(Base64.decode(payload[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT)), TokenModel.class);
					if (tokenModel != null) {
						tokenModel.save();
						// syncCookies reads TokenModel.getSaved(), so it must run after save() to
						// pick up the new cookies.
						tokenHelper.syncCookies();
					}
				}
			} else if (stringBaseResult.getCode() == 401) {
				// retryCount starts at 3, so replies seen at 3, 2, 1 and 0 each schedule a retry:
				// at most four retries follow before further 401s are ignored.
				if (tokenHelper.retryCount < 0) {
					return;
				}
				// Removing any pending message first keeps a single retry queued, though every 401
				// still uses up one count.
				tokenHelper.handler.removeMessages(0);
				tokenHelper.handler.sendEmptyMessageDelayed(0, 2000);
				tokenHelper.retryCount--;
			}
		}
	}
}
