/*
 * Part of the stand-in backend (see StubServer): the in-memory state it answers from, seeded
 * from seed.json. Users and sessions, SMS codes, videos and their counts, likes, follows and
 * comments change as the app calls the API.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class User {
        String id;
        String telephone;
        String nickname;
        String avatar;
        String idiograph = "";
        String birth = "";
        int sex;
        String inviteCode;
        String password = "";
        String cityId = "";
        String jobId = "";
        String wxNickname = "";
        String inviterId = "";
        int applyUnbindWx;
        int coins;
        int amountCents;
        int signDays;
        String signedOn = "";
        String watchedOn = "";
        String sharedOn = "";
        int watchSeconds;
        int bubbles;
        long nextBoxAt;
        long nextHourlyAt;
        /** Signed up by a login and has not finished the newbie guide (its red packet not received). */
        boolean newbie;
        boolean noviceRewarded;
        boolean calendarRewarded;
        int level;
        int reportedContribution;
        final Set<String> follows = new LinkedHashSet<>();
        final Set<String> thumbs = new LinkedHashSet<>();
        final Set<String> musics = new LinkedHashSet<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> popups = new ArrayList<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<JsonObject> videos = new ArrayList<>();
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    final Set<String> commentLikes = new LinkedHashSet<>();
    final List<JsonObject> music = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    JsonObject config = new JsonObject();
    JsonObject seed = new JsonObject();
    /** The red-packet game: the running round and the shakes that won a packet, by secret. */
    int round;
    long roundEndsAt;
    int roundPackets;
    int shakes;
    final Map<String, Integer> shakeWins = new HashMap<>();
    String host = "http://127.0.0.1:8080";
    /** Where the storage calls go (Media.listen). */
    String storage = host;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    /** The state from the seed file (stubs/server/seed.json, or the file -Dstub.seed names). */
    public static Store seeded() throws IOException {
        String path = System.getProperty("stub.seed", "stubs/server/seed.json");
        JsonObject seed = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        Store store = new Store();
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject u = element.getAsJsonObject();
            User user = store.addUser(u.get("telephone").getAsString(), u.get("nickname").getAsString());
            user.id = u.get("id").getAsString();
            user.avatar = "/media/avatar_" + user.id + ".png";
            user.inviteCode = "I" + user.id;
            user.idiograph = u.get("idiograph").getAsString();
            user.sex = u.get("sex").getAsInt();
        }
        Map<String, User> byId = new LinkedHashMap<>();
        for (User user : store.users.values()) {
            byId.put(user.id, user);
        }
        store.users.clear();
        store.users.putAll(byId);
        for (JsonElement element : seed.getAsJsonArray("videos")) {
            store.videos.add(element.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("music")) {
            store.music.add(element.getAsJsonObject());
        }
        store.config = seed.getAsJsonObject("config");
        store.seed = seed;
        return store;
    }

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    synchronized User addUser(String telephone, String nickname) {
        User user = new User();
        user.id = newId();
        user.telephone = telephone;
        user.nickname = nickname;
        user.avatar = "/media/avatar_" + user.id + ".png";
        user.inviteCode = "I" + user.id;
        users.put(user.id, user);
        notify(user, "system", null, "欢迎加入，看视频、发视频都能领金币");
        return user;
    }

    synchronized User userByToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    synchronized User userByPhone(String telephone) {
        for (User user : users.values()) {
            if (user.telephone.equals(telephone)) {
                return user;
            }
        }
        return null;
    }

    /** A new session for the user; the token is what the app sends back as `token`. */
    synchronized String openSession(User user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, user.id);
        return token;
    }

    /** A six-digit code "sent" to the phone: printed to the server's log, accepted once. */
    synchronized String sendCode(String telephone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(telephone, code);
        StubServer.log("SMS to " + telephone + ": " + code);
        return code;
    }

    /** The code last sent to the phone, as its owner reads it in the SMS. */
    public synchronized String smsTo(String telephone) {
        return smsCodes.get(telephone);
    }

    /** Whether the code is the one sent, leaving it to be taken by the call that needs it. */
    synchronized boolean checkCode(String telephone, String code) {
        return code != null && code.equals(smsCodes.get(telephone));
    }

    synchronized boolean takeCode(String telephone, String code) {
        if (code != null && code.equals(smsCodes.get(telephone))) {
            smsCodes.remove(telephone);
            return true;
        }
        return false;
    }

    synchronized JsonObject video(String id) {
        for (JsonObject video : videos) {
            if (video.get("id").getAsString().equals(id) || video.get("file_id").getAsString().equals(id)) {
                return video;
            }
        }
        return null;
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /** Adds a message to the user's inbox: system, comment or thumbs (as the message pages name them). */
    synchronized void notify(User to, String type, User from, String content) {
        if (to == null || from == to) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", newId());
        message.addProperty("type", type);
        message.addProperty("content", content);
        message.addProperty("from", from == null ? "" : from.id);
        message.addProperty("time", System.currentTimeMillis());
        message.addProperty("has_read", 0);
        to.messages.add(0, message);
    }

    /**
     * Queues a global pop-up for the user: type 1 a common dialog (its button records a video;
     * it shows a line only with a highlight, so each line names its own text), type 2 a reward
     * dialog.
     */
    synchronized void popup(User user, int type, String title, String value, String desc) {
        JsonObject info = new JsonObject();
        info.addProperty("key", newId());
        info.add("line1", line(title, type == 1));
        info.add("line2", line(value, type == 1));
        info.add("line3", line(desc, type == 1));
        JsonObject button = new JsonObject();
        button.addProperty("type", type == 1 ? 2 : 0);
        button.addProperty("text", type == 1 ? "再拍一个" : "知道了");
        info.add("button", button);
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add(type == 1 ? "common_info" : "reward_info", info);
        user.popups.add(item);
    }

    private static JsonObject line(String text, boolean highlighted) {
        JsonObject line = new JsonObject();
        line.addProperty("text", text);
        if (highlighted) {
            line.addProperty("high_light", text);
        }
        return line;
    }

    synchronized int unread(User user, String type) {
        int count = 0;
        for (JsonObject message : user.messages) {
            if (message.get("has_read").getAsInt() == 0 && (type == null || type.equals(message.get("type").getAsString()))) {
                count++;
            }
        }
        return count;
    }

    /** Coins earned, and the contribution points they make (one point per ten coins). */
    synchronized int reward(User user, int coins) {
        user.coins += coins;
        return coins;
    }

    synchronized List<User> fansOf(String memberId) {
        List<User> fans = new ArrayList<>();
        for (User other : users.values()) {
            if (other.follows.contains(memberId)) {
                fans.add(other);
            }
        }
        return fans;
    }

    String url(String path) {
        return path.startsWith("/") ? host + path : path;
    }

    JsonObject member(User user) {
        JsonObject member = new JsonObject();
        member.addProperty("id", user.id);
        member.addProperty("nickname", user.nickname);
        member.addProperty("avatar", url(user.avatar));
        member.addProperty("idiograph", user.idiograph);
        member.addProperty("auth_icon", "");
        return member;
    }

    /** A video as the viewer sees it (VideoItemModel's fields), with the viewer's own flags. */
    synchronized JsonObject render(JsonObject video, User viewer) {
        JsonObject out = video.deepCopy();
        User author = users.get(video.get("member_id").getAsString());
        String id = video.get("id").getAsString();
        out.add("member", member(author));
        out.addProperty("cover_image", url(video.get("cover_image").getAsString()));
        out.addProperty("first_cover_image", url(video.get("cover_image").getAsString()));
        JsonObject address = new JsonObject();
        address.addProperty("url", url(video.get("video_url").getAsString()));
        address.addProperty("duration_origin", video.get("duration").getAsString());
        address.addProperty("size", size(video.get("video_url").getAsString()));
        JsonObject addresses = new JsonObject();
        addresses.add("hd", address);
        out.add("addresses", addresses);
        out.remove("video_url");
        out.addProperty("share_url", host + "/share/video?id=" + id);
        out.addProperty("inform_url", host + "/web/help?report_video=" + id);
        out.addProperty("has_thumbs", viewer != null && viewer.thumbs.contains(id) ? 1 : 0);
        out.addProperty("has_follow", viewer != null && viewer.follows.contains(author.id) ? 1 : 0);
        out.addProperty("has_like", viewer != null && viewer.thumbs.contains(id) ? 1 : 0);
        // a like keeps the video in the liker's favourites (myLike): its collectors are its likers
        out.addProperty("collect_num", video.get("thumbs_num").getAsString());
        out.addProperty("comment_num", String.valueOf(comments.getOrDefault(id, new ArrayList<>()).size()));
        out.addProperty("formatted_comment_num", out.get("comment_num").getAsString());
        out.addProperty("format_watch_num", video.get("watch_num").getAsString());
        return out;
    }

    /** The size of the file a /media/ path serves, as the mobile-data warning shows it: 35B, 1.2K, 3.4M. */
    String size(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        try {
            body = uploads.containsKey(name) ? uploads.get(name) : Media.file(name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        int bytes = body == null ? 0 : body.length;
        return bytes < 1024 ? bytes + "B" : bytes < 1 << 20 ? String.format("%.1fK", bytes / 1024.0) : String.format("%.1fM", bytes / 1048576.0);
    }

    /** One page of items with the pager the app reads (current_page, page_size, total, has_more). */
    static JsonObject page(List<JsonObject> all, int page, int pageSize) {
        page = Math.max(page, 1);
        pageSize = pageSize <= 0 ? 10 : pageSize;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            items.add(all.get(i));
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("current_page", page);
        pager.addProperty("page_size", pageSize);
        pager.addProperty("total", all.size());
        pager.addProperty("has_more", page * pageSize < all.size() ? 1 : 0);
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.add("pager", pager);
        return result;
    }
}
