/*
 * Declares heart-rate record storage: list all records, by user, or by user and sign date, plus
 * update, insert and delete. Each method takes the Activity that User_HeartRecordDAOImpl passes to
 * DBHelper.
 */
package com.fenvomex.smartscale.dao;

import android.app.Activity;

import com.fenvomex.smartscale.entity.HeartRecord;

import java.util.List;

public interface User_HeartRecordDAO {
	public List<HeartRecord> queryAll(Activity mPage);
	public List<HeartRecord> queryByUserId(Activity mPage,int userId);
	public List<HeartRecord> queryBySignDate(Activity mPage, String SignDate,int userId);
	public void update(Activity mPage, HeartRecord heartRecord); 
	public boolean insert(Activity mPage, HeartRecord heartRecord);
	public void deleteAll(Activity mPage);
	public void deleteById(Activity mPage, int id);
}
