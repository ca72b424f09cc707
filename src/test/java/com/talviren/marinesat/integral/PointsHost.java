/*
 * Helpers shared by the points tests. openExchange signs in, goes through the main shell's mine
 * tab to the exchange screen and waits for its package grid. meter draws the meter onto an
 * offscreen canvas and reads back the texts it drew. row builds one list row and joins the texts
 * of chosen views. text finds a view by the string it shows, for buttons that have no id.
 */
package com.talviren.marinesat.integral;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Steps the points tests share: the exchange screen reached from the mine tab, the texts the
 * meter draws, the texts of a list row, and the layout's text buttons that have no id.
 */
final class PointsHost {

    /**
     * The constructor is private, so the class is never instantiated.
     */
    private PointsHost() {
    }

    /** Signs in, opens the mine tab of the main shell and taps the avatar; waits for the package grid. */
    static ConversionActivity openExchange(String phone, String password) throws Exception {
        Host.signIn(phone, password);
        MainActivity main = Host.start(MainActivity.class);
        main.findViewById(R.id.mine_homepage).performClick();
        // The avatar appears only once the mine tab's content has loaded, so the test waits before
        // clicking it.
        Await.until(() -> main.findViewById(R.id.user_avatar) != null);
        Host.click(main.findViewById(R.id.user_avatar));
        // The avatar tap starts ConversionActivity, which follow returns.
        ConversionActivity exchange = (ConversionActivity) Host.follow();
        // The wait ends once the package grid has an adapter, so callers get a loaded screen.
        Await.until(() -> ((AbsListView) exchange.findViewById(R.id.packages)).getAdapter() != null);
        return exchange;
    }

    /** What the meter draws: the points, then the level name. */
    static List<String> meter(Activity activity) {
        // A 400 by 400 bitmap gives the meter a canvas to draw on; only the text calls are read
        // back, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        activity.findViewById(R.id.meter).draw(canvas);
        // The shadow canvas keeps a history of text draw calls, in the order they were made.
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** The texts of the views of a list's row, in the order of the ids, joined by a space. */
    static String row(AbsListView list, int position, int... ids) {
        // Passing null as the convert view makes the adapter build a new row, so the row does not
        // need to be laid out on screen.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // A space goes before every text but the first.
            texts.append(texts.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** The view that shows the string, e.g. a title bar's text button. */
    static View text(Activity activity, int string) {
        // The search starts from the decor view, so it also finds title bar views outside the
        // content.
        return Host.find(activity.getWindow().getDecorView(), activity.getString(string));
    }
}
