/*
 * Wraps a SQLiteDBHelper created from the caller's Context and gives callers one-call database
 * access. Each write method, including the list form of execSQL, opens the writable database, runs
 * its statement and closes that database in finally. rawQuery instead leaves the database open
 * because the returned Cursor reads from it. The caller must close the Cursor first and then call
 * close(), which closes the helper, as the DAO methods and rawQuerySingle do.
 */
package com.fenvomex.smartscale.dbconnect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 抽象后地数据库操作类
 */
public class DBHelper {

    private SQLiteDBHelper helper = null;

    public DBHelper(Context context) {
        helper = new SQLiteDBHelper(context);
    }

    /**
     * 执行语句
     */
    public void execSQL(String sql) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.execSQL(sql);
        } catch (SQLException ex) {
            throw ex;
        } finally {
            db.close();
        }
    }

    /**
     * 插入
     */
    public void insert(String tableName, ContentValues values) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.insert(tableName, null, values);
        } catch (SQLException ex) {
            throw ex;
        } finally {
            db.close();
        }
    }

    /**
     * 修改
     */
    public void update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.update(tableName, values, whereClause, whereArgs);
        } catch (SQLException ex) {
            throw ex;
        } finally {
            db.close();
        }
    }

    /**
     * 删除
     */
    public void delete(String tableName, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.delete(tableName, whereClause, whereArgs);
        } catch (SQLException ex) {
            throw ex;
        } finally {
            db.close();
        }
    }

    /**
     * 多数据查询
     */
    public Cursor rawQuery(String sql) {
        try {

            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            return cursor;
        } catch (SQLException ex) {
            throw ex;
        }
    }

    /***
     * 单数据查询
     */
    public double rawQuerySingle(String sql) {
        // Returns the first column of the first row as a double, or -1 when the query yields no
        // rows; the break stops after one row. The cursor and the helper are closed even if the
        // read throws, so this DBHelper is closed after the call.
        double result = -1;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql);
            while (cursor.moveToNext()) {
                result = cursor.getDouble(0);
                break;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }

        return result;
    }

    /**
     * Runs every statement in one transaction. If any statement throws SQLException, the rest are
     * skipped and setTransactionSuccessful is never reached, so endTransaction rolls all of them
     * back and the method returns false. An empty list commits nothing and returns true.
     */
    public boolean execSQL(List<String> list) {
        SQLiteDatabase db = null;
        boolean result = true;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();  //手动设置开始事务
            for (String sql : list) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
        } catch (SQLException ex) {
            result = false;
        } finally {
            db.endTransaction();    //处理完成
            db.close();
        }
        return result;
    }

    /**
     * 关闭数据连接
     */
    public void close() {
        helper.close();
    }
}
