package com.galvivo.utils;

import android.util.Base64;

import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.data.TokenModel;
import com.galvivo.utils.utils.GsonHelper;

class TokenHelper$2 extends OnHttpListener<BaseResult<String>> {
					final TokenHelper tokenHelper;

					TokenHelper$2(TokenHelper tokenHelper) {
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
									tokenHelper.syncCookies();
								}
							}
						} else if (stringBaseResult.getCode() == 401) {
							// The check comes before the decrement, so starting from 3 this allows
							// four retries.
							if (tokenHelper.retryCount < 0) {
								return;
							}
							// Drops any pending retry so only one request is scheduled, two
							// seconds out.
							tokenHelper.handler.removeMessages(0);
							tokenHelper.handler.sendEmptyMessageDelayed(0, 2000);
							tokenHelper.retryCount--;
						}
					}
				}
