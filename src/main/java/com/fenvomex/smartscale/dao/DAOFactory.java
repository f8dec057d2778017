/*
 * Hands out a new DAO implementation object on every call, so callers never share an instance
 * through this factory.
 */
package com.fenvomex.smartscale.dao;

public class DAOFactory {
	public static User_InfoDAO getMstx_InfoDAOInstance() {
		return new User_InfoDAOImpl();
	}
	public static User_RecordDAO getMstx_RecordDAOInstance() {
		return new User_RecordDAOImpl();
	}
	public static User_HeartRecordDAO getUser_HeartRecordDAO(){
		return new User_HeartRecordDAOImpl();
	}
}
