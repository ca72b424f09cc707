/*
 * Shared sign-in step for the login tests. It types the phone and password into the login form,
 * ticks the agreement box, presses sign-in and hands back whatever activity follows.
 */
package com.talviren.marinesat.login;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.type;

import android.app.Activity;

import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;

/** What the sign-in tests share: the sign-in form. */
public final class SignInSupport {

    private SignInSupport() {
    }

    /** Fills the login form with the agreement ticked and signs in; returns the screen that follows. */
    public static Activity signIn(Activity login, String phone, String password) throws ClassNotFoundException {
        type(login, R.id.input_username, phone);
        type(login, R.id.input_password, password);
        click(login, R.id.ifxieyi);
        click(login, R.id.login_button);
        return Host.follow();
    }
}
