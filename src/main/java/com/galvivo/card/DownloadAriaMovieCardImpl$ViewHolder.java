package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.ProgressView;

/**
 * Views of the download card. The cover and actionText ids are those onClick checks, and progress
 * takes a fraction from 0 to 1.
 */
class DownloadAriaMovieCardImpl$ViewHolder {
		ProgressView progress;
		ImageView poster;
		RoundCoverLayout cover;
		TextView title;
		TextView actionText;
		//下载状态
		TextView statusText;
		TextView episodeText;

		DownloadAriaMovieCardImpl$ViewHolder(View view)
		{
			poster = ((ImageView) view
					.findViewById(R.id.bc));
			cover = ((RoundCoverLayout) view
					.findViewById(R.id.cL));
			title = ((TextView) view.findViewById(R.id.fd));
			statusText = ((TextView) view
					.findViewById(R.id.eC));
			episodeText = ((TextView) view
					.findViewById(R.id.eD));
			actionText = ((TextView) view

					.findViewById(R.id.el));
			progress = ((ProgressView) view
					.findViewById(R.id.di));
		}
	}
