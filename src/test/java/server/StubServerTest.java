package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanmerio.ypbasemodule.helper.RequestBuilder;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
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

/** The app's own network layer (ApiClient, ApiService, ParamSigner) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StubServerTest {
    private StubServer server;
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
        assertEquals(0, api.sendSmsCaptcha(phone, 1).blockingFirst().getCode());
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

        String page = ParamSigner.sign(new JSONObject().put("page", 1).put("page_size", 2));
        VideoItemModel first = api.getSmallDiscoverList(page, token).blockingFirst().getData().getItems().get(0);
        assertEquals(0, first.getHas_thumbs());

        api.addVideoThumbs(RequestBuilder.videoClickRequest(first.getId(), "1"), token).blockingFirst();
        CommentItemModel comment = api.submitComment(
                RequestBuilder.commentRequest(first.getFile_id(), "好看", "", "1"), token).blockingFirst().getData();
        assertEquals("好看", comment.getComment());

        VideoItemModel again = api.getSmallDiscoverList(page, token).blockingFirst().getData().getItems().get(0);
        assertEquals(1, again.getHas_thumbs());
        assertEquals(first.getThumbs_num() + 1, again.getThumbs_num());
        assertEquals("1", again.getComment_num());
        assertEquals(1, api.getVideoCommentsPlus(first.getFile_id(), token).blockingFirst().getData().getItems().size());
    }
}
