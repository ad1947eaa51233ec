package com.melrevik.targetsdk;

/**
 * Texts of the privacy policy dialog shown before the first permission request.
 */
public class PolicyInfo {
    public String title;
    public String text;
    /** the part of text replaced by the two links */
    public String replaceHolder;
    public String privacyPolicyText;
    public String userAgreementText;
    public String privacyPolicyLink;
    public String userAgreementLink;
    /** shown when the user declines, asking once more */
    public String retentionText;
    public String appNameHolder;
    public String supplementText;
}
