/*
 * Loads pictures into ImageViews. Most methods first resolve the URL with NetHelper.resolveUrl,
 * clear the view when the result is empty, and URL-decode it. They then hand it either to Glide
 * directly or to ImageLoader. loadUserAvatar works differently: it downloads the raw body through
 * UserApi, and AvatarDecoder turns that body into a Bitmap. AvatarListener then puts the Bitmap on
 * the view, after the RxTransformer.ioMainFlowable transformer is applied.
 */
package com.galvivo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.galvivo.net.NetHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.image.GlideApp;
import com.galvivo.net.image.GlideImageLoader;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.user.net.UserApiService;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.ColorUtils;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import okhttp3.ResponseBody;

/**
 * 图片加载
 */
public class BirdImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        url = NetHelper.resolveUrl(url);
        // An empty resolved URL clears the view instead of loading, so the view does not keep
        // showing an earlier picture.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(null);
            return;
        }
        // URLDecoder.decode without a charset uses the platform default, and it turns both "%20"
        // and "+" into a space.
        url = URLDecoder.decode(url);
        // Glide is only called when the view's context is valid. A null view or an unusable
        // context skips the load without any message.
        if (GlideImageLoader.isValidContext(imageView != null ? imageView.getContext() : null)) {
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(ColorUtils.getPlaceholder(url))// 设置数据加载的占位图
                    .into(new DrawableImageViewTarget(imageView));
        }
    }

    public static void loadImageDefault(ImageView ivTvImg,String resUrl) {
        // Passes the URL as given, without resolving or decoding it.
        ImageLoader.getInstance().load(ivTvImg.getContext(),ivTvImg,resUrl );
    }

    public static void loadImageWithPlaceholder(ImageView ivTvImg, String resUrl, int noImageId) {
        resUrl = NetHelper.resolveUrl(resUrl);
        if (TextUtils.isEmpty(resUrl)) {
            ivTvImg.setImageBitmap(null);
            return;
        }
        resUrl = URLDecoder.decode(resUrl);

        ImageLoader.getInstance().load(ivTvImg.getContext(),ivTvImg,resUrl ,noImageId );
    }

    public static void loadImageLogged(ImageView ivTvImg, String resUrl) {
        resUrl = NetHelper.resolveUrl(resUrl);
        if (TextUtils.isEmpty(resUrl)) {
            ivTvImg.setImageBitmap(null);
            return;
        }
        resUrl = URLDecoder.decode(resUrl);
        // Works like the other loaders, but also logs the decoded URL before loading.
        DLog.d(resUrl);
        ImageLoader.getInstance().load(ivTvImg.getContext(),ivTvImg,resUrl );
    }

    public static void loadImageResource(ImageView ivTvImg,int drawableId){
        ImageLoader.getInstance().load(ivTvImg.getContext(),ivTvImg,drawableId );
    }

    /**
     * 加载用户头像
     * @param imageView 要加载的对象
     * @param avaterUrl 头像地址
     */
    public static void loadUserAvatar(ImageView imageView, String avaterUrl) {
        // The avatar URL is used without resolving or decoding. The response body is decoded to a
        // Bitmap in the map step, before any listener code runs.
        UserApiService
                .getApi()
                .downloadImage(avaterUrl)
                .map(new AvatarDecoder())
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new AvatarListener(imageView));
    }

    /**
     * Keeps the target view and sets whatever Bitmap the decoder produced on it.
     */
    static final class AvatarListener extends OnHttpListener<Bitmap> {
        final ImageView imageView;

        AvatarListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onSuccess(Bitmap bitmap) throws Throwable {
            imageView.setImageBitmap(bitmap);
        }
    }

    static final class AvatarDecoder implements Function<ResponseBody, Bitmap> {
        @Override
        public Bitmap apply(ResponseBody responseBody) throws Exception {
            return decodeBitmap(responseBody);
        }

        /**
         * Decoding errors are printed and not thrown, so a failed or undecodable body returns
         * null. The stream is closed in finally only after decoding is done.
         */
        public Bitmap  decodeBitmap(ResponseBody responseBody) throws Exception {
            Bitmap bitmap = null;
            InputStream is = null ;
            try {
                is =  responseBody.byteStream() ;
                // 先解码，再关闭流
                if (is != null) {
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
}
