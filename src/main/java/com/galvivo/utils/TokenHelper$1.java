package com.galvivo.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Only message 0 does anything; it starts a new token request.
 */
class TokenHelper$1 extends Handler {
		final TokenHelper tokenHelper;

		TokenHelper$1(TokenHelper tokenHelper) {
			this.tokenHelper = tokenHelper;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				tokenHelper.requestToken();
			}
		}
	}
