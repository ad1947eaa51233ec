package com.galdetix.gamezonesdk.bean;

/**
 * The signed-in user's public profile as games get it.
 */
public class PublicUserInfo {
    private String passId;
    private String nick;
    private String profilePhoto;
    private String extra;

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    /** Anything more the host hands over, as text. */
    public String getExtra() {
        return extra;
    }
}
