/*
 * Persists UserDto rows in the xUtils database h_user.db at version 3. UserManager uses it to
 * restore the session at startup through getLatest, to save on login and to clear every row on
 * logout. Database exceptions are printed and swallowed rather than passed to callers.
 */
package com.talviren.httplib.dao;

import android.content.Context;
import android.util.Log;

import com.talviren.httplib.dto.UserDto;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class UserDao {
    private final int dbVersion = 3;
    private DbManager db = null;

    public UserDao(Context context) {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        daoConfig.setDbName("h_user.db")//创建数据库的名称
                .setDbDir(context.getDatabasePath("h_user.db").getParentFile())
                .setDbVersion(dbVersion)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    // Any version change drops the whole user table instead of migrating it, so
                    // stored users are lost after an upgrade.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        try {
                            db.dropTable(UserDto.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * saveOrUpdate updates the row with the same primary key instead of inserting a duplicate.
     */
    public void save(UserDto user) {
        try {
            db.saveOrUpdate(user);
            Log.e("saveOrUpdate", "saveOrUpdate");
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public void deleteAll() {
        try {
            db.delete(UserDto.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<UserDto> getAll() {
        List<UserDto> all = new ArrayList<UserDto>();
        try {
            // The preset empty list is returned only when findAll throws; otherwise whatever
            // findAll returns, possibly null, is passed on.
            all = db.findAll(UserDto.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return all;
    }

    /**
     * Returns the last element of getAll, or null when there are none; for example, rows [A, B]
     * give B.
     */
    public UserDto getLatest() {
        List<UserDto> users = getAll();
        if (users == null || users.size() < 1)
            return null;
        return users.get(users.size() - 1);
    }
}
