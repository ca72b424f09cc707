package com.talviren.marinesat.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;

import java.lang.reflect.Field;

/**
 * What the sign-in tests (issue 7) share: a user's clicks and typing, the sign-in form, and the
 * app's process ending.
 */
public final class SignInSupport {

    private SignInSupport() {
    }

    /** Clicks after xUtils' 300 ms window since the previous click. */
    public static void click(View view) {
        Await.elapse(350);
        view.performClick();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills the login form with the agreement ticked and signs in; returns the screen that follows. */
    public static Activity signIn(Activity login, String phone, String password) throws ClassNotFoundException {
        type(login, R.id.input_username, phone);
        type(login, R.id.input_password, password);
        click(login, R.id.ifxieyi);
        click(login, R.id.login_button);
        return Host.follow();
    }

    /** The process ends: the singletons that hold the signed-in user are made anew. */
    public static void restart() throws ReflectiveOperationException {
        for (Class<?> cls : new Class<?>[]{UserManager.class, UserHttpHelper.class}) {
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
