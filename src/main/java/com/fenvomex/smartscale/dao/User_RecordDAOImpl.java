/*
 * Reads and writes rows of the user_record table as UserRecord objects. Each public method builds
 * a fresh DBHelper from the given Activity, fills one of the templates in
 * Information.DB.TABLES.User_Record.SQL with MessageFormat, runs it, and closes the helper before
 * returning. Query methods walk the returned Cursor and hand each row to SetInfo, which copies
 * every column into a new UserRecord by column name. Text values pass through escapeQuotes because
 * every template wraps its placeholders in double quotes. The class has no fields, so no state is
 * carried between calls and methods can be called in any order.
 */
package com.fenvomex.smartscale.dao;

import android.app.Activity;
import android.database.Cursor;

import com.fenvomex.smartscale.dbconnect.DBHelper;
import com.fenvomex.smartscale.dbconnect.Information;
import com.fenvomex.smartscale.entity.UserRecord;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class User_RecordDAOImpl implements User_RecordDAO {

    /**
     * Returns every row of the table as a UserRecord, in the order the cursor yields them, as a
     * raw List.
     */
    @Override
    public List queryAll(Activity activity) {
        List result = new ArrayList();
        DBHelper db = new DBHelper(activity);
        Cursor cursor = db.rawQuery(Information.DB.TABLES.User_Record.SQL.SELECT_ALL);
        // On an empty result moveToFirst fails and isAfterLast is already true, so the body never
        // runs and an empty list is returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            UserRecord item = new UserRecord();
            SetInfo(item, cursor, activity);
            result.add(item);
        }
        // The cursor is closed before the helper because it reads from the database that the
        // helper opened.
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Returns all rows whose user_id and style_type both equal the arguments, with {0} taking the
     * user id and {1} the style type. The ints are turned into strings first because MessageFormat
     * would format an Integer with locale grouping, e.g. 12345 as "12,345", which would no longer
     * match the stored number.
     */
    @Override
    public List<UserRecord> queryByUserId(Activity activity,int UserId, int StyleType) {
        List<UserRecord> result = new ArrayList<>();
        DBHelper db = new DBHelper(activity);
        String sql = MessageFormat.format(Information.DB.TABLES.User_Record.SQL.SELECT_ByUserId, String.valueOf(UserId),String.valueOf(StyleType));
        Cursor cursor = db.rawQuery(sql);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            UserRecord item = new UserRecord();
            SetInfo(item, cursor, activity);
            result.add(item);
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * {0} receives the id as a string; id is the AUTOINCREMENT primary key, so at most one row can
     * match.
     */
    @Override
    public UserRecord queryById(Activity activity,int id) {
        UserRecord result;
        DBHelper db = null;
        Cursor cursor = null;
        try {
            db = new DBHelper(activity);
            String sql = MessageFormat.format(Information.DB.TABLES.User_Record.SQL.SELECT_ById, String.valueOf(id));
            cursor = db.rawQuery(sql);
            // The result of moveToFirst is ignored. With no matching row the reads in SetInfo
            // throw and the catch returns null, so null means either no row or any other failure.
            // With several matches only the first row is returned. Either way finally closes the
            // cursor and the helper.
            cursor.moveToFirst();
            result = new UserRecord();
            SetInfo(result, cursor, activity);
            return result;
        }catch (Exception ex){
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Looks up the row for one user, date and style type, filling {0} with UserId, {1} with the
     * escaped date and {2} with styleType. sign_date is a text column, so the date string must
     * equal the stored text exactly; failures and missing rows give null just as in queryById.
     */
    @Override
    public UserRecord queryBySignDate(Activity activity,String SignDate,int UserId,int styleType) {
        UserRecord result;
        DBHelper db = null;
        Cursor cursor = null;
        try {
            db = new DBHelper(activity);
            String sql = MessageFormat.format(Information.DB.TABLES.User_Record.SQL.SELECT_BySignDate, String.valueOf(UserId), escapeQuotes(String.valueOf(SignDate)),String.valueOf(styleType));
            cursor = db.rawQuery(sql);
            cursor.moveToFirst();
            result = new UserRecord();
            SetInfo(result, cursor, activity);
            return result;
        }catch (Exception ex){
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Overwrites every column but id of the row whose id equals item.getId(). The template uses
     * {0} only in its where clause and {1} to {14} for the other columns in CREATE order. If the
     * id matches no row, nothing changes. Floats go through String.valueOf, e.g. 72.5f becomes
     * "72.5", which SQLite stores as a real in the float columns.
     */
    @Override
    public void update(Activity activity,UserRecord item) {
        DBHelper db = new DBHelper(activity);
        String sql = MessageFormat.format(Information.DB.TABLES.User_Record.SQL.UPDATE,
                String.valueOf(item.getId()),
                String.valueOf(item.getUserId()),
                escapeQuotes(String.valueOf(item.getSignDate())),
                String.valueOf(item.getStyleType()),
                String.valueOf(item.getKgWeight()),
                String.valueOf(item.getLbWeight()),
                String.valueOf(item.getStWeight()),
                String.valueOf(item.getStlbWeight()),
                String.valueOf(item.getBmi()),
                String.valueOf(item.getFatPercent()),
                String.valueOf(item.getCalories()),
                String.valueOf(item.getMoisturePercent()),
                String.valueOf(item.getMusclePercent()),
                String.valueOf(item.getBonePercent()),
                String.valueOf(item.getHeartRate()));
        db.execSQL(sql);
        db.close();
    }

    /**
     * Updates the measurement columns of the row picked by UserId, SignDate and styleType ({0} to
     * {2}). The id, user id, date and style type held in item are not read here; only its eleven
     * readings, from kgweight to heart rate, fill {3} to {13}. If no row matches, the statement
     * changes nothing and raises no error.
     */
    @Override
    public void updateBySignDate(Activity activity,UserRecord item, String SignDate, int UserId,int styleType) {
        DBHelper db = new DBHelper(activity);
        String sql = MessageFormat.format(Information.DB.TABLES.User_Record.SQL.UPDATEBySignDate,
                String.valueOf(UserId),
                escapeQuotes(String.valueOf(SignDate)),
                String.valueOf(styleType),
                String.valueOf(item.getKgWeight()),
                String.valueOf(item.getLbWeight()),
                String.valueOf(item.getStWeight()),
                String.valueOf(item.getStlbWeight()),
                String.valueOf(item.getBmi()),
                String.valueOf(item.getFatPercent()),
                String.valueOf(item.getCalories()),
                String.valueOf(item.getMoisturePercent()),
                String.valueOf(item.getMusclePercent()),
                String.valueOf(item.getBonePercent()),
                String.valueOf(item.getHeartRate()));
        db.execSQL(sql);
        db.close();
    }

    /**
     * Adds a new row from item. No id is supplied, so the AUTOINCREMENT key assigns one and
     * item.getId() is never read. {0} to {13} follow the column list of the INSERT template. The
     * method returns true whenever execSQL returns; a failing statement surfaces as an exception,
     * not as false.
     */
    @Override
    public boolean insert(Activity activity,UserRecord item) {
        DBHelper db = new DBHelper(activity);
        String sql = MessageFormat.format(Information.DB.TABLES.User_Record.SQL.INSERT,
                String.valueOf(item.getUserId()),
                escapeQuotes(String.valueOf(item.getSignDate())),
                String.valueOf(item.getStyleType()),
                String.valueOf(item.getKgWeight()),
                String.valueOf(item.getLbWeight()),
                String.valueOf(item.getStWeight()),
                String.valueOf(item.getStlbWeight()),
                String.valueOf(item.getBmi()),
                String.valueOf(item.getFatPercent()),
                String.valueOf(item.getCalories()),
                String.valueOf(item.getMoisturePercent()),
                String.valueOf(item.getMusclePercent()),
                String.valueOf(item.getBonePercent()),
                String.valueOf(item.getHeartRate()));
        db.execSQL(sql);
        db.close();
        return true;
    }

    /**
     * Removes every row; SQLite keeps the AUTOINCREMENT counter, so ids of later inserts keep
     * rising instead of restarting.
     */
    @Override
    public void deleteAll(Activity activity) {
        DBHelper db = new DBHelper(activity);
        db.execSQL(Information.DB.TABLES.User_Record.SQL.DELETE_ALL);
        db.close();
    }

    /**
     * Deletes the row with the given id; an id with no row deletes nothing.
     */
    @Override
    public void deleteById(Activity activity, int Id) {
        DBHelper db = new DBHelper(activity);
        String sql = MessageFormat.format(Information.DB.TABLES.User_Record.SQL.DELETEById, String.valueOf(Id));

        db.execSQL(sql);
        db.close();
    }

    /**
     * Doubles each double quote, e.g. ab"c becomes ab""c. Because the templates put values inside
     * double quotes, a quote in the value is then read back as one character instead of ending the
     * quoted value. Callers pass String.valueOf results, which turn a null into the text null
     * before it gets here.
     */
    private static String escapeQuotes(String value) {
        return value.replace("\"", "\"\"");
    }

    /**
     * Copies the cursor's current row into item, finding each column by the names in
     * User_Record.FIELDS. getColumnIndexOrThrow throws if a name is absent from the result, and
     * the get calls throw when the cursor is not on a row; this is what turns a missing row into
     * null in queryById and queryBySignDate. stweight, calories, heart_rate and style_type are
     * read as int, the other measurements as float.
     */
    private void SetInfo(UserRecord item, Cursor cursor, Activity activity) {
        //获取Cursor对表字段值
        item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.id)));
        item.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.user_id)));
        item.setSignDate(cursor.getString(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.sign_date)));
        item.setKgWeight(cursor.getFloat(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.kgweight)));
        item.setKgWeight(cursor.getFloat(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.kgweight)));
        item.setLbWeight(cursor.getFloat(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.lbweight)));
        item.setStWeight(cursor.getInt(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.stweight)));
        item.setStlbWeight(cursor.getFloat(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.stlbweight)));
        item.setBmi(cursor.getFloat(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.bmi)));
        item.setFatPercent(cursor.getFloat(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.fat_percent)));
        item.setCalories(cursor.getInt(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.calories)));
        item.setMoisturePercent(cursor.getFloat(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.moisture_percent)));
        item.setMusclePercent(cursor.getFloat(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.muscle_percent)));
        item.setBonePercent(cursor.getFloat(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.bone_percent)));
        item.setHeartRate(cursor.getInt(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.heart_rate)));
        item.setStyleType(cursor.getInt(cursor.getColumnIndexOrThrow(Information.DB.TABLES.User_Record.FIELDS.style_type)));
    }
}
