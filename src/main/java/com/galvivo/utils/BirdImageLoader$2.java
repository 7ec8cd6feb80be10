package com.galvivo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

final class BirdImageLoader$2 implements Function<ResponseBody, Bitmap> {
    @Override
    public Bitmap apply(ResponseBody responseBody) throws Exception {
        return decodeBitmap(responseBody);
    }

    /**
     * Decode failures are logged and yield null. The stream is closed in finally, only after
     * decodeStream has read it.
     */
    public Bitmap  decodeBitmap(ResponseBody responseBody) throws Exception {
        Bitmap bitmap = null;
        InputStream is = null ;
        try {
            is =  responseBody.byteStream() ;
            // 先解码，再关闭流
            if (is != null) {
                // decodeStream returns null when the bytes are not a decodable image.
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e ) {
            e.printStackTrace();
        }finally {
            if(is != null ) {
                try {
                    is.close();
                } catch(IOException e)  {
                    e.printStackTrace();
                }
            }
        }
        return bitmap ;
    }
}
