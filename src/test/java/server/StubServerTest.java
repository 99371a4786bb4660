/*
 * Runs the app's ApiService, obtained from ApiClient, against a StubServer built on a freshly
 * seeded Store, which is started before and stopped after every test. Requests are signed with
 * ParamSigner or RequestBuilder as the app signs them. Every call blocks, so each answer is in
 * hand before the next step. Tests reach into the server's store to read the SMS code, add a user
 * with a session token, and push the red-packet round to its ends.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanmerio.ypbasemodule.helper.RequestBuilder;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.ShakeModel;
import com.lanmerio.ypcommondefinemodule.model.dialog.DialogInfo;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.ApiService;
import com.lanmerio.ypnetmodule.params.HeaderManager;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The app's own network layer (ApiClient, ApiService, ParamSigner) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StubServerTest {
    private StubServer server;
    /**
     * The service comes from ApiClient's shared instance, so these calls go through the app's own
     * client setup.
     */
    private final ApiService api = ApiClient.getInstance().getService();

    @Before
    public void start() throws Exception {
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void smsLoginThenLikeAndCommentChangeTheFeed() throws Exception {
        String phone = "13912345678";
        // A code of 0 is the success answer for the captcha request.
        assertEquals(0, api.sendSmsCaptcha(phone, 1).blockingFirst().getCode());
        // The captcha the server generated is read straight from its store.
        String code = server.store.smsCodes.get(phone);
        ApiResponse<UserModel> wrong = api.login(ParamSigner.sign(Arrays.asList(
                new HeaderManager.QueryParam("telephone", phone),
                new HeaderManager.QueryParam("captcha", "000000".equals(code) ? "111111" : "000000")))).blockingFirst();
        assertEquals(StubServer.CODE_FAILED, wrong.getCode());
        UserModel user = api.login(ParamSigner.sign(Arrays.asList(
                new HeaderManager.QueryParam("telephone", phone),
                new HeaderManager.QueryParam("captcha", code)))).blockingFirst().getData();
        String token = user.getToken();
        assertNotNull(token);

        // Page 1 with a page size of 2; only the first item is used.
        String page = ParamSigner.sign(new JSONObject().put("page", 1).put("page_size", 2));
        VideoItemModel first = api.getSmallDiscoverList(page, token).blockingFirst().getData().getItems().get(0);
        // The new user has not liked this video, so has_thumbs starts at 0.
        assertEquals(0, first.getHas_thumbs());

        // A like and a comment change this video in the store, and the same page is then fetched
        // again to see them.
        api.addVideoThumbs(RequestBuilder.videoClickRequest(first.getId(), "1"), token).blockingFirst();
        CommentItemModel comment = api.submitComment(
                RequestBuilder.commentRequest(first.getFile_id(), "好看", "", "1"), token).blockingFirst().getData();
        assertEquals("好看", comment.getComment());

        VideoItemModel again = api.getSmallDiscoverList(page, token).blockingFirst().getData().getItems().get(0);
        assertEquals(1, again.getHas_thumbs());
        // The like raises has_thumbs to 1 and the like count by one; the single comment makes the
        // comment count the string "1" and the comment list one item long.
        assertEquals(first.getThumbs_num() + 1, again.getThumbs_num());
        assertEquals("1", again.getComment_num());
        assertEquals(1, api.getVideoCommentsPlus(first.getFile_id(), token).blockingFirst().getData().getItems().size());
    }

    @Test
    public void redPacketRoundsEndAndTheWinComesBackAsAGlobalPopUpOnce() throws Exception {
        // Shake and reward are called by full URL, built on ApiClient.baseUrl.
        String shakeUrl = ApiClient.baseUrl + "/activity/springfestival/shake";
        Store.User user = server.store.addUser("13900000001", "摇友");
        // The session is written straight into the store, mapping this token to the new user,
        // instead of going through login.
        String token = "t-" + user.id;
        server.store.sessions.put(token, user.id);
        // The same signed body is sent for every shake; the third answer is type 1, a win carrying
        // a secret and an amount.
        String shake = ParamSigner.sign(new JSONObject().put("timestamp", 1).put("session", 1).put("token", token));
        ShakeModel win = null;
        for (int i = 0; i < 3; i++) {
            win = api.getShake(shakeUrl, shake).blockingFirst().getData();
        }
        assertEquals(1, win.getType());
        // The claim sends back the win's secret and amount. It then shows up in the global pop-up
        // list as one type 2 dialog whose second line is the amount followed by a suffix.
        api.getRedPacketAmount(ApiClient.baseUrl + "/activity/springfestival/reward", ParamSigner.sign(new JSONObject()
                .put("secret", win.getSecret()).put("amount", win.getAmount()).put("token", token))).blockingFirst();
        String pop = ParamSigner.sign(new JSONObject().put("token", token).put("type", "1"));
        List<DialogInfo> pops = api.getGlobalPopUp(pop).blockingFirst().getData().getDialogInfos();
        assertEquals(1, pops.size());
        assertEquals(2, pops.get(0).getType());
        assertEquals(win.getAmount() + "元", pops.get(0).getRewardInfoDetail().getLine2().getText());
        // A second fetch returns an empty list, so each pop-up is handed out only once.
        assertEquals(0, api.getGlobalPopUp(pop).blockingFirst().getData().getDialogInfos().size());

        // The round's packets run out: session over; the last round ends: game over.
        server.store.roundPackets = 0;
        assertEquals(2, api.getShake(shakeUrl, shake).blockingFirst().getData().getType());
        server.store.round = 12;
        server.store.roundEndsAt = 0;
        ShakeModel over = api.getShake(shakeUrl, shake).blockingFirst().getData();
        assertEquals(3, over.getType());
        assertEquals("红包活动已结束", over.getNextTitle());
    }
}
