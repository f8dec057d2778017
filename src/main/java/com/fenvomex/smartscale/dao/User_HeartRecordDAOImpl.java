/*
 * Stores and reads heart_rate_record rows through DBHelper, building each SQL statement as text
 * with MessageFormat. Every method opens its own DBHelper from the given Activity and closes it
 * before returning, so no connection outlives a call. Query methods turn each cursor row into a
 * HeartRecord through SetInfo, and writes go through execSQL. Text fields are wrapped by
 * sqlEscapeString, and numbers are put inside double quotes written into the template.
 */
package com.fenvomex.smartscale.dao;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenvomex.smartscale.dbconnect.DBHelper;
import com.fenvomex.smartscale.entity.HeartRecord;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class User_HeartRecordDAOImpl implements User_HeartRecordDAO{
	public List queryAll(Activity mPage) {
		List list = new ArrayList();
		DBHelper dbHelper=new DBHelper(mPage);
		Cursor cursor = dbHelper.rawQuery("select * from heart_rate_record");
		// On an empty result moveToFirst returns false and isAfterLast is already true, so the
		// loop is skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			HeartRecord record = new HeartRecord();
			this.SetInfo(record, cursor);
			list.add(record);
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();
		return list;

	}

	@Override
	public List<HeartRecord> queryByUserId(Activity mPage, int userId) {
		List<HeartRecord> list = new ArrayList<HeartRecord>();
		DBHelper dbHelper=new DBHelper(mPage);
		// The int is passed as a String so MessageFormat inserts it as written; a Number argument
		// would be formatted for the locale, for example 1234 as 1,234.
		Cursor cursorAll = dbHelper.rawQuery(MessageFormat.format("select * from heart_rate_record where [user_id]=\"{0}\"",String.valueOf(userId)));
		cursorAll.moveToFirst();
		while (!cursorAll.isAfterLast()) {
			HeartRecord record = new HeartRecord();
			this.SetInfo(record, cursorAll);
			list.add(record);
			cursorAll.moveToNext();
		}
		cursorAll.close();
		dbHelper.close();
		return list;
	}

	@Override
	public List<HeartRecord> queryBySignDate(Activity mPage, String signDate,int userId) {
		List<HeartRecord> list = new ArrayList<HeartRecord>();
		DBHelper dbHelper=new DBHelper(mPage);
		// sqlEscapeString adds the single quotes and doubles any quote inside the text, which is
		// why {1} has no quotes in the template. A null signDate becomes the text null through
		// String.valueOf and is matched as 'null'.
		Cursor cursorAll = dbHelper.rawQuery(MessageFormat.format("select * from heart_rate_record where [user_id]=\"{0}\" and [sign_date]={1}",String.valueOf(userId),DatabaseUtils.sqlEscapeString(String.valueOf(signDate))));
		cursorAll.moveToFirst();
		while (!cursorAll.isAfterLast()) {
			HeartRecord record = new HeartRecord();
			this.SetInfo(record, cursorAll);
			list.add(record);
			cursorAll.moveToNext();
		}
		cursorAll.close();
		dbHelper.close();
		return list;
	}
	

	@Override
	public void update(Activity mPage, HeartRecord heartRecord) {
		DBHelper dbHelper=new DBHelper(mPage);
		// {0} is the id used by the WHERE clause, and the fields start at {1}, so the arguments
		// must stay in placeholder order: id, user, date, time, rate.
		dbHelper.execSQL(MessageFormat.format("update  heart_rate_record set [user_id]=\"{1}\",[sign_date]={2},[sign_time]={3},[heart_rate]=\"{4}\"where [id]=\"{0}\"",
				String.valueOf(heartRecord.getId()),String.valueOf(heartRecord.getUser_id()), DatabaseUtils.sqlEscapeString(String.valueOf(heartRecord.getSignDate())),
				DatabaseUtils.sqlEscapeString(String.valueOf(heartRecord.getSignTime())),String.valueOf(heartRecord.getHeartRate())));
		dbHelper.close();
	}

	@Override
	public boolean insert(Activity mPage, HeartRecord heartRecord) {
		DBHelper dbHelper=new DBHelper(mPage);
		// Unlike update, the placeholders run from {0} to {3} with no id: user, date, time, rate.
		dbHelper.execSQL(MessageFormat.format(
				"Insert Into heart_rate_record([user_id],[sign_date],[sign_time],[heart_rate])"
						+ " values (\"{0}\",{1},{2},\"{3}\")",
						String.valueOf(heartRecord.getUser_id()), DatabaseUtils.sqlEscapeString(String.valueOf(heartRecord.getSignDate())),
						DatabaseUtils.sqlEscapeString(String.valueOf(heartRecord.getSignTime())),String.valueOf(heartRecord.getHeartRate())));
		dbHelper.close();
		// Returns true whenever execSQL returns without throwing.
		return true;
	}

	@Override
	public void deleteAll(Activity mPage) {
		DBHelper dbHelper=new DBHelper(mPage);
		dbHelper.execSQL("delete from heart_rate_record");
		dbHelper.close();
	}

	@Override
	public void deleteById(Activity mPage, int id) {
		DBHelper dbHelper=new DBHelper(mPage);
		dbHelper.execSQL(MessageFormat.format(
				"delete from heart_rate_record where [id]=\"{0}\"",
				String.valueOf(id)));
		dbHelper.close();
	}

	/**
	 * Copies the row the cursor is on into record by column name, so the caller must position the
	 * cursor first. getColumnIndexOrThrow throws IllegalArgumentException if the result lacks one
	 * of these columns.
	 */
	private void SetInfo(HeartRecord record, Cursor cursor) {	
		record.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
		record.setUser_id(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
		record.setSignDate(cursor.getString(cursor.getColumnIndexOrThrow("sign_date")));
		record.setSignTime(cursor.getString(cursor.getColumnIndexOrThrow("sign_time")));
		record.setHeartRate(cursor.getInt(cursor.getColumnIndexOrThrow("heart_rate")));
	}

}
