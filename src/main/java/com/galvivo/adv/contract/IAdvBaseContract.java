/*
 * The view side that an ad presenter drives; getItemCount also serves as the ad placement position
 * that the presenter filters by.
 */
package com.galvivo.adv.contract;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

public interface IAdvBaseContract {

	interface IView {
		int getItemCount();
		void showItem(int index, AdvItemModel model);
		void showList(List<AdvDataModel> dataModels);
		void setAdVisible(boolean value);
	}
	
}
