/*
 * Part of the stand-in backend (see StubServer): the endpoints, each reading the parameters the
 * app sends and answering with the fields of the model the app parses. Here: account (SMS codes,
 * logins, phone, password, WeChat), profile and member centre, likes, follows and fans; the other
 * areas register from ApiVideo, ApiComment and ApiTask.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
        // Account: SMS codes, login by code, password or WeChat, phone and password changes
        server.route("/captcha/sendSmsCaptcha", Api::sendSmsCaptcha);
        server.route("/captcha/verifyCaptcha", call -> {
            User user = call.requireUser();
            if (!call.store.checkCode(user.telephone, call.get("captcha"))) {
                throw new ApiError(StubServer.CODE_FAILED, "验证码错误");
            }
            return new JsonObject();
        });
        server.route("/v2/member/login", Api::login);
        server.route("/v2/member/wx", Api::wxLogin);
        server.route("/v2/member/logout", call -> {
            call.store.sessions.remove(call.token());
            JsonObject result = new JsonObject();
            result.add("menu_config", call.store.config.getAsJsonObject("start").get("menu_config"));
            return result;
        });
        server.route("/v2/member/getMemberInfo", call -> userModel(call.store, call.requireUser(), null));
        server.route("/member/bindTelephone", call -> changeTelephone(call, false));
        server.route("/member/changeTelephone", call -> changeTelephone(call, true));
        server.route("/member/setPassword", call -> {
            User user = call.requireUser();
            return setPassword(call, user, user.password.isEmpty() || call.store.takeCode(user.telephone, call.get("captcha")));
        });
        server.route("/member/resetPassword", call -> {
            User user = call.store.userByPhone(call.require("telephone", "请输入手机号"));
            return setPassword(call, user, user != null && call.store.takeCode(user.telephone, call.get("captcha")));
        });
        server.route("/wechat/unbinding", call -> wechatUnbinding(call, 1));
        server.route("/wechat/cancelUnbinding", call -> wechatUnbinding(call, 0));
        // Profile
        server.route("/member/modify", Api::modify);
        server.route("/member/jobList", call -> items(call.store.seed.getAsJsonArray("jobs")));
        server.route("/member/cityList", call -> items(call.store.seed.getAsJsonArray("cities")));
        server.route("/member/inviteCode", Api::inviteCode);
        server.route("/v2/member/memberCenter", Api::memberCenter);
        server.route("/v2/member/myHome", call -> myHome(call, false));
        server.route("/v2/member/myHomePlus", call -> myHome(call, true));
        server.route("/v2/member/personMenu", call -> {
            User user = call.requireUser();
            JsonObject menu = new JsonObject();
            JsonArray groups = menus(call.store, user, true);
            for (int i = 0; i < groups.size(); i++) {
                menu.add(String.valueOf(i + 1), groups.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("menu", menu);
            return result;
        });
        // Likes, follows and fans
        server.route("/v2/video/addThumbs", call -> thumbs(call, true));
        server.route("/v2/video/cancelThumbs", call -> thumbs(call, false));
        server.route("/v2/member/follow", call -> follow(call, true));
        server.route("/v2/member/cancelFollow", call -> follow(call, false));
        server.route("/v2/member/followList", call -> follows(call, call.requireUser(), true));
        server.route("/v2/member/fansList", call -> follows(call, call.requireUser(), false));
        server.route("/v2/member/memberFollowList", call -> follows(call, member(call), true));
        server.route("/v2/member/memberFansList", call -> follows(call, member(call), false));
        server.route("/v2/member/recommendList", call -> {
            User user = call.requireUser();
            return Store.page(memberList(call, u -> u != user && !user.follows.contains(u.id)), 1, 20);
        });
        server.route("/v2/contact/upload", Api::contacts);
        server.route("/v2/member/wake", call -> {
            User user = call.requireUser();
            call.store.notify(member(call), "system", user, user.nickname + "想看你的新视频");
            return new JsonObject();
        });
        ApiVideo.register(server);
        ApiComment.register(server);
        ApiTask.register(server);
    }

    private static Object sendSmsCaptcha(Call call) throws ApiError {
        User user = call.user();
        String telephone = call.get("telephone").isEmpty() && user != null ? user.telephone : call.require("telephone", "请输入手机号");
        if (!telephone.matches("1\\d{10}")) {
            throw new ApiError(StubServer.CODE_FAILED, "手机号格式不正确");
        }
        call.store.sendCode(telephone);
        return new JsonObject();
    }

    private static Object login(Call call) throws ApiError {
        String telephone = call.require("telephone", "请输入手机号");
        Store store = call.store;
        User user = store.userByPhone(telephone);
        String password = call.get("password");
        boolean passwordOk = user != null && !password.isEmpty() && password.equals(user.password);
        if (!passwordOk && !store.takeCode(telephone, call.get("captcha"))) {
            throw new ApiError(StubServer.CODE_FAILED, password.isEmpty() ? "验证码错误" : "密码错误");
        }
        boolean newMember = user == null;
        if (newMember) {
            user = store.addUser(telephone, "用户" + telephone.substring(7));
            user.newbie = true;
        }
        JsonObject model = userModel(store, user, store.openSession(user));
        // A member made by this login is a newbie: the app shows the guide once
        model.addProperty("show_novice_guide", newMember ? 1 : 0);
        if (newMember) {
            model.add("novice_guide_config", store.config.get("novice_guide_config"));
        }
        return model;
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
        model.addProperty("video_thumbs_num", user.thumbs.size());
        model.addProperty("video_like_num", receivedThumbs(store, user));
        model.addProperty("has_wx", user.wxNickname.isEmpty() ? 0 : 1);
        model.addProperty("wx_nickname", user.wxNickname);
        model.addProperty("apply_unbind_wx", user.applyUnbindWx);
        model.addProperty("wx_unbinding_interval_days", "3");
        model.addProperty("set_password", user.password.isEmpty() ? 0 : 1);
        model.addProperty("point", String.valueOf(user.coins));
        model.addProperty("format_total_coins", String.valueOf(user.coins));
        model.addProperty("amount", String.format("%.2f", user.amountCents / 100.0));
        model.addProperty("format_total_amount", model.get("amount").getAsString());
        model.addProperty("coins_url", store.url("/web/task"));
        model.addProperty("amount_url", store.url("/web/task"));
        // no job yet: an empty one, which the profile editor fills in
        JsonObject job = find(store.seed.getAsJsonArray("jobs"), user.jobId);
        JsonObject noJob = new JsonObject();
        noJob.addProperty("id", "");
        noJob.addProperty("name", "");
        model.add("job", job != null ? job : noJob);
        JsonObject city = null;
        for (JsonElement province : store.seed.getAsJsonArray("cities")) {
            city = city != null ? city : find(province.getAsJsonObject().getAsJsonArray("cities"), user.cityId);
        }
        model.add("city", city);
        int watched = Store.today().equals(user.watchedOn) ? user.watchSeconds : 0;
        model.addProperty("video_watch_time_today", String.valueOf(watched / 60));
        model.addProperty("video_watch_time_tip", "今日观看" + watched / 60 + "分钟");
        model.addProperty("has_register", 1);
        // The older me tab's quick task: sign in directly (2) until signed today, then the task page (3)
        boolean signed = Store.today().equals(user.signedOn);
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        JsonArray signCoins = store.config.getAsJsonObject("rewards").getAsJsonArray("sign_coins");
        int nextDay = yesterday.equals(user.signedOn) ? user.signDays + 1 : 1;
        JsonObject quickTask = new JsonObject();
        quickTask.addProperty("type", signed ? 3 : 2);
        quickTask.addProperty("tip", signed ? "今日已签到" : "签到领金币");
        quickTask.addProperty("coin_num", signed ? "" : signCoins.get(Math.min(nextDay, signCoins.size()) - 1).getAsString());
        quickTask.addProperty("url", store.url("/web/task"));
        model.add("quick_task", quickTask);
        model.addProperty("base_info_setting_status", user.birth.isEmpty() || user.sex == 0 ? 0 : 1);
        model.add("menu_config", store.config.getAsJsonObject("start").get("menu_config"));
        return model;
    }

    static int receivedThumbs(Store store, User user) {
        int thumbs = 0;
        for (JsonObject video : videosOf(store, user.id)) {
            thumbs += video.get("thumbs_num").getAsInt();
        }
        return thumbs;
    }

    static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject items(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    private static Object wxLogin(Call call) throws ApiError {
        String code = call.require("code", "授权失败");
        Store store = call.store;
        User user = call.user();
        synchronized (store) {
            String wxName = "微信" + code.substring(0, Math.min(4, code.length()));
            User owner = null;
            for (User other : store.users.values()) {
                owner = wxName.equals(other.wxNickname) ? other : owner;
            }
            if (user != null) {
                if (owner != null && owner != user) {
                    throw new ApiError(StubServer.CODE_FAILED, "该微信已绑定其他账号");
                }
                user.wxNickname = wxName;
                return userModel(store, user, null);
            }
            if (owner == null) {
                owner = store.addUser("", wxName);
                owner.wxNickname = wxName;
            }
            return userModel(store, owner, store.openSession(owner));
        }
    }

    private static Object changeTelephone(Call call, boolean change) throws ApiError {
        User user = call.requireUser();
        String telephone = call.require("telephone", "请输入手机号");
        Store store = call.store;
        if (store.userByPhone(telephone) != null) {
            throw new ApiError(StubServer.CODE_FAILED, "该手机号已绑定其他账号");
        }
        if (change && !store.takeCode(user.telephone, call.get("origin_captcha"))) {
            throw new ApiError(StubServer.CODE_FAILED, "原手机验证码错误");
        }
        if (!store.takeCode(telephone, call.get("captcha"))) {
            throw new ApiError(StubServer.CODE_FAILED, "验证码错误");
        }
        user.telephone = telephone;
        return new JsonObject();
    }

    private static Object setPassword(Call call, User user, boolean allowed) throws ApiError {
        String password = call.require("password", "请输入密码");
        if (!allowed) {
            throw new ApiError(StubServer.CODE_FAILED, "验证码错误");
        }
        if (password.length() < 6) {
            throw new ApiError(StubServer.CODE_FAILED, "密码至少6位");
        }
        user.password = password;
        return new JsonObject();
    }

    private static Object wechatUnbinding(Call call, int apply) throws ApiError {
        User user = call.requireUser();
        if (user.wxNickname.isEmpty()) {
            throw new ApiError(StubServer.CODE_FAILED, "未绑定微信");
        }
        user.applyUnbindWx = apply;
        return new JsonObject();
    }

    private static Object modify(Call call) throws ApiError {
        User user = call.requireUser();
        synchronized (call.store) {
            if (!call.get("nickname").trim().isEmpty()) {
                user.nickname = call.get("nickname").trim();
            }
            user.idiograph = call.params.containsKey("idiograph") || call.data.has("idiograph") ? call.get("idiograph") : user.idiograph;
            user.avatar = call.get("avatar").isEmpty() ? user.avatar : call.get("avatar");
            user.birth = call.get("birth").isEmpty() ? user.birth : call.get("birth");
            user.sex = call.getInt("sex", user.sex);
            user.cityId = call.get("city_id").isEmpty() ? user.cityId : call.get("city_id");
            user.jobId = call.get("job_id").isEmpty() ? user.jobId : call.get("job_id");
        }
        return userModel(call.store, user, null);
    }

    /** Binds the inviter once; both sides get the invite coins. */
    private static Object inviteCode(Call call) throws ApiError {
        User user = call.requireUser();
        String code = call.require("invite_code", "请输入邀请码");
        Store store = call.store;
        synchronized (store) {
            User inviter = null;
            for (User other : store.users.values()) {
                inviter = code.equalsIgnoreCase(other.inviteCode) ? other : inviter;
            }
            if (inviter == null || inviter == user) {
                throw new ApiError(StubServer.CODE_FAILED, "邀请码无效");
            }
            if (!user.inviterId.isEmpty()) {
                throw new ApiError(StubServer.CODE_FAILED, "已填写过邀请码");
            }
            user.inviterId = inviter.id;
            int coins = store.config.getAsJsonObject("rewards").get("invite_coins").getAsInt();
            store.reward(user, coins);
            store.reward(inviter, coins);
            store.notify(inviter, "system", user, user.nickname + "填写了你的邀请码，你获得" + coins + "金币");
            JsonObject result = new JsonObject();
            result.addProperty("point", String.valueOf(coins));
            return result;
        }
    }

    static User member(Call call) throws ApiError {
        String id = call.get("member_id").isEmpty() ? call.get("value") : call.get("member_id");
        User member = call.store.users.get(id);
        if (member == null) {
            throw new ApiError(StubServer.CODE_FAILED, "用户不存在");
        }
        return member;
    }

    /** A member's centre: OtherCenterHeaderModel and OtherCenterModelS read the same fields. */
    private static Object memberCenter(Call call) throws ApiError {
        User member = member(call);
        User viewer = call.user();
        Store store = call.store;
        synchronized (store) {
            JsonObject center = userModel(store, member, null);
            center.remove("telephone");
            int follow = viewer != null && viewer.follows.contains(member.id) ? 1 : 0;
            center.addProperty("has_follow", String.valueOf(follow));
            center.addProperty("follow_status", follow);
            center.addProperty("is_self", viewer == member ? 1 : 0);
            center.addProperty("follow_num", String.valueOf(member.follows.size()));
            center.addProperty("fan_num", String.valueOf(store.fansOf(member.id).size()));
            center.addProperty("video_num", String.valueOf(videosOf(store, member.id).size()));
            center.addProperty("user_inform_url", store.host + "/web/help?report=" + member.id);
            center.addProperty("status", "1");
            center.addProperty("show_num", 1);
            return center;
        }
    }

    /** The "mine" menus from the seed, with the red dot on messages while any is unread. */
    static JsonArray menus(Store store, User user, boolean older) {
        JsonArray groups = new JsonArray();
        for (JsonElement group : store.seed.getAsJsonArray("mine_menus")) {
            JsonArray items = new JsonArray();
            for (JsonElement element : group.getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("icon", store.url(item.get("icon").getAsString()));
                item.addProperty("url", store.url(item.get("url").getAsString()));
                if (item.has("scheme_url")) {
                    item.addProperty("scheme_url", item.get("scheme_url").getAsString().replace("field_url=/", "field_url=" + store.host + "/"));
                }
                item.addProperty("is_display", 1);
                item.addProperty("has_new", "message".equals(item.get("key").getAsString()) && store.unread(user, null) > 0 ? 1 : 0);
                if (older) {
                    item.addProperty("type", 1);
                    // the older menus route a tap by url alone: an app page goes by its deep link
                    if (item.has("scheme_url")) {
                        item.addProperty("url", item.get("scheme_url").getAsString());
                    }
                }
                items.add(item);
            }
            groups.add(items);
        }
        return groups;
    }

    /** V2MemberMyhomeModel (menus, wallet, task, contribution), and the older models' member and menu. */
    private static Object myHome(Call call, boolean plus) throws ApiError {
        User user = call.requireUser();
        Store store = call.store;
        synchronized (store) {
            JsonObject home = new JsonObject();
            JsonArray menus = menus(store, user, false);
            home.add("menus", menus);
            home.add("menu", plus ? menus(store, user, true) : menus(store, user, true).get(0));
            home.add("member", userModel(store, user, null));
            home.addProperty("my_home_red_point_switch", 1);
            home.addProperty("unread_message_count", store.unread(user, null));
            JsonObject wallet = new JsonObject();
            wallet.addProperty("title", "我的钱包");
            wallet.addProperty("desc", user.coins + "金币 / " + String.format("%.2f", user.amountCents / 100.0) + "元");
            wallet.addProperty("url", store.url("/web/task"));
            wallet.addProperty("is_display", 1);
            home.add("my_wallet", wallet);
            JsonObject task = new JsonObject();
            task.addProperty("is_display", 1);
            task.addProperty("title", "任务中心");
            task.addProperty("desc", Store.today().equals(user.signedOn) ? "今日已签到" : "签到领金币");
            task.addProperty("url", store.url("/web/task"));
            task.addProperty("has_new", Store.today().equals(user.signedOn) ? 0 : 1);
            home.add("task", task);
            JsonObject input = new JsonObject();
            input.addProperty("is_display", user.inviterId.isEmpty() ? 1 : 0);
            input.addProperty("title", "填写邀请码");
            input.addProperty("url", store.url("/web/task"));
            home.add("input_invite_code", input);
            JsonObject invite = new JsonObject();
            invite.addProperty("is_display", 1);
            invite.addProperty("icon", store.url("/media/menu_invite.png"));
            invite.addProperty("title", "邀请好友");
            invite.addProperty("desc", "各得" + store.config.getAsJsonObject("rewards").get("invite_coins").getAsInt() + "金币");
            invite.addProperty("url", store.url("/web/task?activity=invite"));
            home.add("invite_menu", invite);
            JsonObject like = new JsonObject();
            like.addProperty("is_display", 1);
            like.addProperty("title", "我喜欢的(" + user.thumbs.size() + ")");
            home.add("my_like", like);
            home.add("contribution_info", ApiTask.contribution(store, user));
            return home;
        }
    }

    /** Follows or fans of a member as FollowInfoModel / UserListModel read them. */
    private static Object follows(Call call, User member, boolean following) {
        Store store = call.store;
        User viewer = call.user();
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            List<User> users = new ArrayList<>();
            if (following) {
                member.follows.forEach(id -> users.add(store.users.get(id)));
            } else {
                users.addAll(store.fansOf(member.id));
            }
            for (User user : users) {
                list.add(0, listed(store, user, viewer));
            }
            // my own fans: one whose follow I have not seen yet comes with its dot, and is seen now
            for (JsonObject message : member == viewer && !following ? member.messages : new ArrayList<JsonObject>()) {
                if (!"fans".equals(message.get("type").getAsString()) || message.get("has_read").getAsInt() == 1) {
                    continue;
                }
                message.addProperty("has_read", 1);
                for (JsonObject item : list) {
                    if (item.get("id").equals(message.get("from"))) {
                        item.addProperty("has_read", 0);
                    }
                }
            }
        }
        return Store.page(list, call.getInt("page", 1), call.getInt("page_size", 20));
    }

    /**
     * The uploaded address book (BeanContact's mName and telephones, in the book's order) as
     * UserListModel: a contact whose number belongs to a member comes with that member and
     * has_register 1, the others with has_register 0; the viewer's own entry is left out.
     */
    private static Object contacts(Call call) throws ApiError {
        User viewer = call.requireUser();
        JsonArray items = new JsonArray();
        for (JsonElement element : com.google.gson.JsonParser.parseString(call.require("list", "参数错误")).getAsJsonArray()) {
            JsonObject contact = element.getAsJsonObject();
            User member = null;
            if (contact.has("telephones")) {
                for (JsonElement phone : contact.getAsJsonArray("telephones")) {
                    member = member == null && !phone.isJsonNull() ? call.store.userByPhone(phone.getAsString()) : member;
                }
            }
            if (member != null && member == viewer) {
                continue;
            }
            JsonObject item = member == null ? new JsonObject() : listed(call.store, member, viewer);
            item.addProperty("name", contact.has("mName") ? contact.get("mName").getAsString() : "");
            item.addProperty("addressbook_name", item.get("name").getAsString());
            item.addProperty("mark", "昵称");
            item.addProperty("has_register", member == null ? 0 : 1);
            items.add(item);
        }
        return items(items);
    }

    private static JsonObject listed(Store store, User user, User viewer) {
        JsonObject item = store.member(user);
        int follow = viewer != null && viewer.follows.contains(user.id) ? 1 : 0;
        boolean fan = viewer != null && user.follows.contains(viewer.id);
        item.addProperty("has_follow", follow);
        item.addProperty("follow_status", follow == 1 && fan ? 2 : follow);
        item.addProperty("invite_code", user.inviteCode);
        item.addProperty("follow_num", String.valueOf(user.follows.size()));
        item.addProperty("fan_num", String.valueOf(store.fansOf(user.id).size()));
        item.addProperty("has_read", 1);
        JsonObject sex = new JsonObject();
        sex.addProperty("id", String.valueOf(user.sex));
        sex.addProperty("name", user.sex == 1 ? "男" : user.sex == 2 ? "女" : "");
        item.add("sex", sex);
        return item;
    }

    static List<JsonObject> memberList(Call call, java.util.function.Predicate<User> filter) {
        List<JsonObject> list = new ArrayList<>();
        User viewer = call.user();
        synchronized (call.store) {
            for (User user : call.store.users.values()) {
                if (filter.test(user)) {
                    list.add(listed(call.store, user, viewer));
                }
            }
        }
        return list;
    }

    static JsonArray members(Call call, java.util.function.Predicate<User> filter) {
        JsonArray members = new JsonArray();
        memberList(call, filter).forEach(members::add);
        return members;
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

    static JsonObject videoOf(Call call, String... keys) throws ApiError {
        for (String key : keys) {
            JsonObject video = call.store.video(call.get(key));
            if (video != null) {
                return video;
            }
        }
        throw new ApiError(StubServer.CODE_FAILED, "视频不存在");
    }

    static Object thumbs(Call call, boolean add) throws ApiError {
        User user = call.requireUser();
        JsonObject video = videoOf(call, "video_id", "file_id", "value");
        String id = video.get("id").getAsString();
        synchronized (call.store) {
            boolean changed = add ? user.thumbs.add(id) : user.thumbs.remove(id);
            if (changed) {
                video.addProperty("thumbs_num", video.get("thumbs_num").getAsInt() + (add ? 1 : -1));
            }
            if (changed && add) {
                call.store.notify(call.store.users.get(video.get("member_id").getAsString()), "thumbs", user,
                        user.nickname + "赞了你的视频《" + video.get("title").getAsString() + "》");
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
                if (user.follows.add(memberId)) {
                    call.store.notify(call.store.users.get(memberId), "fans", user, user.nickname + "关注了你");
                }
            } else {
                user.follows.remove(memberId);
            }
        }
        JsonObject status = new JsonObject();
        status.addProperty("has_follow", add ? 1 : 0);
        return status;
    }
}
