/*
 * Defines and maintains the app's SQLite schema through Android's SQLiteOpenHelper. On first open,
 * onCreate builds the user, measurement, configuration and heart rate tables in Info.db and seeds
 * one configuration row. When an existing file carries a lower schema version than VERSION,
 * onUpgrade drops every table and rebuilds it, so stored users and records do not survive a
 * version bump. The helper keeps no state of its own; callers get databases through the inherited
 * getReadableDatabase or getWritableDatabase.
 */
package com.fenvomex.smartscale.dbconnect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 这是创建数据库表的一个类，这个类里面，可以创建数据库表，也可以更新数据库表的结构
 */
public class SQLiteDBHelper extends SQLiteOpenHelper{

    /**
     * File name passed to SQLiteOpenHelper; changing it makes the app open a fresh, empty database
     * instead of the existing one.
     */
    private static final String DBNAME="Info.db";//创建数据库的名字
    /**
     * Schema version compared with the one stored in the file; raising it triggers onUpgrade,
     * which wipes all data.
     */
    private static final int VERSION=2;//创建的数据库的版本

    public SQLiteDBHelper(Context context)
    {
        // The null factory means the default cursor factory is used.
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /**
         * 创建用户表 user_info
         */
        db.execSQL("Create  TABLE if not exists user_info(" +
                            "[id] integer PRIMARY KEY AUTOINCREMENT," +
                            "[head_icon] varchar(200)," +
                            "[name] varchar(50)," +
                            "[password] varchar(50)," +
                            "[lock] int," +
                            "[height] int," +
                            "[cmheight] int," +
                            "[ftheight] int," +
                            "[inheight] int," +
                            "[current_kgweight] float," +
                            "[current_lbweight] float," +
                            "[current_stweight] int," +
                            "[current_stlbweight] float," +
                            "[target_kgweight] int," +
                            "[target_lbweight] int," +
                            "[target_stweight] int," +
                            "[target_stlbweight] float," +
                            "[sex] int," +
                            "[birthdate] varchar(50)," +
                            "[themestyle] int," +
                            "[serialnum] int," +
                            "[unitstyle] int)");

        /**
         * 创建用户记录表 user_record
         */
        db.execSQL("Create  TABLE if not exists user_record(" +
                    "[id] integer PRIMARY KEY AUTOINCREMENT," +
                    "[user_id] int," +
                    "[sign_date] varchar(50)," +
                    "[style_type] int," +
                    "[kgweight] float," +
                    "[lbweight] float," +
                    "[stweight] int," +
                    "[stlbweight] float," +
                    "[bmi] float," +
                    "[fat_percent] float," +
                    "[calories] int," +
                    "[moisture_percent] float," +
                    "[muscle_percent] float," +
                    "[bone_percent] float," +
                    "[heart_rate] int)");

        /**
         * 系统配置表
         */
        db.execSQL("Create  TABLE if not exists system_log(" +
                "[system_id] integer PRIMARY KEY DEFAULT 1," +
                "[system_bodystyle] int ," +
                "[system_language] int );");

        // Seeds the single configuration row with id 1 and both settings 0; this plain insert
        // relies on the table being new, which holds here and after onUpgrade drops it.
        db.execSQL("Insert Into system_log(system_id,system_bodystyle,system_language) values (1,0,0) ");

        /**
         * 创建心跳测量表 heart_rate_record
         */
        db.execSQL("Create  TABLE if not exists heart_rate_record(" +
                "[id] integer PRIMARY KEY AUTOINCREMENT," +
                "[user_id] int," +
                "[sign_date] varchar(50)," +
                "[sign_time] varchar(50)," +
                "[heart_rate] int)");
    }




    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every table is dropped before onCreate, whatever the two versions are, because onCreate
        // only creates missing tables and would otherwise keep the old column layout.
        db.execSQL("DROP TABLE IF EXISTS user_info");
        db.execSQL("DROP TABLE IF EXISTS user_record");
        db.execSQL("DROP TABLE IF EXISTS system_log");
        db.execSQL("DROP TABLE IF EXISTS heart_rate_record");
        onCreate(db);
    }

}
