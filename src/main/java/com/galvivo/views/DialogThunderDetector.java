/*
 * Turns a drama episode's download link into a torrent task, or opens an already downloaded file
 * for playback. detect checks the drama and the link, and for a playable link calls
 * parseAndDownload. That hands the link to CommonVideoParser, whose callbacks load the torrent,
 * register a task with the thunder provider, open the download screen and close this dialog.
 * parseAndPlay runs the parser in play mode and either shows DialogThunderSelector for the task or
 * starts the horizontal player. buildSingleEpisodeJson supplies the trimmed drama JSON stored with
 * each task, and detect returns this so showDialog can be chained.
 */
package com.galvivo.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class DialogThunderDetector extends SampleDialog implements SampleDialog.OnDialogListener {
    IThunderProvider thunderProvider;

    public DialogThunderDetector(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Fetched from the component registry; every parser callback below depends on it.
        thunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        super.initView();
        this.setTitleText("下载提示");
        this.setContent("正在获取下载信息…");
        // This dialog listens to its own buttons, and onItemClick closes it whichever button is
        // pressed.
        this.setListener(this);
        // The hint and progress bar stay hidden, leaving only the title and the waiting message.
        viewHolder.hintView.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
    }

    /**
     * 判断是否播放或者下载
     **/
    public DialogThunderDetector detect(DramaBean drama,DramaVideosBean videos,final String path) {
        // A drama without videos stops here with a toast and nothing is parsed. The dialog is
        // still returned, so a chained showDialog shows the waiting message.
        if (drama == null || drama.getVideos()==null || drama.getVideos().isEmpty()) {
            CommonToast.showToast("未检测到下载地址！");
            return this;
        }
        if (BirdFormatUtils.isPlayable(path)){
            // The same path serves as both local and network path. The cover URL is null when the
            // drama has no cover image, and the content is the single-episode JSON for videos.
            parseAndDownload(path,path,drama.getName(),drama.getCoverImage()!=null?drama.getCoverImage().getUrl():null,buildSingleEpisodeJson(drama,videos));
        } else {
            setTitleText("下载提示");
            // An unplayable link only replaces the message text; no task is created.
            setContent(GlobalApp.context.getString(R.string.d));
        }
        return this;
    }

    /**
     * 开始解析并下载
     **/
    public void parseAndDownload(String localPath,String netPath,String name,String imgUrl,String content) {
        CommonVideoParser.newInstance().parse(true, localPath, new CommonVideoParser.OnParserListener() {
            @Override
            public boolean onPlayableCheck(String path) {
                // Missing media only raises a toast; the torrent is still loaded and the task is
                // still added.
                if(!CommonVideoParser.hasPlayableFile(path)){
                    CommonToast.showToast("未检测到媒体文件！");
                }
                thunderProvider.loadTorrent(path);
                String taskName = name;
                // 名称为空或为磁力链接时，改用种子中的文件
                if (TextUtils.isEmpty(taskName) || taskName.startsWith("magnet:?")) {
                    taskName = pickPlayableUrl(path);
                    if (TextUtils.isEmpty(taskName)){
                        taskName = name;
                    }
                }
                thunderProvider.addTask(path,netPath,taskName,imgUrl, content);
                FragmentThunder.launch(getContext());
                dismiss();
                // true is returned only after the task is added and the dialog is closed.
                return true;
            }

            @Override
            public void onParseError(String errorCode, String message) {
                super.onParseError(errorCode, message);
                dismiss();
                CommonToast.showToast("下载种子出错！");
            }

            @Override
            public void onParseSuccess(String localPlayUrl) {
                super.onParseSuccess(localPlayUrl);
                dismiss();
                // Here the parsed local play URL becomes the task path, and the original name is
                // kept without the magnet fallback.
                thunderProvider.addTask(localPlayUrl,netPath,name,imgUrl, content);
                FragmentThunder.launch(getContext());
            }
        });
    }

    /**
     * Picks a name from the torrent's file list: the first url that isVideoFile accepts, otherwise
     * the first file's url if non-empty, otherwise "". Without torrent info, or with no files, the
     * path itself is returned. With files [a.txt, b.mkv] where only b.mkv is accepted, b.mkv is
     * returned.
     */
    private String pickPlayableUrl(String path) {
        // 获取磁力链接分析信息
        TorrentInfo torrentInfo = thunderProvider.getTorrentInfo(path);
        if (torrentInfo == null) {
            return path;
        }

        // 第一步，优先筛选视频文件
        if (torrentInfo.files != null && torrentInfo.files.length != 0) {
            for (int i = 0; i < torrentInfo.files.length; i++) {
                if (CommonVideoParser.isVideoFile(torrentInfo.files[i].url)) {
                    return torrentInfo.files[i].url;
                }
            }
            if (!TextUtils.isEmpty(torrentInfo.files[0].url)) {
                return torrentInfo.files[0].url;
            }
            return "";
        }
        return path;
    }

    /**
     * 直接播放下载的文件
     **/
    public void parseAndPlay(String path) {
        CommonVideoParser.newInstance().parse(false, path, new CommonVideoParser.OnParserListener() {

            // Set in onPlayableCheck and read in onParseSuccess for the player's title, so it
            // holds a value only after the check has run.
            private String localPath;

            @Override
            public boolean onPlayableCheck(String localPath) {
                this.localPath = localPath;
                // The parameter shadows the field, so this.localPath reads the value just stored.
                String netPath = thunderProvider.getTaskUrl(this.localPath);
                ThunderTaskModel taskModel = thunderProvider.getTaskModel(this.localPath);
                // The selector receives whether the task's type equals 2, plus the local and
                // network paths.
                DialogThunderSelector.showSelector(getContext(), taskModel.getTaskType() == 2,this.localPath,netPath );
                return true;
            }

            @Override
            public void onParseError(String errorCode, String message) {
                super.onParseError(errorCode, message);
                dismiss();
            }

            @Override
            public void onParseSuccess(String playPath) {
                super.onParseSuccess(playPath);
                dismiss();
                ActivityHorizontalPlayer.launch(getContext(), playPath, FileUtils.getFileName(this.localPath));
            }
        });
    }

    public String buildSingleEpisodeJson(DramaBean drama,DramaVideosBean videos){
        // A Gson round trip gives a separate copy, so the trimming below leaves the passed drama
        // untouched.
        String json = GsonHelper.getInstance().toJson(drama);
        DramaBean singleDrama = GsonHelper.getInstance().fromJson(json,DramaBean.class);
        singleDrama.setUserLikes(null);
        singleDrama.setFavorite(null);
        singleDrama.setCoverImage(null);
        singleDrama.setBrief("");
        singleDrama.setIntro("");
        // Videos are replaced by a list holding only the given episode.
        List<DramaVideosBean>list=  new ArrayList<>();
        list.add(videos);
        singleDrama.setVideos(list);
        // When the drama has no downloads, the copy keeps whatever the round trip produced for
        // that field.
        if(!CollectionUtil.isEmpty(drama.getDownloads())){
            DramaVideosBean downloadBean=null;
            List<DramaVideosBean>downs=new ArrayList<>();
            // Keeps the download with the same episode and season; the loop does not break, so
            // with several matches the last one wins. For downloads S1E1 and S1E2 with videos
            // S1E2, downs becomes [S1E2]; no match gives an empty list.
            for (int i = 0; i <drama.getDownloads().size() ; i++) {
                if(  videos.getEpisode()==drama.getDownloads().get(i).getEpisode() &&  videos.getSeason()==drama.getDownloads().get(i).getSeason()){
                    downloadBean= drama.getDownloads().get(i);
                }
            }
            if(downloadBean!=null){
                downs.add(downloadBean);
            }
            singleDrama.setDownloads(downs);
        }
        String content = GsonHelper.getInstance().toJson(singleDrama);
        return content;
    }


    @Override
    public void onItemClick(boolean isConfirm) {
        this.dismiss();
    }

    public DialogThunderDetector showDialog(){
        // Returns this so construction, detect and showing can be chained in one expression.
        this.show();
        return this;
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }
}
