/*
 * Declares storage for user records: list all, look up by id, by user and state, or by sign date,
 * user and state, plus update by id or by sign date, insert with a boolean result, and delete.
 */
package com.fenvomex.smartscale.dao;

import android.app.Activity;

import com.fenvomex.smartscale.entity.UserRecord;

import java.util.List;

public interface User_RecordDAO {
	public List<UserRecord> queryAll(Activity mPage);
	public UserRecord queryById(Activity mPage, int id);
	public List<UserRecord> queryByUserId(Activity mPage,int UserId,int state);
	/**
	 * Returns a single UserRecord for a sign date, user and state, unlike the heart-rate contract,
	 * whose queryBySignDate returns a list.
	 */
	public UserRecord queryBySignDate(Activity mPage, String SignDate,int UserId,int state);
	public void update(Activity mPage, UserRecord info);
	public void updateBySignDate(Activity mPage, UserRecord info,String SignDate,int UserId,int state);
	public boolean insert(Activity mPage, UserRecord info);
	public void deleteAll(Activity mPage);
	public void deleteById(Activity mPage, int id);
}
