package com.galvivo.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.utils.utils.StringUtils;

/**
 * One row in the reply list: either a reply (name and text) or the "more replies" hint. Each
 * instance inflates its own view.
 */
public class CommentCardImpl$ItemViewHolder {

		TextView userName;
		TextView content;
		TextView moreText;
		private View itemView;
		final CommentCardImpl card;

		public CommentCardImpl$ItemViewHolder(CommentCardImpl card)
		{
			this.card = card;
			// Inflated with no parent, so the root's layout params are dropped and the reply list
			// applies defaults.
			itemView = LayoutInflater.from(card.getContext()).inflate(
					R.layout.aa, null);
			userName = (TextView) itemView.findViewById(R.id.eL);
			content = (TextView) itemView.findViewById(R.id.eJ);
			moreText = (TextView) itemView.findViewById(R.id.eK);
		}

		public void bindReply(DramaCommentBean comment)
		{
			// The reply must have a user, and the name is followed by a colon.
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
