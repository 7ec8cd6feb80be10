/*
 * Posts ads as system notifications, acting as the view of an AdvNotificationPresenter. init
 * stores the context, creates the presenter with this helper as its view, and gets the
 * NotificationManager. showItem builds each notification on a ThreadPools worker and posts it
 * under an id of 9000 plus the item position. setAdVisible(false) cancels every id recorded so far
 * and bumps hideCount, so builds queued before that hide are dropped. A tap opens the item's URL
 * through the PendingIntent from createContentIntent.
 */
package com.galvivo.adv.views;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.R;
import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvNotificationPresenter;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.NotificationUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通知栏广告主类
 */
public class AdvNotificationHelper implements IAdvBaseContract.IView {

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance
     * to another thread.
     */
    private static volatile AdvNotificationHelper instance;
    Context context;
    NotificationManager notificationManager;
    private AdvNotificationPresenter presenter;
    /**
     * Ids are only added here. setAdVisible cancels them but keeps them in the set, so a later
     * hide cancels them again.
     */
    private Set<Integer> notifiedIds = new HashSet<>();
    /**
     * Counts calls of setAdVisible(false). A build posts its notification only if no hide came
     * after it was queued.
     */
    private volatile int hideCount;


    /**
     * Lazy singleton: the unlocked null check skips the lock once the instance exists, and the
     * second check inside the lock stops two racing threads from each creating one.
     */
    public static AdvNotificationHelper getInstance() {
        if (instance == null) {
            synchronized (AdvNotificationHelper.class) {
                if (instance == null) {
                    instance = new AdvNotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Empty. This view takes ads only through showItem, and getItemCount reports zero.
     */
    @Override
    public void showList(List<AdvDataModel> list) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }


    /**
     * Must run before showItem or setAdVisible, since both use the context and notificationManager
     * set here.
     */
    public void init(Context context) {
        this.context = context;

        presenter = new AdvNotificationPresenter();
        presenter.init(context, this);

        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        presenter.clearData();
    }


    @Override
    public void showItem(int position, final AdvItemModel item) {
        // 通知 id 从 9000 开始
        final int notifyId = 9000 + position;
        // The id is recorded at once, before the build, so a hide that happens while the worker
        // runs still cancels it; for example, position 2 gives id 9002.
        notifiedIds.add(notifyId);
        // Snapshot of the hide counter when the build is queued; the worker compares against it
        // before posting.
        final int hideAtStart = hideCount;
        // Building runs off the calling thread because the custom style may load a bitmap.
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NotificationCompat.Builder builder = NotificationUtils.createBuilder(context,
                        "notification_tips_category");
                builder.setContentTitle(item.getAdTitle())
                        .setContentText(item.getAdContent())
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.adv_notification_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.adv_notification_icon))
                        .setContentIntent(createContentIntent(item));


                // Style 1 replaces the standard layout with a custom view for both the collapsed
                // and the expanded form.
                if (item.getAdStyle() == 1) {     //自定义视图模式
                    RemoteViews remoteViews = buildRemoteViews(item);
                    builder.setContent(remoteViews)
                            .setCustomBigContentView(remoteViews);
                }
                // 创建通知
                Notification notification = builder.build();

                //通知管理类 发送通知
                synchronized (AdvNotificationHelper.this) {
                    // A setAdVisible(false) ran after this build was queued, so the notification
                    // is discarded and no show is reported. The check and the notify share the
                    // monitor that setAdVisible uses, so a hide cannot slip in between them.
                    if (hideAtStart != hideCount) {
                        return;
                    }
                    notificationManager.notify(notifyId, notification);
                }
                //统计广告展示量
                AdStatisticHelper.getStatistic().reportShow(item);

            }
        });
    }

    /**
     * Returns null when AdvImageLoader yields no bitmap for the ad picture; otherwise fills the
     * image, title and content of the custom layout.
     */
    private RemoteViews buildRemoteViews(AdvItemModel item) {
        Bitmap bitmap = AdvImageLoader.loadBitmap(context, item.getAdPic());
        if (bitmap == null) {
            return null;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.adv_notification_view);
        remoteViews.setImageViewBitmap(R.id.ad_image, bitmap);
        remoteViews.setTextViewText(R.id.ad_title, item.getAdTitle());
        remoteViews.setTextViewText(R.id.ad_content, item.getAdContent());
        return remoteViews;
    }

    /**
     * Type 1 passes the ad URL, encoded, as the downloadUrl parameter of the AdvManager source.
     * Other types open getAdUrl as it is.
     */
    final PendingIntent createContentIntent(AdvItemModel item) {
        String scheme = item.getAdUrl();
        Uri uri;
        // Type 1 example: if the URL is "a b&c", the query becomes "?downloadUrl=a%20b%26c", so
        // characters in the URL cannot break the outer query.
        if (item.getAdType() == 1) {             // h5裸下载
            uri = Uri.parse(AdvManager.getInstance().getSource() + "?downloadUrl="
                    + Uri.encode(item.getAdUrl()));
        } else {
            uri = Uri.parse(scheme);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The request code below is always 9000. Intents with the same action and URI therefore
        // share one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the latest
        // item.
        intent.putExtra("adItemData", item);
        // 设置操作类型
        return PendingIntent.getActivity(context, 9000, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

    }

    /**
     * Only hiding has an effect. Showing again relies on later showItem calls.
     */
    @Override
    public void setAdVisible(boolean visible) {
        if (!visible) {                    //移除所有的通知栏
            // Same monitor as the post in showItem: the counter changes and the cancels happen
            // together, so a build either posts before the hide (and is cancelled) or sees the new
            // count and gives up.
            synchronized (this) {
                hideCount++;
                for (int id : notifiedIds) {
                    notificationManager.cancel(id);
                }
            }
        }
    }


}
