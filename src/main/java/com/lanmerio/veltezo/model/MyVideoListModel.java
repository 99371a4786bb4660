/*
 * Holds one page of a video list as parsed by Gson: the entries under "items" and the paging data
 * under "pager".
 */
package com.lanmerio.veltezo.model;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyVideoListModel {

	@SerializedName("items")
	private List<VideoItemModel> items;
	@SerializedName("pager")
	private PagerEntity pager;

	protected MyVideoListModel() {
	}

	public List<VideoItemModel> getItems() {
		return items;
	}

	public PagerEntity getPager() {
		return pager;
	}

	public static class PagerEntity {

		private int current_page;
		private int page_size;
		private int total;
		private int has_more;

		/**
		 * Only a has_more value of exactly 1 means more pages; 0 or a missing field reads as
		 * false.
		 */
		public boolean hasMore() {
			return has_more == 1;
		}

		public int getTotal() {
			return total;
		}
	}
}
