/*
 * Renders one comment card: author, level, time, text, like/dislike/report counters and, when
 * isShowReplies allows, an inline list of replies with a count hint. bindData stores the
 * DramaCommentBean, and refreshViews redraws everything from it. A tap on one of the three
 * counters goes through submitAction, which toggles local state with applyAction, stores the
 * toggle in KeyValueCacheService and then posts it to the server. refreshViews reloads the three
 * toggle flags from that per-user, per-comment cache on every redraw, so the cache decides which
 * counters look selected. Replies sent from CommentInputDialog come back through onEvent and are
 * inserted locally.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.service.KeyValueCacheService;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.module.task.TaskHelper.TaskType;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.CommentConfig;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.RoundFrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentCardImpl extends AbsCardItemView
		implements View.OnClickListener, CommomListener.Callback
{

    public ViewHolder viewHolder;
	public DramaCommentBean comment;
	/**
	 * Read only in initViews; refreshViews compares its id with the comment's user id to decide
	 * the author badge.
	 */
	private UserModel user;
   	/**
   	 * Shared comment settings; its comment switch must be nonzero for the author badge to appear.
   	 */
   	private CommentConfig config;
   	


    public CommentCardImpl(Context context)
    {
        super(context);
    }

    public CommentCardImpl(Context context,AttributeSet attrs)
    {
        super(context,attrs);
    }

    public CommentCardImpl(Context context,AttributeSet attrs,int defStyleAttr)
    {
        super(context,attrs,defStyleAttr);
    }

    @Override
    protected void initViews(View itemView)
    {
        // Child views must be looked up before the listeners below are attached; a click on the
        // card itself falls through to the reply branch of onClick.
        viewHolder = new ViewHolder(itemView);
        user = UserProvider.getInstance().read();
        config = CommentConfig.getInstance();
        
        this.setOnClickListener(this);
        viewHolder.replyList.setOnClickListener(this);
        viewHolder.likeButton.setOnClickListener(this);
        viewHolder.dislikeButton.setOnClickListener(this);
        viewHolder.reportButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.V;
    }

    @Override
    public void onClick(View v)
    {
        // The reply list uses the id R.id.co, so a tap on the replies area builds a
        // CommentDetailEvent carrying this comment.
        if (v.getId() == R.id.co) {
			CommentDetailEvent event = new CommentDetailEvent(true, comment);
			EventBus.getDefault().post(event);
		} else if (v.getId() == R.id.cO) {// 赞
			// Like: besides toggling, it reports a COMMENT_LIKE task on every tap, whether the tap
			// turns the like on or off.
			submitAction((ViewGroup) v, 0);
			TaskHelper.getInstance().executeTask(TaskHelper.TaskType.COMMENT_LIKE);
		} else if (v.getId() == R.id.bD) {// 踩
			submitAction((ViewGroup) v, 1);
		} else if (v.getId() == R.id.cp) {// 举报
			submitAction((ViewGroup) v, 2);
		} else {// 回复
			// Any other click, including one on the card itself, opens the reply dialog with this
			// card as its callback, so the sent text can be handled in onEvent.
			CommentInputDialog.openForReply(getContext(), 2, comment, "", this);
		}
    }


    //-------------------------- Click会话的方法 ---------------------
	
    protected void submitAction(final ViewGroup container, final int action)
	{
		// The toggle is applied and cached before refreshViews because refreshViews reads the
		// flags back from the cache; b is the new on/off state sent to the server.
		final boolean b = applyAction(action);
		// 更新数字
		refreshViews();
		// The request carries the action code (0 like, 1 dislike, 2 report, as mapped in onClick),
		// the comment id and the new state; only onSuccess is overridden, and only a report shows
		// a toast there.
		BirdApiService.getDataApi().postCommentAction(action, comment.getId(), b)
				.compose(RxTransformer.ioMainFlowable).subscribe(new OnHttpStateListener<BaseResult<String>>()
				{
					@Override
					public void onSuccess(BaseResult<String> data)
							throws Throwable
					{
						if (action == 2) {
							CommonToast.showToast("举报成功");
						}
					}

				});
	}

	/**
	 * Flips expanded for 0, liked for 1 or reported for 2, moves the matching counter by one and
	 * stores "1" or "0" under that action's cache key; returns the new flag, or true for any other
	 * code, which changes nothing.
	 */
	protected boolean applyAction(int action)
	{
		boolean b = true;
		// 顶
		if (action == 0) {
			comment.setExpanded(!comment.isExpanded());
			b = comment.isExpanded();
			int value = comment.getCommentUp() + (b ? 1 : -1);
			// Counters are clamped at zero: with a count of 0 and the flag on, turning it off
			// gives 0 − 1 = −1, stored as 0.
			if (value < 0)
				value = 0;
			comment.setCommentUp(value);
			String key = buildCacheKey("up");
            KeyValueCacheService.put(key,b ? "1":"0");
		}
		// 踩
		if (action == 1) {
			comment.setLiked(!comment.isLiked());
			b = comment.isLiked();
			int value = comment.getCommentDown() + (b ? 1 : -1);
			if (value < 0)
				value = 0;
			comment.setCommentDown(value);
			String key = buildCacheKey("down");
            KeyValueCacheService.put(key,b ? "1" : "0");
		}
		// 举报
		if (action == 2) {
			comment.setReported(!comment.isReported());
			b = comment.isReported();
			int value = comment.getCommentReport() + (b ? 1 : -1);
			if (value < 0)
				value = 0;
			comment.setCommentReport(value);
			String key = buildCacheKey("report");
            KeyValueCacheService.put(key,b ? "1" : "0");
		}

		return b;
	}

	/**
	 * Tints only direct children of group, ImageViews by color filter and TextViews by text color,
	 * using color c when selected and j otherwise; nested views are left untouched.
	 */
	public void setActionColors(ViewGroup group, boolean selected)
	{
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ImageView) {
				((ImageView) child).setColorFilter(getResources().getColor(
						selected ? R.color.c : R.color.j));
			}
			if (child instanceof TextView) {
				((TextView) child).setTextColor(getResources().getColor(
						selected ? R.color.c : R.color.j));
			}
		}
	}

	/**
	 * Acts only on type 0 with non-null data, the reply text: it bumps the reply count, builds a
	 * local reply authored with the current user's username, nickname and avatar, puts it at the
	 * head of the reply list and redraws without waiting for a reload.
	 */
	@Override
	public void onEvent(int type, Object data)
	{
		// 发送评论
		if (type == 0 && data != null) {
			// 本地更新回复数目和回复列表
			comment.setCommentReply(comment.getCommentReply() + 1);
			DramaCommentBean reply = new DramaCommentBean();
			reply.setMovieId(comment.getMovieId());
			reply.setMovieKey(comment.getMovieKey());
			reply.setCommentContent((String) data);
			DramaCommentBean.UserBean user = new DramaCommentBean.UserBean();
			DramaCommentBean.UserBean.UserDetailBean userDetail = new DramaCommentBean.UserBean.UserDetailBean();
			UserModel um = UserProvider.getInstance().read();
			user.setUsername(um.getUserInfo().getUsername());
			user.setNickname(um.getUserInfo().getNickname());
			userDetail.setAvatar(um.getUserDetail().getAvatar());
			user.setUserDetail(userDetail);
			reply.setUser(user);
			List<DramaCommentBean> list = comment.getCommentReplyList();
			if (list == null) {
				// A comment with no replies yet gets a fresh list so the new reply can be
				// inserted.
				list = new ArrayList();
			}
			// Index 0 puts the newest reply at the top of the inline list.
			list.add(0, reply);
			comment.setCommentReplyList(list);
			refreshViews();
		}
	}

	@Override
	public void bindData(CardItemData data)
	{
		// data.getData() must be a DramaCommentBean; it replaces any earlier comment, so a reused
		// card redraws completely.
		comment = (DramaCommentBean) data.getData();
		refreshViews();
	}

	public void refreshViews()
	{
		// Nothing can be drawn until bindData has supplied a comment.
		if (comment == null)
			return;
		if (comment.getUser() != null) {
			viewHolder.nickname.setText(comment.getUser().getDisplayName());
			viewHolder.levelText.setText("LV" + comment.getUser().getLevel());
			if (comment.getUser().getUserDetail() != null) {
				BirdImageLoader.loadUserAvatar(viewHolder.avatar, 
				comment.getUser().getUserDetail().getAvatar());
			}
		}
		viewHolder.time.setText(StringUtils.formatTime(new Date(comment.getUpdateTime())));
		viewHolder.contentText.setText(comment.getCommentContent());
		// Rows from the previous bind are cleared first, otherwise a redraw would append a second
		// copy of the replies.
		viewHolder.replyList.removeAllViews();
		// 当前用户是评论作者且开关打开时显示标记
		boolean flag1 = user != null && user.getUserInfo() != null
				&& user.getUserInfo().getId() == comment.getUserId();
		// The badge needs all of: the signed-in user wrote this comment (flag1), a nonzero comment
		// status, and a config with a nonzero comment switch; b is true when that switch is off or
		// the config is missing.
		boolean b = config == null || config.getCommentSwitch() == 0;
		viewHolder.authorBadge.setVisibility(flag1 && comment.getCommentStatus() != 0 && !b ? View.VISIBLE
				: View.GONE);
		// 赞
		comment.setExpanded(readCachedFlag(buildCacheKey("up")));
		// All three flags are reloaded from the cache on each redraw, overriding whatever the bean
		// held, so the selected look follows what applyAction last stored for this user and
		// comment.
		comment.setLiked(readCachedFlag(buildCacheKey("down")));
		comment.setReported(readCachedFlag(buildCacheKey("report")));

		setActionColors(viewHolder.likeButton, comment.isExpanded());
		setActionColors(viewHolder.dislikeButton, comment.isLiked());
		setActionColors(viewHolder.reportButton, comment.isReported());

		// A zero count whose flag is off is replaced just below by the action's label word, so an
		// unselected empty counter shows a word instead of a number.
		viewHolder.likeCount.setText(StringUtils.formatCount(comment.getCommentUp()));
		viewHolder.dislikeCount.setText(StringUtils.formatCount(comment.getCommentDown()));
		viewHolder.reportCount
				.setText(StringUtils.formatCount(comment.getCommentReport()));

		if (comment.getCommentUp() == 0 && !comment.isExpanded()) {
			viewHolder.likeCount.setText("赞");
		}
		if (comment.getCommentDown() == 0 && !comment.isLiked()) {
			viewHolder.dislikeCount.setText("踩");
		}
		if (comment.getCommentReport() == 0 && !comment.isReported()) {
			viewHolder.reportCount.setText("举报");
		}
        //显示评论列表
  		viewHolder.replyList.setVisibility(View.GONE);
  		// The reply area stays hidden when isShowReplies is false or the list is null or empty;
  		// every reply in the list gets a row, and a hint row is added when the total reply count
  		// exceeds 3, e.g. a total of 5 adds a hint built from formatCount(5).
  		if (isShowReplies() && comment.getCommentReplyList() != null) {
  			viewHolder.replyList
  					.setVisibility(comment.getCommentReplyList().isEmpty() ? View.GONE
  							: View.VISIBLE);
  			for (int i = 0; i < comment.getCommentReplyList().size(); i++) {
  				ItemViewHolder item = new ItemViewHolder(this);
  				item.bindReply(comment.getCommentReplyList().get(i));
  				viewHolder.replyList.addView(item.getView());
  			}
  			// 是否需要显示全部回复
  			if (comment.getCommentReply() > 3) {
  				ItemViewHolder item = new ItemViewHolder(this);
  				item.bindMoreHint(comment.getCommentReply());
  				viewHolder.replyList.addView(item.getView());
  			}
  		}
    }


    // ----------------------------------------------- 缓存相关 Begin -----------------------------------------------

    private String buildCacheKey(String type)
	{
		// Logged out, one key per action and comment is shared, e.g. "comment_opt_up_7" for
		// comment id 7; logged in, the user id is prefixed, so user 42 gets "42comment_opt_up_7"
		// and each account keeps its own toggles.
		if (!UserProvider.getInstance().isLogin()) {
			return "comment_opt_" + type + "_" + comment.getId();
		}
		return UserProvider.getInstance().read().getUserInfo().getId() + "comment_opt_"
				+ type + "_" + comment.getId();
	}

	/**
	 * Only a stored "1" counts as set; a missing or empty value, "0", or a non-numeric value (its
	 * parse exception is swallowed) gives false.
	 */
	private boolean readCachedFlag(String key)
	{
		String value = KeyValueCacheService.get(key);
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		try {
			return Integer.parseInt(value) == 1;
		} catch (Exception e) {
		}

		return false;
	}

	// ----------------------------------------------- 缓存相关 End ----------------------------------------------



    protected boolean isShowReplies(){
        // Hook for subclasses; returning false keeps the inline reply list hidden.
        return true;
    }




	/**
	 * One row of the inline reply list, inflated from layout aa without a parent; each instance is
	 * bound once, either as a reply (name and content shown) or as the count hint (only moreText
	 * shown).
	 */
	public static class ItemViewHolder {

			TextView userName;
			TextView content;
			TextView moreText;
			private View itemView;
			final CommentCardImpl card;

			public ItemViewHolder(CommentCardImpl card)
			{
				this.card = card;
				itemView = LayoutInflater.from(card.getContext()).inflate(
						R.layout.aa, null);
				userName = (TextView) itemView.findViewById(R.id.eL);
				content = (TextView) itemView.findViewById(R.id.eJ);
				moreText = (TextView) itemView.findViewById(R.id.eK);
			}

			public void bindReply(DramaCommentBean comment)
			{
				// The reply must have a user; the name gets a trailing colon before the content.
				userName.setText(comment.getUser().getDisplayName() + ":");
				content.setText(comment.getCommentContent());
				userName.setVisibility(View.VISIBLE);
				content.setVisibility(View.VISIBLE);
				moreText.setVisibility(View.GONE);
			}

			public void bindMoreHint(int num)
			{
				userName.setVisibility(View.GONE);
				content.setVisibility(View.GONE);
				moreText.setVisibility(View.VISIBLE);
				moreText.setText("共" + StringUtils.formatCount(num) + "条回复>");
			}

			public View getView()
			{
				return itemView;
			}

		}

	// 控件样式
	static class ViewHolder
		{
			ImageView avatar;
			RoundFrameLayout avatarFrame;
			TextView nickname;
			TextView time;
			TextView contentText;
			//点赞
			TextView likeCount;
			LinearLayout likeButton;
			//点踩
			TextView dislikeCount;
			LinearLayout dislikeButton;
			//举报
			TextView reportCount;
			LinearLayout reportButton;

			LinearLayout container;
			LinearLayout replyList;
			TextView levelText;
			//作者标记
			TextView authorBadge;

			/**
			 * Resolves every child view once; the three button layouts use the same ids that
			 * onClick switches on.
			 */
			ViewHolder(View view)
			{
				avatar = ((ImageView) view.findViewById(R.id.bh));
				avatarFrame = ((RoundFrameLayout) view.findViewById(R.id.dp));
				nickname = ((TextView) view.findViewById(R.id.fd));
				time = ((TextView) view.findViewById(R.id.fN));
				contentText = ((TextView) view.findViewById(R.id.eh));
				likeCount = ((TextView) view.findViewById(R.id.fZ));
				likeButton = ((LinearLayout) view.findViewById(R.id.cO));
				dislikeCount = ((TextView) view.findViewById(R.id.ep));
				dislikeButton = ((LinearLayout) view.findViewById(R.id.bD));
				reportCount = ((TextView) view.findViewById(R.id.fu));
				reportButton = ((LinearLayout) view.findViewById(R.id.cp));
				container = ((LinearLayout) view.findViewById(R.id.cf));
				// Shares R.id.co with the onClick branch that builds the detail event.
				replyList = ((LinearLayout) view.findViewById(R.id.co));
				levelText = ((TextView) view.findViewById(R.id.eP));
				authorBadge = ((TextView) view.findViewById(R.id.fG));
			}
		}
}
