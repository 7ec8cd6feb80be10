/*
 * One topic section of the live page: a title, a "more" button and a two-column grid of
 * LiveRoomCardImpl cells. The cells are fetched page by page from fetchTopicRooms, using the
 * topic's comma-separated room ids. bindData stores the topic, builds the grid and sets the page
 * size, but rooms are fetched only when refresh runs, either from outside through
 * IRefreshInterface or from the more button. On success, fillGrid replaces the grid contents. The
 * card hides itself when the topic is empty or a request fails.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CustomGridView;

import java.util.HashMap;
import java.util.List;

public class LiveRoomDynamicCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {

    private ViewHolder viewHolder;
    private ConfigIndexTopics.TopicListBean topic;

    private CustomGridView gridView;

    /**
     * Rooms per page. bindData replaces it with maxLines × 2, so the two columns give maxLines
     * rows.
     */
    private int pageSize = 6;
    /**
     * Page numbers start at 1. refresh resets the page to 1 once it passes the last page.
     */
    private int page = 1;
    /**
     * True from the moment a request is sent until its success or failure callback. Only the more
     * button checks it, so a tap cannot start a second request while one is pending.
     */
    boolean loading = false;
    private String tag;

    public LiveRoomDynamicCardImpl(Context context) {
        super(context);
    }

    public LiveRoomDynamicCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomDynamicCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void initViews(View itemView) {
        viewHolder = new ViewHolder(itemView);
        viewHolder.moreButton.setOnClickListener(this);
        // refresh returns at once while no topic is bound. The card starts hidden until bindData
        // or a successful fetch shows it.
        refresh();
        setVisibility(GONE);
    }

    @Override
    public void refresh() {
        // Nothing is requested without a topic, with an empty id list or with no page size.
        if (topic == null || topic.getList()==null || topic.getList().isEmpty() || pageSize <= 0) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();

        // wrap around to the first page once past the last one
        if (topic.getList()!=null){
            int length = topic.getList().split(",").length;
            // The page count is the number of ids divided by pageSize, rounded up. For example, 13
            // ids with a pageSize of 6 give 2 + 1 = 3 pages, so page 4 becomes page 1.
            int count = length/pageSize + (length%pageSize==0?0:1);
            if (page> count){
                page=1;
            }
        }else {
            page=1;
        }

        params.put("page",page);
        params.put("pagesize",pageSize);
        params.put("ids",topic.getList());

        loading = true;
        BirdApiService.getDataApi().fetchTopicRooms(params, BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpStateListener<RespRoomWrapper>(){
                    @Override
                    public void onSuccess(RespRoomWrapper resp) throws Throwable {
                        // A null response or a null room list leaves the old grid in place and the
                        // visibility unchanged. The flag has already been cleared.
                        loading = false;
                        if (resp == null || resp.getRooms() == null){
                            return;
                        }
                        fillGrid(resp.getRooms());
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public boolean onFail(Throwable e) {
                        // A failed request hides the whole section until a later request succeeds.
                        setVisibility(GONE);
                        loading = false;
                        return true;
                    }
                });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more){
            // load more
            if (loading){
                return;
            }
            // The page is raised before refresh runs. Because refresh wraps past the last page,
            // repeated taps cycle through all the pages.
            page++;
            refresh();
        }
    }

    /**
     * This overloads View.setTag(Object). A String argument lands in this field, not in the view's
     * own tag.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override protected int getLayoutId() {
        return R.layout.card_live_room_dynamic;
    }

    private void fillGrid(List<RespRoomWrapper.DataBean> list){
        // The old cells are removed, so each page replaces the previous one instead of being
        // appended to it.
        gridView.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            LiveRoomCardImpl view = new LiveRoomCardImpl(getContext());
            // Each room gets a new cell that is bound as soon as it is created.
            view.bindData(new CardItemData(list.get(i)));
            gridView.addView(view);
        }
    }

    @Override public void bindData(CardItemData data) {
        topic = (ConfigIndexTopics.TopicListBean) data.getData();
        // A topic with no ids hides the card. refresh then also refuses to request anything.
        if (topic==null || topic.getList()==null || topic.getList().isEmpty()){
            setVisibility(GONE);
            return;
        }
        viewHolder.title.setText(topic.getName());

        // A new two-column grid with ratio 0.82 is created and added to the container on every
        // bind.
        gridView = new CustomGridView(getContext());
        gridView.setRatio(0.82f);
        gridView.setColumns(2);

        // For example, maxLines 3 gives 6 rooms per page. maxLines 0 gives 0, and refresh then
        // requests nothing.
        pageSize = topic.getMaxLines()*2;

        viewHolder.gridContainer.addView(gridView);
        setVisibility(VISIBLE);

    }

    static class ViewHolder {

        TextView title;
        TextView moreButton;
        FrameLayout gridContainer;


        ViewHolder(View itemView) {
            title = (TextView)itemView.findViewById(R.id.tv_topic_title);
            moreButton = (TextView) itemView.findViewById(R.id.tv_more);
            gridContainer = (FrameLayout)itemView.findViewById(R.id.layout_container);
        }
    }
}
