package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.RoundFrameLayout;

// 控件样式
class CommentCardImpl$ViewHolder
	{
		/**
		 * Views of the comment card. The button ids here are the ones onClick compares against, so
		 * a change must be made in both places.
		 */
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

		CommentCardImpl$ViewHolder(View view)
		{
			avatar = ((ImageView) view.findViewById(R.id.bh));
			avatarFrame = ((RoundFrameLayout) view.findViewById(R.id.dp));
			nickname = ((TextView) view.findViewById(R.id.fd));
			time = ((TextView) view.findViewById(R.id.fN));
			contentText = ((TextView) view.findViewById(R.id.eh));
			likeCount = ((TextView) view.findViewById(R.id.fZ));
			// The three buttons must stay LinearLayouts, since onClick casts them to ViewGroup and
			// setActionColors tints their direct children.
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
