/*
 * Shows one comment with a paged list of its replies, using a CommentDetailHeaderView as the list
 * header. The calls must come in order: getHeaderView creates the header, then bindComment stores
 * the comment, binds it into the header and loads page 1, and getTitle returns a request path
 * built from that comment's ids. loadCards turns each response into reply cards. When a reply is
 * posted, onEvent or onCardEvent sets refreshFlag and reloads page 1, and getExtraParams turns
 * that flag into a one-time cache-busting parameter. The back button posts
 * CommentDetailEvent(false).
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListLayout;
import com.galvivo.bird.R;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.net.data.RespDramaComment;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailLayout extends BaseListLayout
        implements View.OnClickListener, CommomListener.Callback
{
    /**
     * Set by bindComment; getTitle dereferences it, so it must be set before any load.
     */
    private DramaCommentBean     comment;
    private ViewHolder        viewHolder2;
    private Map<String, String> params;
    /**
     * Set when a reply is posted; read and cleared by the next getExtraParams call.
     */
    private boolean                          refreshFlag = false;
    private CommentDetailHeaderView headerView;

    public CommentDetailLayout(Context context)
    {
        super(context);
    }

    public CommentDetailLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CommentDetailLayout(Context context, AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews()
    {
        // Holds only the back button, separate from the viewHolder whose stateful layout
        // onLoadError uses.
        viewHolder2 = new ViewHolder(this);
        this.setOnClickListener(this);
        viewHolder2.backButton.setOnClickListener(this);
    }





    // ------------------------------------ 加载回复列表 Begin ------------------------------------------

    @Override
    public List<CardItemData> loadCards(String data)
    {
        // A null response or list gives an empty page; each reply becomes a CardItemData of type
        // 29 carrying the parsed bean.
        List<CardItemData> cards = new ArrayList<>();
        RespDramaComment resp = GsonHelper.getInstance()
                .fromJson(data, RespDramaComment.class);
        if (resp != null && resp.getList() != null) {
            for (int i = 0; i < resp.getList().size(); i++) {
                CardItemData card = new CardItemData(
                        29,
                        resp.getList().get(i));
                cards.add(card);
            }
        }
        return cards;
    }

    @Override
    public View getFooterView()
    {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.Y, null);
    }

    public void bindComment(CardItemData data)
    {
        // The comment is stored before loadData because getTitle reads its ids; headerView must
        // already exist from getHeaderView.
        comment = (DramaCommentBean) data.data;
        //评论内容
        headerView.bindData(new CardItemData(comment));
        //加载回复列表
        this.listHelper.loadData(1, true);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.ay) {
            // Posts the event with false, the counterpart of the true event a comment card posts
            // to open this view.
            EventBus.getDefault().post(new CommentDetailEvent(false));
        }
    }

    @Override
	public void onEvent(int event, Object data)
	{
		// Event 0 arrives from the header after a reply is sent; page 1 reloads with the
		// fresh-cache marker.
		if (event == 0) {
			refreshFlag = true;
			this.listHelper.loadData(1, true);
		}
	}

    @Override
	public void onCardEvent(int event, Object data, AbsCardItemView card)
	{
		super.onCardEvent(event,data,card);
		// The same reload for event 0 raised by a card in the list, after the base handling.
		if (event == 0) {
			refreshFlag = true;
			this.listHelper.loadData(1, true);
		}
	}


    @Override
    public Map<String, String> getExtraParams()
    {
        // The map is created once and reused; refreshCache, set to the current time in
        // milliseconds, is present only on the request right after refreshFlag was set and is
        // removed on the next call.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        if (refreshFlag) {
            params.put("refreshCache", "" + System.currentTimeMillis());
        }else{
            params.remove("refreshCache");
        }
        refreshFlag = false;
        return params;
    }

    @Override
    public View getHeaderView()
    {
        // Each call creates a new header, which becomes the target of bindComment; this layout
        // receives its forwarded events.
        headerView = new CommentDetailHeaderView(
                getContext());
        headerView.setListener(this);
        return headerView;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.W;
    }
    @Override
    public String getTitle()
    {
        // For comment 7, movie 3 and key "k" this gives
        // "/api/comment/getMovieCommentList.do?desc=true&commentId=7&movieId=3&movieKey=k"; values
        // are appended as they are.
        return "/api/comment/getMovieCommentList.do" + "?desc=true"
                + "&commentId=" + comment.getId()
                + "&movieId=" + comment.getMovieId()
                + "&movieKey=" + comment.getMovieKey();
    }

    
    @Override
    public void onLoadError(int pageIndex, Throwable error) {
        // Only a failure on the first page (index 0 or 1) replaces the list with the error view
        // and retry; failures on later pages leave the list showing.
        if (pageIndex == 0 || pageIndex == 1) {
			viewHolder.statefulLayout.showError(view -> {
			    onRetry(view);
            });
		}

    }

    private void onRetry(View view) {
        // Retry shows the loading state and reloads page 1 only.
        viewHolder.statefulLayout.showLoading();
        //仅仅刷新第一页
        this.listHelper.loadData(1, true);
    }

    @Override
    public ICardItemFactory getCardItemFactory()
    {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager()
    {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                false);
    }

    @Override
    public boolean isPagingEnabled()
    {
        return true;
    }

    @Override
    public boolean isRefreshEnabled()
    {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled()
    {
        return false;
    }


	// view 控件样式
	static class ViewHolder {
			ImageView backButton;

			ViewHolder(View view)
			{
				// The back button id is the one onClick checks.
				backButton = ((ImageView) view.findViewById(R.id.ay));
			}
		}
}
