/*
 * Turns an integer card type into a newly built card view for a list adapter. Callers reach it
 * through the ICardItemFactory method createView, which hands the context and type straight to
 * createCard. createCard picks one concrete AbsCardItemView subclass per type in a single switch
 * and builds it with the caller's context. A shared instance comes from getInstance and holds no
 * state besides itself, so every call yields a fresh view, and any type the switch does not list
 * yields an EmptyCardImpl.
 */
package com.galvivo;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.card.AccountAddressCardImpl;
import com.galvivo.card.AccountAddressSelectedCardImpl;
import com.galvivo.card.AccountWithdrawCardImpl;
import com.galvivo.card.AdvBigPictureCardImpl;
import com.galvivo.card.ChannelItemCardImpl;
import com.galvivo.card.CommentCardImpl;
import com.galvivo.card.CommentDetailReplyCardImpl;
import com.galvivo.card.DownloadAriaMovieCardImpl;
import com.galvivo.card.DownloadAriaOtherCardImpl;
import com.galvivo.card.FavoriteMovieCardImpl;
import com.galvivo.card.FavoriteVideoCardImpl;
import com.galvivo.card.FeedCarouseImageCardImpl;
import com.galvivo.card.FeedGridCardImpl;
import com.galvivo.card.FeedIndexActorsCardImpl;
import com.galvivo.card.FeedIndexActorsItem2CardImpl;
import com.galvivo.card.FeedIndexActorsItemCardImpl;
import com.galvivo.card.FeedIndexClassesCardImpl;
import com.galvivo.card.FeedIndexClassesItem2CardImpl;
import com.galvivo.card.FeedIndexClassesItemCardImpl;
import com.galvivo.card.FeedIndexDynamicCardImpl;
import com.galvivo.card.FeedIndexDynamicItemViewCard0;
import com.galvivo.card.FeedIndexDynamicItemViewCard1;
import com.galvivo.card.FeedIndexDynamicItemViewCard2;
import com.galvivo.card.FeedIndexHitsCardImpl;
import com.galvivo.card.FeedIndexTopicsCardImpl;
import com.galvivo.card.FeedSearchLayoutCardImpl;
import com.galvivo.card.FeedSpotViewCardImpl;
import com.galvivo.card.FeedViewPagerCardImpl;
import com.galvivo.card.FeedbackItemCardImpl;
import com.galvivo.card.FindMovieItemCardImpl;
import com.galvivo.card.FollowDramaCardImpl;
import com.galvivo.card.FunctionEnterItemCardImpl;
import com.galvivo.card.InviteItemCardImpl;
import com.galvivo.card.InviteTitleCardImpl;
import com.galvivo.card.ListPlayerVideoCardImpl;
import com.galvivo.card.LiveRoomCardImpl;
import com.galvivo.card.MovieItemCardImpl;
import com.galvivo.card.MovieItemCardOfHorizonImpl;
import com.galvivo.card.MovieItemCardOfPortraitImpl;
import com.galvivo.card.PlanetMovie2CardImpl;
import com.galvivo.card.PlanetMovieCardImpl;
import com.galvivo.card.RecordMovieCardImpl;
import com.galvivo.card.RecordVideoCardImpl;
import com.galvivo.card.SearchMovieCardImpl;
import com.galvivo.card.SearchRecommendItemCardImpl;
import com.galvivo.card.SearchVideoCardImpl;
import com.galvivo.card.TaskCenterItemCardImpl;
import com.galvivo.card.TaskCenterTitleItemCardImpl;
import com.galvivo.card.ThunderMovieCardImpl;
import com.galvivo.card.ThunderUnkownCardImpl;
import com.galvivo.card.ThunderVideoCardImpl;
import com.galvivo.card.WebFavoriteCardImpl;
import com.galvivo.card.WebHistoryCardImpl;
import com.galvivo.card.WebHotSearchCardImpl;
import com.galvivo.card.WebSearchHistoryCardImpl;

/**
 * 功能: card 工厂实现
 */

public class CardFactoryImpl implements ICardItemFactory {
    /**
     * Filled lazily by getInstance on first use and reused after that. The factory keeps no other
     * state, so sharing one object across callers has no effect on what createCard returns.
     */
    private static CardFactoryImpl instance;

    /**
     * Fulfils the ICardItemFactory contract. The AbsCardItemView from createCard is returned typed
     * as an ICardItemView, so adapter code that knows only the interface gets the same object a
     * direct createCard call would give.
     */
    @Override
    public ICardItemView createView(Context context, int type) {
        return createCard(context, type);
    }

