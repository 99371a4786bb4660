/*
 * Holds a point count, a description object and two reward objects, each behind an unchecked
 * getter and setter; the object fields stay null until set.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class NewSignModel {

	private int point;
	private NewSignModelDesc desc;
	/**
	 * Both reward fields share one type, so each holds its own point and extra point pair.
	 */
	private NewSignModelReward next_reward;
	private NewSignModelReward reward;

	public int getPoint() {
		return point;
	}

	public NewSignModelDesc getDesc() {
		return desc;
	}

	public NewSignModelReward getNext_reward() {
		return next_reward;
	}

	public NewSignModelReward getReward() {
		return reward;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setDesc(NewSignModelDesc desc) {
		this.desc = desc;
	}

	public void setNext_reward(NewSignModelReward next_reward) {
		this.next_reward = next_reward;
	}

	public void setReward(NewSignModelReward reward) {
		this.reward = reward;
	}

}
