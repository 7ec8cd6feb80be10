package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;

import com.galvivo.bird.R;

// view 控件样式
class CommentDetailLayout$ViewHolder {
		/**
		 * Holds only the back button, whose id onClick checks.
		 */
		ImageView backButton;
		
		CommentDetailLayout$ViewHolder(View view)
		{
			backButton = ((ImageView) view.findViewById(R.id.ay));
		}
	}
