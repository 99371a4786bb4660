/*
 * Gson fills the public point field from diff_contribution_points; a missing key leaves it at 0.0,
 * and it can also be set directly.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * 贡献值的差值
 */

public class ContributionDiffModel  {

    @SerializedName("diff_contribution_points")
    public double point;

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }
}
