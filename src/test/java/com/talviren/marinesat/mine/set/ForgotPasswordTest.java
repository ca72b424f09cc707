/*
 * Goes through forgot password starting from the login screen. questionsOf taps forget_pwd, types
 * a phone into GetQuestionActivity and follows to ResetPasswordActivity, which loads that phone's
 * three questions. One test answers them, sets a new password on ResetPasswordOneActivity and
 * proves it by signing in. The other test checks an empty answer, a wrong answer and a phone with
 * no questions. setUp does not sign in, because this flow starts signed out.
 */
package com.talviren.marinesat.mine.set;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.text;
import static com.talviren.marinesat.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;
import com.talviren.marinesat.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password (JOBS.md 12): GetQuestionActivity, ResetPasswordActivity, ResetPasswordOneActivity. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private Application app;

    @Before
    public void setUp() {
        // Kept to resolve string resources for the toast comparisons.
        app = Host.prepare();
    }

    @Test
    public void securityAnswersLeadToANewPasswordThatSignsIn() throws Exception {
        ResetPasswordActivity questions = questionsOf("13800000001");
        // The questions arrive asynchronously, so the first question is waited for before the
        // third is read.
        Await.until(() -> "What is the name of your first ship?".equals(text(questions, R.id.first_reset_question)));
        assertEquals("What is your favourite food?", text(questions, R.id.third_reset_question));
        type(questions, R.id.first_reset_answer, "Blue Whale");
        type(questions, R.id.second_reset_answer, "Ningbo");
        type(questions, R.id.third_reset_answer, "Dumplings");
        click(questions, R.id.begin_check);

        ResetPasswordOneActivity reset = (ResetPasswordOneActivity) Host.follow();
        type(reset, R.id.password_input, "sea2024");
        // Await.toast runs the click and returns the text of the toast it causes.
        assertEquals(app.getString(R.string.password_reset_success), Await.toast(() -> click(reset, R.id.confirm_new_password)));
        assertTrue(reset.isFinishing());
        // The login code comes back only if the server accepts the new password for this phone.
        assertEquals("13800000001", Host.signIn("13800000001", "sea2024").getLoginCode());
    }

    @Test
    public void emptyOrWrongAnswersAndAPhoneWithoutQuestionsAreRefused() throws Exception {
        ResetPasswordActivity questions = questionsOf("13800000001");
        Await.until(() -> text(questions, R.id.first_reset_question).length() > 0);
        // With every field empty, the refusal names the first answer.
        assertEquals(app.getString(R.string.no_first_answer), Await.toast(() -> click(questions, R.id.begin_check)));
        type(questions, R.id.first_reset_answer, "Blue Whale");
        type(questions, R.id.second_reset_answer, "Ningbo");
        // The third answer differs from the one the other test has accepted, so the check fails on
        // the server.
        type(questions, R.id.third_reset_answer, "Noodles");
        assertEquals("The answers are not right", Await.toast(() -> click(questions, R.id.begin_check)));

        ResetPasswordActivity none = questionsOf("13800000002");
        // For a phone without questions the screen shows a toast and finishes itself. Both happen
        // after the reply, so they are polled together.
        Await.until(() -> ShadowToast.showedToast("No security questions set for this account") && none.isFinishing());
    }

    /** From the login screen's "forgot password", with the phone typed. */
    private static ResetPasswordActivity questionsOf(String phone) throws Exception {
        // A new login screen is started on each call, so the helper can be used twice in one test.
        click(Host.start(LoginActivity.class), R.id.forget_pwd);
        GetQuestionActivity ask = (GetQuestionActivity) Host.follow();
        type(ask, R.id.input_phone, phone);
        click(ask, R.id.begin_check);
        return (ResetPasswordActivity) Host.follow();
    }
}
