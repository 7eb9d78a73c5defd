/*
 * Carries one record in object whose six String properties are read and written only through plain
 * accessors.
 */
package com.brivotix.activity.account.entity;

public class LoginInfoEntity {
    /**
     * Null until setObject is called.
     */
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * Every property here, id included, is a String, so a numeric id arrives and leaves as
         * text, and an unset one is null rather than 0.
         */
        private String id, authentication, account, nickName, im, token;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getAuthentication() { return authentication; }
        public void setAuthentication(String authentication) { this.authentication = authentication; }
        public String getAccount() { return account; }
        public void setAccount(String account) { this.account = account; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getIm() { return im; }
        public void setIm(String im) { this.im = im; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
    }
}
