package com.galvivo.views;

import android.graphics.Bitmap;
import android.os.Message;

import com.galvivo.third.qrcode.QRCodeHelper;
import com.galvivo.utils.ShareProxyUtils;

/**
 * After the URL conversion finishes, this builds a QR bitmap of the converted url and sends it to
 * the activity's handler with what = -1.
 */
class DialogDailySignShare$1 implements ShareProxyUtils.OnConvertListener {
    final DialogDailySignShare share;
    final String path;

    DialogDailySignShare$1(DialogDailySignShare share, String path) {
        this.share = share;
        this.path = path;
    }

    @Override
    public void onFinished(String result) {
        Bitmap bitmap = QRCodeHelper.createQrBitmap(result, 0, -11908534, this.share.qrSize, this.share.qrSize);
        Message msg = new Message();
        msg.what = -1;
        msg.obj = bitmap;
        this.share.workHandler.sendMessage(msg);
    }
}
