package com.galvivo.module;

import com.galvivo.event.TabEvent;
import com.galvivo.user.event.UserEvent;

/**
 * A tab's fragment in ActivityTab: told of tab and user events, and asked first about the back key.
 */
public interface ITabFragment {

    void onTabEvent(TabEvent event);

    default void onUserEvent(UserEvent event) {
        refreshUser(event);
    }

    default void refreshUser(UserEvent event) {
    }

    /** True when the tab used the back key itself. */
    default boolean onBackPressed() {
        return false;
    }

    default boolean handleBackPressed() {
        return onBackPressed();
    }
}