    /**
     * Returns the one shared factory and creates it on the first call, using double-checked
     * locking.
     */
    public static CardFactoryImpl getInstance() {
        // Once the instance exists, this unlocked test lets every later call skip the lock
        // entirely.
        if (instance == null) {
            synchronized (CardFactoryImpl.class) {
                // Tested again under the class lock because another thread may have created the
                // instance after this thread's first test. Without it, two threads that both saw
                // null would each build a factory.
                if (instance == null) {
                    instance = new CardFactoryImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new view on every call and never caches or reuses one, so two calls with the same
     * type return two distinct objects. Every branch assigns a newly constructed object, so the
     * result is never null. For example, createCard(ctx, 3) gives a FeedGridCardImpl and
     * createCard(ctx, 8) falls through to default and gives an EmptyCardImpl.
     */
    public AbsCardItemView createCard(Context context, int type) {
        AbsCardItemView view;
        // Case labels are matched by value, not by position, so the listing order has no effect on
        // which view is built. Here 34 sits before 32, 700 sits next to 7, and 800 to 802 sit at
        // the end. Each constant may appear only once, because Java rejects duplicate case labels.
        switch (type) {
            case 1:
                view = new FeedViewPagerCardImpl(context);
                break;
            case 2:
                view = new FeedCarouseImageCardImpl(context);
                break;
            case 3:
                view = new FeedGridCardImpl(context);
                break;
            case 4:
                view = new FeedSearchLayoutCardImpl(context);
                break;
            case 5:
                view = new AdvBigPictureCardImpl(context);
                break;
            case 6:
                view = new FeedSpotViewCardImpl(context);
                break;
            case 7:
                view = new PlanetMovieCardImpl(context);
                break;
            // Code 700 is separate from 7 and selects PlanetMovie2CardImpl; it is only placed
            // beside 7 in the listing.
            case 700:
                view = new PlanetMovie2CardImpl(context);
                break;
            case 9:
                view = new SearchMovieCardImpl(context);
                break;
            case 10:
                view = new SearchVideoCardImpl(context);
                break;
            case 11:
                view = new FavoriteMovieCardImpl(context);
                break;
            case 12:
                view = new FavoriteVideoCardImpl(context);
                break;
            case 13:
                view = new RecordMovieCardImpl(context);
                break;
            case 14:
                view = new RecordVideoCardImpl(context);
                break;
            case 15:
                view = new InviteTitleCardImpl(context);
                break;
            case 16:
                view = new InviteItemCardImpl(context);
                break;
            case 17:
                view = new ChannelItemCardImpl(context);
                break;
            case 20:
                view = new SearchRecommendItemCardImpl(context);
                break;
            case 21:
                view = new ThunderMovieCardImpl(context);
                break;
            case 22:
                view = new ThunderVideoCardImpl(context);
                break;
            case 23:
                view = new ThunderUnkownCardImpl(context);
                break;
            case 24:
                view = new WebHistoryCardImpl(context);
                break;
            case 25:
                view = new WebFavoriteCardImpl(context);
                break;
            case 26:
                view = new WebSearchHistoryCardImpl(context);
                break;
            case 27:
                view = new WebHotSearchCardImpl(context);
                break;
            case 28:
                view = new CommentCardImpl(context);
                break;
            case 29:
                view = new CommentDetailReplyCardImpl(context);
                break;
            case 30:
                view = new ListPlayerVideoCardImpl(context);
                break;
            case 31:
                view = new FeedIndexActorsCardImpl(context);
                break;
            // Although 34 comes ahead of 32 and 33 in the source, createCard(ctx, 34) still yields
            // FeedIndexClassesCardImpl and createCard(ctx, 32) yields FeedIndexDynamicCardImpl.
            case 34:
                view = new FeedIndexClassesCardImpl(context);
                break;
            case 32:
                view = new FeedIndexDynamicCardImpl(context);
                break;
            case 33:
                view = new FeedIndexHitsCardImpl(context);
                break;
            case 35:
                view = new FeedIndexActorsItemCardImpl(context);
                break;
            case 36:
                view = new FeedIndexClassesItemCardImpl(context);
                break;
            case 37:
                view = new FeedIndexActorsItem2CardImpl(context);
                break;
            case 38:
                view = new FeedIndexClassesItem2CardImpl(context);
                break;
            // Types 39, 40 and 41 select FeedIndexDynamicItemViewCard0, Card1 and Card2 in turn,
            // so the class suffix equals the type minus 39.
            case 39:
                view = new FeedIndexDynamicItemViewCard0(context);
                break;
            case 40:
                view = new FeedIndexDynamicItemViewCard1(context);
                break;
            case 41:
                view = new FeedIndexDynamicItemViewCard2(context);
                break;
            case 42:
                view = new FeedIndexTopicsCardImpl(context);
                break;
            case 43:
                view = new FindMovieItemCardImpl(context);
                break;
            case 44:
                view = new FeedbackItemCardImpl(context);
                break;
            case 45:
                view = new LiveRoomCardImpl(context);
                break;
            case 46:
                view = new TaskCenterItemCardImpl(context);
                break;
            case 47:
                view = new TaskCenterTitleItemCardImpl(context);
                break;
            case 48:
                view = new FollowDramaCardImpl(context);
                break;
            case 49:
                view = new FunctionEnterItemCardImpl(context);
                break;
            case 50:
                view = new AccountAddressCardImpl(context);
                break;
            case 51:
                view = new AccountAddressSelectedCardImpl(context);
                break;
            case 52:
                view = new AccountWithdrawCardImpl(context);
                break;
            case 53:
                view = new DownloadAriaMovieCardImpl(context);
                break;
            case 54:
                view = new DownloadAriaOtherCardImpl(context);
                break;
            // Codes 800 to 802 form their own range above the 0 to 54 block. 800 gives
            // MovieItemCardImpl, 801 gives MovieItemCardOfPortraitImpl and 802 gives
            // MovieItemCardOfHorizonImpl.
            case 800:
                view = new MovieItemCardImpl(context);
                break;
            case 801:
                view = new MovieItemCardOfPortraitImpl(context);
                break;
            case 802:
                view = new MovieItemCardOfHorizonImpl(context);
                break;
            // Type 0 shares the default branch. As a result, 0, negative values and every unlisted
            // code (such as 8, 18, 19 or 55) all produce an EmptyCardImpl rather than throwing,
            // and the adapter always gets a view back.
            case 0:
            default:
                view = new EmptyCardImpl(context);
                break;
        }
        return view;
    }
}
