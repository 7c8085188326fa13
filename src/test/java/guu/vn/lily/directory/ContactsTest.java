/*
 * Robolectric tests of the health directory and the contact search, run against the local server
 * that the rule starts. The first test goes from Main's health button through the paged contact
 * list to one category and then to one contact's details. The second test starts the search from
 * the directory with a granted location and checks paging and the province filter. Each screen is
 * built from the intent that the previous screen started, so the clicks and builds must stay in
 * order. The static data and names helpers read each list through its adapter.
 */
package guu.vn.lily.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.ui.contacts.detail.ContactCategoryActivity;
import guu.vn.lily.ui.contacts.detail.ContactDetailsActivity;
import guu.vn.lily.ui.contacts.entries.ContactLily;
import guu.vn.lily.ui.contacts.page.ContactActivity;
import guu.vn.lily.ui.contacts.search.ContactSearchActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The health directory (list, category, details) and the contact search. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Screens.server first waits until LilyServer.DEFAULT_PORT can be bound on loopback. It
     * retries every 200 ms for up to five minutes, and only then runs LilyTest.server() around
     * each test.
     */
    @Rule
    public TestRule server = Screens.server();

    @Test
    public void healthContactsButtonLeadsToPagedListCategoryAndDetails() {
        MainActivity main = Screens.startMain();
        main.findViewById(R.id.health_contacts).performClick();
        // The activity is built from the intent that the click started, so it receives the same
        // extras the button set.
        ContactActivity home = Robolectric.buildActivity(ContactActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = home.findViewById(R.id.list);
        // The first page holds 10 contacts. The drag to the end loads the next page, which adds 4
        // more for a total of 14.
        LilyTest.waitFor(() -> data(list).getDataCount() == 10);
        Screens.scrollToEnd(list);
        LilyTest.waitFor(() -> data(list).getDataCount() == 14);

        // Screens.scrollTo lays the list out at once, so the top of the list is in place before
        // the header button is clicked.
        Screens.scrollTo(list, 0);
        home.findViewById(R.id.contact_header_bvien).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("benh-vien", next.getStringExtra(ContactCategoryActivity.CATE));
        ContactCategoryActivity category = Robolectric.buildActivity(ContactCategoryActivity.class, next).setup().get();
        RecyclerView rows = category.findViewById(R.id.list);
        LilyTest.waitFor(() -> data(rows).getDataCount() == 5);
        assertEquals(Arrays.asList("Bệnh viện Bạch Mai", "Bệnh viện Việt Đức", "Bệnh viện Phụ sản Hà Nội",
                "Bệnh viện Thanh Nhàn", "Bệnh viện Từ Dũ"), names(rows));
        assertEquals("Bệnh viện", category.getSupportActionBar().getTitle());

        // findViewHolderForAdapterPosition returns null for a row that is not laid out. Row 0 is
        // laid out here because the list is back at the top.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class,
                shadowOf(category).getNextStartedActivity()).setup().get();
        assertEquals("Bệnh viện Bạch Mai", text(details, R.id.contact_detail_name));
        assertEquals("Địa chỉ: 78 Giải Phóng, Đống Đa, Hà Nội", text(details, R.id.contact_detail_address));
        assertEquals("Điện thoại: 024 3869 3731", text(details, R.id.contact_detail_phone));
        ViewPager gallery = details.findViewById(R.id.contact_detail_viewpager);
        assertEquals(2, gallery.getAdapter().getCount());
        // The first photo shows once the server has sent it (Picasso hands it over 200 ms later).
        LilyTest.waitFor(() -> {
            // Each poll moves the main looper 100 ms forward, so two polls cover the 200 ms delay
            // before the photo is handed over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) gallery.getChildAt(0).findViewById(R.id.image)).getDrawable() != null;
        });
    }

    @Test
    public void searchFromTheDirectoryPagesOnAndFiltersByProvince() {
        LilyTest.signIn("0912000008", "secret8");
        Context app = RuntimeEnvironment.getApplication();
        // This screen is opened from an explicit intent rather than from Main.
        ContactActivity home = Robolectric.buildActivity(ContactActivity.class,
                new Intent(app, ContactActivity.class)).setup().get();
        // The user allows the location it asks for, and the device knows where it is.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The test grants exactly the permissions that the activity asked for, taken from the
        // shadow's last request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.0285);
        here.setLongitude(105.8542);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The grant array must have one entry for each entry of asked.requestedPermissions. Here
        // it has two.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // clickMenuItem selects a menu item by its id. The next assertion checks that item 1
        // starts ContactSearchActivity.
        shadowOf(home).clickMenuItem(1);
        Intent next = shadowOf(home).getNextStartedActivity();
        // The latitude comes from the last known GPS location set above. If it were missing, the
        // default 0 would fail this check.
        assertEquals(21.0285, next.getDoubleExtra(ContactSearchActivity.LATITUDE, 0), 1e-9);
        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class, next).setup().get();
        // searchView is null until the activity has set it up, so the test waits before using it.
        LilyTest.waitFor(() -> search.searchView != null);
        RecyclerView list = search.findViewById(R.id.list);
        Spinner province = search.findViewById(R.id.filter_spinner);

        search.searchView.setQuery("", true);
        search.searchView.setQuery("xyz", true);
        // The test waits for the footer state NONE and then checks that "xyz" matched no contacts.
        LilyTest.waitFor(() -> data(list).getFooterState() == BaseRecyclerViewAdapter.NONE);
        assertEquals(0, data(list).getDataCount());

        // Every place near here is in Hà Nội: 11 of them, ten on the first page.
        search.searchView.setQuery("Hà Nội", true);
        LilyTest.waitFor(() -> data(list).getDataCount() == 10);
        Screens.scrollToEnd(list);
        LilyTest.waitFor(() -> data(list).getFooterState() == BaseRecyclerViewAdapter.NONE);
        List<String> found = names(list);
        // There are 11 names over two pages. A HashSet of the same size shows that the second page
        // repeated no row from the first.
        assertEquals(11, found.size());
        assertEquals(11, new java.util.HashSet<>(found).size());

        province.setSelection(2); // Hồ Chí Minh
        search.searchView.setQuery("bệnh viện", true);
        LilyTest.waitFor(() -> data(list).getFooterState() == BaseRecyclerViewAdapter.NONE);
        assertEquals(Arrays.asList("Bệnh viện Từ Dũ"), names(list));

        // getCount() - 1 selects the last province. The query has no diacritics but still finds
        // the accented name.
        province.setSelection(province.getCount() - 1); // Yên Bái, the last one
        search.searchView.setQuery("nha thuoc", true);
        LilyTest.waitFor(() -> data(list).getFooterState() == BaseRecyclerViewAdapter.NONE);
        assertEquals(Arrays.asList("Nhà thuốc Yên Bái"), names(list));
    }

    @SuppressWarnings("unchecked")
    static BaseRecyclerViewAdapter<ContactLily> data(RecyclerView list) {
        return (BaseRecyclerViewAdapter<ContactLily>) list.getAdapter();
    }

    /**
     * Names are returned in adapter order, so the list comparisons also check the order of the
     * rows.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (ContactLily c : data(list).getDatas()) names.add(c.getName());
        return names;
    }

    /**
     * The view with this id must be a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
