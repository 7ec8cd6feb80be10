package com.galvivo.user.event;

/**
 * Account change: 1 login, 2 register, 4 user info changed, 5 logout.
 */
public class UserEvent {
    public int type;

    public UserEvent(int type) {
        this.type = type;
    }
}
