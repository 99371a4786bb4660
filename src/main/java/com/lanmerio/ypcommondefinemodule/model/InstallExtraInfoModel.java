/*
 * Holds an invite code, a file id, several string tags and an integer auto-complete code, and
 * gates the invite code and file id behind isValid(), which checks scheme against the literal
 * "quduopai". No method here writes scheme, so it keeps that literal unless something outside
 * these methods changes it. While it does, the two gated getters pass the stored values through.
 */
package com.lanmerio.ypcommondefinemodule.model;

import android.text.TextUtils;

public class InstallExtraInfoModel {
    private String invite_code;
    private int auto_complete = 2;
    private String scheme = "quduopai";
    private String file_id;
    private String from;
    private String activity;
    private String type;
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInviteCode() {
        // Returns "" when the scheme check fails; when the check passes, a null code still comes
        // back as null.
        return isValid() ? invite_code : "";
    }

    public void setInviteCode(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getFileId() {
        return isValid() ? file_id : "";
    }

    public void setFileId(String file_id) {
        this.file_id = file_id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * A null or empty scheme gives false without comparing; otherwise only an exact,
     * case-sensitive match with "quduopai" gives true.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(scheme) ? "quduopai".equals(scheme) : false;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getAutoCompleteCode(){
        return auto_complete;
    }

    public void setAutoCompleteCode(int code){
        auto_complete = code;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        InstallExtraInfoModel m = (InstallExtraInfoModel) o;
        // Both sides must be valid, and then the other side's getters return its raw fields. So
        // this compares file_id and invite_code with TextUtils.equals, where two nulls match, and
        // the remaining fields play no part.
        return TextUtils.equals(file_id, m.getFileId()) && TextUtils.equals(invite_code, m.getInviteCode())
                && isValid() && m.isValid();
    }

    @Override
    public String toString() {
        return "InstallExtraInfoModel{" +
                "invite_code='" + invite_code + '\'' +
                ", auto_complete=" + auto_complete +
                ", scheme='" + scheme + '\'' +
                ", file_id='" + file_id + '\'' +
                ", from='" + from + '\'' +
                ", activity='" + activity + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
