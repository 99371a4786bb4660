/*
 * Part of the stand-in backend (see StubServer): the video endpoints. Feeds, detail, member and
 * follow lists, channels and activities, search, music, and publishing (upload signature, file
 * upload, publish, edit, republish, delete), all read from and written to the Store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import server.StubServer.ApiError;
import server.StubServer.Call;
import server.Store.User;

final class ApiVideo {

    private ApiVideo() {
    }

    static void register(StubServer server) {
        // Feeds: one page of the stored videos, filtered by what the list shows
        server.route("/v2/video/smallDiscoverList", call -> videoPage(call, categoryOf(call)));
        server.route("/v2/video/hotList", call -> Store.page(sorted(call, categoryOf(call), "watch_num"), page(call), size(call)));
        server.route("/v2/video/channelList", call -> videoPage(call, v -> matches(v, "category_id", call.get("channel_id"))));
        server.route("/v2/video/smallDiscoverListPlus", call -> typed(call, "data"));
        server.route("/v3/video/smallDiscoverList", call -> call.getInt("source", 0) == 2 ? grid(call) : typed(call, "both"));
        server.route("/v2/video/followVideoList", call -> {
            User user = call.requireUser();
            return videoPage(call, v -> user.follows.contains(v.get("member_id").getAsString()));
        });
        server.route("/v2/video/memberVideos", call -> videoPage(call, v -> matches(v, "member_id", memberId(call))));
        server.route("/v2/video/memberLikeVideos", call -> {
            User member = call.store.users.get(memberId(call));
            return videoPage(call, v -> member != null && member.thumbs.contains(v.get("id").getAsString()));
        });
        server.route("/v2/video/myVideos", call -> {
            User user = call.requireUser();
            return videoPage(call, v -> matches(v, "member_id", user.id));
        });
        server.route("/v2/video/myLike", call -> {
            User user = call.requireUser();
            return videoPage(call, v -> user.thumbs.contains(v.get("id").getAsString()));
        });
        server.route("/v2/video/newDetail", call -> {
            JsonObject video = Api.videoOf(call, "file_id", "video_id", "value");
            synchronized (call.store) {
                video.addProperty("watch_num", video.get("watch_num").getAsInt() + 1);
            }
            return call.store.render(video, call.user());
        });
        server.route("/video/checkPlay", call -> {
            JsonObject video = Api.videoOf(call, "file_id", "video_id");
            JsonObject result = new JsonObject();
            result.addProperty("status", "1".equals(video.get("status").getAsString()) ? 1 : 0);
            result.add("video", call.store.render(video, call.user()));
            return result;
        });
        server.route("/v2/video/queryVideoFileId", call -> {
            JsonObject result = new JsonObject();
            result.addProperty("file_id", Api.videoOf(call, "video_id", "value").get("file_id").getAsString());
            return result;
        });
        // Like by file id: the older screens' name for the same thumbs
        server.route("/video/like", call -> Api.thumbs(call, true));
        server.route("/video/cancelLike", call -> Api.thumbs(call, false));
        // Channels, banners, activities
        server.route("/video/smallVideoCategoryList", call -> call.store.seed.getAsJsonArray("categories"));
        server.route("/v2/app/homeMenu", call -> {
            JsonArray menus = new JsonArray();
            for (JsonElement category : call.store.seed.getAsJsonArray("categories")) {
                JsonObject menu = new JsonObject();
                menu.addProperty("category_id", category.getAsJsonObject().get("id").getAsInt());
                menu.add("name", category.getAsJsonObject().get("name"));
                menus.add(menu);
            }
            return menus;
        });
        server.route("/v2/video/discoverBanner", call -> {
            JsonObject result = new JsonObject();
            result.add("items", banners(call.store));
            JsonObject sign = new JsonObject();
            User user = call.user();
            sign.addProperty("type", user == null ? "login" : Store.today().equals(user.signedOn) ? "signed" : "sign");
            sign.addProperty("desc", user == null ? "登录领金币" : Store.today().equals(user.signedOn) ? "今日已签到" : "签到领金币");
            result.add("sign_or_login", sign);
            return result;
        });
        server.route("/v2/activity/tabConfig", call -> {
            JsonObject config = call.store.config.getAsJsonObject("activity").deepCopy();
            JsonArray data = new JsonArray();
            for (JsonElement banner : banners(call.store)) {
                JsonObject item = new JsonObject();
                item.add("image", banner.getAsJsonObject().get("cover_image"));
                item.add("key", banner.getAsJsonObject().get("id"));
                item.add("type", banner.getAsJsonObject().get("type"));
                item.add("url", banner.getAsJsonObject().get("url"));
                data.add(item);
            }
            config.getAsJsonObject("banner").add("data", data);
            for (String side : new String[]{"left", "right"}) {
                JsonObject button = config.getAsJsonObject("title").getAsJsonObject(side);
                button.addProperty("image", call.store.url(button.get("image").getAsString()));
            }
            return config;
        });
        server.route("/v2/activity/feed", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : call.store.seed.getAsJsonArray("activities")) {
                JsonObject activity = element.getAsJsonObject().deepCopy();
                String id = activity.get("activity_id").getAsString();
                JsonArray items = rendered(call, v -> matches(v, "activity_id", id));
                activity.addProperty("video_count", String.valueOf(items.size()));
                activity.add("items", items);
                activity.addProperty("icon", call.store.url(activity.get("icon").getAsString()));
                activity.addProperty("url", call.store.url(activity.get("url").getAsString()));
                list.add(activity);
            }
            return Store.page(list, page(call), size(call));
        });
        server.route("/v2/video/activityVideos", call -> {
            String id = call.get("activity_id").isEmpty() ? call.get("value") : call.get("activity_id");
            return videoPage(call, v -> matches(v, "activity_id", id));
        });
        // Search over the stored videos and users
        server.route("/search/hotKeywords", call -> {
            JsonArray words = new JsonArray();
            for (JsonObject video : sorted(call, v -> true, "watch_num")) {
                if (words.size() < 6) {
                    words.add(video.get("title"));
                }
            }
            JsonObject result = new JsonObject();
            result.add("items", words);
            return result;
        });
        server.route("/search/videos", call -> {
            JsonObject result = videoPage(call, v -> found(call, v.get("title").getAsString()));
            result.add("member", Api.members(call, found(call)));
            return result;
        });
        server.route("/search/members", call -> Store.page(Api.memberList(call, found(call)), page(call), size(call)));
        server.route("/search/aboutUser", call -> {
            JsonArray members = Api.members(call, found(call));
            for (JsonElement member : members) {
                String id = member.getAsJsonObject().get("id").getAsString();
                member.getAsJsonObject().add("video_list", rendered(call, v -> matches(v, "member_id", id)));
            }
            JsonObject result = new JsonObject();
            result.add("items", members);
            return result;
        });
        // Music
        server.route("/music/musicCategory", call -> call.store.seed.getAsJsonArray("music_categories"));
        server.route("/music/list", call -> musicPage(call, m -> (call.get("keyword").isEmpty()
                || m.get("name").getAsString().contains(call.get("keyword")))
                && (call.get("category").isEmpty() || matches(m, "category", call.get("category")))));
        server.route("/music/myList", call -> {
            User user = call.requireUser();
            return musicPage(call, m -> user.musics.contains(m.get("id").getAsString()));
        });
        server.route("/music/collect", call -> {
            User user = call.requireUser();
            String id = music(call).get("id").getAsString();
            synchronized (call.store) {
                if (call.getInt("type", 1) == 1) {
                    user.musics.add(id);
                } else {
                    user.musics.remove(id);
                }
            }
            return new JsonObject();
        });
        server.route("/music/detail", call -> renderMusic(call.store, music(call), call.user()));
        // Publishing: a signature names the new file, the upload stores it, publish makes the video
        server.route("/video/signature", ApiVideo::signature);
        server.route("/app/fileSignature", ApiVideo::signature);
        server.route("/v2/video/musicSignature", ApiVideo::signature);
        server.route("/v2/video/bindMusic", call -> {
            call.requireUser();
            return new JsonObject();
        });
        server.route("/upload/uploadFile", call -> {
            User user = call.requireUser();
            byte[] file = call.files.isEmpty() ? null : call.files.values().iterator().next();
            if (file == null || file.length == 0) {
                throw new ApiError(StubServer.CODE_FAILED, "请选择文件");
            }
            String name = "upload_" + user.id + "_" + call.store.newId() + ".png";
            synchronized (call.store) {
                call.store.uploads.put(name, file);
            }
            JsonObject result = new JsonObject();
            result.addProperty("url", "/media/" + name);
            result.addProperty("full_url", call.store.url("/media/" + name));
            return result;
        });
        server.route("/v2/video/checkMakeVideo", call -> {
            User user = call.requireUser();
            String limited = dailyLimit(call.store, user);
            // type 3 lets the make-video button record at once, type 1 shows the limit as a tip
            JsonObject result = new JsonObject();
            result.addProperty("type", limited.isEmpty() ? 3 : 1);
            result.addProperty("message", limited);
            result.addProperty("nick_name", user.nickname);
            return result;
        });
        // The editors' check before publishing (numbered request 35): up 1 = limited, and why
        server.route("/v2/video/checkUploadLimit", call -> {
            String limited = dailyLimit(call.store, call.requireUser());
            JsonObject result = new JsonObject();
            result.addProperty("up", limited.isEmpty() ? 0 : 1);
            result.addProperty("type", limited.isEmpty() ? "" : "number_limit");
            result.addProperty("message", limited);
            return result;
        });
        server.route("/video/publishTip", call -> call.store.config.getAsJsonObject("publish").getAsJsonObject("tip"));
        server.route("/v2/video/publish", ApiVideo::publish);
        server.route("/video/editDetail", call -> {
            JsonObject video = ownVideo(call);
            JsonObject result = new JsonObject();
            result.add("title", video.get("title"));
            result.add("cover_image_id", video.get("cover_image"));
            result.addProperty("cover_image", call.store.url(video.get("cover_image").getAsString()));
            result.addProperty("category", video.get("category_id").getAsString());
            result.add("tag", video.get("tags"));
            JsonArray covers = new JsonArray();
            JsonObject cover = new JsonObject();
            cover.add("id", video.get("cover_image"));
            cover.add("url", result.get("cover_image"));
            covers.add(cover);
            result.add("cover_images", covers);
            return result;
        });
        server.route("/video/checkCanRepublish", call -> {
            JsonObject video = ownVideo(call);
            boolean can = "2".equals(video.get("status").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("can_republish", can ? 1 : 0);
            result.addProperty("message", can ? "" : "视频无需重新发布");
            return result;
        });
        server.route("/video/republish", call -> {
            JsonObject video = ownVideo(call);
            synchronized (call.store) {
                video.addProperty("title", call.require("title", "请输入标题"));
                if (!call.get("cover_image_id").isEmpty()) {
                    video.addProperty("cover_image", call.get("cover_image_id"));
                }
                video.addProperty("tags", call.get("tag"));
                video.addProperty("status", "1");
            }
            return new JsonObject();
        });
        server.route("/video/delete", call -> {
            JsonObject video = ownVideo(call);
            synchronized (call.store) {
                call.store.videos.remove(video);
                call.store.comments.remove(video.get("id").getAsString());
            }
            return new JsonObject();
        });
    }

    static int page(Call call) {
        return call.getInt("page", 1);
    }

    static int size(Call call) {
        return call.getInt("page_size", 10);
    }

    static boolean matches(JsonObject item, String key, String value) {
        JsonElement own = item.get(key);
        return own != null && !own.isJsonNull() && own.getAsString().equals(value);
    }

    private static Predicate<JsonObject> categoryOf(Call call) {
        String category = call.get("category_id");
        return v -> category.isEmpty() || "0".equals(category) || matches(v, "category_id", category);
    }

    private static String memberId(Call call) {
        return call.get("member_id").isEmpty() ? call.get("value") : call.get("member_id");
    }

    private static String keyword(Call call) {
        return call.get("keyword").trim();
    }

    private static boolean found(Call call, String text) {
        return !keyword(call).isEmpty() && text.contains(keyword(call));
    }

    private static Predicate<User> found(Call call) {
        return u -> found(call, u.nickname);
    }

    /** The shown videos (published and not taken down, or the viewer's own) that pass the filter, newest first. */
    static List<JsonObject> sorted(Call call, Predicate<JsonObject> filter, String order) {
        User viewer = call.user();
        List<JsonObject> list = new ArrayList<>();
        synchronized (call.store) {
            for (JsonObject video : call.store.videos) {
                boolean own = viewer != null && matches(video, "member_id", viewer.id);
                if ((own || "1".equals(video.get("status").getAsString())) && filter.test(video)) {
                    list.add(0, call.store.render(video, viewer));
                }
            }
        }
        if (order != null) {
            list.sort(Comparator.comparingInt((JsonObject v) -> v.get(order).getAsInt()).reversed());
        }
        return list;
    }

    /** A page of videos: by page number, or the ones after (page_size below 0: before) last_video_id. */
    static JsonObject videoPage(Call call, Predicate<JsonObject> filter) {
        List<JsonObject> list = sorted(call, filter, null);
        String last = call.get("last_video_id");
        int size = size(call);
        for (int i = 0; i < list.size() && !last.isEmpty(); i++) {
            if (matches(list.get(i), "id", last)) {
                List<JsonObject> rest = size < 0 ? list.subList(Math.max(0, i + size), i) : list.subList(i + 1, list.size());
                return Store.page(new ArrayList<>(rest), 1, Math.abs(size));
            }
        }
        return Store.page(list, page(call), size);
    }

    static JsonArray rendered(Call call, Predicate<JsonObject> filter) {
        JsonArray items = new JsonArray();
        sorted(call, filter, null).forEach(items::add);
        return items;
    }

    /** A feed page as typed rows: {type: 1, data} (HomeSuggestModel), plus data_array (the v3 rows). */
    private static Object typed(Call call, String shape) {
        JsonArray rows = new JsonArray();
        for (JsonElement video : videoPage(call, categoryOf(call)).getAsJsonArray("items")) {
            JsonObject row = new JsonObject();
            row.addProperty("type", 1);
            row.add("data", video);
            if ("both".equals(shape)) {
                JsonArray array = new JsonArray();
                array.add(video);
                row.add("data_array", array);
            }
            rows.add(row);
        }
        return rows;
    }

    /** The small-video grid's page (it sends source 2): one row of type 2, the page's videos in data_array. */
    private static Object grid(Call call) {
        JsonObject row = new JsonObject();
        row.addProperty("type", 2);
        row.add("data_array", videoPage(call, categoryOf(call)).getAsJsonArray("items"));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }

    static JsonArray banners(Store store) {
        JsonArray banners = new JsonArray();
        for (JsonElement element : store.seed.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject().deepCopy();
            banner.addProperty("cover_image", store.url(banner.get("cover_image").getAsString()));
            banner.addProperty("resize_cover_image", banner.get("cover_image").getAsString());
            banner.addProperty("url", store.url(banner.get("url").getAsString()));
            banners.add(banner);
        }
        return banners;
    }

    private static JsonObject music(Call call) throws ApiError {
        String id = call.get("music_id").isEmpty() ? call.get("value") : call.get("music_id");
        for (JsonObject music : call.store.music) {
            if (matches(music, "id", id)) {
                return music;
            }
        }
        throw new ApiError(StubServer.CODE_FAILED, "音乐不存在");
    }

    /** MusicListItem's fields, and url / duration as the older MoreMusicItemModel reads them. */
    private static JsonObject renderMusic(Store store, JsonObject music, User viewer) {
        JsonObject out = music.deepCopy();
        out.addProperty("music_url", store.url(music.get("music_url").getAsString()));
        out.add("url", out.get("music_url"));
        out.addProperty("cover", store.url(music.get("cover").getAsString()));
        out.addProperty("has_collect", viewer != null && viewer.musics.contains(music.get("id").getAsString()) ? 1 : 0);
        return out;
    }

    private static Object musicPage(Call call, Predicate<JsonObject> filter) {
        User viewer = call.user();
        List<JsonObject> list = new ArrayList<>();
        synchronized (call.store) {
            for (JsonObject music : call.store.music) {
                if (filter.test(music)) {
                    list.add(renderMusic(call.store, music, viewer));
                }
            }
        }
        return Store.page(list, page(call), call.getInt("page_size", 20));
    }

    /** Why the user may publish no more today (config publish.daily_limit), or "" while they may. */
    private static String dailyLimit(Store store, User user) {
        int today = 0;
        for (JsonObject video : Api.videosOf(store, user.id)) {
            today += matches(video, "publish_day", Store.today()) ? 1 : 0;
        }
        int limit = store.config.getAsJsonObject("publish").get("daily_limit").getAsInt();
        return today < limit ? "" : "今天最多发布" + limit + "个视频";
    }

    /** Names the file the app is about to upload; publish then finds it by this file_id. */
    private static Object signature(Call call) throws ApiError {
        User user = call.requireUser();
        String fileId = "u" + call.store.newId();
        JsonObject result = new JsonObject();
        result.addProperty("access_key_id", "stub-" + user.id);
        result.addProperty("access_key_secret", StubServer.md5(fileId + user.id));
        result.addProperty("security_token", call.token());
        result.addProperty("bucket", "media");
        result.addProperty("end_point", call.store.storage);
        result.addProperty("path", "");
        result.addProperty("file_id", fileId);
        return result;
    }

    private static Object publish(Call call) throws ApiError {
        User user = call.requireUser();
        String fileId = call.require("file_id", "缺少视频文件");
        String title = call.require("title", "请输入标题");
        Store store = call.store;
        if (store.video(fileId) != null) {
            throw new ApiError(StubServer.CODE_FAILED, "视频已发布");
        }
        JsonObject video = new JsonObject();
        synchronized (store) {
            video.addProperty("id", store.newId());
            video.addProperty("file_id", fileId);
            video.addProperty("title", title);
            video.addProperty("member_id", user.id);
            String cover = call.get("cover_image");
            video.addProperty("cover_image", cover.isEmpty() ? "/media/cover_" + fileId + ".png" : cover);
            video.addProperty("video_url", "/media/" + fileId + ".mp4");
            video.addProperty("duration", "15");
            video.addProperty("width", "720");
            video.addProperty("height", "1280");
            video.addProperty("thumbs_num", 0);
            video.addProperty("watch_num", 0);
            video.addProperty("category_id", call.getInt("category", 0));
            video.addProperty("tags", call.get("tags"));
            video.addProperty("music_id", call.get("music_id"));
            video.addProperty("activity_id", call.get("activity_id"));
            video.addProperty("is_original", call.getInt("is_original", 0));
            video.addProperty("publish_day", Store.today());
            video.addProperty("status", "1");
            store.videos.add(video);
            store.popup(user, 1, "视频发布成功", title, "多发视频，多领金币");
        }
        JsonObject share = new JsonObject();
        share.addProperty("cover", store.url(video.get("cover_image").getAsString()));
        share.addProperty("share_title", title);
        share.addProperty("share_desc", user.nickname + "发布了新视频");
        share.addProperty("share_url", store.host + "/share/video?id=" + video.get("id").getAsString());
        JsonObject config = new JsonObject();
        config.add("wb", share);
        config.add("other", share);
        JsonObject result = new JsonObject();
        result.addProperty("file_id", fileId);
        result.addProperty("has", 1);
        result.add("share_config", config);
        return result;
    }

    private static JsonObject ownVideo(Call call) throws ApiError {
        User user = call.requireUser();
        JsonObject video = Api.videoOf(call, "file_id", "video_id");
        if (!matches(video, "member_id", user.id)) {
            throw new ApiError(StubServer.CODE_FAILED, "只能操作自己的视频");
        }
        return video;
    }
}
