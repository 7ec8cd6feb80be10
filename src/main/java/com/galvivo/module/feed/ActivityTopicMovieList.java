/*
 * Lists the dramas of one topic, loaded page by page from api/v3/drama/list with the topic's vod
 * ids sent as a request parameter. The topic either arrives as a serialized TopicListBean extra or
 * is found by name in a ConfigIndexTopics object that GlobalConfig holds under the passed config
 * key. initData resolves topicBean and vodIds, and getExtraParams, parseData and
 * createLayoutManager all read them. The topic's style picks both the card id and the grid column
 * count, so those two mappings have to change together. Load-more is on and pull refresh is off.
 */
package com.galvivo.module.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.SwipeListActivity;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.OnClickFilteListener;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题页面
 */
public class ActivityTopicMovieList extends SwipeListActivity {


    /**
     * Used as the screen title and, when no bean is passed, as the name matched against the
     * configured topics.
     */
    private String topicName = "";
    /**
     * GlobalConfig key of the ConfigIndexTopics object; it is set only by the start overload that
     * takes a key.
     */
    private String configKey;
    /**
     * The topic's getList value, sent unchanged as the vodIds parameter; it stays null when no
     * topic is found.
     */
    private String vodIds;
    private ConfigIndexTopics configIndex;
    /**
     * Null when neither the extra nor the lookup gives a topic; style then falls back to -1 in
     * both parseData and createLayoutManager.
     */
    private ConfigIndexTopics.TopicListBean topicBean;
    private ViewHolder viewHolder;

    @Override
    protected void initData() {
        super.initData();

        topicName = getIntent().getStringExtra("topicName");
        configKey = getIntent().getStringExtra("configKey");
        // Set only by the start overload that passes a TopicListBean; when it is present,
        // configKey is not used.
        topicBean = (ConfigIndexTopics.TopicListBean) getIntent().getSerializableExtra("topicList");
        if (topicBean == null) {
            // The lookup defaults to null. The loop condition tests configIndex on every pass, so
            // a missing config leaves topicBean and vodIds null instead of iterating.
            configIndex = (ConfigIndexTopics) GlobalConfig.getInstance().getObject(configKey, ConfigIndexTopics.class, null);
            // find the topic by its name
            for (int i = 0; configIndex != null && i < configIndex.getTopicList().size(); i++) {
                // The first topic with an equal name wins. TextUtils.equals treats two nulls as
                // equal, so a null topicName matches a topic whose name is also null.
                if (TextUtils.equals(configIndex.getTopicList().get(i).getName(), topicName)) {
                    vodIds = configIndex.getTopicList().get(i).getList();
                    topicBean = configIndex.getTopicList().get(i);
                    break;
                }
            }
        } else {
            vodIds = topicBean.getList();
        }
    }

    @Override
    public void initView() {
        viewHolder = new ViewHolder(this);
        viewHolder.title.setText(topicName);
        viewHolder.container.setOnClickListener(new OnClickFilteListener() {
            @Override
            public void onFilteClick(View view) {
                finish();
            }
        });
    }

    @Override
    public List<CardItemData> parseData(String resp) {
        List<CardItemData> data = new ArrayList<>();
        RespDrama respData = (RespDrama) GsonHelper.getInstance().fromJson(resp, RespDrama.class);
        // -1 means no topic and leads to the default card id 800.
        int style = topicBean != null ? topicBean.getStyle() : -1;
        if (respData != null && respData.getData() != null && respData.getData().getList() != null) {
            for (int i = 0; i < respData.getData().getList().size(); i++) {
                // Every item gets the same id. Styles 0, 3 and 5 map to 39, style 1 to 40, styles
                // 2, 4 and 6 to 41, and any other style keeps 800. For example, style 4 gives 41
                // here and two columns in createLayoutManager.
                int cardId = 800;
                if (style == 0) {
                    cardId = 39;
                }
                if (style == 1) {
                    cardId = 40;
                }
                if (style == 2) {
                    cardId = 41;
                }
                if (style == 3) {
                    cardId = 39;
                }
                if (style == 4) {
                    cardId = 41;
                }
                if (style == 5) {
                    cardId = 39;
                }
                if (style == 6) {
                    cardId = 41;
                }

                data.add(new CardItemData(cardId, respData.getData().getList().get(i)));
            }
        }
        return data;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // Starts from whatever the base class supplies and only adds vodIds, creating the map when
        // the base returns null.
        Map<String, String> params = super.getExtraParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // The entry is added even when vodIds is null.
        params.put("vodIds", vodIds);
        return params;
    }

    @Override
    public String getApiPath() {
        // brief=true is part of the path string itself; the rest of the query comes from
        // getExtraParams.
        return "api/v3/drama/list?brief=true";
    }

    @Override
    public int getLayoutId() {
        return R.layout.C;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        int spanCount = 3;
        // Styles 0, 3 and 5 get three columns and pair with card 39. Styles 1, 2, 4 and 6 get two
        // columns and pair with cards 40 and 41. Any other style uses two columns when
        // GCDefaultConst.isNewStyle() is true and three otherwise.
        switch (topicBean != null ? topicBean.getStyle() : -1) {
            case 0:
            case 3:
            case 5:
                spanCount = 3;
                break;
            case 1:
            case 2:
            case 4:
            case 6:
                spanCount = 2;
                break;
            default:
                spanCount = GCDefaultConst.isNewStyle() ? 2 : 3;
        }
        return new GridLayoutManager(getBaseContext(), spanCount);
    }

    @Override
    public ICardItemFactory createCardItemFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Opens a topic that is found by name inside the config stored under configKey.
     */
    public static void start(Context context, String configKey, String topicName) {
        Intent intent = new Intent(context, ActivityTopicMovieList.class);
        intent.putExtra("topicName", topicName);
        intent.putExtra("configKey", configKey);
        context.startActivity(intent);
    }

    /**
     * Passes the topic bean itself, so no config lookup happens and configKey stays null.
     */
    public static void start(Context context, ConfigIndexTopics.TopicListBean topicListBean, String topicName) {
        Intent intent = new Intent(context, ActivityTopicMovieList.class);
        intent.putExtra("topicName", topicName);
        intent.putExtra("topicList", topicListBean);
        context.startActivity(intent);
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Looks views up by id on the given activity, so it must be built after the layout is set, as
     * initView does.
     */
    private static class ViewHolder {
        LinearLayout container;
        TextView title;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout statefulLayout;

        public ViewHolder(SwipeListActivity activity) {
            container = (LinearLayout) activity.findViewById(R.id.bs);
            title = (TextView) activity.findViewById(R.id.fS);
            recyclerView = (RecyclerView) activity.findViewById(R.id.dn);
            refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.cm);
            statefulLayout = (StatefulLayout) activity.findViewById(R.id.cB);
        }
    }
}
