/*
 * Two-level wrapper in which the outer object holds one VodEntity, which in turn holds one
 * UserData string. Both start null and are set only through setters.
 */
package com.lanmerio.veltezo.model;

public class VodModel {
    private VodEntity Vod;

    public VodEntity getVod() {
        return Vod;
    }

    public void setVod(VodEntity Vod) {
        this.Vod = Vod;
    }


    public static class VodEntity {
        private String UserData;

        public String getUserData() {
            return UserData;
        }

        public void setUserData(String UserData) {
            this.UserData = UserData;
        }
    }
}
