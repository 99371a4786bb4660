/*
 * Part of the stand-in backend (see StubServer): comments (list, hot list, floating comments,
 * submit and reply, like) and the messages they and likes and follows leave in the inbox
 * (message page, the comment / thumbs / system lists, a comment's detail).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.StubServer.ApiError;
import server.StubServer.Call;
import server.Store.User;

/**
 * Serves comment and inbox routes from the shared Store, locking on it while reading or changing
 * shared lists. Comments sit in store.comments under their video's id, newest last, so the list
 * route reverses them (or sorts by like count for the hot list) and attaches up to three replies
 * found by their ref_comment. Likes are kept as "userId:commentId" keys, and like_num changes only
 * when that set actually changes. A submitted comment notifies the video's owner, and also the
 * replied-to author if that is someone else, with "videoId:commentId", which the message renderer
 * splits to find the comment; listing a page of messages marks it read.
 */
final class ApiComment {

    private ApiComment() {
    }

    static void register(StubServer server) {
        server.route("/v2/comment/videoCommentsPlus", call -> comments(call, false));
        server.route("/v2/comment/hotComments", call -> comments(call, true));
        server.route("/v2/comment/submit", ApiComment::submitComment);
        server.route("/v2/comment/like", call -> likeComment(call, true));
        server.route("/v2/comment/cancelLike", call -> likeComment(call, false));
        server.route("/v2/comment/floatComments", call -> {
            JsonObject video = Api.videoOf(call, "file_id", "video_id");
            JsonArray items = new JsonArray();
            synchronized (call.store) {
                for (JsonObject comment : commentsOf(call.store, video)) {
                    JsonObject item = new JsonObject();
                    item.add("id", comment.get("id"));
                    item.add("comment", comment.get("comment"));
                    item.add("file_id", video.get("file_id"));
                    item.add("member", comment.get("member"));
                    items.add(item);
                }
            }
            JsonObject result = new JsonObject();
            result.add("items", items);
            return result;
        });
        server.route("/comment/infoList", call -> {
            JsonObject video = Api.videoOf(call, "video_id", "file_id");
            for (JsonObject comment : commentsOf(call.store, video)) {
                if (ApiVideo.matches(comment, "id", call.get("comment_id"))) {
                    JsonObject result = new JsonObject();
                    result.add("comment", h5Comment(comment));
                    result.add("video", call.store.render(video, call.user()));
                    return result;
                }
            }
            throw new ApiError(StubServer.CODE_FAILED, "评论不存在");
        });
        // Messages
        server.route("/message/page", ApiComment::messagePage);
        server.route("/message/list", ApiComment::messageList);
    }

    private static List<JsonObject> commentsOf(Store store, JsonObject video) {
        return store.comments.getOrDefault(video.get("id").getAsString(), new ArrayList<>());
    }

