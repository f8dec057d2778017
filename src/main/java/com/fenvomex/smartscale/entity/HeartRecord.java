/*
 * Plain mutable holder with the implicit no-argument constructor and one getter and setter per
 * field; it does no checks or conversions, so every value comes back exactly as it was set.
 */
package com.fenvomex.smartscale.entity;

/**
 * One row of heart_rate_record: a heart-rate reading of a user with its sign date and time.
 */
public class HeartRecord {
		private int id;
		private int user_id;
		/**
		 * Date and time are kept as separate strings and are never parsed here.
		 */
		private String signDate;
		private String signTime;
		private int heartRate;

		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getUser_id() {
			return user_id;
		}
		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}
		public String getSignDate() {
			return signDate;
		}
		public void setSignDate(String signDate) {
			this.signDate = signDate;
		}
		public String getSignTime() {
			return signTime;
		}
		public void setSignTime(String signTime) {
			this.signTime = signTime;
		}
		public int getHeartRate() {
			return heartRate;
		}
		public void setHeartRate(int heartRate) {
			this.heartRate = heartRate;
		}
}
