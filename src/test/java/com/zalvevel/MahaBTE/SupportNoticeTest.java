/*
 * Tests the support and notice screens opened from the dashboard tiles. Support lists the centre's
 * contacts and opens its social, web and company links as view intents. For a centre without
 * links, those icons start nothing. Notices list the centre's items; tapping one that has an image
 * opens the image dialog on its URL, and a centre with no notices shows the no-data text and sets
 * no adapter.
 */
package com.zalvevel.MahaBTE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalvevel.MahaBTE.Dashboard.MainDashboardActivity;

import org.junit.Test;

public class SupportNoticeTest extends AppTestBase {

    /**
     * Clicks the icon and takes the next intent started by the activity that hosts it. That intent
     * must be ACTION_VIEW on the given URL. getNextStartedActivity removes the intent from the
     * queue, so each call sees only its own.
     */
    private static void assertOpens(String url, View icon) {
        icon.performClick();
        Intent view = shadowOf(((android.app.Activity) icon.getContext())).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void supportListsTheCentresContactsAndLinks() {
        MainDashboardActivity dashboard = login("245001", "Exam@245");
        dashboard.findViewById(R.id.iv_three).performClick();
        ConatctUsActivity support = follow(dashboard, ConatctUsActivity.class);
        ListView contacts = support.findViewById(R.id.lv_management);
        waitFor("contacts", () -> contacts.getAdapter() != null);
        // Centre C101, reached through seat 245001, has two contacts. The first row carries name,
        // email, designation and photo.
        assertEquals(2, contacts.getAdapter().getCount());
        View first = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("Dr. R. Kulkarni", text(first, R.id.txtname));
        assertEquals("principal@c101.example", text(first, R.id.txtemailid));
        assertEquals("Principal", text(first, R.id.txtdesignation));
        assertNotNull(first.findViewById(R.id.id_photo));
        assertEquals("Exam Coordinator", text(contacts.getAdapter().getView(1, null, contacts), R.id.designation));

        assertOpens("https://social.example/c101", support.findViewById(R.id.btnfb));
        assertOpens("https://c101.example/", support.findViewById(R.id.btnweb));
        assertOpens("https://company.example/", support.findViewById(R.id.comlogo));

        // Seat 302001 belongs to a centre without links, so tapping its icons must start no
        // activity.
        MainDashboardActivity other = login("302001", "Exam@302");
        other.findViewById(R.id.iv_three).performClick();
        ConatctUsActivity noLinks = follow(other, ConatctUsActivity.class);
        noLinks.findViewById(R.id.btnfb).performClick();
        noLinks.findViewById(R.id.btnweb).performClick();
        assertNull(shadowOf(noLinks).peekNextStartedActivity());
    }

    @Test
    public void noticesOfTheCentreAndTheirImages() {
        MainDashboardActivity dashboard = login("245001", "Exam@245");
        dashboard.findViewById(R.id.iv_two).performClick();
        NoticeActivity notices = follow(dashboard, NoticeActivity.class);
        ListView list = notices.findViewById(R.id.lv_notice);
        waitFor("notices", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Winter online exam timetable", text(first, R.id.txt_noticecap));
        assertEquals("01-12-2026", text(first, R.id.txt_noticedate));
        assertEquals("The timetable of the winter online examinations is attached.", text(first, R.id.txt_noticedes));
        assertEquals("Mock test available", text(list.getAdapter().getView(1, null, list), R.id.txt_noticecap));

        // Notice 1 has no image, so tapping it starts nothing. Notice 0 opens ImageDialog, which
        // loads its upload URL in the zoom WebView.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertNull(shadowOf(notices).peekNextStartedActivity());
        list.performItemClick(first, 0, 0);
        ImageDialog image = follow(notices, ImageDialog.class);
        assertEquals("https://notices.example/uploads/Notice/c101-timetable.png",
                shadowOf((WebView) image.findViewById(R.id.id_zoomimg)).getLastLoadedUrl());
        // The close button finishes the image dialog activity.
        image.findViewById(R.id.id_close).performClick();
        assertTrue(image.isFinishing());

        // Seat 302001's centre has no notices, so the no-data text shows and the list keeps no
        // adapter.
        MainDashboardActivity other = login("302001", "Exam@302");
        other.findViewById(R.id.iv_two).performClick();
        NoticeActivity none = follow(other, NoticeActivity.class);
        waitFor("no notices", () -> none.findViewById(R.id.txtresponse).getVisibility() == View.VISIBLE);
        assertNull(((ListView) none.findViewById(R.id.lv_notice)).getAdapter());
    }
}
