/*
 * Validates a password entered through a Context-bound helper and shows a toast explaining the
 * first rule that fails. An empty input triggers one message. A length outside the allowed range
 * triggers a formatted message carrying both bounds. Otherwise the password is accepted.
 */
package com.talviren.marinesat.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talviren.marinesat.R;

public class JudgeUtils {
    private Context context;
    private final int minPasswordLength=4;//密码长度
    private final int minPasswordCount=4;//密码最小字符数量
    private final int maxPasswordLength=20;//密码最大字符数量

    public JudgeUtils(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 验证密码
     *
     * @param pwdStr 密码
     * @return
     */
    public boolean isValidPassword(String pwdStr) {
        // Null and empty strings are both rejected here, before any length check runs.
        if (TextUtils.isEmpty(pwdStr)) {
            showResToast(R.string.find_pwd_input_pwd_tip);
            return false;
        }
        // Lengths from 4 to 20 inclusive pass. Three or 21 characters are rejected.
        if (pwdStr.length() < minPasswordCount || pwdStr.length() > maxPasswordLength) {
            // The string resource receives the minimum and maximum as format arguments.
            showToast(getContext().getResources().getString(R.string.find_pwd_input_pwd_count_tip, minPasswordCount, maxPasswordLength));
            return false;
        }
        return true;
    }
    private void showResToast(int sourceId) {
        ToastUtil.showToast(getContext(), getContext().getResources().getString(sourceId));
    }

    /**
     * 提示弹窗
     *
     * @param str 错误提醒内容
     */
    public void showToast(String str) {
        ToastUtil.showToast(getContext(), str);
    }
}
