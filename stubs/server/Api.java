/*
 * Part of the stand-in backend (see StubServer): the endpoints, each reading the parameters the
 * app sends and answering with the fields of the model the app parses.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.StubServer.ApiError;
import server.StubServer.Call;
import server.Store.User;

final class Api {

    private Api() {
    }

    static void register(StubServer server) {
        // Account
        server.route("/captcha/sendSmsCaptcha", Api::sendSmsCaptcha);
        server.route("/v2/member/login", Api::login);
        server.route("/v2/member/logout", call -> {
            call.store.sessions.remove(call.token());
            return new JsonObject();
        });
        server.route("/v2/member/getMemberInfo", call -> userModel(call.store, call.requireUser(), null));
        // Start config: the menus MainActivityEx and HomeTabFragment build their tabs from
        server.route("/app/start", call -> call.store.config.getAsJsonObject("start"));
        // Feed, likes, follows
        server.route("/v2/video/smallDiscoverList", Api::feed);
        server.route("/v2/video/addThumbs", call -> thumbs(call, true));
        server.route("/v2/video/cancelThumbs", call -> thumbs(call, false));
        server.route("/v2/member/follow", call -> follow(call, true));
        server.route("/v2/member/cancelFollow", call -> follow(call, false));
        // Comments
        server.route("/v2/comment/videoCommentsPlus", Api::comments);
        server.route("/v2/comment/submit", Api::submitComment);
        server.route("/v2/comment/like", call -> likeComment(call, true));
        server.route("/v2/comment/cancelLike", call -> likeComment(call, false));
    }

    private static Object sendSmsCaptcha(Call call) throws ApiError {
        String telephone = call.require("telephone", "请输入手机号");
        if (!telephone.matches("1\\d{10}")) {
            throw new ApiError(StubServer.CODE_FAILED, "手机号格式不正确");
        }
        call.store.sendCode(telephone);
        return new JsonObject();
    }

    private static Object login(Call call) throws ApiError {
        String telephone = call.require("telephone", "请输入手机号");
        if (!call.store.takeCode(telephone, call.get("captcha"))) {
            throw new ApiError(StubServer.CODE_FAILED, "验证码错误");
        }
        Store store = call.store;
        User user = store.userByPhone(telephone);
        if (user == null) {
            user = store.addUser(telephone, "用户" + telephone.substring(7));
        }
        return userModel(store, user, store.openSession(user));
    }

    /** UserModel's fields; the token only when a session was just opened. */
    static JsonObject userModel(Store store, User user, String token) {
        JsonObject model = store.member(user);
        model.addProperty("member_id", user.id);
        if (token != null) {
            model.addProperty("token", token);
        }
        model.addProperty("telephone", user.telephone);
        model.addProperty("birth", user.birth);
        JsonObject sex = new JsonObject();
        sex.addProperty("id", String.valueOf(user.sex));
        sex.addProperty("name", user.sex == 1 ? "男" : user.sex == 2 ? "女" : "");
        model.add("sex", sex);
        model.addProperty("invite_code", user.inviteCode);
        model.addProperty("video_num", videosOf(store, user.id).size());
        return model;
    }

    static List<JsonObject> videosOf(Store store, String memberId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : store.videos) {
            if (video.get("member_id").getAsString().equals(memberId)) {
                list.add(video);
            }
        }
        return list;
    }

    private static Object feed(Call call) {
        Store store = call.store;
        User viewer = call.user();
        List<JsonObject> rendered = new ArrayList<>();
        synchronized (store) {
            for (JsonObject video : store.videos) {
                rendered.add(store.render(video, viewer));
            }
        }
        return Store.page(rendered, call.getInt("page", 1), call.getInt("page_size", 10));
    }

    private static JsonObject videoOf(Call call, String... keys) throws ApiError {
        for (String key : keys) {
            JsonObject video = call.store.video(call.get(key));
            if (video != null) {
                return video;
            }
        }
        throw new ApiError(StubServer.CODE_FAILED, "视频不存在");
    }

    private static Object thumbs(Call call, boolean add) throws ApiError {
        User user = call.requireUser();
        JsonObject video = videoOf(call, "video_id", "file_id", "value");
        String id = video.get("id").getAsString();
        synchronized (call.store) {
            boolean changed = add ? user.thumbs.add(id) : user.thumbs.remove(id);
            if (changed) {
                video.addProperty("thumbs_num", video.get("thumbs_num").getAsInt() + (add ? 1 : -1));
            }
        }
        return new JsonObject();
    }

    private static Object follow(Call call, boolean add) throws ApiError {
        User user = call.requireUser();
        String memberId = call.get("member_id");
        if (!call.store.users.containsKey(memberId) || memberId.equals(user.id)) {
            throw new ApiError(StubServer.CODE_FAILED, "用户不存在");
        }
        synchronized (call.store) {
            if (add) {
                user.follows.add(memberId);
            } else {
                user.follows.remove(memberId);
            }
        }
        JsonObject status = new JsonObject();
        status.addProperty("has_follow", add ? 1 : 0);
        return status;
    }

    private static Object comments(Call call) throws ApiError {
        Store store = call.store;
        User viewer = call.user();
        JsonObject video = videoOf(call, "object_id", "file_id", "video_id", "value");
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject comment : store.comments.getOrDefault(video.get("id").getAsString(), new ArrayList<>())) {
                JsonObject out = comment.deepCopy();
                String id = comment.get("id").getAsString();
                out.addProperty("has_like", viewer != null && store.commentLikes.contains(viewer.id + ":" + id) ? 1 : 0);
                list.add(0, out);
            }
        }
        return Store.page(list, call.getInt("page", 1), call.getInt("page_size", 20));
    }

    private static Object submitComment(Call call) throws ApiError {
        User user = call.requireUser();
        JsonObject video = videoOf(call, "object_id", "file_id", "video_id");
        String content = call.get("content").isEmpty() ? call.get("comment") : call.get("content");
        if (content.trim().isEmpty()) {
            throw new ApiError(StubServer.CODE_FAILED, "评论内容不能为空");
        }
        Store store = call.store;
        JsonObject comment = new JsonObject();
        synchronized (store) {
            comment.addProperty("id", store.newId());
            comment.addProperty("comment", content);
            comment.addProperty("create_at", "刚刚");
            comment.addProperty("like_num", "0");
            comment.addProperty("reply_num", "0");
            comment.add("member", store.member(user));
            String replyTo = call.get("reply_to").isEmpty() ? call.get("ref_comment_id") : call.get("reply_to");
            for (JsonObject other : store.comments.getOrDefault(video.get("id").getAsString(), new ArrayList<>())) {
                if (other.get("id").getAsString().equals(replyTo)) {
                    comment.add("ref_comment", other.deepCopy());
                    comment.add("ref_member", other.get("member"));
                    other.addProperty("reply_num", String.valueOf(other.get("reply_num").getAsInt() + 1));
                }
            }
            store.comments.computeIfAbsent(video.get("id").getAsString(), k -> new ArrayList<>()).add(comment);
        }
        return comment;
    }

    private static Object likeComment(Call call, boolean like) throws ApiError {
        User user = call.requireUser();
        Store store = call.store;
        String commentId = call.get("comment_id");
        synchronized (store) {
            for (List<JsonObject> list : store.comments.values()) {
                for (JsonObject comment : list) {
                    if (comment.get("id").getAsString().equals(commentId)) {
                        String key = user.id + ":" + commentId;
                        if (like ? store.commentLikes.add(key) : store.commentLikes.remove(key)) {
                            comment.addProperty("like_num", String.valueOf(comment.get("like_num").getAsInt() + (like ? 1 : -1)));
                        }
                        return new JsonObject();
                    }
                }
            }
        }
        throw new ApiError(StubServer.CODE_FAILED, "评论不存在");
    }
}
