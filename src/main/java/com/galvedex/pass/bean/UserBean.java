/*
 * Login result returned inside CommonResponseBean by DataManager.log: a token plus nested user
 * details, all with getters and setters.
 */
package com.galvedex.pass.bean;

/**
 * 登录返回的用户
 */
public class UserBean {

    /**
     * The token is kept as a plain string; nothing in this class stores it or attaches it to
     * requests.
     */
    private String token;
    /**
     * userInfo is null when the response omits it, so check it before reading its fields.
     */
    private UserInfoBean userInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Static nested, so instances can be built without a UserBean. phone and contactsPhone are two
     * separate numbers.
     */
    public static class UserInfoBean {
        private String userId;
        private String enterpriseName;
        private String phone;
        private String contacts;
        private String contactsPhone;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContactsPhone() {
            return contactsPhone;
        }

        public void setContactsPhone(String contactsPhone) {
            this.contactsPhone = contactsPhone;
        }
    }
}
