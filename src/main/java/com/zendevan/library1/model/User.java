/*
 * Builds a User from a JSON string of account fields and reports whether a phone or an email is
 * bound. getUserInfo creates the object, parses the text with org.json and copies each known key
 * through its setter. The remaining methods are accessors plus two binding checks that read the
 * stored fields.
 */
package com.zendevan.library1.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class User extends Response2345 implements Serializable {

    /**
     * Never returns null: if jsonData is null or not a JSON object, the parse exception is caught
     * and a User with every field at its default is returned. Missing keys become 0 for int fields
     * and an empty string for text fields, since the opt methods supply those fallbacks.
     */
    public static User getUserInfo(String jsonData) {
        User user = new User();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
            // Each key is copied in its own try block, so a failure on one field keeps the fields
            // already set and lets the rest still run.
            try {
                user.setId(jsonObject.optInt("id"));
            } catch (Exception e) {
            }
            try {
                user.setUsername(jsonObject.optString("username"));
            } catch (Exception e) {
            }
            try {
                user.setEmail(jsonObject.optString("email"));
            } catch (Exception e) {
            }
            try {
                user.setEmail_status(jsonObject.optInt("email_status"));
            } catch (Exception e) {
            }
            try {
                // With Android's optString, a key whose JSON value is null is read as the text
                // "null", which isBindPhone counts as non-empty.
                user.setPhone(jsonObject.optString("phone"));
            } catch (Exception e) {
            }
            try {
                user.setPhone_redundancy(jsonObject.optString("phone_redundancy"));
            } catch (Exception e) {
            }
            try {
                user.setM_uid(jsonObject.optString("m_uid"));
            } catch (Exception e) {
            }

            try {
                user.setReg_time(jsonObject.optString("reg_time"));
            } catch (Exception e) {
            }

            try {
                user.setLogin_ip(jsonObject.optString("login_ip"));
            } catch (Exception e) {
            }
            try {
                user.setReg_ip(jsonObject.optString("reg_ip"));
            } catch (Exception e) {
            }
            try {
                user.setArea(jsonObject.optString("area"));
            } catch (Exception e) {
            }
            try {
                user.setBday(jsonObject.optString("bday"));
            } catch (Exception e) {
            }
            try {
                user.setLogin_time(jsonObject.optString("login_time"));
            } catch (Exception e) {
            }

            try {
                user.setName(jsonObject.optString("name"));
            } catch (Exception e) {
            }
            try {
                user.setGid(jsonObject.optInt("gid"));
            } catch (Exception e) {
            }
            try {
                user.setGender(jsonObject.optInt("gender"));
            } catch (Exception e) {
            }

            try {
                user.setQq(jsonObject.optString("qq"));
            } catch (Exception e) {
            }
            // uid is set outside a per-field try, so a failure here goes to the outer catch; being
            // the last step, it still leaves the earlier fields set.
            user.setUid(jsonObject.optString("uid"));
        } catch (Exception e) {

        }
        return user;
    }

    private int id;

    private String username;

    private String email;

    private int email_status;

    private String phone;

    private String phone_redundancy;

    /**
     * getUserInfo does not read this from JSON; only setUserType changes it.
     */
    private int userType;

    public String getPhone_redundancy() {
        return phone_redundancy;
    }

    public void setPhone_redundancy(String phone_redundancy) {
        this.phone_redundancy = phone_redundancy;
    }

    private String m_uid;

    private String reg_time;

    private String login_ip;

    private String reg_ip;

    private String area;

    private String bday;

    private String login_time;

    private String name;

    private int gid;

    private int gender;

    private String qq;

    private String uid;

    /**
     * A phone counts as bound when either phone or phone_redundancy is non-empty, and it is
     * unbound only when both are null or empty.
     */
    public boolean isBindPhone() {
        return !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(phone_redundancy);
    }

    /**
     * 邮箱绑定状态
     */
    public boolean isBindEmail() {
        // Needs a non-empty email and an email_status of exactly 1, so an email with status 0
        // still reports unbound.
        return !TextUtils.isEmpty(email) && email_status == 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEmail_status() {
        return email_status;
    }

    public void setEmail_status(int email_status) {
        this.email_status = email_status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getM_uid() {
        return m_uid;
    }

    public void setM_uid(String m_uid) {
        this.m_uid = m_uid;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getLogin_ip() {
        return login_ip;
    }

    public void setLogin_ip(String login_ip) {
        this.login_ip = login_ip;
    }

    public String getReg_ip() {
        return reg_ip;
    }

    public void setReg_ip(String reg_ip) {
        this.reg_ip = reg_ip;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBday() {
        return bday;
    }

    public void setBday(String bday) {
        this.bday = bday;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Lists every field except uid.
        return "User{" +
                "id=" + id +
                "', username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", email_status='" + email_status + '\'' +
                ", phone='" + phone + '\'' +
                ", phone_redundancy='" + phone_redundancy + '\'' +
                ", m_uid='" + m_uid + '\'' +
                ", reg_time='" + reg_time + '\'' +
                ", login_ip='" + login_ip + '\'' +
                ", reg_ip='" + reg_ip + '\'' +
                ", area='" + area + '\'' +
                ", bday='" + bday + '\'' +
                ", login_time='" + login_time + '\'' +
                ", name='" + name + '\'' +
                ", gid=" + gid +
                "', gender=" + gender +
                "', qq='" + qq + '\'' +
                ",userType='" + userType;
    }
}
