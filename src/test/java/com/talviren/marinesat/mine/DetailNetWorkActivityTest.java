/*
 * Checks the usage detail screen: its table tab of monthly charts, its list tab of monthly bill
 * flows, and the month filter dialog that replaces the months shown. setUp signs in account 1 and
 * starts the screen. filter() opens the dialog and taps months on DateChooseView rows at computed
 * touch points. labels(), flows() and chartTop() read what each list row shows or draws. Months
 * are counted back from NOW, so the expected labels follow the current date.
 */
package com.talviren.marinesat.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;
import com.talviren.marinesat.view.DateChooseView;

import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 27: the usage detail, its table and list tabs, and the month filter that asks /app/bill/query
 * for the chosen months. Seed use per month (account 1): this month up to 48 MB a day (chart top 80),
 * one month back up to 75.3 (80), two back up to 95.6 (160), three back none, four back 90 (160).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailNetWorkActivityTest {

    /**
     * Fixed once per class load. filter() uses it to find a month's year row, and label() uses it
     * to decide whether the year is shown.
     */
    private static final YearMonth NOW = YearMonth.now();

    private DetailNetWorkActivity detail;

    @Before
    public void setUp() {
        Host.prepare();
        Host.signIn("13800000001", "123456");
        detail = Host.start(DetailNetWorkActivity.class);
    }

    @Test
    public void showsThisMonthThenTheMonthsChosenInTheFilter() throws Exception {
        ListView table = (ListView) detail.findViewById(R.id.detail_table_list);
        // The table starts with only this month, whose chart top is 80.
        Await.until(() -> table.getChildCount() == 1 && chartTop(table.getChildAt(0)) == 80);
        assertEquals(Arrays.asList(label(NOW)), labels(table, R.id.detail_table_month));

        ((RadioGroup) detail.findViewById(R.id.detail_net_group)).getChildAt(1).performClick();
        // The list tab's ListView may not exist until the tab is shown, so the test waits for it
        // before looking it up.
        Await.until(() -> detail.findViewById(R.id.detail_list_list) != null);
        ListView list = (ListView) detail.findViewById(R.id.detail_list_list);
        Await.until(() -> list.getChildCount() == 1 && flows(list.getChildAt(0)).equals(Arrays.asList("120.5MB")));
        assertEquals(Arrays.asList(label(NOW)), labels(list, R.id.detail_list_time));

        // Choosing two earlier months replaces this month. Rows come newest first: one month back,
        // then two back.
        filter(NOW.minusMonths(2), NOW.minusMonths(1));
        Await.until(() -> list.getChildCount() == 2 && flows(list.getChildAt(1)).equals(Arrays.asList("902.7MB")));
        assertEquals(Arrays.asList(label(NOW.minusMonths(1)), label(NOW.minusMonths(2))), labels(list, R.id.detail_list_time));
        // One month back has two bills, of 410.2 and 288.0 MB; two months back has a single bill
        // of 902.7 MB.
        assertEquals(Arrays.asList("410.2MB", "288.0MB"), flows(list.getChildAt(0)));

        ((RadioGroup) detail.findViewById(R.id.detail_net_group)).getChildAt(0).performClick();
        // Back on the table tab, the filtered months fill it: two months back with a chart top of
        // 160, and one month back with 80.
        Await.until(() -> table.getChildCount() == 2 && chartTop(table.getChildAt(1)) == 160);
        assertEquals(Arrays.asList(label(NOW.minusMonths(1)), label(NOW.minusMonths(2))), labels(table, R.id.detail_table_month));
        assertEquals(80, chartTop(table.getChildAt(0)));
    }

    @Test
    public void tableShowsUseWithoutBillsAndBillsWithoutUse() throws Exception {
        ListView table = (ListView) detail.findViewById(R.id.detail_table_list);
        Await.until(() -> table.getChildCount() == 1 && chartTop(table.getChildAt(0)) == 80);

        // Four months back has use but no bills, yet its chart still appears, with a top of 160.
        YearMonth useOnly = NOW.minusMonths(4);
        filter(useOnly);
        Await.until(() -> labels(table, R.id.detail_table_month).equals(Arrays.asList(label(useOnly))));
        Await.until(() -> chartTop(table.getChildAt(0)) == 160);

        YearMonth billsOnly = NOW.minusMonths(3);
        // Tapping the use-only month again drops it, leaving only three months back, which has
        // bills but no use. Its chart is drawn with a top of 40.
        filter(useOnly, billsOnly);
        Await.until(() -> labels(table, R.id.detail_table_month).equals(Arrays.asList(label(billsOnly))));
        assertEquals(40, chartTop(table.getChildAt(0)));
    }

    /** A square month row, set to 2015 then 2016: each tap keeps the month its chip shows, in its year. */
    @Test
    public void aTapKeepsTheMonthShownInItsOwnYear() {
        // The view is laid out at 600 by 600 so that tap() can work out chip centres from its
        // width and height.
        DateChooseView year = new DateChooseView(detail);
        year.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        year.layout(0, 0, 600, 600);
        year.setYear(2015);
        tap(year, 1);
        year.setYear(2016);
        tap(year, 1);
        // Each tap adds one entry tagged with the year set at the time of that tap, kept in tap
        // order.
        assertEquals(Arrays.asList("2015年Jul", "2016年Jan"), year.getChoose());
    }

    /** Opens the month filter, taps each month once (choosing or dropping it) and closes it with back. */
    private void filter(YearMonth... months) {
        Host.click(detail.findViewById(R.id.filter));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView years = (ListView) dialog.findViewById(R.id.date_list);
        Await.until(() -> years.getChildCount() > 1);
        for (YearMonth month : months) {
            // The dialog's rows run from this year downward, so a month's row index is how many
            // years it lies before NOW. For example, in January, one month back is row 1.
            tap((DateChooseView) years.getChildAt(NOW.getYear() - month.getYear()), month.getMonthValue());
        }
        // The dialog is closed with back, and the test waits until it stops showing before reading
        // the lists.
        dialog.onBackPressed();
        Await.until(() -> !dialog.isShowing());
    }

    /** A tap on the middle of the month's chip: six a row under the year, spread evenly across the width. */
    private static void tap(DateChooseView year, int month) {
        // The row is first drawn onto a bitmap of its own size, so the touch reaches a row that
        // has been drawn at least once.
        year.draw(new Canvas(Bitmap.createBitmap(year.getWidth(), year.getHeight(), Bitmap.Config.ARGB_8888)));
        float cell = year.getWidth() / 6f;
        // Months 1 to 6 fill the upper row and 7 to 12 the lower one, six columns across. On a
        // 600-wide row, month 8 is column 1, so x = 1.5 × 100 = 150 and y is 0.85 of the height.
        float x = ((month - 1) % 6 + 0.5f) * cell;
        float y = year.getHeight() * (month <= 6 ? 0.45f : 0.85f);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap; both events are recycled
        // after dispatch.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        year.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        year.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** How a month is labelled: its short name in this year, year-name in others. */
    private static String label(YearMonth month) {
        String name = month.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
        // A month of the current year gives its short name alone, for example Dec. An earlier
        // year's month gives the year, a dash, then the short name.
        return month.getYear() == NOW.getYear() ? name : month.getYear() + "-" + name;
    }

    private static List<String> labels(ListView list, int id) {
        List<String> labels = new ArrayList<>();
        // Reads only the rows the ListView has attached as children, in screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return labels;
    }

    /** The flows of a month's bills in the list tab. */
    private static List<String> flows(View row) {
        // Each bill of the month is one child of the row's inner item list, read in order.
        ViewGroup items = (ViewGroup) row.findViewById(R.id.detail_item_list);
        List<String> flows = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            flows.add(((TextView) items.getChildAt(i).findViewById(R.id.use_flow)).getText().toString());
        }
        return flows;
    }

    /** The top of the chart's flow scale as drawn: it grows with the month's largest day. */
    private static int chartTop(View row) {
        View chart = row.findViewById(R.id.network_table);
        // The canvas has a fixed size of 300 by 200, and its ShadowCanvas records every text drawn
        // onto it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Keeps the largest drawn text made only of digits, so labels with units or decimals are
        // ignored. Returns 0 if no such text is drawn.
        int top = 0;
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            String text = drawn.getDrawnTextEvent(i).text;
            if (text.matches("\\d+")) {
                top = Math.max(top, Integer.parseInt(text));
            }
        }
        return top;
    }
}
