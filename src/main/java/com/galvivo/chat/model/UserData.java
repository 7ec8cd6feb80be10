/*
 * Holds the user fields the chat reads from the cached user JSON, in two parts: User with id and
 * nickname, and UserDetail with avatar and level.
 */
package com.galvivo.chat.model;

/**
 * The parts of the cached user (IUserProvider.getUserInfo JSON) the chat needs.
 */
public class UserData {
    /**
     * Either part is null, and each number 0, when the source lacked it.
     */
    private User user;
    private UserDetail userDetail;

    public User getUser() {
        return user;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public static class User {
        private int id;
        private String nickname;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }

    public static class UserDetail {
        private String avatar;
        private int level;

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }
    }
}
