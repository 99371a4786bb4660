/*
 * Tests the contacts screen and the contact reader against fake address books, each served by a
 * ContentProvider registered under the com.android.contacts authority. Before each test a seeded
 * store and server start and ContactsManager's static instance is cleared. After each test the
 * server stops and that instance and EventBus's default instance are cleared again, so no test
 * inherits another's singleton. The first test signs in, opens find friends, clicks its first row
 * to get the ReadContactActivity intent, builds that screen from it and checks its rows and a
 * follow. The second calls ContactsManager's private readContacts directly to check how names are
 * merged and ordered.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.helper.ContactsManager;
import com.lanmerio.ypcommondefinemodule.model.BeanContact;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;
import server.Store;

/**
 * The contacts screen from find friends' first row, with reading contacts allowed: the phone's
 * contacts go to the server, a contact who is a member is listed with a follow button (followed
 * from it) and one who is not with an invite button; a landline number is not a mobile number
 * and is left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class ReadContactActivityTest {

    /** The phone's address book, as the contacts provider answers the phone-number query. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded successfully.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query gets the same three rows with contact id, display name and number
            // columns, whatever its uri, projection, selection or sort order.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            // This number has a country code, spaces and dashes, yet this contact is expected as
            // the first listed row, so the reader has to accept this formatting.
            cursor.addRow(new Object[]{"1", "阿杰", "+86 138-0000-0002"});
            cursor.addRow(new Object[]{"2", "王阿姨", "13912345678"});
            // This number has an area code and is not a mobile number, so the screen must end up
            // with only two rows.
            cursor.addRow(new Object[]{"3", "公司前台", "010-88886666"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** An address book with names in Chinese and in Latin letters, both kinds across the alphabet. */
    public static class MixedNames extends Contacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The rows come in id order, not name order, so the order checked in the second test
            // comes from the reader's sorting and not from the cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{"1", "阿明", "13800000011"});
            cursor.addRow(new Object[]{"2", "王五", "13800000012"});
            cursor.addRow(new Object[]{"3", "Kate", "13800000013"});
            cursor.addRow(new Object[]{"4", "Mike", "13800000014"});
            return cursor;
        }
    }

    private Store store;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
        // ContactsManager keeps a static instance; clearing it means this test does not start with
        // an instance left over from an earlier test.
        ReflectionHelpers.setStaticField(ContactsManager.class, "instance", null);
    }

    @After
    public void stopServer() {
        server.stop();
        // The instance is cleared again so that one built during this test does not reach the next
        // test.
        ReflectionHelpers.setStaticField(ContactsManager.class, "instance", null);
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void contactsWhoAreMembersCanBeFollowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider must be registered before any screen is built, under the authority that the
        // phone-number queries resolve to.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // READ_CONTACTS is granted up front, so the screen's permission check for reading contacts
        // succeeds.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The login uses the same store that the server answers from.
        SessionForTest.login(app, store, "13800000001");
        ActivityController<FindFriendActivity> findController = Robolectric.buildActivity(FindFriendActivity.class).setup();
        FindFriendActivity find = findController.get();
        // onItemClick below is given the row's view, so the test waits until find friends has at
        // least one child laid out.
        waitFor(() -> find.affRecyclerView.getRecyclerView().getChildCount() >= 1);
        find.onItemClick(0, find.affRecyclerView.getRecyclerView().getChildAt(0));
        // The intent started by the click is reused to build ReadContactActivity, so the screen
        // gets whatever extras find friends put in it.
        Intent intent = shadowOf(find).getNextStartedActivity();
        assertEquals(ReadContactActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<ReadContactActivity> controller = Robolectric.buildActivity(ReadContactActivity.class, intent).setup();
        RecyclerView list = controller.get().arcRecyclerView;
        // Two rows, not three, because the landline contact is dropped. The rows depend on the
        // server's answer, so the count is polled.
        waitFor(() -> list.getChildCount() == 2);
        View member = list.getChildAt(0);
        assertEquals("阿杰", ((TextView) member.findViewById(R.id.iabf_text_nickname)).getText().toString());
        // The member row shows a second line with a prefix before the nickname, while the
        // non-member row hides that line with GONE.
        assertEquals("昵称：阿杰", ((TextView) member.findViewById(R.id.iabf_text_wxname)).getText().toString());
        assertEquals("王阿姨", ((TextView) list.getChildAt(1).findViewById(R.id.iabf_text_nickname)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iabf_text_wxname).getVisibility());

        View follow = member.findViewById(R.id.iabf_img_attention);
        // Following is shown by the button's selected state: it is unselected before the click,
        // and the test polls until the follow's answer selects it.
        assertFalse(follow.isSelected());
        follow.performClick();
        waitFor(follow::isSelected);

        // Both activities are torn down, the contacts screen first.
        controller.pause().stop().destroy();
        findController.pause().stop().destroy();
    }

    @Test
    public void contactsOfBothKindsAreMergedInNameOrder() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MixedNames.class, "com.android.contacts");
        // readContacts is private, so it is called by reflection on a new ContactsManager rather
        // than through the static instance.
        List<BeanContact> contacts = ReflectionHelpers.callInstanceMethod(new ContactsManager(app), "readContacts");
        List<String> names = new ArrayList<>();
        for (BeanContact contact : contacts) {
            names.add(contact.getmName());
        }
        // The Latin names land between the two Chinese ones: the cursor gave 阿明, 王五, Kate, Mike,
        // and the result merges both kinds into one alphabetical sequence instead of grouping them
        // by script or keeping cursor order.
        assertEquals(Arrays.asList("阿明", "Kate", "Mike", "王五"), names);
    }
}
