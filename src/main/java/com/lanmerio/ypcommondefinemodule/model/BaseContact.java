/*
 * Mutable contact record; its fields and getters and setters keep the m prefix, as in getmName.
 * All three values are strings, so the phone number keeps whatever formatting the setter was
 * given.
 */
package com.lanmerio.ypcommondefinemodule.model;

/**
 * A phone contact: id, display name and number.
 */
public class BaseContact {
    private String mId;
    private String mName;
    private String mPhoneNumber;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }
}
