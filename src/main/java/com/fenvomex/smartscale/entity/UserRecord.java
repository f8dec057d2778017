/*
 * Holds one measurement from the user_record table: which user it belongs to, when it was taken,
 * the unit in use, the weight in each unit, and the body composition readings. It is a plain
 * holder with getters and setters and does no conversion. The weight fields are only consistent if
 * the caller fills them from the same reading.
 */
package com.fenvomex.smartscale.entity;

public class UserRecord {
	/**
	 * 保存用户的历史记录和最佳记录
	 */
		private int id;
		/**
		 * Links the record to the id of a UserInfo row; nothing here checks that such a user
		 * exists.
		 */
		private int userId;
		private String  signDate;   		//测量时间
        /**
         * Unit in which the reading was taken, matching the style_type column.
         */
        private int     styleType;          //测量单位                       
		/**
		 * Readings default to 0, so a record built without a given metric reports 0 for it rather
		 * than a missing value.
		 */
		private float 	kgWeight = 0;       //公斤
		private float 	lbWeight = 0;       //磅
		/**
		 * Whole stones only; the remaining pounds go in stlbWeight, the same split CountWeight
		 * makes.
		 */
		private int 	stWeight = 0;       //英石
        private float 	stlbWeight = 0;     //英石磅
		private float 	bmi = 0;
		private float 	fatPercent = 0;
		private int 	calories = 0;
		private float 	moisturePercent = 0;
		private float 	musclePercent = 0;
		private float 	bonePercent = 0;
		/**
		 * Matches the heart_rate column of user_record, which is separate from the
		 * heart_rate_record table.
		 */
		private int     heartRate = 0;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getSignDate() {
			return signDate;
		}

		public void setSignDate(String signDate) {
			this.signDate = signDate;
		}

	    public int getStyleType() {
            return styleType;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

		public float getKgWeight() {
			return kgWeight;
		}

		public void setKgWeight(float kgWeight) {
			this.kgWeight = kgWeight;
		}

		public float getLbWeight() {
			return lbWeight;
		}

		public void setLbWeight(float lbWeight) {
			this.lbWeight = lbWeight;
		}

		public int getStWeight() {
			return stWeight;
		}

		public void setStWeight(int stWeight) {
			this.stWeight = stWeight;
		}
		
		public float getStlbWeight() {
            return stlbWeight;
        }

        public void setStlbWeight(float stlbWeight) {
            this.stlbWeight = stlbWeight;
        }

		public float getBmi() {
			return bmi;
		}

		public void setBmi(float bmi) {
			this.bmi = bmi;
		}

		public float getFatPercent() {
			return fatPercent;
		}

		public void setFatPercent(float fatPercent) {
			this.fatPercent = fatPercent;
		}

		public int getCalories() {
			return calories;
		}

		public void setCalories(int calories) {
			this.calories = calories;
		}

		public float getMoisturePercent() {
			return moisturePercent;
		}

		public void setMoisturePercent(float moisturePercent) {
			this.moisturePercent = moisturePercent;
		}

		public float getMusclePercent() {
			return musclePercent;
		}

		public void setMusclePercent(float musclePercent) {
			this.musclePercent = musclePercent;
		}
		
		public float getBonePercent() {
			return bonePercent;
		}

		public void setBonePercent(float bonePercent) {
			this.bonePercent = bonePercent;
		}

		public int getHeartRate() {
			return heartRate;
		}

		public void setHeartRate(int heartRate) {
			this.heartRate = heartRate;
		}

	}
