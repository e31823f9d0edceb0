/*
 * Implements DBApiService on SQLite through SQLiteOpenHelper, shared as one lazily created
 * instance bound to the application context. Opening the database for the first time runs
 * onCreate, which builds the category, skill, swipe and location tables. A version change drops
 * every table and rebuilds them, discarding all cached data. Swipe users and the location are
 * replaced wholesale on each store, while skills accumulate and keep the first row stored for an
 * id. Readers build a SELECT with QueryStatement and read cursor columns by position, so the
 * column order passed to produce must match the index used for each value.
 */
package com.galroto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galroto.model.Badge;
import com.galroto.model.Category;
import com.galroto.model.ChainLocation;
import com.galroto.model.Skill;
import com.galroto.model.SkillList;
import com.galroto.model.User;
import com.galroto.toolbox.CGLogger;
import com.vincestyling.asqliteplus.statement.QueryStatement;
import com.vincestyling.asqliteplus.statement.Statement;

import java.util.ArrayList;

public class DBApiWrapper extends SQLiteOpenHelper implements DBApiService {

    private static DBApiWrapper mInstance = null;
    /**
     * Synchronized so concurrent first calls cannot build two helpers. Using the application
     * context keeps the singleton from holding on to an activity.
     */
    public static synchronized DBApiWrapper getInstance(Context ctx) {
        if(mInstance == null) {
            mInstance = new DBApiWrapper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    public DBApiWrapper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createCategoryTable(db);
        createGlobalSkillTable(db);
        createSwipeTable(db);
        createLocationTable(db);
    }

    /**
     * The old and new version numbers are ignored: every upgrade drops all tables and recreates
     * them empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);

        // Create tables again
        onCreate(db);
    }

    /**
     * Each DROP uses IF EXISTS, so tables that were never created, such as badge, are skipped
     * without error.
     */
    public void dropAllTables(SQLiteDatabase db) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SWIPE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SKILL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BADGE);
    }

    @Override
    public void createCategoryTable(SQLiteDatabase db) {
        String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_CATEGORY + "("
                + KEY_CATEGORY_ID + " INTEGER PRIMARY KEY, "
                + KEY_CATEGORY_NAME + " TEXT"
                + ")";
        db.execSQL(CREATE_CATEGORY_TABLE);
    }

    public void createBadgeTable(SQLiteDatabase db) {
        String CREATE_BADGE_TABLE = "CREATE TABLE " + TABLE_BADGE + "("
                + KEY_CATEGORY_ID + " INTEGER PRIMARY KEY, "
                + KEY_CATEGORY_NAME + " TEXT"
                + ")";
        db.execSQL(CREATE_BADGE_TABLE);
    }

    @Override
    public void createLocationTable(SQLiteDatabase db) {
        // The table has no key; storeLocation keeps it at a single row by deleting before each
        // insert.
        String CREATE_LOCATION_TABLE = "CREATE TABLE " + TABLE_LOCATION + "("
                + KEY_LOCATION_LATITUDE + " REAL, "
                + KEY_LOCATION_LONGITUDE + " REAL, "
                + KEY_LOCATION_TIME + " INTEGER"
                + ")";
        db.execSQL(CREATE_LOCATION_TABLE);
    }

    @Override
    public void createGlobalSkillTable(SQLiteDatabase db) {
        String CREATE_SKILL_TABLE = "CREATE TABLE " + TABLE_SKILL + "("
                + KEY_SKILL_ID + " INTEGER PRIMARY KEY, "
                + KEY_SKILL_NAME + " TEXT"
                + ")";
        db.execSQL(CREATE_SKILL_TABLE);
    }

    @Override
    public void createSwipeTable(SQLiteDatabase db) {
        // user_id is the primary key, which is what lets CONFLICT_IGNORE below skip repeated ids.
        String CREATE_SWIPE_TABLE = "CREATE TABLE " + TABLE_SWIPE + "("
                + KEY_USER_ID + " INTEGER PRIMARY KEY, "
                + KEY_USER_EMAIL + " TEXT, "
                + KEY_USER_FIRSTNAME + " TEXT, "
                + KEY_USER_LASTNAME + " TEXT, "
                + KEY_USER_AVATAR + " TEXT, "
                + KEY_USER_TITLE + " TEXT, "
                + KEY_USER_BADGEID + " INTEGER, "
                + KEY_USER_PROFILEVIEWS + " INTEGER)";
        db.execSQL(CREATE_SWIPE_TABLE);
    }

    @Override
    public void storeSwipeUsers(ArrayList<User> users) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Clearing first means the table holds only the batch passed in; an empty list leaves it
        // empty.
        db.delete(TABLE_SWIPE, null, null);

        for (User u : users) {
            CGLogger.i("Storing user " + u.getFirstname());
            ContentValues values = new ContentValues();

            values.put(KEY_USER_ID, u.getId());
            values.put(KEY_USER_EMAIL, u.getEmail());
            values.put(KEY_USER_FIRSTNAME, u.getFirstname());
            values.put(KEY_USER_LASTNAME, u.getLastname());
            values.put(KEY_USER_AVATAR, u.getAvatar());
            values.put(KEY_USER_TITLE, u.getTitle());
            // Each user must have a badge; a null badge throws a NullPointerException after
            // earlier users in the list were already inserted.
            values.put(KEY_USER_BADGEID, u.getBadge().getId());
            values.put(KEY_USER_PROFILEVIEWS, u.getProfileViews());

            // Inserting Row
            db.insertWithOnConflict(TABLE_SWIPE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    @Override
    public ArrayList<User> getSwipeUsers() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Columns are selected in this order so indexes 0 to 7 below line up with the User
        // constructor arguments and profile views.
        Statement statement = QueryStatement.produce(
                KEY_USER_ID,
                KEY_USER_EMAIL,
                KEY_USER_FIRSTNAME,
                KEY_USER_LASTNAME,
                KEY_USER_AVATAR,
                KEY_USER_TITLE,
                KEY_USER_BADGEID,
                KEY_USER_PROFILEVIEWS
        ).from(TABLE_SWIPE);

        String query = statement.toString();
        Cursor cursor = db.rawQuery(query, null);

        ArrayList<User> retval = new ArrayList<>();

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            User tmp = new User(
                    cursor.getLong(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    new Badge(cursor.getLong(6)));
            // Profile views are set separately because the constructor does not take them.
            tmp.setProfileViews(cursor.getInt(7));
            retval.add(tmp);
            cursor.moveToNext();
        }
        cursor.close();

        return retval;
    }

    @Override
    public void removeFromSwipeTable(long userId) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete returns the number of rows removed; an id that is not stored gives 0 and
        // changes nothing.
        int result = db.delete(TABLE_SWIPE, KEY_USER_ID + " = ?", new String[] { String.valueOf(userId) });
        CGLogger.i("Delete result is " + result);
    }

    @Override
    public void clearSwipeTable() {
        getWritableDatabase().delete(TABLE_SWIPE, null, null);
    }

    @Override
    public void storeCategories(ArrayList<Category> categoryList) {
    }

    @Override
    public ArrayList<Category> loadCategories() {
        return null;
    }

    @Override
    public void storeSkills(SkillList skills) {
        SQLiteDatabase db = getWritableDatabase();

        // Skills are not cleared first, so earlier rows persist. For example, storing id 3 as
        // "Java" and later as "Kotlin" keeps "Java", because the second insert is ignored.
        for (Skill s : skills.getSkillList()) {
            CGLogger.i("Storing skill " + s.getSkillName() );
            ContentValues values = new ContentValues();

            values.put(KEY_SKILL_ID, s.getId());
            values.put(KEY_SKILL_NAME, s.getSkillName());

            db.insertWithOnConflict(TABLE_SKILL, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    @Override
    public SkillList loadSkills() {
        SQLiteDatabase db = this.getReadableDatabase();

        Statement statement = QueryStatement.produce(KEY_SKILL_ID, KEY_SKILL_NAME).from(TABLE_SKILL);
        String query = statement.toString();

        Cursor cursor = db.rawQuery(query, null);

        SkillList skills = new SkillList();

        // Same empty-cursor handling as getSwipeUsers: with no rows, an empty SkillList is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            skills.addSkill(new Skill(cursor.getLong(0), cursor.getString(1)));
            cursor.moveToNext();
        }
        cursor.close();

        return skills;
    }

    /**
     * Returns the highest id in the table
     * @return highest id in the table
     */
    @Override
    public long getLastSkillId() {
        SQLiteDatabase db = this.getReadableDatabase();

        // MAX always yields exactly one row. On an empty table that row holds NULL, so the result
        // then depends on how the cursor's getLong reads NULL.
        String query = "SELECT MAX(" + KEY_SKILL_ID + ") AS max_id FROM " + TABLE_SKILL;
        Cursor cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        long lastId = cursor.getCount() > 0 ? cursor.getLong(0) : 0;
        cursor.close();
        return lastId;
    }

    @Override
    public void storeLocation(ChainLocation location) {
        CGLogger.i("Location is stored");
        SQLiteDatabase db = getWritableDatabase();

        // Deleting first keeps exactly one row, the most recent location.
        db.delete(TABLE_LOCATION, null, null);

        ContentValues values = new ContentValues();

        values.put(KEY_LOCATION_LATITUDE, location.getLatitude());
        values.put(KEY_LOCATION_LONGITUDE, location.getLongitude());
        // The stored time is when this method ran, not any time carried by the location object.
        values.put(KEY_LOCATION_TIME, System.currentTimeMillis());

        db.insertWithOnConflict(TABLE_LOCATION, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    @Override
    public ChainLocation loadLastLocation() {
        SQLiteDatabase db = this.getReadableDatabase();

        Statement statement = QueryStatement.produce(KEY_LOCATION_LATITUDE, KEY_LOCATION_LONGITUDE, KEY_LOCATION_TIME).from(TABLE_LOCATION);
        String query = statement.toString();
        Cursor cursor = db.rawQuery(query, null);

        cursor.moveToFirst();

        // Returns null when nothing has been stored; otherwise it builds the location from the
        // first row, which is the only row storeLocation leaves.
        ChainLocation last = cursor.getCount() > 0 ? new ChainLocation(cursor.getDouble(0), cursor.getDouble(1), cursor.getLong(2)) : null;
        cursor.close();
        return last;
    }
}
