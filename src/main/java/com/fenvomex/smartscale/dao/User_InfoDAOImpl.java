/*
 * Maps rows of the user_info table to UserInfo objects and back, including the nested height and
 * target-weight objects inside UserInfo. Each method opens a DBHelper from the Activity and closes
 * it before returning. Reads go through rawQuery and then SetInfo, which fills every field from
 * one row. Writes go through execSQL with SQL text built by MessageFormat: head_icon, name,
 * password and birthdate are wrapped by sqlEscapeString, and all other values sit inside double
 * quotes written into the template.
 */
package com.fenvomex.smartscale.dao;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fenvomex.smartscale.dbconnect.DBHelper;
import com.fenvomex.smartscale.entity.UserInfo;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class User_InfoDAOImpl implements User_InfoDAO {

	@Override
	public List queryAll(Activity mPage) {
		List list = new ArrayList();
		DBHelper dbHelper = new DBHelper(mPage);
		Cursor cursor = dbHelper.rawQuery("select * from user_info");
		// An empty table leaves isAfterLast true right after moveToFirst, so an empty list comes
		// back.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			UserInfo info = new UserInfo();
			this.SetInfo(info, cursor, mPage);
			list.add(info);
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();
		return list;
	}

	@Override
	public UserInfo queryById(Activity mPage, int id) {
		DBHelper dbHelper = new DBHelper(mPage);
		// The id is given as a String so MessageFormat copies its digits without locale grouping.
		Cursor cursor = dbHelper.rawQuery(MessageFormat.format(
				"select * from user_info where [id]=\"{0}\"",
				String.valueOf(id)));
		cursor.moveToFirst();
		UserInfo info = new UserInfo();
		this.SetInfo(info, cursor, mPage);
		cursor.close();
		dbHelper.close();
		return info;
	}
	
	@Override
	public UserInfo queryBySerialNum(Activity mPage, int serialnum) {
		DBHelper dbHelper = new DBHelper(mPage);
		Cursor cursor = dbHelper.rawQuery(MessageFormat.format(
				"select * from user_info where [serialnum]=\"{0}\"",
				String.valueOf(serialnum)));
		UserInfo info = null;
		// moveToFirst returns false when no row matches, which leaves info null. If several rows
		// share the serial number, only the first one is read.
		if (cursor.moveToFirst()) {
			info = new UserInfo();
			this.SetInfo(info, cursor, mPage);
		}
		cursor.close();
		dbHelper.close();
		return info;
	}

	@Override
	public void update(Activity mPage, UserInfo info) {
		DBHelper dbHelper = new DBHelper(mPage);
		// {0} is the id for the WHERE clause, so each field's placeholder is one higher than in
		// insert; for example, name is {2} here and {1} there. Keep the argument list in
		// placeholder order when adding a column. The escaped text fields have unquoted
		// placeholders because sqlEscapeString supplies their single quotes.
		dbHelper.execSQL(MessageFormat
				.format("update  user_info set [head_icon]={1},[name]={2},[password]={3},[lock]=\"{4}\","
						+ "[height]=\"{5}\",[cmheight]=\"{6}\",[ftheight]=\"{7}\",[inheight]=\"{8}\",[current_kgweight]=\"{9}\",[current_lbweight]=\"{10}\","
						+ "[current_stweight]=\"{11}\",[current_stlbweight]=\"{12}\",[target_kgweight]=\"{13}\","
						+ "[target_lbweight]=\"{14}\",[target_stweight]=\"{15}\",[target_stlbweight]=\"{16}\",[sex]=\"{17}\",[birthdate]={18},[themestyle]=\"{19}\",[serialnum]=\"{20}\",[unitstyle]=\"{21}\""
						+ "where [id]=\"{0}\"", String.valueOf(info.getId()),
						DatabaseUtils.sqlEscapeString(String.valueOf(info.getHead_icon())), DatabaseUtils.sqlEscapeString(String.valueOf(info.getName())),
						DatabaseUtils.sqlEscapeString(String.valueOf(info.getPassword())),
						String.valueOf(info.getLock()), 
						String.valueOf(info.getCountHeight().getHeight()),String.valueOf(info.getCountHeight().getCmHeight()),String.valueOf(info.getCountHeight().getFtHeight()),String.valueOf(info.getCountHeight().getInHeight()),
						String.valueOf(info.getCurrent_kgweight().floatValue()),String.valueOf(info.getCurrent_lbweight().floatValue()),String.valueOf(info.getCurrent_stweight()),String.valueOf(info.getCurrent_stlbweight().floatValue()),
						String.valueOf(info.getCountWeight().getKgWeight()),String.valueOf(info.getCountWeight().getLbWeight()),String.valueOf(info.getCountWeight().getStWeight()),String.valueOf(info.getCountWeight().getStlbWeight()),
						String.valueOf(info.getSex()), DatabaseUtils.sqlEscapeString(String.valueOf(info.getBirthdate())),String.valueOf(info.getThemeStyle()), String.valueOf(info.getSerialNum()), String.valueOf(info.getUnitType())));
		dbHelper.close();
	}

	@Override
	public void insert(Activity mPage, UserInfo info) {
		DBHelper dbHelper = new DBHelper(mPage);
		// id is not in the column list, so the placeholders start at {0} with head_icon and end at
		// {20} with unitstyle. The same non-null requirements as update apply.
		dbHelper.execSQL(MessageFormat
				.format("Insert Into user_info([head_icon],[name],[password],[lock], [height],[cmheight],[ftheight],[inheight],"
						+ "[current_kgweight],[current_lbweight],[current_stweight],[current_stlbweight],[target_kgweight],[target_lbweight],[target_stweight],[target_stlbweight],"
						+ "[sex],[birthdate],[themestyle],[serialnum],[unitstyle]) values ({0},{1},{2},\"{3}\",\"{4}\",\"{5}\",\"{6}\",\"{7}\",\"{8}\",\"{9}\",\"{10}\",\"{11}\",\"{12}\",\"{13}\",\"{14}\",\"{15}\",\"{16}\",{17},\"{18}\",\"{19}\",\"{20}\");",
						DatabaseUtils.sqlEscapeString(String.valueOf(info.getHead_icon())), DatabaseUtils.sqlEscapeString(String.valueOf(info.getName())),
						DatabaseUtils.sqlEscapeString(String.valueOf(info.getPassword())),
						String.valueOf(info.getLock()), 
						String.valueOf(info.getCountHeight().getHeight()),String.valueOf(info.getCountHeight().getCmHeight()),String.valueOf(info.getCountHeight().getFtHeight()),String.valueOf(info.getCountHeight().getInHeight()),
						String.valueOf(info.getCurrent_kgweight().floatValue()),String.valueOf(info.getCurrent_lbweight().floatValue()),String.valueOf(info.getCurrent_stweight()),String.valueOf(info.getCurrent_stlbweight().floatValue()),
						String.valueOf(info.getCountWeight().getKgWeight()),String.valueOf(info.getCountWeight().getLbWeight()),String.valueOf(info.getCountWeight().getStWeight()),String.valueOf(info.getCountWeight().getStlbWeight()),
						String.valueOf(info.getSex()), DatabaseUtils.sqlEscapeString(String.valueOf(info.getBirthdate())),String.valueOf(info.getThemeStyle()), String.valueOf(info.getSerialNum()), String.valueOf(info.getUnitType())));
		dbHelper.close();
	}

	@Override
	public void deleteAll(Activity mPage) {
		DBHelper dbHelper = new DBHelper(mPage);
		dbHelper.execSQL("delete from user_info");
		dbHelper.close();

	}

	@Override
	public void deleteById(Activity mPage, int id) {
		DBHelper dbHelper = new DBHelper(mPage);
		dbHelper.execSQL(MessageFormat.format(
				"delete from user_info where [id]=\"{0}\"",
				String.valueOf(id)));
		dbHelper.close();

	}

	/**
	 * Fills info from the row the cursor is on, by column name. The caller must have positioned
	 * the cursor, and a missing column makes getColumnIndexOrThrow throw.
	 */
	private void SetInfo(UserInfo info, Cursor cursor, Activity mPage) {	
		info.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
		info.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		info.setPassword(cursor.getString(cursor
				.getColumnIndexOrThrow("password")));
		info.setLock(cursor.getInt(cursor.getColumnIndexOrThrow("lock")));
		// The height values are set on the object returned by getCountHeight, so a new UserInfo
		// must already hold one. The same holds for getCountWeight below.
		info.getCountHeight().setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
		info.getCountHeight().setCmHeight(cursor.getInt(cursor.getColumnIndexOrThrow("cmheight")));
		info.getCountHeight().setFtHeight(cursor.getInt(cursor.getColumnIndexOrThrow("ftheight")));
		info.getCountHeight().setInHeight(cursor.getInt(cursor.getColumnIndexOrThrow("inheight")));
		// new BigDecimal(float) keeps the float's exact binary value, so a stored 70.1 reads back
		// as 70.09999847412109375. The floatValue call in update and insert turns it back into
		// 70.1.
		info.setCurrent_kgweight(new BigDecimal(cursor.getFloat(cursor.getColumnIndexOrThrow("current_kgweight"))));
		info.setCurrent_lbweight(new BigDecimal(cursor.getFloat(cursor.getColumnIndexOrThrow("current_lbweight"))));
		// current_stweight is read as an int, while the other three current weights become
		// BigDecimal.
		info.setCurrent_stweight(cursor.getInt(cursor.getColumnIndexOrThrow("current_stweight")));
		info.setCurrent_stlbweight(new BigDecimal(cursor.getFloat(cursor.getColumnIndexOrThrow("current_stlbweight"))));
		info.getCountWeight().setKgWeight(cursor.getInt(cursor.getColumnIndexOrThrow("target_kgweight")));
		info.getCountWeight().setLbWeight(cursor.getInt(cursor.getColumnIndexOrThrow("target_lbweight")));
		info.getCountWeight().setStWeight(cursor.getInt(cursor.getColumnIndexOrThrow("target_stweight")));
		// target_stlbweight is the only target weight read as a float; the other three are ints.
		info.getCountWeight().setStlbWeight(cursor.getFloat(cursor.getColumnIndexOrThrow("target_stlbweight")));
		info.setSex(cursor.getInt(cursor.getColumnIndexOrThrow("sex")));
		info.setBirthdate(cursor.getString(cursor
				.getColumnIndexOrThrow("birthdate")));
		info.setHead_icon(cursor.getString(cursor
				.getColumnIndexOrThrow("head_icon")));
		info.setThemeStyle(cursor.getInt(cursor.getColumnIndexOrThrow("themestyle")));
		info.setSerialNum(cursor.getInt(cursor.getColumnIndexOrThrow("serialnum")));
		info.setUnitType(cursor.getInt(cursor.getColumnIndexOrThrow("unitstyle")));
	}
}