    /** CommentListModel: rows of {type: comment, data}, newest (or most liked) first. */
    private static Object comments(Call call, boolean hot) throws ApiError {
        Store store = call.store;
        User viewer = call.user();
        JsonObject video = Api.videoOf(call, "object_id", "file_id", "video_id", "value");
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject comment : commentsOf(store, video)) {
                JsonObject out = comment.deepCopy();
                String id = comment.get("id").getAsString();
                out.addProperty("has_like", viewer != null && store.commentLikes.contains(viewer.id + ":" + id) ? 1 : 0);
                List<JsonObject> replies = new ArrayList<>();
                for (JsonObject reply : commentsOf(store, video)) {
                    if (reply.has("ref_comment") && ApiVideo.matches(reply.getAsJsonObject("ref_comment"), "id", id)) {
                        JsonObject item = new JsonObject();
                        for (String key : new String[]{"id", "comment", "create_at", "member", "ref_member"}) {
                            item.add(key, reply.get(key));
                        }
                        replies.add(item);
                    }
                }
                out.add("son_comments", Store.page(replies, 1, 3));
                list.add(0, out);
            }
        }
        if (hot) {
            list.sort(Comparator.comparingInt((JsonObject c) -> c.get("like_num").getAsInt()).reversed());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject comment : list) {
            JsonObject row = new JsonObject();
            row.addProperty("type", 0);
            row.add("data", comment);
            rows.add(row);
        }
        return Store.page(rows, call.getInt("page", 1), call.getInt("page_size", 20));
    }

    private static Object submitComment(Call call) throws ApiError {
        User user = call.requireUser();
        JsonObject video = Api.videoOf(call, "object_id", "file_id", "video_id");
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
            comment.addProperty("status", 1);
            comment.add("video_id", video.get("id"));
            comment.add("member", store.member(user));
            String replyTo = call.get("reply_to").isEmpty() ? call.get("ref_comment_id") : call.get("reply_to");
            User repliedTo = null;
            for (JsonObject other : commentsOf(store, video)) {
                if (other.get("id").getAsString().equals(replyTo)) {
                    comment.add("ref_comment", other.deepCopy());
                    comment.add("ref_member", other.get("member"));
                    other.addProperty("reply_num", String.valueOf(other.get("reply_num").getAsInt() + 1));
                    repliedTo = store.users.get(other.getAsJsonObject("member").get("id").getAsString());
                }
            }
            store.comments.computeIfAbsent(video.get("id").getAsString(), k -> new ArrayList<>()).add(comment);
            String ref = video.get("id").getAsString() + ":" + comment.get("id").getAsString();
            store.notify(store.users.get(video.get("member_id").getAsString()), "comment", user, ref);
            if (repliedTo != null && !repliedTo.id.equals(video.get("member_id").getAsString())) {
                store.notify(repliedTo, "comment", user, ref);
            }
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

    /** H5CommentItemModel: a comment as the message pages show it. */
    private static JsonObject h5Comment(JsonObject comment) {
        JsonObject out = new JsonObject();
        out.add("id", comment.get("id"));
        out.add("content", comment.get("comment"));
        out.addProperty("has_read", 1);
        out.add("format_create_time", comment.get("create_at"));
        out.add("member", comment.get("member"));
        return out;
    }

    /** The message page's three slots in the app's order: inbox type, title, the type the app names it by. */
    private static final String[][] TYPES = {{"fans", "粉丝", "fans"}, {"thumbs", "赞", "thumb"}, {"comment", "评论", "comment"}};

    /** A message as MessageInfoModel.ListBean (and the comment lists' H5CommentItemModel) reads it. */
    private static JsonObject message(Store store, JsonObject message) {
        User from = store.users.get(message.get("from").getAsString());
        String type = message.get("type").getAsString();
        String content = message.get("content").getAsString();
        JsonObject out = new JsonObject();
        out.add("id", message.get("id"));
        out.addProperty("type", type);
        out.addProperty("icon", from == null ? store.url("/media/system.png") : store.url(from.avatar));
        out.addProperty("title", from == null ? "系统通知" : from.nickname);
        String time = new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(message.get("time").getAsLong()));
        out.addProperty("formatCreateTime", time);
        out.addProperty("format_create_time", time);
        out.add("has_read", message.get("has_read"));
        out.addProperty("hasReadComment", message.get("has_read").getAsInt() == 1);
        if ("comment".equals(type)) {
            String[] ref = content.split(":");
            for (JsonObject comment : store.comments.getOrDefault(ref[0], new ArrayList<>())) {
                if (comment.get("id").getAsString().equals(ref[1])) {
                    JsonObject extra = h5Comment(comment);
                    extra.add("has_read", message.get("has_read"));
                    out.add("extra", extra);
                    out.add("content", comment.get("comment"));
                    out.add("member", comment.get("member"));
                }
            }
        } else {
            out.addProperty("content", content);
            if (from != null) {
                out.add("member", store.member(from));
            }
        }
        return out;
    }

    private static Object messagePage(Call call) throws ApiError {
        User user = call.requireUser();
        Store store = call.store;
        JsonArray top = new JsonArray();
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (String[] type : TYPES) {
                JsonObject item = new JsonObject();
                item.addProperty("type", type[2]);
                item.addProperty("title", type[1]);
                item.addProperty("message_num", store.unread(user, type[0]));
                top.add(item);
            }
            for (JsonObject message : user.messages) {
                if (list.size() < 20) {
                    list.add(message(store, message));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("top", top);
        result.add("list", list);
        return result;
    }

    /** One type's messages, a page at a time; the page shown is marked read. */
    private static Object messageList(Call call) throws ApiError {
        User user = call.requireUser();
        Store store = call.store;
        // the app's comment list asks for its messages as type 2
        String type = "2".equals(call.get("type")) ? "comment" : call.get("type");
        List<JsonObject> mine = new ArrayList<>();
        synchronized (store) {
            for (JsonObject message : user.messages) {
                if (type.isEmpty() || type.equals(message.get("type").getAsString())) {
                    mine.add(message);
                }
            }
            JsonObject page = Store.page(mine, call.getInt("page", 1), call.getInt("page_size", 20));
            JsonArray items = new JsonArray();
            page.getAsJsonArray("items").forEach(m -> {
                items.add(message(store, m.getAsJsonObject()));
                m.getAsJsonObject().addProperty("has_read", 1);
            });
            page.add("items", items);
            return page;
        }
    }
}
