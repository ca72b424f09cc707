/*
 * Process-wide singleton that tracks the signed-in UserDto in memory and mirrors it to UserDao.
 * Construction restores the latest stored user, login saves one and logout deletes every row. Only
 * the first getInstance call's context is used, and later contexts are ignored.
 */
package com.talviren.httplib.manager;

import android.content.Context;
import android.util.Log;

import com.talviren.httplib.dao.UserDao;
import com.talviren.httplib.dto.UserDto;

/**
 * 用户管理
 */
public class UserManager {
    private static UserManager instance = null;
    private UserDto currentUser = null;
    private UserDao userDao;

    private UserManager(Context context) {
        userDao = new UserDao(context);
        //init
        UserDto userdto = userDao.getLatest();
        Log.d(getClass().getCanonicalName(), "已登录：userdto=" + userdto);
        setCurrentUser(userdto);
    }

    public static UserManager getInstance(Context context) {
        if (instance == null)
            synchronized (UserManager.class) {
                if (instance == null)
                    instance = new UserManager(context);
            }
        return instance;
    }

    public void setCurrentUser(UserDto userDto) {
        currentUser = userDto;
    }

    public void logout() {
        userDao.deleteAll();
        currentUser = null;
    }

    public void login(UserDto userInfo) {
        // Null is ignored, so login(null) cannot clear the session; logout does that.
        if (userInfo == null)
            return;
        currentUser = userInfo;
        userDao.save(currentUser);
    }

    public UserDto getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedIn() {
        // A user counts as logged in only with a positive id, so a restored row with id 0 reads as
        // logged out, and a null id throws here.
        return currentUser != null && currentUser.getId().intValue() > 0;
    }
}
