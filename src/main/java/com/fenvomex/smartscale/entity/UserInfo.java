/*
 * Carries one user's profile as held in the user_info table, together with a CountHeight and a
 * CountWeight that convert height and weight between units. The BigDecimal current weight fields
 * and the stone field are stored apart from countWeight, so setting one does not update the other.
 * Age has no setter: getAge derives it from birthdate on each call and caches it in the age field.
 */
package com.fenvomex.smartscale.entity;

import com.util.Calendar.DateDistance;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 该实体类对应user_info表
 */
public class UserInfo {
    private int id;
    private String name;
    private String password;
    private int lock;
    /**
     * Created eagerly, so getCountHeight returns a usable object unless a caller sets null.
     */
    private CountHeight countHeight = new CountHeight(); // 用户身高算法和转换类
    /**
     * Current weights start at zero rather than null, so BigDecimal methods can be called on them
     * in a new object.
     */
    private BigDecimal        current_kgweight     = new BigDecimal(0); // 公斤体重(单位:KG)
    private BigDecimal        current_lbweight     = new BigDecimal(0); // 磅体重(单位：Lb)
    private int                 current_stweight     = 0; // 英石体重(单位：St)
    private BigDecimal        current_stlbweight     = new BigDecimal(0); // 英石磅后位体重(单位：Lb) 
    
    /**
     * 体重算法和转换类
     */
    private CountWeight countWeight = new CountWeight();
    /**
     * Written only by getAge; it keeps the last value computed without error, and is 0 until then.
     */
    private int age;                                        // 新建用户的年龄
    private int sex;                                        // 性别
    private String birthdate;                               // 出生日期
    private String head_icon;                           // 头像
    private int themeStyle;                             // 秤主题配色
    private int serialNum;                              // 秤序号
    /**
     * Unit choice for both weight and height; 0 unless set.
     */
    private int unitType=0;                             // 体重和身高单位
    
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getLock() {
		return lock;
	}
	public void setLock(int lock) {
		this.lock = lock;
	}
	public CountHeight getCountHeight() {
		return countHeight;
	}
	public void setCountHeight(CountHeight countHeight) {
		this.countHeight = countHeight;
	}
	public int getAge() {
	    try{
            Calendar cl = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date birth = null;
            // Birthdate is parsed with the default locale's medium date style, so the stored
            // string must match that style. It is then re-rendered as yyyy-MM-dd for DateDistance.
            birth=DateFormat.getDateInstance().parse(birthdate);
            // The first element of the distance between birthdate and today becomes the age.
            long[] distance = DateDistance.getDistanceDate(format.format(birth), format.format(cl.getTime()));
            this.age = (int) distance[0];
        }catch(ParseException e){
            // On a parse failure the stack trace is printed, and the previously cached age (0 if
            // none) is returned instead of an error.
            e.printStackTrace();
        }
        return age;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getBirthdate() {
		return birthdate;
	}
	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}
	public String getHead_icon() {
		return head_icon;
	}
	public void setHead_icon(String head_icon) {
		this.head_icon = head_icon;
	}
	public int getThemeStyle() {
		return themeStyle;
	}
	public void setThemeStyle(int themeStyle) {
		this.themeStyle = themeStyle;
	}
	public int getSerialNum() {
        return serialNum;
    }
    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }
    public int getUnitType() {
		return unitType;
	}
	public void setUnitType(int unitType) {
		this.unitType = unitType;
	}
	
	public int getCurrent_stweight() {
		return current_stweight;
	}
	public void setCurrent_stweight(int current_stweight) {
		this.current_stweight = current_stweight;
	}
	public CountWeight getCountWeight() {
		return countWeight;
	}
	public void setCountWeight(CountWeight countWeight) {
		this.countWeight = countWeight;
	}
	public BigDecimal getCurrent_kgweight() {
		return current_kgweight;
	}
	public void setCurrent_kgweight(BigDecimal current_kgweight) {
		this.current_kgweight = current_kgweight;
	}
	public BigDecimal getCurrent_lbweight() {
		return current_lbweight;
	}
	public void setCurrent_lbweight(BigDecimal current_lbweight) {
		this.current_lbweight = current_lbweight;
	}
	public BigDecimal getCurrent_stlbweight() {
		return current_stlbweight;
	}
	public void setCurrent_stlbweight(BigDecimal current_stlbweight) {
		this.current_stlbweight = current_stlbweight;
	}

    }
