/*
 * Lists the user's favourites from the server and lets them be deleted in batches. parseResponse
 * turns each favourite into a DramaBean card and copies in the favorite id that deletion needs.
 * editMode is switched by the edit button or by an EditEvent on the bus; each switch sets every
 * card's visible flag and clears its selection. deleteSelected collects the checked ids, leaves
 * edit mode and asks the server to delete them, after which the list reloads. The fragment
 * registers on the bus in initListView and unregisters in onDestroy.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.EditEvent;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespFavorites;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite dramas. The edit button or a long press on a card (EditEvent 0) turns edit
 * mode on and off; in edit mode the checked favourites can be removed.
 */
public class FragmentFavorite extends BaseListFragment implements View.OnClickListener {

    /**
     * Shared by parseResponse and setEditMode, so cards loaded during editing arrive with the same
     * visible flag as the ones already shown.
     */
    private boolean editMode = false;
    private TextView editButton;
    private View editPanel;

    public static void start(Context context) {
        CommonFragmentActivity.startFragment(context, FragmentFavorite.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    public void initListView() {
        View root = getContentView();
        editButton = root.findViewById(R.id.tv_edit);
        editPanel = root.findViewById(R.id.layout_edit);
        root.findViewById(R.id.layout_back).setOnClickListener(this);
        root.findViewById(R.id.tv_delete).setOnClickListener(this);
        editButton.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public String getApiPath() {
        return "api/v3/favorites/getList";
    }

    @Override
    public ICardItemFactory createCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public List<CardItemData> parseResponse(String json) {
        List<CardItemData> items = new ArrayList<>();
        RespFavorites favorites = GsonHelper.getInstance().fromJson(json, RespFavorites.class);
        // A reply that does not parse, has a non-200 code or has no data gives an empty list
        // instead of an error.
        if (favorites == null || favorites.getCode() != 200 || favorites.getData() == null) {
            return items;
        }
        for (RespFavorites.DataBean favorite : favorites.getData()) {
            DramaBean drama = BirdFormatUtils.toDramaBean(favorite);
            // The delete request takes favorite ids, not drama ids, so the favorite id is carried
            // on the bean.
            drama.setFavoriteId(favorite.getFavoriteId());
            // Videos (type 0) show as video cards (12), movies and series as movie cards (11).
            CardItemData item = new CardItemData(drama.getType() == 0 ? 12 : 11, drama);
            item.setVisible(editMode);
            items.add(item);
        }
        return items;
    }

    /**
     * Delivered on the main thread because the handler touches views. Only type 0 toggles edit
     * mode; other EditEvent types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent event) {
        if (event.type == 0) {
            setEditMode(!editMode);
        }
    }

    private void setEditMode(boolean on) {
        editMode = on;
        // Selection is cleared on every switch, entering or leaving, so edit mode always starts
        // with nothing checked.
        for (CardItemData item : getDataList()) {
            item.setVisible(editMode);
            item.setSelected(false);
        }
        notifyDataChanged();
        editPanel.setVisibility(editMode ? View.VISIBLE : View.GONE);
        editButton.setText(editMode ? "完成" : "编辑");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.tv_edit) {
            setEditMode(!editMode);
        } else if (v.getId() == R.id.tv_delete) {
            deleteSelected();
        }
    }

    private void deleteSelected() {
        List<String> ids = new ArrayList<>();
        // The ids are gathered before setEditMode runs, because it clears every selection.
        for (CardItemData item : getDataList()) {
            if (item.isSelected()) {
                ids.add(String.valueOf(((DramaBean) item.getData()).getFavoriteId()));
            }
        }
        // With nothing checked, a toast is shown and edit mode stays on.
        if (ids.isEmpty()) {
            CommonToast.showToast("您还没选中要删除项!");
            return;
        }
        setEditMode(false);
        // The ids are sent comma-joined, so favorites 7 and 12 give "7,12".
        BirdApiService.getDataApi().deleteFavorite(TextUtils.join(",", ids))
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        CommonToast.showToast(result.getCode() == 200 ? "删除成功!" : result.getMsg());
                        // The list reloads whatever the code, so after a partial or failed delete
                        // it still shows the server's current state.
                        onReload();
                    }
                });
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public int getPageSize() {
        return 100;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
