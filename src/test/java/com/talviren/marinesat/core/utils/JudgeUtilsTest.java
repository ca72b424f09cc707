/*
 * Checks the password length rule of JudgeUtils at its edges. An empty entry gets the input prompt
 * toast. Three and twenty-one characters get the count tip formatted with 4 and 20. Four and
 * twenty characters pass.
 */
package com.talviren.marinesat.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JudgeUtilsTest {

    @Test
    public void passwordRuleTakesFourToTwentyCharacters() {
        Application app = RuntimeEnvironment.getApplication();
        JudgeUtils judge = new JudgeUtils(app);
        // The tip is built with the bounds 4 and 20, so changing either the rule's bounds or the
        // tip's format breaks the comparisons below.
        String countTip = app.getString(R.string.find_pwd_input_pwd_count_tip, 4, 20);

        assertEquals(app.getString(R.string.find_pwd_input_pwd_tip), Await.toast(() -> judge.isValidPassword("")));
        assertEquals(countTip, Await.toast(() -> judge.isValidPassword("abc")));
        assertEquals(countTip, Await.toast(() -> judge.isValidPassword("abcdefghijklmnopqrstu")));
        assertTrue(judge.isValidPassword("abcd"));
        assertTrue(judge.isValidPassword("abcdefghijklmnopqrst"));
    }
}
