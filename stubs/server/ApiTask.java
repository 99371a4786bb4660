/*
 * Part of the stand-in backend (see StubServer): start config and app upkeep (heart, red dots,
 * pop-ups, reports), the rewards the app shows (watch time and bubbles, timer box, hourly and
 * newbie rewards, daily sign-in, coins, cash and contribution), sharing, the red-packet game's
 * rounds, and the task-centre, help and other pages the start config names as plain HTML linking the
 * app's bridge URLs.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StubServer.ApiError;
import server.StubServer.Call;
import server.Store.User;

final class ApiTask {

    /** The plain pages of the start config's h5_url, by the app's UrlType in lower case, and what each is. */
    private static final String[][] H5_PAGES = {
            {"income", "收益明细"}, {"point_center", "积分中心"}, {"complaint_advice", "投诉建议"},
            {"about_us", "关于我们"}, {"questions", "常见问题"}, {"message_center", "消息中心"},
            {"user_agreement", "用户协议"}, {"convert_shop", "积分商城"}, {"convert_log", "兑换记录"},
            {"guidebook", "新手指南"}, {"member_center", "会员中心"}, {"income_10200", "最新结算"},
            {"shoot_get_amount", "拍摄赚钱说明"}, {"my_level", "我的等级"}, {"bind_detail", "绑定详情"},
            {"account_need_real_name", "实名认证"}, {"comment_rules", "评论规则"}, {"invite_friend", "邀请好友"},
    };

    private ApiTask() {
    }

    static void register(StubServer server) {
        // Start config: the menus MainActivityEx and HomeTabFragment build their tabs from
        server.route("/app/start", call -> {
            JsonObject start = call.store.config.getAsJsonObject("start").deepCopy();
            start.add("spring_festival_activity", redPacketInfo(call));
            // The page addresses the app reads by UrlType, made whole
            JsonObject h5Url = start.getAsJsonObject("h5_url");
            for (String name : h5Url.keySet()) {
                h5Url.addProperty(name, call.store.url(h5Url.get(name).getAsString()));
            }
            // The task tab (bottom id 10) opens the task page, which the app also keeps cached (cache_url)
            JsonObject cached = new JsonObject();
            cached.addProperty("key", "task");
            cached.add("url", h5Url.get("task"));
            JsonArray cacheUrls = new JsonArray();
            cacheUrls.add(cached);
            start.add("cache_url", cacheUrls);
            for (JsonElement tab : start.getAsJsonObject("menu_config").getAsJsonArray("bottom")) {
                if (tab.getAsJsonObject().get("id").getAsInt() == 10) {
                    tab.getAsJsonObject().add("url", cached.get("url"));
                }
            }
            return start;
        });
        server.route("/app/firstStartApp", call -> new JsonObject());
        server.route("/app/sendToken", call -> new JsonObject());
        server.route("/app/levelUpdataHasCheck", call -> new JsonObject());
        server.route("/app/reportVideo", ApiTask::report);
        server.route("/app/report", ApiTask::report);
        server.route("/app/reportOperate", ApiTask::report);
        server.route("/report", ApiTask::report);
        server.route("/Operate/addCard", ApiTask::report);
        // Group buying: the invite code names the group's owner; joining binds the owner as inviter
        server.route("/Operate/tuanJoin", call -> {
            User user = call.requireUser();
            User teacher = teacher(call, user);
            if (teacher == null) {
                throw new ApiError(StubServer.CODE_FAILED, "邀请码无效");
            }
            synchronized (call.store) {
                if (user.inviterId.isEmpty()) {
                    user.inviterId = teacher.id;
                }
            }
            return new JsonObject();
        });
        server.route("/Operate/tuanBindTeacher", call -> {
            User teacher = teacher(call, call.requireUser());
            JsonObject info = new JsonObject();
            info.addProperty("nickname", teacher == null ? "" : teacher.nickname);
            info.addProperty("avatar", teacher == null ? "" : call.store.url(teacher.avatar));
            info.addProperty("desc", teacher == null ? "" : "和" + teacher.nickname + "一起拼团领金币");
            info.addProperty("desc_red", teacher == null ? "" : teacher.nickname);
            info.addProperty("url", call.store.url("/web/task?group_id=" + call.get("group_id")));
            JsonObject result = new JsonObject();
            result.addProperty("is_confirm", teacher == null ? 0 : 1);
            result.add("confirm_info", info);
            result.addProperty("success_toast", teacher == null ? "邀请码无效" : "已加入" + teacher.nickname + "的团");
            return result;
        });
        server.route("/v2/app/heart", ApiTask::heart);
        server.route("/v2/app/redPoint", call -> redPoint(call.store, call.requireUser()));
        // The pop-ups queued for the viewer (rewards, published videos), each handed out once
        server.route("/v2/app/globalPopUp", call -> {
            User user = call.user();
            JsonArray items = new JsonArray();
            if (user != null) {
                synchronized (call.store) {
                    user.popups.forEach(items::add);
                    user.popups.clear();
                }
            }
            JsonObject result = new JsonObject();
            result.add("items", items);
            return result;
        });
        server.route("/v2/app/getFloatingWindowConfig", call -> call.store.config.get("floating_window"));
        server.route("/v2/app/guideTips", call -> {
            User user = call.user();
            JsonObject tips = new JsonObject();
            tips.addProperty("is_display", user == null ? 1 : 0);
            tips.addProperty("line1", "看视频领金币");
            tips.addProperty("line1_high_light", "金币");
            tips.addProperty("points", String.valueOf(rewards(call.store, "bubble_coins")));
            return tips;
        });
        server.route("/v2/app/dailyNotice", call -> {
            JsonObject notice = new JsonObject();
            notice.addProperty("today", Store.today());
            notice.addProperty("is_display", 1);
            notice.addProperty("duration", 5);
            notice.add("items", call.store.seed.getAsJsonArray("notices"));
            return notice;
        });
        // Watching: each checked video adds its duration; whole bubbles of watch time are captured as coins
        server.route("/watch/checkVideo", ApiTask::checkVideo);
        server.route("/v2/watch/capture", ApiTask::capture);
        server.route("/v2/app/getTimerBox", call -> timerBox(call.store, call.requireUser()));
        server.route("/v2/gift/receiveTimerBoxGift", ApiTask::receiveTimerBox);
        server.route("/gift/autoReceiveReward", ApiTask::hourlyReward);
        server.route("/gift/receiveGift", call -> {
            User user = call.requireUser();
            TreasureBox box = box(call.store, user);
            if (!box.open || !call.get("gift_id").equals(box.id)) {
                throw new ApiError(StubServer.CODE_FAILED, "礼物已领取");
            }
            int coins = openBox(call.store, user);
            JsonObject result = new JsonObject();
            result.addProperty("amount", String.valueOf(coins));
            return result;
        });
        server.route("/v2/gift/receiveNoviceGuideRedPacket", call -> {
            User user = call.requireUser();
            int cents = rewards(call.store, "novice_cents");
            JsonObject result = new JsonObject();
            synchronized (call.store) {
                result.addProperty("has_reward", user.noviceRewarded ? 0 : 1);
                if (!user.noviceRewarded) {
                    user.noviceRewarded = true;
                    user.amountCents += cents;
                    call.store.popup(user, 2, "新人红包", String.format("%.2f元", cents / 100.0), "已存入你的零钱");
                }
            }
            result.addProperty("amount", String.format("%.2f", cents / 100.0));
            return result;
        });
        server.route("/v2/gift/receiveOpenCalendarReward", call -> {
            User user = call.requireUser();
            int coins = rewards(call.store, "calendar_coins");
            JsonObject result = new JsonObject();
            synchronized (call.store) {
                // Turning the calendar reminder on is rewarded once per member
                result.addProperty("has_reward", user.calendarRewarded ? 0 : 1);
                if (!user.calendarRewarded) {
                    user.calendarRewarded = true;
                    call.store.reward(user, coins);
                }
            }
            result.addProperty("title", "签到提醒已开启");
            result.addProperty("points", String.valueOf(coins));
            return result;
        });
        server.route("/v2/member/sign", ApiTask::sign);
        server.route("/member/microfinanceConvert", call -> {
            User user = call.requireUser();
            int price = rewards(call.store, "coins_per_yuan");
            JsonObject result = new JsonObject();
            synchronized (call.store) {
                result.addProperty("type", user.coins >= price ? 1 : 0);
                if (user.coins >= price) {
                    user.coins -= price;
                    user.amountCents += 100;
                }
            }
            return result;
        });
        server.route("/v2/app/taskUrl", call -> url(call.store, "/web/task"));
        server.route("/v2/app/taskPoint", call -> String.valueOf(call.requireUser().coins));
        server.route("/v2/contribution/alertSetting", call -> {
            JsonObject items = new JsonObject();
            items.add("items", new JsonArray());
            JsonObject result = new JsonObject();
            result.add("activity_alert_info", items);
            return result;
        });
        server.route("/v2/app/contributionDiff", call -> {
            User user = call.requireUser();
            JsonObject result = new JsonObject();
            synchronized (call.store) {
                int points = points(call.store, user);
                result.addProperty("diff_contribution_points", points - user.reportedContribution);
                user.reportedContribution = points;
            }
            return result;
        });
        server.route("/member/getPushContribution", call -> {
            User user = call.requireUser();
            JsonObject result = new JsonObject();
            result.addProperty("contribution", points(call.store, user));
            result.addProperty("title", "今日贡献值");
            return result;
        });
        // Sharing: links carry the sharer's invite code; a share is rewarded once a day
        server.route("/app/getShareUrl", call -> url(call.store, shareUrl(call)));
        server.route("/v2/app/friendShareDesc", call -> {
            JsonObject result = new JsonObject();
            result.addProperty("desc", "邀请好友，各得" + rewards(call.store, "invite_coins") + "金币");
            result.addProperty("strong", rewards(call.store, "invite_coins") + "金币");
            return result;
        });
        server.route("/v2/app/friendShareNew", call -> shareCard(call, "type"));
        server.route("/v2/app/friendPageShare", call -> shareCard(call, "desc"));
        server.route("/app/getShareDate", call -> {
            JsonObject card = shareCard(call, "type");
            JsonObject qrcode = new JsonObject();
            qrcode.add("url", card.get("qr_code_url"));
            qrcode.addProperty("width", 200);
            qrcode.addProperty("height", 200);
            qrcode.addProperty("x", 260);
            qrcode.addProperty("y", 900);
            JsonObject result = new JsonObject();
            result.addProperty("channel", call.get("channel"));
            // the app draws the poster and hands it to the channel's SDK
            result.addProperty("type", "sdk");
            result.add("bgImg", card.get("image"));
            result.add("qrcode", qrcode);
            return result;
        });
        server.route("/app/newInviteShareParams", call -> {
            JsonObject card = shareCard(call, "desc");
            // a link, or a poster of share_pics that the app builds and keeps under hash (WebShareHelper)
            card.addProperty("share_type", "pic".equals(call.get("share_type")) ? "pic" : "url");
            JsonArray pics = new JsonArray();
            pics.add(card.get("image"));
            pics.add(card.get("icon"));
            card.add("share_pics", pics);
            card.addProperty("hash", StubServer.md5(pics.toString()));
            card.addProperty("share_way", call.get("share_way"));
            card.add("share_desc", card.get("desc"));
            return card;
        });
        server.route("/video/getShareHint", call -> {
            JsonObject result = new JsonObject();
            result.addProperty("title", "分享到");
            result.addProperty("desc", "每天首次分享得" + rewards(call.store, "share_coins") + "金币");
            JsonArray sources = new JsonArray();
            // the channel codes the share sheets read (ShareActivity.hideHiddenChannels, ShareActivity2)
            for (String source : new String[]{"wechat", "wechat_friend", "qq", "qq_zone", "wb"}) {
                JsonObject item = new JsonObject();
                item.addProperty("source", source);
                item.addProperty("use_sdk", 1);
                item.addProperty("is_show", 1);
                sources.add(item);
            }
            result.add("share_source", sources);
            return result;
        });
        server.route("/v2/app/shareReward", call -> {
            User user = call.requireUser();
            JsonObject result = new JsonObject();
            synchronized (call.store) {
                boolean first = !Store.today().equals(user.sharedOn);
                user.sharedOn = Store.today();
                result.addProperty("point", first ? call.store.reward(user, rewards(call.store, "share_coins")) : 0);
            }
            return result;
        });
        // The red-packet game
        server.route("/activity/springfestival/info", ApiTask::redPacketInfo);
        server.route("/activity/springfestival/shake", ApiTask::shake);
        server.route("/activity/springfestival/reward", ApiTask::redPacketReward);
        // Plain pages: the task centre and help, and a shared video
        server.page("/web/task", ApiTask::taskPage);
        // The md5 the app's page cache compares with its copy (H5CachePresenter.requestMd5)
        server.page("/web/task.md5", call -> StubServer.md5(taskPage(call)));
        server.page("/web/help", call -> html("帮助", "<p>看视频、发视频、邀请好友都能领金币。</p>"
                + "<p><a href=\"app://tools?target=customer_service\">联系客服</a></p>"
                + "<p><a href=\"app://ts?target=back\">返回</a></p>"));
        // The other pages the start config's h5_url names, each saying what it is
        for (String[] page : H5_PAGES) {
            server.page("/web/" + page[0], call -> html(page[1], "<p>这是" + page[1] + "页面。</p>"
                    + "<p><a href=\"app://ts?target=back\">返回</a></p>"));
        }
        server.page("/share/video", call -> {
            JsonObject video = Api.videoOf(call, "id");
            return html(video.get("title").getAsString(), "<video src=\"" + call.store.url(video.get("video_url").getAsString())
                    + "\" controls></video><p><a href=\"app://goto?target=small_video_detail&amp;file_id="
                    + video.get("file_id").getAsString() + "\">在应用中打开</a></p>");
        });
    }

    /** The member whose invite code the group request names, other than the caller. */
    private static User teacher(Call call, User user) {
        String code = call.get("invite_code");
        synchronized (call.store) {
            for (User other : call.store.users.values()) {
                if (other != user && other.inviteCode.equalsIgnoreCase(code)) {
                    return other;
                }
            }
        }
        return null;
    }

    static int rewards(Store store, String key) {
        return store.config.getAsJsonObject("rewards").get(key).getAsInt();
    }

    private static JsonObject url(Store store, String path) {
        JsonObject result = new JsonObject();
        result.addProperty("url", store.url(path));
        return result;
    }

    private static Object report(Call call) {
        StubServer.log("report " + call.path + " " + (call.data.size() > 0 ? call.data : call.params));
        return new JsonObject();
    }

    /** Contribution points: one per coins_per_point coins earned, plus a tenth of the invitees'. */
    static int points(Store store, User user) {
        int friends = 0;
        for (User other : store.users.values()) {
            friends += user.id.equals(other.inviterId) ? other.coins : 0;
        }
        return (user.coins + friends / 10) / rewards(store, "coins_per_point");
    }

    static JsonObject contribution(Store store, User user) {
        int per = rewards(store, "coins_per_point");
        int friends = points(store, user) - user.coins / per;
        JsonObject info = new JsonObject();
        info.addProperty("is_display", 1);
        info.addProperty("total_point", points(store, user));
        info.addProperty("member_point", user.coins / per);
        info.addProperty("friend_point", friends);
        info.addProperty("title", "我的贡献值");
        info.addProperty("sub_title", "每" + per + "金币计1点");
        info.addProperty("url", store.url("/web/task"));
        // the card's own value and its friends' value each open a page
        info.addProperty("member_point_url", store.url("/web/task"));
        info.addProperty("friend_point_url", store.url("/web/task"));
        // the me tab's banner counts up to the left value and shows the right one as it is
        JsonObject display = new JsonObject();
        display.add("left", entry("我的贡献值", String.valueOf(points(store, user)), store.url("/web/task")));
        display.add("right", entry("好友贡献", String.valueOf(friends), store.url("/web/task")));
        // the banner under the card (display type 0) shows three lines; a tap opens card_url
        info.addProperty("card_url", store.url("/web/task"));
        display.add("top", line("发布视频，多得贡献值", "贡献值"));
        display.add("middle", line("贡献值越多，分到的金币越多", ""));
        display.add("bottom", line("查看规则", ""));
        info.add("display_info", display);
        return info;
    }

    private static JsonObject line(String text, String highlight) {
        JsonObject line = new JsonObject();
        line.addProperty("text", text);
        line.addProperty("highlight_words", highlight);
        return line;
    }

    private static JsonObject entry(String title, String desc, String url) {
        JsonObject entry = new JsonObject();
        entry.addProperty("title", title);
        entry.addProperty("desc", desc);
        entry.addProperty("url", url);
        return entry;
    }

    private static JsonObject redPoint(Store store, User user) {
        JsonObject point = new JsonObject();
        int unread = store.unread(user, null);
        boolean signed = Store.today().equals(user.signedOn);
        point.addProperty("message_page", unread > 0 ? 1 : 0);
        point.addProperty("message_page_num", unread);
        point.addProperty("task_page", signed ? 0 : 1);
        point.addProperty("my_page", unread > 0 || !signed ? 1 : 0);
        point.addProperty("follow_tab", newFollowVideos(store, user) > 0 ? 1 : 0);
        JsonObject tips = new JsonObject();
        tips.addProperty("is_display", signed ? 0 : 1);
        tips.addProperty("desc", signed ? "" : "今天还没签到");
        point.add("task_tips", tips);
        return point;
    }

    private static int newFollowVideos(Store store, User user) {
        int count = 0;
        for (JsonObject video : store.videos) {
            count += user.follows.contains(video.get("member_id").getAsString()) && ApiVideo.matches(video, "publish_day", Store.today()) ? 1 : 0;
        }
        return count;
    }

    private static Object heart(Call call) throws ApiError {
        User user = call.requireUser();
        Store store = call.store;
        synchronized (store) {
            JsonObject heart = new JsonObject();
            heart.addProperty("new_follow_video_count", newFollowVideos(store, user));
            heart.addProperty("has_message", store.unread(user, null) > 0 ? 1 : 0);
            JsonObject message = new JsonObject();
            message.addProperty("unreadSystemCount", String.valueOf(store.unread(user, "system")));
            message.addProperty("unreadCommentCount", String.valueOf(store.unread(user, "comment")));
            heart.add("message", message);
            heart.addProperty("today", Store.today());
            heart.add("red_point", redPoint(store, user));
            heart.add("video_watch_bubble", bubble(store, user));
            JsonObject hourly = new JsonObject();
            boolean due = System.currentTimeMillis() / 1000 >= user.nextHourlyAt;
            hourly.addProperty("has_reward", due ? 1 : 0);
            hourly.addProperty("reward", String.valueOf(due ? rewards(store, "hourly_coins") : 0));
            heart.add("one_hour_info", hourly);
            heart.add("spring_festival_activity", redPacketInfo(call));
            heart.addProperty("my_home_red_point_switch", "1");
            // The level follows the coins; a change since the last heart is told once
            JsonObject levels = store.config.getAsJsonObject("level");
            int level = 1 + user.coins / levels.get("coins_per_level").getAsInt();
            if (user.level != 0 && level != user.level) {
                JsonObject info = new JsonObject();
                info.addProperty("level", String.valueOf(level));
                JsonArray prerogative = new JsonArray();
                for (JsonElement item : levels.getAsJsonArray("prerogative")) {
                    JsonObject entry = item.getAsJsonObject().deepCopy();
                    entry.addProperty("icon", store.url(entry.get("icon").getAsString()));
                    prerogative.add(entry);
                }
                info.add("prerogative", prerogative);
                heart.add("update_level_info", info);
            }
            user.level = level;
            return heart;
        }
    }

    /** Watch time restarts each day. */
    private static void today(User user) {
        if (!Store.today().equals(user.watchedOn)) {
            user.watchedOn = Store.today();
            user.watchSeconds = 0;
            user.bubbles = 0;
        }
    }

    private static JsonObject bubble(Store store, User user) {
        today(user);
        int per = rewards(store, "watch_seconds_per_bubble");
        JsonObject coins = new JsonObject();
        coins.addProperty("coins", rewards(store, "bubble_coins"));
        coins.addProperty("isComplete", user.watchSeconds / per > user.bubbles ? 1 : 0);
        JsonObject result = new JsonObject();
        result.addProperty("bubble_index_page_show", 1);
        result.addProperty("bubble_detail_page_show", 1);
        result.addProperty("video_watch_reward_durtion", per);
        result.add("bubble", coins);
        result.addProperty("today", Store.today());
        return result;
    }

    private static Object checkVideo(Call call) throws ApiError {
        User user = call.requireUser();
        JsonObject video = Api.videoOf(call, "file_id", "video_id");
        synchronized (call.store) {
            today(user);
            user.watchSeconds += video.get("duration").getAsInt();
            video.addProperty("watch_num", video.get("watch_num").getAsInt() + 1);
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_allow", 1);
        return result;
    }

    private static Object capture(Call call) throws ApiError {
        User user = call.requireUser();
        synchronized (call.store) {
            today(user);
            int per = rewards(call.store, "watch_seconds_per_bubble");
            if (user.watchSeconds / per <= user.bubbles) {
                throw new ApiError(StubServer.CODE_FAILED, "再看" + (per - user.watchSeconds % per) + "秒可领取");
            }
            user.bubbles++;
            call.store.reward(user, rewards(call.store, "bubble_coins"));
            return bubble(call.store, user);
        }
    }

    /** The timer box: open when its time has come, then shut for timer_box_seconds. */
    private static class TreasureBox {
        String id;
        boolean open;
        int remain;
    }

    private static TreasureBox box(Store store, User user) {
        TreasureBox box = new TreasureBox();
        long now = System.currentTimeMillis() / 1000;
        box.id = "box" + user.id + "_" + user.nextBoxAt;
        box.open = now >= user.nextBoxAt;
        box.remain = (int) Math.max(0, user.nextBoxAt - now);
        return box;
    }

    private static int openBox(Store store, User user) {
        user.nextBoxAt = System.currentTimeMillis() / 1000 + rewards(store, "timer_box_seconds");
        return store.reward(user, rewards(store, "timer_box_coins"));
    }

    private static JsonObject timerBox(Store store, User user) {
        TreasureBox box = box(store, user);
        JsonObject result = new JsonObject();
        result.addProperty("enable", true);
        result.addProperty("gift_id", box.id);
        result.addProperty("remain_seconds", box.remain);
        return result;
    }

    private static Object receiveTimerBox(Call call) throws ApiError {
        User user = call.requireUser();
        synchronized (call.store) {
            TreasureBox box = box(call.store, user);
            if (!box.open || !call.get("gift_id").equals(box.id)) {
                throw new ApiError(StubServer.CODE_FAILED, "宝箱还没到时间");
            }
            JsonObject result = new JsonObject();
            result.addProperty("type", 1);
            result.addProperty("point", openBox(call.store, user));
            result.addProperty("has_next", true);
            result.addProperty("next_reward_point", rewards(call.store, "timer_box_coins"));
            return result;
        }
    }

    private static Object hourlyReward(Call call) throws ApiError {
        User user = call.requireUser();
        JsonObject result = new JsonObject();
        synchronized (call.store) {
            long now = System.currentTimeMillis() / 1000;
            boolean due = now >= user.nextHourlyAt;
            int coins = due ? call.store.reward(user, rewards(call.store, "hourly_coins")) : 0;
            if (due) {
                user.nextHourlyAt = now + 3600;
            }
            result.addProperty("has_reward", due ? 1 : 0);
            result.addProperty("title", due ? "在线1小时奖励" : "下次奖励还需" + (user.nextHourlyAt - now) / 60 + "分钟");
            result.addProperty("reward", String.valueOf(coins));
            result.addProperty("next_tip", "每在线1小时可领" + rewards(call.store, "hourly_coins") + "金币");
        }
        return result;
    }

    /** Daily sign-in: the streak grows by one a day (a missed day starts it again) and pays sign_coins[day]. */
    private static Object sign(Call call) throws ApiError {
        User user = call.requireUser();
        JsonArray table = call.store.config.getAsJsonObject("rewards").getAsJsonArray("sign_coins");
        synchronized (call.store) {
            if (Store.today().equals(user.signedOn)) {
                throw new ApiError(StubServer.CODE_FAILED, "今天已经签到过了");
            }
            String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd")
                    .format(new java.util.Date(System.currentTimeMillis() - 86400000L));
            user.signDays = yesterday.equals(user.signedOn) ? user.signDays + 1 : 1;
            user.signedOn = Store.today();
            int coins = table.get(Math.min(user.signDays, table.size()) - 1).getAsInt();
            call.store.reward(user, coins);
            JsonObject reward = new JsonObject();
            reward.addProperty("point", coins);
            JsonObject next = new JsonObject();
            next.addProperty("point", table.get(Math.min(user.signDays + 1, table.size()) - 1).getAsInt());
            JsonObject desc = new JsonObject();
            desc.addProperty("sign_desc", "已连续签到" + user.signDays + "天");
            desc.addProperty("sign_desc_red", user.signDays + "天");
            desc.addProperty("sign_url", call.store.url("/web/task"));
            desc.addProperty("sign_button_desc", "去做任务");
            JsonObject result = new JsonObject();
            result.addProperty("point", coins);
            result.add("reward", reward);
            result.add("next_reward", next);
            result.add("desc", desc);
            return result;
        }
    }

    private static String shareUrl(Call call) {
        User user = call.user();
        String code = user == null ? "" : user.inviteCode;
        String fileId = call.get("file_id");
        return fileId.isEmpty() ? "/web/task?invite=" + code
                : "/share/video?id=" + fileId + "&invite=" + code;
    }

    /** What the share cards (FriendShareModel, InviteFriendShareModel, ShareWebModel) have in common. */
    private static JsonObject shareCard(Call call, String extra) {
        Store store = call.store;
        JsonObject start = store.config.getAsJsonObject("start");
        JsonObject card = new JsonObject();
        card.add("title", start.get("share_title"));
        card.add("desc", start.get("share_desc"));
        card.addProperty("icon", store.url("/media/share_icon.png"));
        card.addProperty("image", store.url("/media/share_bg.png"));
        card.addProperty("share_url", store.url(shareUrl(call)));
        card.add("url", card.get("share_url"));
        // the QR picture of the share link (a placeholder image, as all the stand-in's pictures)
        card.addProperty("qr_code_url", store.url("/media/qrcode_" + StubServer.md5(card.get("share_url").getAsString()) + ".png"));
        card.addProperty("width", 200);
        card.addProperty("height", 200);
        card.addProperty("x", 260);
        card.addProperty("y", 900);
        if ("type".equals(extra)) {
            card.addProperty("type", 1);
        }
        return card;
    }

    /**
     * The coming round and the seconds until it starts (the running one ends then); a new round
     * starts when the last has ended.
     */
    private static JsonObject redPacketInfo(Call call) {
        Store store = call.store;
        JsonObject game = store.config.getAsJsonObject("red_packet");
        JsonObject info = new JsonObject();
        synchronized (store) {
            long now = System.currentTimeMillis() / 1000;
            boolean over = gameOver(store, now);
            if (now >= store.roundEndsAt && !over) {
                store.round++;
                store.roundEndsAt = now + game.get("round_seconds").getAsInt();
                store.roundPackets = game.get("packets_per_round").getAsInt();
                store.shakeWins.clear();
            }
            info.addProperty("enable", over ? 0 : 1);
            info.addProperty("session", store.round + 1);
            info.addProperty("pop_up_name", "第" + (store.round + 1) + "场红包");
            info.addProperty("remain_seconds", over ? 0 : (int) (store.roundEndsAt - now));
            info.addProperty("red_packet_total", game.get("packets_per_round").getAsInt());
            info.addProperty("remain_red_packet", game.get("packets_per_round").getAsInt());
            info.addProperty("join_tips", "摇一摇抢红包");
            info.addProperty("join_tips_high_light", "红包");
        }
        return info;
    }

    /** The game ends with its last round (config red_packet.rounds). */
    private static boolean gameOver(Store store, long now) {
        return store.round >= store.config.getAsJsonObject("red_packet").get("rounds").getAsInt() && now >= store.roundEndsAt;
    }

    /**
     * Every win_every-th shake of a round wins a packet while packets remain; its secret claims it.
     * A shake for a round that has ended or has no packets left gets type 2 (session over), a shake
     * after the last round type 3 (game over).
     */
    private static Object shake(Call call) {
        Store store = call.store;
        JsonObject info = redPacketInfo(call);
        JsonObject game = store.config.getAsJsonObject("red_packet");
        JsonObject result = new JsonObject();
        synchronized (store) {
            int session = call.getInt("session", store.round);
            if (info.get("enable").getAsInt() == 0) {
                result.addProperty("type", 3);
                result.addProperty("next_title", "红包活动已结束");
                result.addProperty("next_desc", "去看视频领金币吧");
                return result;
            }
            if (session < store.round || store.roundPackets == 0) {
                result.addProperty("type", 2);
                result.addProperty("next_title", "本场红包已抢完");
                result.addProperty("next_desc", store.roundPackets == 0
                        ? "下一场" + (info.get("remain_seconds").getAsInt() / 60 + 1) + "分钟内开始" : "新一场已开始，快去参加");
                result.addProperty("remain_red_packet", store.roundPackets);
                result.add("remain_seconds", info.get("remain_seconds"));
                return result;
            }
            store.shakes++;
            boolean win = store.roundPackets > 0 && store.shakes % game.get("win_every").getAsInt() == 0;
            result.addProperty("type", win ? 1 : 0);
            if (win) {
                store.roundPackets--;
                int cents = 1 + (int) (Math.random() * game.get("max_cents").getAsInt());
                String secret = StubServer.md5(store.round + ":" + store.shakes + ":" + cents);
                store.shakeWins.put(secret, cents);
                result.addProperty("amount", String.format("%.2f", cents / 100.0));
                result.addProperty("secret", secret);
            } else {
                result.addProperty("next_title", "差一点就摇到了");
                result.addProperty("next_desc", "再摇一次试试");
            }
            result.addProperty("remain_red_packet", store.roundPackets);
            result.add("remain_seconds", info.get("remain_seconds"));
            result.add("join_tips", info.get("join_tips"));
        }
        return result;
    }

    private static Object redPacketReward(Call call) throws ApiError {
        String secret = call.get("secret").isEmpty() ? call.get("value") : call.get("secret");
        Store store = call.store;
        synchronized (store) {
            Integer cents = store.shakeWins.remove(secret);
            if (cents == null) {
                throw new ApiError(StubServer.CODE_FAILED, "红包已领取或已过期");
            }
            User user = call.user();
            if (user != null) {
                user.amountCents += cents;
                store.popup(user, 2, "摇红包奖励", String.format("%.2f元", cents / 100.0), "已存入你的零钱");
            }
            JsonObject result = new JsonObject();
            result.addProperty("amount", cents / 100f);
            result.addProperty("type", 1);
            return result;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /**
     * The task centre: links into the app through its bridge URLs. It is the H5 template the app caches
     * by the md5 published next to it (H5CachePresenter), the same for every user, so a copy fetched
     * after its md5 always matches it.
     */
    private static String taskPage(Call call) {
        StringBuilder body = new StringBuilder();
        body.append("<p><a href=\"app://tools?target=login\">登录领金币</a></p>");
        // 摇红包 opens the running round, the one before the coming round the info names
        String[][] links = {{"goto?target=small_video_detail", "看视频领金币"}, {"goto?target=record", "发布视频"},
                {"tools?target=shareDialog&amp;page=yq&amp;param=%7B%22activity%22%3A%22invite%22%7D", "邀请好友"},
                {"goto?target=bind_weixin", "绑定微信"},
                {"goto?target=bind_phone", "绑定手机"}, {"goto?target=point_detail", "金币明细"},
                {"goto?target=income_detail", "收入明细"}, {"goto?target=shake_money&amp;session=" + (redPacketInfo(call).get("session").getAsInt() - 1), "摇红包"}};
        body.append("<ul>");
        for (String[] link : links) {
            body.append("<li><a href=\"app://").append(link[0]).append("\">").append(link[1]).append("</a></li>");
        }
        body.append("</ul><p><a href=\"").append(call.store.url("/web/help")).append("\">帮助</a></p>");
        return html("任务中心", body.toString());
    }
}
