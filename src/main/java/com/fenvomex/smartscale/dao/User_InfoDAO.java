/*
 * Declares user profile storage: list every profile, find one by id or by serial number, update,
 * insert and delete. User_InfoDAOImpl backs it with the user_info table.
 */
package com.fenvomex.smartscale.dao;

import android.app.Activity;

import com.fenvomex.smartscale.entity.UserInfo;

import java.util.List;

public interface User_InfoDAO {

	public List<UserInfo> queryAll(Activity mPage);

	public UserInfo queryById(Activity mPage, int id);
	/**
	 * User_InfoDAOImpl returns null here when no profile has this serial number.
	 */
	public UserInfo queryBySerialNum(Activity mPage, int serialnum);

	public void update(Activity mPage, UserInfo info);

	public void insert(Activity mPage, UserInfo info);

	public void deleteAll(Activity mPage);

	public void deleteById(Activity mPage, int id);

}
