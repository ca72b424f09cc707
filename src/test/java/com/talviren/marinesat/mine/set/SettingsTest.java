/*
 * Signs in before each test, then drives the settings menu and its screens, checking toasts, the
 * activities started and, where a change reaches the server, the server's own answer. Password and
 * security question changes are confirmed by calling the login and NoTokenGetQuestion endpoints
 * through MineTab.ask. The language test builds its activities with Robolectric controllers. This
 * keeps the settings screen alive while the language is changed on another screen.
 */
package com.talviren.marinesat.mine.set;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.text;
import static com.talviren.marinesat.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MineTab;
import com.talviren.marinesat.R;
import com.talviren.marinesat.core.utils.Md5Utils;
import com.talviren.marinesat.login.XieyiActivity;
import com.talviren.marinesat.mine.PersonalSettingActivity;
import com.talviren.marinesat.mine.RemainTrafficWarningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings menu and its screens: password, security questions, about, feedback, language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Host.prepare();
        Host.signIn("13800000001", "123456");
    }

    @Test
    public void everySettingOpensItsScreen() throws Exception {
        SetActivity set = Host.start(SetActivity.class);
        // Pairs of menu item id and expected activity. Each click is followed before the next one,
        // so Host.follow returns the activity that item started.
        Object[][] items = {{R.id.personal_item, PersonalSettingActivity.class},
                {R.id.reset_password_item, ResetPasswordTwoActivity.class},
                {R.id.reset_password_quest, ResetPasswordQuestActivity.class},
                {R.id.remain_warning, RemainTrafficWarningActivity.class},
                {R.id.set_about, AboutAppActivity.class}, {R.id.choose_language, ChooseLanguageActivity.class}};
        for (Object[] item : items) {
            click(set, (Integer) item[0]);
            assertEquals(item[1], Host.follow().getClass());
        }
        // Log off shows a toast and starts no activity, so it is checked apart from the table.
        assertEquals(set.getString(R.string.logoff_tip), Await.toast(() -> click(set, R.id.logoff)));
    }

    @Test
    public void passwordChangeChecksTheEntriesAndTheOldPassword() {
        ResetPasswordTwoActivity screen = Host.start(ResetPasswordTwoActivity.class);
        type(screen, R.id.password_old_input, "000000");
        type(screen, R.id.password_input, "abcdef");
        // The new entries differ, and that is reported before the old password is looked at.
        type(screen, R.id.password_again_input, "abcdeg");
        assertEquals("两次密码不相同！", Await.toast(() -> click(screen, R.id.confirm_new_password)));
        type(screen, R.id.password_again_input, "abcdef");
        // Once the new entries match, the wrong old password is refused.
        assertEquals("The old password is wrong", Await.toast(() -> click(screen, R.id.confirm_new_password)));

        type(screen, R.id.password_old_input, "123456");
        assertEquals("Password changed", Await.toast(() -> click(screen, R.id.confirm_new_password)));
        assertTrue(screen.isFinishing());
        // The login endpoint returns reCode "00" for the MD5 of the new password, which shows the
        // server stored the change.
        assertEquals("00", MineTab.ask("/app/user/login", "phone", "13800000001", "loginPwd", Md5Utils.md5("abcdef"))
                .get("reCode").getAsString());
    }

    /** After the identity number, the saved questions are shown; one is replaced and all three answered. */
    @Test
    public void securityQuestionsAreShownAndSetAfterTheIdentityCheck() throws Exception {
        ResetPasswordQuestActivity identity = Host.start(ResetPasswordQuestActivity.class);
        type(identity, R.id.identification_input, "330100000000000000");
        // The first identity number is refused, and the screen stays for a second try.
        assertEquals("Identity verification failed", Await.toast(() -> click(identity, R.id.confirm_num)));
        type(identity, R.id.identification_input, "330100198001011234");
        click(identity, R.id.confirm_num);
        Activity protect = Host.follow();
        Await.until(() -> text(protect, R.id.second_password_question).equals("In which city were you born?"));

        click(protect, R.id.reset_password_question_one);
        Activity choose = Host.follow();
        // Confirming before any row is chosen is refused.
        assertEquals("Please choose a question", Await.toast(() -> click(choose, R.id.confirm_question)));
        ListView questions = choose.findViewById(R.id.password_quest_list);
        questions.performItemClick(null, 4, 4);
        // The short wait lets the item click redraw the row before its selected state is read.
        Await.elapse(50);
        assertTrue(questions.getChildAt(4).findViewById(R.id.password_quest_chose).isSelected());
        click(choose, R.id.confirm_question);
        // Robolectric hands no result from one activity to another by itself. receiveResult
        // delivers the choose screen's result code and intent to protect, as onActivityResult
        // would.
        shadowOf(protect).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("What was the name of your first ship?", text(protect, R.id.first_password_question));

        type(protect, R.id.first_pass_answer, "Sea Hawk");
        type(protect, R.id.second_pass_answer, "Ningbo");
        // Two of three answers are refused, naming the third.
        assertEquals("Please answer the third question", Await.toast(() -> click(protect, R.id.confirm_reset)));
        type(protect, R.id.third_pass_answer, "Noodles");
        assertEquals("Security questions saved", Await.toast(() -> click(protect, R.id.confirm_reset)));
        // Reads the phone's stored questions without a token. The first one has to be the question
        // that was just swapped in.
        JsonArray saved = MineTab.ask("/app/user/NoTokenGetQuestion", "phone", "13800000001").getAsJsonArray("questionList");
        assertEquals("What was the name of your first ship?", saved.get(0).getAsJsonObject().get("question").getAsString());
    }

    @Test
    public void aboutLeadsToFeedbackWhichRefusesAnEmptyText() throws Exception {
        AboutAppActivity about = Host.start(AboutAppActivity.class);
        // The version text begins with the app name.
        assertTrue(text(about, R.id.version_tv).startsWith("MarineSat"));
        click(about, R.id.user_xieyi);
        assertEquals(XieyiActivity.class, Host.follow().getClass());
        click(about, R.id.feed_back);
        Activity feedback = Host.follow();
        // An empty feedback text is refused before anything is sent.
        assertEquals("Please enter your feedback", Await.toast(() -> click(feedback, R.id.feed_back_submit)));
        type(feedback, R.id.feed_back_edit, "The map is slow at night.");
        assertEquals("Thank you for your feedback", Await.toast(() -> click(feedback, R.id.feed_back_submit)));
        assertTrue(feedback.isFinishing());
    }

    /** The choice is kept and every open screen is shown again in it, as the login radio does. */
    @Test
    public void languageChoiceIsSavedAndApplied() throws Exception {
        // setup() takes the activity through create, start and resume. The settings screen is kept
        // so its label can be watched while the language changes.
        ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class).setup();
        ActivityController<ChooseLanguageActivity> choose = Robolectric.buildActivity(ChooseLanguageActivity.class).setup();
        RadioGroup group = choose.get().findViewById(R.id.language_group);
        // The second radio is checked when the screen opens.
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());

        click(group.getChildAt(0));
        // Choosing the first radio must relabel the settings screen that is already open.
        Await.until(() -> text(set.get(), R.id.choose_language).equals("语言"));
        // The group is looked up again because the screen is shown anew in the chosen language,
        // and its views can be new.
        group = choose.get().findViewById(R.id.language_group);
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());

        // A new language screen is built to switch back. Choosing the second radio returns the
        // settings label to "Language".
        group = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get().findViewById(R.id.language_group);
        click(group.getChildAt(1));
        Await.until(() -> text(set.get(), R.id.choose_language).equals("Language"));
    }
}
