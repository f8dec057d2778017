package com.fenvomex.smartscale.entity;

import java.math.BigDecimal;

public class CountHeight {
	private int Height;			//通用单位(0.1英寸)
	
	private int cmHeight;		//厘米单位
	private int FtHeight;		//英尺单位
	/**
	 * In tenths of an inch like Height, not whole inches: 660 splits into 5 ft and 60.
	 */
	private int InHeight;		//英寸单位
	
	public int getHeight() {
		return Height;
	}
	
	public int getCmHeight() {
		return cmHeight;
	}

	public int getFtHeight() {
		return FtHeight;
	}

	public int getInHeight() {
		return InHeight;
	}

	public void setHeight(int Height) {
		this.Height = Height;
	}
	
	public void setCmHeight(int cmHeight) {
		this.cmHeight = cmHeight;
	}

	public void setFtHeight(int ftHeight) {
		FtHeight = ftHeight;
	}

	public void setInHeight(int inHeight) {
		InHeight = inHeight;
	}
	
	/**
	 * 通用单位
	 * @param Height	
	 * @param flag	     未使用
	 */
	public void setHeight(int Height,int flag){
		this.Height = Height;
		this.FtHeight = countFt(Height);
		this.InHeight = countIn(Height);
		this.cmHeight = countCM(Height);
	}
	
	/**
	 * 厘米单位
	 * @param cmHeight
	 * @param flag	未使用
	 */
	public void setCmHeight(int cmHeight,int flag){
		this.cmHeight = cmHeight;
		// Height is snapped to a multiple of 5, so the given cmHeight is kept and can differ from
		// countCM(Height): 170 gives 665, which maps back to 168.
		this.Height = cmCountHeight(cmHeight);
		this.FtHeight = countFt(Height);
		this.InHeight = countIn(Height);
	}
	
	/**
	 * 英尺英寸单位
	 * @param FtHeight
	 * @param InHeight
	 * @param flag	未使用
	 */
	public void setFtInHeight(int FtHeight,int InHeight,int flag){
		this.FtHeight = FtHeight;
		this.InHeight = InHeight;
		this.Height = FtInCountHeight(FtHeight,InHeight);
		this.cmHeight = countCM(Height);
	}
	
	
	/**
	 * 根据通用身高，推算出
	 * 我们要的英尺ft
	 * @param Height			
	 * @return	根据需求单位
	 */
	public int countFt(int Height){
		int FtHeight;
		
		// 120 tenths of an inch make one foot.
		FtHeight = Height / 120;
		
		return FtHeight;
	}
	
	/**
	 * 通过厘米计算通用单位，末位取0或5
	 * @param cmHeight
	 * @return
	 */
	public int cmCountHeight(int cmHeight){
		int Height = 0;
		
		// 170 cm / 0.254 = 669.29, rounded half up to 669; the last digit then becomes 5 for 5 to
		// 9 and 0 otherwise, giving 665.
		Height = Integer.valueOf(new BigDecimal(cmHeight / 0.254).setScale(0, BigDecimal.ROUND_HALF_UP)+""); 
		
		String convertHeight = String.valueOf(new BigDecimal(Height));
		String lastDigit = convertHeight.substring(convertHeight.length()-1);
		
		Height = Integer.valueOf(convertHeight.substring(0, convertHeight.length()-1) + ((Integer.valueOf(lastDigit)>=5 && Integer.valueOf(lastDigit)<=9)?"5":"0"));
		
		return Height;
	}
	
	/**
	 * 通过英尺英寸计算通用单位
	 * @param FtHeight
	 * @param InHeight
	 * @return
	 */
	public int FtInCountHeight(int FtHeight,int InHeight){
		int Height = 0;
		
		// InHeight must be in tenths of an inch: 5 ft and 60 give 660.
		Height = FtHeight*120 + InHeight;
		
		return Height;
	}
	
	/**
	 * 根据要求单位转换成我们要的cm厘米
	 * @param Height	通用单位
	 * @return	我们要的单位
	 */
	public int countCM(int Height){
		int cmHeight;
		
		// The cast truncates: 660 × 0.254 = 167.64 gives 167.
		cmHeight = (int)(Height*0.254);
		
		return cmHeight;
	}
	
	/**
	 * 根据要求单位转换成我们要的英寸in
	 * @param Height	通用单位
	 * @return	我们要的单位
	 */
	public int countIn(int Height){
		int InHeight = 0;
		
		double feet = Height / 120.0;
		
		// Rounded, not truncated: 685 / 120.0 leaves 84.99999 tenths, which must stay 85.
		InHeight = (int)Math.round((feet-(int)feet)*120);
	
		return InHeight;
	}
}
