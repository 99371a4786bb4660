/*
 * Holds a file id, an int named has and a nested share configuration, each kept in a plain field
 * behind an unchecked getter and setter. Share data is reached by getShare_config, then getWb or
 * getOther, then the string getters, and any of these levels stays null until its setter runs.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class PublishModel {

	private String file_id;
	/**
	 * A primitive int, so it reads 0 until setHas is called; this class gives its values no
	 * meaning.
	 */
	private int has;
	private ShareConfigEntity share_config;

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public int getHas() {
		return has;
	}

	public void setHas(int has) {
		this.has = has;
	}

	public ShareConfigEntity getShare_config() {
		return share_config;
	}

	public void setShare_config(ShareConfigEntity share_config) {
		this.share_config = share_config;
	}

	/**
	 * Sharing settings come in two blocks, wb and other, each with cover, title, description and
	 * URL.
	 */
	public static class ShareConfigEntity {

		/**
		 * wb and other are set independently; neither getter falls back to the other when one is
		 * null.
		 */
		private WbEntity wb;
		private OtherEntity other;

		public WbEntity getWb() {
			return wb;
		}

		public void setWb(WbEntity wb) {
			this.wb = wb;
		}

		public OtherEntity getOther() {
			return other;
		}

		public void setOther(OtherEntity other) {
			this.other = other;
		}

		/**
		 * The fields are the same as OtherEntity but declared in a different order. Keep the two
		 * classes aligned by name, not position.
		 */
		public static class WbEntity {
			/**
			 * Each of the four strings starts null and is returned exactly as stored.
			 */
			private String cover;
			private String share_title;
			private String share_desc;
			private String share_url;

			public String getShare_desc() {
				return share_desc;
			}

			public void setShare_desc(String share_desc) {
				this.share_desc = share_desc;
			}

			public String getShare_title() {
				return share_title;
			}

			public void setShare_title(String share_title) {
				this.share_title = share_title;
			}

			public String getCover() {
				return cover;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}

			public String getShare_url() {
				return share_url;
			}

			public void setShare_url(String share_url) {
				this.share_url = share_url;
			}
		}

		/**
		 * Same four string fields as WbEntity.
		 */
		public static class OtherEntity {
			private String share_desc;
			private String share_title;
			private String cover;
			private String share_url;

			public String getShare_desc() {
				return share_desc;
			}

			public void setShare_desc(String share_desc) {
				this.share_desc = share_desc;
			}

			public String getShare_title() {
				return share_title;
			}

			public void setShare_title(String share_title) {
				this.share_title = share_title;
			}

			public String getCover() {
				return cover;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}

			public String getShare_url() {
				return share_url;
			}

			/**
			 * Stores the reference as given, so a null or empty URL is kept without any check.
			 */
			public void setShare_url(String share_url) {
				this.share_url = share_url;
			}
		}
	}
}
