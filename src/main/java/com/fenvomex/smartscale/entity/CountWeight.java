/*
 * Holds one weight in kilograms, pounds, and stones plus leftover pounds. The two-argument setters
 * take a value in one unit and derive the others, while the single-argument setters change only
 * their own field.
 */
package com.fenvomex.smartscale.entity;

import java.math.BigDecimal;

public class CountWeight {
	
	private int kgWeight;				//公斤	
	private int lbWeight;				//磅	
	private int stWeight;				//石
	private float stlbWeight;  		//磅
	
	
	
	public int getKgWeight() {
		return kgWeight;
	}

	public int getLbWeight() {
		return lbWeight;
	}

	public int getStWeight() {
		return stWeight;
	}
  
	public float getStlbWeight() {
		return stlbWeight;
	}
	
	public void setStlbWeight(float stlbWeight) {
		this.stlbWeight = stlbWeight;
	}

	public void setKgWeight(int kgWeight) {
		this.kgWeight = kgWeight;	
		
	}

	public void setLbWeight(int lbWeight) {
		this.lbWeight = lbWeight;
	}

	public void setStWeight(int stWeight) {
		this.stWeight = stWeight;
	}
	
	/**
	 * 公斤
	 * kgWeight
	 * @param flag 未使用
	 */
	public void setKgWeight(int kgWeight,boolean flag){
		this.kgWeight = kgWeight;
		// Pounds are rounded half up: 80 kg gives 176.368, so 176 lb, then 12 st with 8 lb left.
		this.lbWeight = Integer.valueOf(String.valueOf(new BigDecimal(kgWeight * 2.2046).setScale(0, BigDecimal.ROUND_HALF_UP)));
		this.stWeight = lbWeight / 14;
		this.stlbWeight = lbWeight - (stWeight * 14);
	}
	
	/**
	 * 磅
	 * lbWeight
	 * @param flag 未使用
	 */
	public void setLbWeight(int lbWeight,boolean flag){
		this.lbWeight = lbWeight;
		// Same factor inverted: 150 lb gives 68.04, so 68 kg, and 10 st with 10 lb left.
		this.kgWeight = Integer.valueOf(String.valueOf(new BigDecimal(lbWeight / 2.2046).setScale(0, BigDecimal.ROUND_HALF_UP)));
		this.stWeight = lbWeight / 14;
		this.stlbWeight = lbWeight - (stWeight * 14);
	}
	
	/**
	 * 石
	 * stWeight
	 */
	public void setStWeight(int stWeight,int stlb){
		this.stWeight = stWeight;
		this.stlbWeight = stlb;
		// Pounds are rebuilt exactly from stones and leftover pounds, and kilograms come from that
		// total.
		this.lbWeight = stWeight * 14 + stlb;
		this.kgWeight = Integer.valueOf(String.valueOf(new BigDecimal((stWeight * 14 + stlb) / 2.2046).setScale(0, BigDecimal.ROUND_HALF_UP)));
	}
	
}
