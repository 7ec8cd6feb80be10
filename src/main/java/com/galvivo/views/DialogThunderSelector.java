/*
 * Shows a dialog that lists the video files inside a torrent or under a local folder, then plays
 * the one chosen. showSelector builds the dialog and calls loadItems, which fills itemHolders and
 * the container with one ItemViewHolder per video. Depending on how many rows result, it plays a
 * single item at once, shows a toast, or shows the list. Each row keeps a reference to its owner
 * dialog and reads the shared torrentUrl and localPath that loadItems stored. A click goes through
 * playItem and notifySelected, which passes the url to the listener or, if there is none, launches
 * ActivityHorizontalPlayer.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentSubInfo;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.views.widgets.CommonToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogThunderSelector extends Dialog implements View.OnClickListener
{
    private View rootView;
    public ViewHolder viewHolder;
    /**
     * Set by loadItems and read by ItemViewHolder.playItem; a local row plays only when this is
     * non-empty.
     */
    String localPath;
    String torrentUrl;
    IThunderProvider thunderProvider;
    /**
     * When null, notifySelected falls back to launching ActivityHorizontalPlayer.
     */
    private OnSelectedDataSourceListener listener;
    /**
     * Reused across loadItems calls and returned to callers as the same list object, so a later
     * load clears what an earlier caller holds.
     */
    private List<ItemViewHolder> itemHolders;

    public interface OnSelectedDataSourceListener
    {
        void onSelectedUrl(String url, String title);
    }


    public DialogThunderSelector(@NonNull Context context)
    {
        this(context, R.style.CommonDialog);
    }

    public DialogThunderSelector(@NonNull Context context, int themeResId)
    {
        super(context, themeResId);
        initView();
    }

    /**
     * Called from the constructor, so the provider, content view and cancel listener exist before
     * loadItems runs; the cancel view is the only view wired to this dialog's onClick.
     */
    protected void initView()
    {
        thunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_thunder_selector, null);
        setContentView(rootView);
        viewHolder = new ViewHolder(rootView);
        viewHolder.cancelView.setOnClickListener(this);
        itemHolders = new ArrayList<>();
    }

    private List<ItemViewHolder> loadItems(boolean isLocalFolder, String torrentUrl, String localPath)
    {
        // Clearing both the holder list and the container keeps a second load from stacking rows
        // on top of the first.
        itemHolders.clear();
        this.torrentUrl = torrentUrl;
        this.localPath = localPath;
        viewHolder.itemContainer.removeAllViews();
        if (!isLocalFolder)
        {
            TorrentInfo data = thunderProvider.getTorrentInfo(torrentUrl);
            List<TorrentSubInfo> infos = new ArrayList<>();
            {
                // A null torrent or a null sub-file array returns the empty list without a toast
                // here; showSelector then shows its own.
                if (data == null || data.subInfos == null)
                {
                    return itemHolders;
                }
            }
            for (int i = 0; i < data.subInfos.length; i++)
            {
                // Filtering by name through the provider keeps the torrent's non-video entries out
                // of the list.
                if (thunderProvider.isVideoFile(data.subInfos[i].fileName))
                {
                    infos.add(data.subInfos[i]);
                }
            }

            if (infos.size() == 0)
            {
                CommonToast.showToast("未检测到视频文件");
                return itemHolders;
            }
            for (int i = 0; i < infos.size(); i++)
            {
                ItemViewHolder holder = new ItemViewHolder(this);
                holder.bindTorrent(infos.get(i));
                itemHolders.add(holder);
                viewHolder.itemContainer.addView(holder.itemView);
            }
        }
        else
        {
            // A missing path returns the empty list, and an existing plain file ends up with no
            // rows as well.
            File file = new File(localPath);
            if (!file.exists())
            {
                return itemHolders;
            }
            else
            {
                List<String> filePaths = findVideoFiles(file);
                for (int i = 0; i < filePaths.size(); i++)
                {
                    File subFile = new File(filePaths.get(i));
                    ItemViewHolder holder = new ItemViewHolder(this);
                    holder.bindFile(subFile.getName(), subFile.getPath());
                    itemHolders.add(holder);
                    viewHolder.itemContainer.addView(holder.itemView);
                }
            }
        }
        return itemHolders;
    }

    private List<String> findVideoFiles(File parentFile)
    {
        List<String> filePaths = new ArrayList<>();
        String[] subFiles = parentFile.list();
        // list() gives null for files and unreadable folders
        if (subFiles == null)
        {
            return filePaths;
        }
        for (int i = 0; i < subFiles.length; i++)
        {
            // Recursion is depth-first and follows whatever order list() returns, which is not
            // sorted.
            File subFile = new File(parentFile.getPath() + "/" + subFiles[i]);
            if (subFile.isDirectory())
            {
                filePaths.addAll(findVideoFiles(subFile));
            }
            else
            {
                if (subFile.exists())
                {
                    if (thunderProvider.isVideoFile(subFile.getName()))
                    {
                        filePaths.add(subFile.getPath());
                    }
                }
            }
        }
        return filePaths;
    }

    /**
     * Only bindFile sets filePath, so this counts the holders whose file path passes
     * CommonVideoParser.isVideoFile.
     */
    private int countPlayableItems()
    {
        if (itemHolders == null)
        {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < itemHolders.size(); i++)
        {
            if (CommonVideoParser.isVideoFile(itemHolders.get(i).filePath))
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Sends the chosen url to the caller's listener if one was set, and otherwise opens the
     * built-in horizontal player.
     */
    final void notifySelected(String playUrl, String title)
    {
        if (listener != null)
        {
            listener.onSelectedUrl(playUrl, title);
        }
        else
        {
            ActivityHorizontalPlayer.launch(getContext(), playUrl, title);
        }
    }


    /**
     * One row of the list. It is bound by either bindTorrent or bindFile, and whether torrentInfo
     * is set decides which branch playItem takes.
     */
    public static class ItemViewHolder implements View.OnClickListener
    {
        public View itemView;
        private TextView titleView;
        private TorrentSubInfo torrentInfo;
        String filePath;
        final DialogThunderSelector owner;

        public ItemViewHolder(DialogThunderSelector owner)
        {
            this.owner = owner;
            itemView = LayoutInflater.from(owner.getContext())
                    .inflate(R.layout.item_thunder_selector, null);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        public void bindTorrent(TorrentSubInfo torrentInfo)
        {
            titleView.setText(torrentInfo.fileName);
            this.torrentInfo = torrentInfo;
        }

        private String fileName;

        public void bindFile(String fileName, String filePath)
        {
            titleView.setText(fileName);
            this.fileName = fileName;
            this.filePath = filePath;
        }

        @Override
        public void onClick(View v)
        {
            // The dialog closes only when playItem returns true, so a torrent that is not ready
            // leaves it open.
            if (playItem())
            {
                owner.dismiss();
            }
        }

        public boolean playItem()
        {
            if (torrentInfo != null)
            {
                String uri = owner.torrentUrl;
                ThunderTaskModel model = owner.thunderProvider.getTaskModel(owner.torrentUrl);
                // Playback needs an existing task whose status is neither 0 nor 3 and that has at
                // least CommonVideoParser.minDownloadSize downloaded. Otherwise the dialog is
                // shown with a hint and false is returned; this also applies when showSelector
                // plays the item directly.
                if (model == null
                        || model.getTaskStatus() == 0
                        || model.getTaskStatus() == 3
                        || model.getDownloadSize() < CommonVideoParser.minDownloadSize)
                {
                    owner.show();
                    CommonToast.showToast("下载量还不够播放，建议加入下载再看吧！");
                    return false;
                }
                // The provider maps the torrent url plus this sub-file's fileIndex to a playable
                // url.
                String playUrl = owner.thunderProvider.getPlayUrl(owner.torrentUrl, torrentInfo.fileIndex);
                String title = torrentInfo.fileName;
                owner.notifySelected(playUrl, title);
                return true;
            }
            else
            {
                // The method returns true even when localPath is empty and nothing plays, so a
                // click still dismisses.
                if (!TextUtils.isEmpty(owner.localPath))
                {
                    // play local 本地文件
                    owner.notifySelected(filePath, fileName);
                }
            }
            return true;
        }
    }

    public static class ViewHolder
    {
        TextView titleView;
        LinearLayout itemContainer;
        TextView cancelView;

        ViewHolder(View target)
        {
            titleView = (TextView) target.findViewById(R.id.tv_title);
            itemContainer = (LinearLayout) target.findViewById(R.id.layout_items);
            cancelView = (TextView) target.findViewById(R.id.tv_cancel);
        }
    }

    public void setListener(OnSelectedDataSourceListener listener)
    {
        this.listener = listener;
    }

    /**
     * Any click routed here dismisses the dialog; initView registers only the cancel view.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_cancel)
        {
            dismiss();
        }
        dismiss();
    }


    /**
     * 选择器 分发播放
     *
     * @param directory 本地资源
     * @param torrent   磁力
     */
    public static void showSelector(Context context, boolean directory,
                                    String torrent,
                                    String localPath,
                                    OnSelectedDataSourceListener listener)
    {
        // loadItems runs before the dialog is shown, so the rows exist when it appears and the
        // single-item case can skip showing it.
        DialogThunderSelector dialog = new DialogThunderSelector(context);
        dialog.setListener(listener);
        List<ItemViewHolder> holders = dialog.loadItems(directory, torrent, localPath);
        // Exactly one playable row plays at once without showing the dialog, an empty list only
        // shows a toast, and anything else shows the list. For example, a folder holding one video
        // file gives a count of 1 and plays directly.
        if (dialog.countPlayableItems() == 1)
        {
            holders.get(0).playItem();
        }
        else if (holders.isEmpty())
        {
            CommonToast.showToast("未检测到视频文件");
        }
        else
        {
            dialog.show();
        }
    }

    /**
     * This overload passes no listener, so a selection opens ActivityHorizontalPlayer.
     */
    public static void showSelector(Context context, boolean directory,
                                    String torrent,
                                    String localPath)
    {
        showSelector(context, directory, torrent, localPath, null);
    }
}
