/*
 * Each test starts from the Application that Host.prepare returns, drives UserHttpHelper against
 * StubServer and waits with Await for the asynchronous callback or toast. The cases are a sign-in
 * that is still stored after a logout and a second sign-in, a refused password, a token the server
 * no longer knows, and a body that is not JSON. Results are captured in one-element arrays because
 * the anonymous callbacks can write only to effectively final locals.
 */
package com.talviren.httplib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonParseException;
import com.talviren.httplib.base.BaseApi;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.base.LogoutReceiver;
import com.talviren.httplib.dao.UserDao;
import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.resp.HomepageResponse;
import com.talviren.httplib.resp.UserInfoResponse;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.core.utils.Md5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The data layer against the stand-in server: UserHttpHelper's requests, BaseHttpCallBack's
 * handling of their answers, and the user that UserDao keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHttpHelperTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.prepare();
    }

    @Test
    public void signInIsKeptAcrossRestartAndItsTokenWorks() {
        // The first sign-in gives the logout below a stored user to remove.
        Host.signIn("13800000001", "123456");
        // signing out empties the table; the next sign-in must still be stored
        UserManager.getInstance(app).logout();
        UserDto user = Host.signIn("13800000001", "123456");

        assertEquals("13800000001", user.getLoginCode());
        // The balance from the sign-in answer for this account; 0.001 absorbs floating-point
        // rounding.
        assertEquals(128.5, user.getRestBalance(), 0.001);
        UserInfoResponse[] answer = new UserInfoResponse[1];
        // Uses the token from the second sign-in; a user-info answer shows the server still
        // accepts it.
        UserHttpHelper.getInstance(app).updateUser(user.getToken(),
                new BaseHttpCallBack<UserInfoResponse>(UserInfoResponse.class, app) {
                    @Override
                    public void onResultSuccess(Object obj, UserInfoResponse bean) {
                        answer[0] = bean;
                    }
                });
        // Waits until the callback stores the answer, since onResultSuccess is the only place that
        // writes it.
        Await.until(() -> answer[0] != null);
        assertEquals("Li Wei", answer[0].getUserInfo().getName());
    }

    @Test
    public void wrongPasswordToastsTheServersMessage() {
        // The password is hashed with Md5Utils before sending and differs from the one Host.signIn
        // uses, so the server refuses the login and BaseHttpCallBack toasts the server's message.
        String text = Await.toast(() -> UserHttpHelper.getInstance(app).login("en", "13800000001", Md5Utils.md5("12345"), "device",
                new BaseHttpCallBack<UserInfoResponse>(UserInfoResponse.class, app)));

        assertEquals("Wrong account or password", text);
        // A refused login must leave no user signed in.
        assertFalse(UserManager.getInstance(app).isLoggedIn());
    }

    @Test
    public void unknownTokenLogsOutAndBroadcastsLogoutTimeout() {
        UserDto user = Host.signIn("13800000001", "123456");
        boolean[] loggedOut = new boolean[1];
        // The listener sets the flag when LogoutReceiver hears the logout broadcast.
        LogoutReceiver receiver = new LogoutReceiver(app, () -> loggedOut[0] = true);
        receiver.register();
        StubServer.reset(); // the server forgets its tokens

        // try/finally unregisters the receiver even when an assertion fails, so later tests do not
        // hear broadcasts through it.
        try {
            String text = Await.toast(() -> UserHttpHelper.getInstance(app).getHomepage(user.getToken(),
                    new BaseHttpCallBack<HomepageResponse>(HomepageResponse.class, app)));
            Await.until(() -> loggedOut[0]);

            assertEquals("Your sign-in has expired, please sign in again", text);
            assertFalse(UserManager.getInstance(app).isLoggedIn());
            // The stored user row is deleted as well, not only the signed-in state.
            assertNull(new UserDao(app).getLatest());
        } finally {
            receiver.unregister();
        }
    }

    @Test
    public void bodyThatIsNotJsonGoesToOnError() {
        // the "drcom" setting at a page of the server: it answers HTML
        BaseApi.drcomUrl = Host.DRCOM + "/files/help.html?at=";
        // drcomUrl is static, and the value set above is not restored in this test.
        Throwable[] error = new Throwable[1];
        UserHttpHelper.getInstance(app).connectDrcom(new BaseHttpCallBack<BaseResponse>(BaseResponse.class, app) {
            @Override
            public void onError(Throwable ex, boolean isOnCallBack) {
                // Calls super first, so the base class's own error handling still runs before the
                // error is recorded.
                super.onError(ex, isOnCallBack);
                error[0] = ex;
            }
        });
        Await.until(() -> error[0] != null);

        // The failure message shows the error that actually arrived if its type is wrong.
        assertTrue(String.valueOf(error[0]), error[0] instanceof JsonParseException);
    }
}
