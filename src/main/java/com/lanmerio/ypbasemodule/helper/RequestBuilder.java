/*
 * Builds signed request strings. Each method puts its arguments under fixed keys in a JSONObject
 * or an ArrayMap and returns what ParamSigner.sign makes of it. The JSONObject methods catch every
 * exception and return "", so callers can only detect failure by checking for an empty string;
 * channelListRequest has no catch, so its exceptions reach the caller. Optional fields such as
 * ref_comment_id and reply_to are added only when they are non-empty.
 */
package com.lanmerio.ypbasemodule.helper;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import org.json.JSONObject;

/**
 * Desc:   统一构造请求参数，返回请求字符串
 */
public class RequestBuilder {
    public static String videoClickRequest(String fileId, String from) {
        String request = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // The file id goes under "video_id" here, while the other builders use "file_id".
            // JSONObject.put with a null value removes the key, so a null id leaves it out.
            jsonObject.put("video_id", fileId);
            jsonObject.put("from", from);
            AppLogger.debug("thumb click [from]:" + from);
            request = ParamSigner.sign(jsonObject);
        } catch (Exception e) {
        }
        return request;
    }

    public static String commentRequest(String fileId, String comment, String refCommentId, String from) {
        String request = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("file_id", fileId);
            jsonObject.put("comment", comment);
            jsonObject.put("from", from);
            AppLogger.debug("send comment [from]:" + from);
            // A null or empty refCommentId leaves the key out, so the request is a top-level
            // comment instead of a reply.
            if (!TextUtils.isEmpty(refCommentId)) {
                jsonObject.put("ref_comment_id", refCommentId);
            }
            request = ParamSigner.sign(jsonObject);
        } catch (Exception e) {
        }

        return request;
    }

    public static String fileRequest(String fileId) {
        String request = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("file_id", fileId);
            request = ParamSigner.sign(jsonObject);
        } catch (Exception e) {
        }

        return request;
    }

    public static String signParams(JSONObject obj) {
        String request = "";
        try {
            // Signs the caller's object as it is, without adding any keys.
            request = ParamSigner.sign(obj);
        } catch (Exception e) {
        }
        return request;
    }

    public static String commentDeleteRequest(String fileId, String commentId) {
        String request = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("file_id", fileId);
            jsonObject.put("comment_id", commentId);
            request = ParamSigner.sign(jsonObject);
        } catch (Exception e) {
        }

        return request;
    }

    public static String channelListRequest(int channelId, int source) {
        ArrayMap arrayMap = new ArrayMap();
        // Page size is fixed at 20. channel_id is sent as a string and source as a number, so the
        // signer sees two different value types.
        arrayMap.put("page_size", 20);
        arrayMap.put("channel_id", channelId + "");
        arrayMap.put("source", source);
        return ParamSigner.sign(arrayMap);
    }

    /**
     * v2 评论提交: reply_to is sent only when replying to a comment.
     */
    public static String buildCommentSubmitParams(String objectId, String objectType, String content, String replyTo) {
        String request = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("object_id", objectId);
            jsonObject.put("object_type", objectType);
            jsonObject.put("content", content);
            // Without replyTo the request has only object_id, object_type and content.
            if (!TextUtils.isEmpty(replyTo)) {
                jsonObject.put("reply_to", replyTo);
            }
            request = ParamSigner.sign(jsonObject);
        } catch (Exception e) {
        }
        return request;
    }

    /**
     * v2 评论点赞 / 取消点赞
     */
    public static String buildCommentLikeParams(String objectId, String commentId) {
        String request = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("object_id", objectId);
            jsonObject.put("comment_id", commentId);
            // The same parameters serve both like and unlike; which one happens is decided by the
            // endpoint the caller posts them to.
            request = ParamSigner.sign(jsonObject);
        } catch (Exception e) {
        }
        return request;
    }
}
