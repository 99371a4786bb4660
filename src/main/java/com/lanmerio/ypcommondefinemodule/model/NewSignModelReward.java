/*
 * Holds two reward amounts, point and extra_point, with plain getters and setters.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class NewSignModelReward {

	private int extra_point;
	private int point;

	public int getExtraPoint() {
		return extra_point;
	}

	public void setExtraPoint(int extra_point) {
		this.extra_point = extra_point;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

}
