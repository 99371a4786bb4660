package com.lanmerio.ypcommondefinemodule.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * Parses a sample video list body with Gson and checks the getters the feed reads, including how
 * numbers, numeric strings and 0/1 flags map onto fields. It also checks the play address choice
 * in VideoItemModel.getAddressUrl, which takes hd when present and otherwise sd: the first item
 * has only sd and ld and yields its sd URL, and the second has hd and sd and yields hd.
 */
public class VideoListModelTest {

    /** The data part of a video list answer, as the server sends it. */
    private static final String JSON = "{"
            + "\"items\":["
            + "{\"id\":\"11\",\"file_id\":\"f11\",\"title\":\"first\",\"cover_image\":\"http://127.0.0.1/c11.jpg\","
            + "\"width\":\"720\",\"height\":\"1280\",\"status\":\"1\",\"category_id\":3,\"thumbs_num\":25,\"has_thumbs\":1,"
            + "\"comment_num\":\"4\",\"has_follow\":0,\"has_like\":1,\"watch_num\":300,"
            + "\"member\":{\"id\":\"7\",\"nickname\":\"ann\",\"avatar\":\"http://127.0.0.1/a7.jpg\"},"
            + "\"addresses\":{\"sd\":{\"url\":\"http://127.0.0.1/v11_sd.mp4\",\"duration_origin\":\"15\"},"
            + "\"ld\":{\"url\":\"http://127.0.0.1/v11_ld.mp4\"}},"
            + "\"god_comments\":[{\"id\":\"c1\",\"content\":\"nice\"}]},"
            + "{\"id\":\"12\",\"file_id\":\"f12\",\"title\":\"second\",\"thumbs_num\":0,\"has_thumbs\":0,\"has_follow\":1,"
            + "\"addresses\":{\"hd\":{\"url\":\"http://127.0.0.1/v12_hd.mp4\"},\"sd\":{\"url\":\"http://127.0.0.1/v12_sd.mp4\"}}}"
            + "],"
            + "\"pager\":{\"current_page\":1,\"page_size\":2,\"total\":5,\"has_more\":1}}";

    @Test
    public void serverJsonFillsTheFieldsTheFeedReads() {
        // Gson fills the fields straight from the JSON keys, so field names with underscores such
        // as file_id and cover_image must match the server keys exactly.
        VideoListModel list = new Gson().fromJson(JSON, VideoListModel.class);

        assertEquals(2, list.getItems().size());
        // The pager's has_more arrives as the number 1 and is read through hasMore as a boolean.
        assertTrue(list.getPager().hasMore());
        assertEquals(1, list.getPager().getCurrent_page());

        VideoItemModel first = list.getItems().get(0);
        assertEquals("11", first.getId());
        assertEquals("f11", first.getFile_id());
        assertEquals("first", first.getTitle());
        assertEquals("http://127.0.0.1/c11.jpg", first.getCover_image());
        assertEquals("720", first.getWidth());
        // category_id arrives as a bare number and is read as an int, while width, which arrives
        // quoted, stays the string "720".
        assertEquals(3, first.getCategory_id());
        assertEquals("ann", first.getMember().getNickname());
        assertEquals("http://127.0.0.1/a7.jpg", first.getMember().getAvatar());
        assertEquals(25, first.getThumbs_num());
        // has_thumbs 1 reads as true; the second item's 0 reads as false, and its has_follow 1
        // reads as true.
        assertTrue(first.hasThumbs());
        assertTrue(first.hasLike());
        assertFalse(first.hasFollow());
        assertEquals("4", first.getComment_num());
        assertEquals(300, first.getWatch_num());
        assertEquals("nice", first.getGod_comments().get(0).getContent());
        // Only the sd address of the first item carries duration_origin; it stays the string "15".
        assertEquals("15", first.getAddresses().getSd().getDuration_origin());
        // No hd address: the play address falls back to sd.
        assertEquals("http://127.0.0.1/v11_sd.mp4", VideoItemModel.getAddressUrl(first));

        VideoItemModel second = list.getItems().get(1);
        assertFalse(second.hasThumbs());
        assertTrue(second.hasFollow());
        // The second item lists both hd and sd, and the hd URL wins.
        assertEquals("http://127.0.0.1/v12_hd.mp4", VideoItemModel.getAddressUrl(second));
    }
}
