/*
 * Checks the package booking list. The account's own package is listed first and marked, and
 * confirming without another choice is refused with a toast. After row 1 is chosen, the booking
 * succeeds and that package moves to the top. row() builds a fresh row view from the adapter on
 * every call, so each read reflects the adapter's current data.
 */
package com.talviren.marinesat.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MineTab;
import com.talviren.marinesat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderPackageActivityTest {

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.package_name)).getText().toString();
    }

    /** The own package is pinned first; a booking needs another one chosen, then pins it. */
    @Test
    public void booksTheChosenPackageAndRefusesWhenNoneIsChosen() {
        Host.prepare();
        String token = Host.signIn("13800000001", "123456").getToken();
        OrderPackageActivity screen = Host.start(OrderPackageActivity.class);
        ListView list = screen.findViewById(R.id.package_list);
        // The list is filled from the stub server and must settle at five packages before any row
        // is read.
        Await.until(() -> list.getAdapter().getCount() == 5);
        assertEquals("Standard 5G", title(list, 0));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.chose_package).getVisibility());
        // The last row's confirm button is kept and pressed twice: once before a choice and once
        // after it.
        View confirm = row(list, 4).findViewById(R.id.order_package_confirm);
        assertEquals("Please choose a package", Await.toast(() -> Host.click(confirm)));

        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("Basic 1G", title(list, 1));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.choose_this_package).getVisibility());
        assertEquals("Package booked", Await.toast(() -> Host.click(confirm)));
        Await.until(() -> title(list, 0).equals("Basic 1G"));
        // The server now reports package id 1 for this account's token, confirming that the
        // booking was stored and not only shown.
        assertEquals(1, MineTab.ask("/app/package/list", "token", token).getAsJsonObject("packageInfo").get("id").getAsInt());
    }
}
