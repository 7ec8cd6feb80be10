/*
 * Card that shows one advertising image taken from global configuration rather than from bound
 * data. initViews reads the "config.ad.list" entries and shows the first one whose type equals
 * adType. It hides the card when the list is missing or empty, or when reading it throws. A click
 * opens the shown ad's link, and adType can be set by a styled attribute when the view comes from
 * XML.
 */
package com.galvivo.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.AdModel;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.system.CommonUtils;

import java.util.List;

public class AdvBigPictureCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder holder;
    /**
     * Stays 1 without attributes. When initAttributes gets attributes, this becomes the XML value,
     * or 0 if that attribute is absent.
     */
    private int adType = 1;
    private List<AdModel> ads;
    /**
     * The ad whose image initViews loaded; a click opens its link.
     */
    private AdModel shownAd;

    public AdvBigPictureCardImpl(Context context) {
        super(context);
    }

    public AdvBigPictureCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvBigPictureCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        if (attrs == null) {
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.i);
        adType = array.getInt(R.styleable.i_j, 0);
        array.recycle();
    }

    @Override
    protected void initViews(View view) {
        holder = new ViewHolder(this);
        setOnClickListener(this);
        try {
            ads = GlobalConfig.getInstance().getList("config.ad.list", AdModel.class, null);
            // A null or empty list hides the card, so no empty frame takes space in the layout.
            if (ads == null || ads.isEmpty()){
                setVisibility(View.GONE);
                return;
            }
            // show the first ad configured for this card's type
            for (int i = 0; i < ads.size(); i++) {
                AdModel ad = ads.get(i);
                if (ad.getType() == this.adType) {
                    shownAd = ad;
                    BirdImageLoader.loadImage(holder.imageView, ad.getImageUrl());
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception while reading the config or loading the image hides the card. When no
            // ad matches adType, the loop simply ends, leaving the card visible with no image and
            // shownAd null.
            setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.H;
    }

    @Override
    public void bindData(CardItemData data) {

    }

    @Override
    public void onClick(View v) {
        // shownAd stays null when reading the config threw or no ad matched adType.
        if (shownAd == null) return;
        CommonUtils.openLink(getContext(), shownAd.getLinkUrl());
    }

	static class ViewHolder {

		final ImageView imageView;

		ViewHolder(View parent) {
			imageView = parent.findViewById(R.id.aQ);
		}

	}
}
