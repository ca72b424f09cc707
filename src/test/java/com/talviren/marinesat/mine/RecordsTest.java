/*
 * Signs in once, then walks a table of record screens. For each row it starts the screen, waits
 * until the list holds more than its header views, and checks the number of data rows. It then
 * builds one row and compares one of its text cells with the expected text. Each row gives, in
 * order, the screen class, the list id, the expected data rows, the row index counted after the
 * headers, the cell id and the expected text. Screens named in several rows are started again for
 * each row.
 */
package com.talviren.marinesat.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The five record screens of the mine tab, each listing what the server keeps for the user. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Test
    public void recordScreensListTheUsersRecords() {
        Host.prepare();
        Host.signIn("13800000001", "123456");
        Object[][] screens = {
                {PaymentDetailActivity.class, R.id.payment_detail_list, 2, 0, R.id.payment_money, "100 yuan"},
                {PaymentDetailActivity.class, R.id.payment_detail_list, 2, 1, R.id.payment_person, "Administrator"},
                {BillPaymentActivity.class, R.id.bill_list, 2, 0, R.id.pay_bill_money, "299元"},
                {BusinessHandlerRecordActivity.class, R.id.business_handler_list, 2, 0, R.id.payment_money, "Package booking"},
                {ChangeGiftActivity.class, R.id.change_gift, 2, 0, R.id.payment_money, "30 yuan for 1024 MB"},
                {ChangeGiftActivity.class, R.id.change_gift, 2, 1, R.id.payment_money, "Gift: 200 MB"},
                {ChangeGiftActivity.class, R.id.change_gift, 2, 1, R.id.payment_person, "Given by the system"},
                {OrderPackageRecordActivity.class, R.id.business_handler_list, 1, 0, R.id.m2defaultname, "Standard 5G"}};
        for (Object[] s : screens) {
            Activity screen = Host.start(((Class<?>) s[0]).asSubclass(Activity.class));
            ListView list = screen.findViewById((Integer) s[1]);
            // The wait compares against the header count, not zero, because header views are
            // counted by the adapter. A list with one header and no data still has a count of 1.
            Await.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
            // The screen class name is the failure message, so a wrong count names the screen
            // whose list failed.
            assertEquals(s[0].toString(), s[2], list.getAdapter().getCount() - list.getHeaderViewsCount());
            // Headers come first in the adapter. With one header, data row 1 is at adapter
            // position 2.
            int position = list.getHeaderViewsCount() + (Integer) s[3];
            // Passing a null convertView makes the adapter build a new row view, so the cell can
            // be read without laying out the list.
            TextView cell = list.getAdapter().getView(position, null, list).findViewById((Integer) s[4]);
            assertEquals(s[5], cell.getText().toString());
        }
    }
}
