/*
 * Runs the main-thread side of a scan loop. It starts a decode thread and the camera preview, and
 * asks the camera for one preview frame at a time, sent to the decode thread's handler as message
 * 1002. It keeps auto focus cycling through message 1001 and hands each decoded result to the
 * listener. The state field gates these steps: auto focus repeats only in PREVIEW, a restart
 * happens only from SUCCESS, and quitSynchronously moves to DONE before stopping the preview and
 * the decode thread.
 */
package com.galvivo.third.qrcode.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.galvivo.third.qrcode.IQRInteface;
import com.galvivo.third.qrcode.camera.CameraManager;
import com.galvivo.third.qrcode.view.ViewfinderResultPointCallback;

import java.util.Vector;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 */
public final class CaptureActivityHandler extends Handler {

	private static final String TAG = "CaptureActivityHandler";

	private final IQRInteface listener;
	private final DecodeThread decodeThread;
	/**
	 * PREVIEW while a frame is requested, SUCCESS after a decode and before the next request, DONE
	 * after quitting.
	 */
	private State state;

	enum State {
		PREVIEW, SUCCESS, DONE
	}

	public CaptureActivityHandler(IQRInteface listener, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.listener = listener;
		decodeThread = new DecodeThread(listener, decodeFormats, characterSet,
				new ViewfinderResultPointCallback(listener.getViewfinderView()));
		decodeThread.start();
		// Starting at SUCCESS lets the guard in restartPreviewAndDecode pass the first frame
		// request.
		state = State.SUCCESS;

		// Start ourselves capturing previews and decoding.
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1001:
			// When one auto focus pass finishes, start another.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, 1001);
			}
			break;
		case 1003:
			// Ask for the next preview frame to decode.
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 1002);
			break;
		case 1004:
			Log.d(TAG, "Got decode succeeded message");
			// Leaving PREVIEW stops later auto-focus completions from starting another pass. The
			// bitmap is optional and goes to the listener as null when the message has no data
			// bundle.
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle
					.getParcelable("barcode_bitmap");
			listener.handleDecodeResult((Result) message.obj, barcode);
			break;
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), 1008);
		quit.sendToTarget();
		try {
			// Waits for the decode thread to exit after the quit message; an interrupt only ends
			// the wait early.
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages(1004);
		removeMessages(1003);
	}

	/**
	 * Acts only from SUCCESS. It switches to PREVIEW, requests one frame for the decode thread,
	 * starts an auto-focus pass whose completion returns as 1001, and tells the listener the
	 * preview restarted.
	 */
	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), 1002);
			CameraManager.get().requestAutoFocus(this, 1001);
			listener.restartPreview();
		}
	}

}
