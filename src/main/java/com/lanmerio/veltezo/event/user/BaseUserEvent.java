/*
 * Holds the fields of a user analytics event and builds a JSON envelope describing the device and
 * user. Subclass factories fill the fields through setters. getExtra caches the string form of
 * getJSON, which reads the app singleton, the stored user id, location, network and device
 * identifiers at call time. getJSON reads none of the instance fields, so the envelope is the same
 * for every event created in the same moment.
 */
package com.lanmerio.veltezo.event.user;

import android.content.Context;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUserEvent {
	/**
	 * Creation time in milliseconds since the epoch; the factories set it from
	 * System.currentTimeMillis().
	 */
	protected long time;
	protected int cmd;
	/**JSON built lazily by getExtra() when not set**/
	protected String extra;
	protected String pv_id;
	protected int channel;
	protected int page;
	protected int direct;
	protected int from;
	protected int duration;
	protected String video_id;
	protected String video_ids;
	protected String publish_id;//发布者id
	protected String category_id;
	private String member_id;
	private String first_login;//是否第一次登录
	protected String is_click;
	protected String is_success;
	protected String activity;
	protected String msg_id;//消息id
	protected String type;
	protected String url;
	/**
	 * If getJSON throws, the stack trace is printed and the null or empty value is returned, so
	 * the build is retried on every later call until one succeeds.
	 */
	public String getExtra() {
		if (TextUtils.isEmpty(extra)) {
			try {
				extra = getJSON().toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getPv_id() {
		return pv_id;
	}
	public void setPv_id(String pv_id) {
		this.pv_id = pv_id;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getDirect() {
		return direct;
	}
	public void setDirect(int direct) {
		this.direct = direct;
	}
	public int getFrom() {
		return from;
	}
	public void setFrom(int from) {
		this.from = from;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getCmd() {
		return cmd;
	}
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
	public String getCategoryId() {
		return category_id;
	}
	public void setCategoryId(String category_id) {
		this.category_id = category_id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Assembles a fresh object on every call, so repeated calls differ. log_id is the current time
	 * in milliseconds and timestamp is in whole seconds (e.g. 1700000123456 gives "1700000123").
	 * glocation must hold at least two elements or the lat/lng indexing fails.
	 */
	public JSONObject getJSON() throws JSONException {
		YPApp app = YPApp.getInstance();
		double[] glocation = AppUtils.getLocation((Context) app);
		// Stored user id, or an empty string when none is saved. It feeds member_id and is the
		// first choice for cookie_id below.
		String id = (String) PreferenceUtil.get(app, "key_user_id", "");
		JSONObject json = new JSONObject();
		json.put("log_id", System.currentTimeMillis() + "");
		json.put("client_ip", AppUtils.getClientIp());
		json.put("timestamp", System.currentTimeMillis() / 1000 + "");
		json.put("network", AppUtils.getNetworkType(app));
		// Prefers the device id and falls back to the Android id when that is null or empty.
		// getDeviceId is called twice.
		String deviceId = !TextUtils.isEmpty(AppUtils.getDeviceId(app))?AppUtils.getDeviceId(app):AppUtils.getAndroidId(app);
		json.put("device", deviceId);
		json.put("member_id", id);
		json.put("client_version", AppUtils.getVersionName());
		json.put("version", "1.0");
		json.put("user_agent", AppUtils.getUserAgent());
		json.put("refer", "");
		json.put("app_package", AppUtils.getPackageName((Context) app));
		json.put("lat", String.valueOf(glocation[0]));
		json.put("lng", String.valueOf(glocation[1]));
		// The constant 1 is written here, not the instance's from field.
		json.put("from", 1);
		json.put("lf", InnoMain.loadInfo(app));
		json.put("tk", AppUtils.getToken(app));
		//cookie_id: user id, else android id, else device id; omitted if all are empty
		if (!TextUtils.isEmpty(id)) {
			json.put("cookie_id",id);
		} else if (!TextUtils.isEmpty(AppUtils.getAndroidId(app))) {
			json.put("cookie_id", AppUtils.getAndroidId(app));
		} else if (!TextUtils.isEmpty(AppUtils.getDeviceId(app))) {
			json.put("cookie_id", AppUtils.getDeviceId(app));
		}

		return json;
	}
	public String getVideo_ids() {
		return video_ids;
	}
	public void setVideo_ids(String video_ids) {
		this.video_ids = video_ids;
	}
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getPublish_id() {
		return publish_id;
	}
	public void setPublish_id(String publish_id) {
		this.publish_id = publish_id;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getFirst_login() {
		return first_login;
	}
	public void setFirst_login(String first_login) {
		this.first_login = first_login;
	}
	public String getIs_click() {
		return is_click;
	}
	public void setIs_click(String is_click) {
		this.is_click = is_click;
	}
	public String getIs_success() {
		return is_success;
	}
	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}
	public String getActivity() {
		return activity;
	}
	public void setActivity(String activity) {
		this.activity = activity;
	}
	public String getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

}
