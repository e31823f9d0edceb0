/*
 * Defines the local SQLite schema (database name, version, table and column names) and the
 * operations a storage implementation must provide. There are table-creation hooks that take the
 * database handle, and store/load pairs for skills, categories and the last location. The swipe
 * methods keep a local list of users, and can remove one user or clear them all.
 */
package com.galroto.db;

import android.database.sqlite.SQLiteDatabase;

import com.galroto.model.Category;
import com.galroto.model.ChainLocation;
import com.galroto.model.SkillList;
import com.galroto.model.User;

import java.util.ArrayList;

public interface DBApiService {
    public static final String DATABASE_NAME = "Chain";

    public static final String TABLE_CATEGORY = "category";
    public static final String TABLE_BADGE = "badge";
    public static final String TABLE_SKILL = "skills";
    public static final String TABLE_SWIPE = "swipes";
    public static final String TABLE_LOCATION = "location";

    /**
     * Raising this value makes the open helper run onUpgrade on existing installs. In DBApiWrapper
     * that drops and recreates every table.
     */
    public static final int DATABASE_VERSION = 2001;

    // Skills Table Columns names
    public static final String KEY_SKILL_ID = "skill_id";
    public static final String KEY_SKILL_NAME = "skill_name";

    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_CATEGORY_NAME = "category_name";

    /**
     * Holds the same column name as KEY_CATEGORY_ID, so either constant refers to the category_id
     * column.
     */
    public static final String KEY_SKILL_CATEGORYID = "category_id";

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_EMAIL = "email";
    public static final String KEY_USER_FIRSTNAME = "firstname";
    public static final String KEY_USER_LASTNAME = "lastname";
    public static final String KEY_USER_AVATAR = "avatar";
    public static final String KEY_USER_TITLE = "title";
    public static final String KEY_USER_BADGEID = "badge_id";
    public static final String KEY_USER_PROFILEVIEWS = "profileviews";

    public static final String KEY_LOCATION_LATITUDE = "latitude";
    public static final String KEY_LOCATION_LONGITUDE = "longitude";
    /**
     * Filled with System.currentTimeMillis() when a location is stored, so it holds epoch
     * milliseconds.
     */
    public static final String KEY_LOCATION_TIME = "checkin_time";

    /**
     * Called with the database handed to the open helper's creation callback, before any store or
     * load method.
     */
    public void createCategoryTable(SQLiteDatabase db);
    public void createSwipeTable(SQLiteDatabase db);
    public void createLocationTable(SQLiteDatabase db);
    public void createGlobalSkillTable(SQLiteDatabase db);

    public void storeCategories(ArrayList<Category> categoryList);
    public ArrayList<Category> loadCategories();

    public void storeSkills(SkillList skills);
    public SkillList loadSkills();

    public void storeLocation(ChainLocation location);
    public ChainLocation loadLastLocation();

    /**
     * In the wrapper, this replaces the whole table's contents rather than adding to them.
     */
    public void storeSwipeUsers(ArrayList<User> users);
    public ArrayList<User> getSwipeUsers();
    public void removeFromSwipeTable(long userId);
    public void clearSwipeTable();

    public long getLastSkillId();

}
