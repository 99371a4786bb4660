/*
 * One feed entry with a type code, a single item in data and a list in data_array. isVideo tests
 * for code 1 and isSmallVideoList tests for code 2, while codes 3 and 4 match neither.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class VideoItemModelV3 extends BaseSerialModel{

	private int type;
	private VideoItemModel data;
	private List<VideoItemModel> data_array;

	/**
	 * @return 1 大视频, 2 小视频, 3 游戏, 4 H5
	 */
	public int getType() {
		return type;
	}

	public VideoItemModel getData() {
		return data;
	}

	public List<VideoItemModel> getData_array(){
		return data_array;
	}

	public boolean isVideo(){
		return type == 1;
	}

	public boolean isSmallVideoList(){
		return type == 2;
	}
	public void setData(VideoItemModel data) {
		this.data = data;
	}


	
}
