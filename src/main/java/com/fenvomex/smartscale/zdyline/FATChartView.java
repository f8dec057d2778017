package com.fenvomex.smartscale.zdyline;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.application.MyApp;
import com.util.dip2px.DensityUtil;

/**
 * 自定义 图表
 * 
 */
public class FATChartView extends View {

	private int TextSize = 50;

	/* x坐标分布 */
	public int XLength;

	public int viewHeight;
	/* y坐标分布 */
	public int YLength;
	/* 原点 左下角x坐标值 */  
	public int XPoint;
	/* 原点 左下角y坐标值 */
	public int YPoint;
	/* 横坐标间隔 */
	public int XScale;
	/* X坐标刻度值文本 */
	public String[] XLabel;
	/* Y坐标刻度值文本 */
	public String[] YLabel;
	/* Y坐标间隔 */
	public int YScale;
	/* 分布点值 */
	public String[] Data;
	private MyApp myApp;

	private int frameworkColor;
	private int lineColor;


	public int viewWidth = 456;
	private Canvas canvas;


	private int YTextOffset = 90;
	private int XTextOffset = 15;
	public Activity activity;
	private int startingpoint = 0;
	public String[] targetData = {"18.5","23.9","27.9","40.0"};

	public FATChartView(Context context) {
		this(context, null);
	}

	public FATChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FATChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		myApp = (MyApp) context.getApplicationContext();

		// Index 0 is the frame and text colour, and index 1 is the line and dot colour.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineChart);
		frameworkColor = array.getColor(0, Color.WHITE);
		lineColor = array.getColor(1, getResources().getColor(R.color.chartpointgreen));
		array.recycle();
	}

	/***
	 * 传入值  ,设置内部的相关东西
	 * 
	 * @param XLabel 横坐标
	 * @param YLabel 纵坐标
	 * @param Data 纵坐标对应点
	 * @param XScale 分布在横坐标的数量
	 */
	public void SetInfo(String[] XLabel,String[] YLabel, String[] Data, String[] target, int XScale, Activity act, String[] insetTitle) {
		this.insetTitle = insetTitle;
		this.activity = act;
		this.XLabel = XLabel;
		this.YLabel = YLabel;
		this.Data = Data;
		// this.Data refers to the caller's array, so the first non-empty entry is copied into the
		// caller's Data[0] as well. If none is found, Data[0] is left unchanged.
		for(int ss = 0;ss<Data.length ;ss++){
			if(Data[ss] != null){
				if(!Data[ss].isEmpty()){
					this.Data[0] = Data[ss];
					break;
				}
			}
		}
		this.targetData = target;

		// This sets the number of x divisions. The pixel spacing in XScale is recomputed in every
		// onDraw, and a value of 0 makes that integer division throw.
		this.xCalibration = XScale;
	}

	private String[] insetTitle;
   private  int xCalibration = 7;
	private float qianXCo = 0;
	private float qianYCo = 0;
	private float qianpoint = 0;


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		this.canvas = canvas;

		viewWidth = this.getWidth()-140;

		viewHeight = this.getHeight();

		XPoint = 90;
		YPoint = viewHeight - 70;
		// For example, a width of 1080 gives viewWidth 940, and with 7 divisions XScale is 134 px.
		XScale = (int) (viewWidth /(xCalibration));
		// The y axis is split into quarters of the full view height.
		YScale = (int) (viewHeight/4);

		XLength = this.getWidth()-140;
		YLength = viewHeight;



		TextSize = DensityUtil.sp2px(this.getContext(), 11);


		Paint SoildLongPaint = new Paint();
		SoildLongPaint.setStyle(Paint.Style.STROKE);
		SoildLongPaint.setAntiAlias(true);
		SoildLongPaint.setColor(getResources().getColor(R.color.littleblack));
		SoildLongPaint.setTypeface(myApp.getSegoeUiTypeface());
		SoildLongPaint.setTextSize(50);

		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);
		p.setColor(frameworkColor);
		p.setTypeface(myApp.getSegoeUiLightTypeface());
		p.setTextSize(TextSize);//纵坐标


		// 设置画笔
		Paint txtPaint = new Paint();
		txtPaint.setStyle(Paint.Style.FILL);
		txtPaint.setAntiAlias(true);
		txtPaint.setTypeface(myApp.getSegoeUiLightTypeface());
		txtPaint.setTextSize(TextSize);//点值
		txtPaint.setColor(lineColor);
		
		
		Paint txtPaint2 = new Paint();
		txtPaint2.setStyle(Paint.Style.STROKE);
		txtPaint2.setAntiAlias(true);

		txtPaint2.setColor(getResources().getColor(R.color.white));
		txtPaint2.setTypeface(myApp.getSegoeUiTypeface());
		txtPaint2.setTextSize(TextSize);
		
		

		Paint blocklining = new Paint();
		blocklining.setStyle(Paint.Style.FILL);
		blocklining.setAntiAlias(true);
		blocklining.setColor(getResources().getColor(R.color.chartviewgreen));
		blocklining.setTypeface(myApp.getSegoeUiLightTypeface());
		blocklining.setTextSize(TextSize);
		blocklining.setColor(getResources().getColor(R.color.chartviewred));


		// The bands are painted from index 4 down to 0. Each rectangle runs from its threshold
		// down to the x axis, so each lower band covers the previous one, and a colour stays
		// visible only above the next lower threshold. targetData and insetTitle need at least
		// five entries.
		canvas.drawRect(XPoint, YCoord(targetData[4]), XPoint+XLength, YPoint, blocklining);
		canvas.drawText(targetData[4],
				XPoint - YTextOffset, YCoord(targetData[4]) + 14,
				p);
		
		canvas.drawText(insetTitle[4],
				XPoint, YCoord(targetData[4]) + 40,
				SoildLongPaint);

		blocklining.setColor(getResources().getColor(R.color.chartvieworange));

		canvas.drawRect(XPoint, YCoord(targetData[3]), XPoint+XLength, YPoint, blocklining);
		canvas.drawText(targetData[3],
				XPoint - YTextOffset, YCoord(targetData[3]),
				p);
		
		canvas.drawText(insetTitle[3],
				XPoint, YCoord(targetData[3]) + 40,
				SoildLongPaint);

		blocklining.setColor(getResources().getColor(R.color.chartviewgreen));

		canvas.drawRect(XPoint, YCoord(targetData[2]), XPoint+XLength, YPoint, blocklining);
		canvas.drawText(targetData[2],
				XPoint - YTextOffset, YCoord(targetData[2]),
				p);
		
		canvas.drawText(insetTitle[2],
				XPoint, YCoord(targetData[2])+40,
				SoildLongPaint);

		blocklining.setColor(getResources().getColor(R.color.chartviewblue));

		canvas.drawRect(XPoint, YCoord(targetData[1]), XPoint+XLength, YPoint, blocklining);
		canvas.drawText(targetData[1],
				XPoint - YTextOffset, YCoord(targetData[1]) ,
				p);
		
		canvas.drawText(insetTitle[1],
				XPoint, YCoord(targetData[1])+40,
				SoildLongPaint);

		blocklining.setColor(getResources().getColor(R.color.chartpurple));

		canvas.drawRect(XPoint, YCoord(targetData[0]), XPoint+XLength, YPoint, blocklining);
		canvas.drawText(targetData[0],
				XPoint - YTextOffset, YCoord(targetData[0]),
				p);
		
		canvas.drawText(insetTitle[0],
				XPoint, YCoord(targetData[0])+40,
				SoildLongPaint);





		/**
		 * 第一步：绘制Y轴
		 */
		canvas.drawLine(XPoint, YPoint - YLength,
				XPoint, YPoint, p);



		// Y轴坐标
		int i;
		for (i = 0; YScale * i < YLength; i++) {
			// Y轴坐标的倒三角竖线＋文本
			canvas.drawLine(XPoint, YPoint - YScale * i, XPoint + 5, YPoint
					- YScale * i, p);

			// YLabel may have fewer entries than there are ticks. Missing labels are skipped and
			// the ticks are still drawn.
			try {
				Paint tmpPaint = new Paint();
				tmpPaint.setColor(getResources().getColor(R.color.isnull));
				canvas.drawText(YLabel[i], XPoint - YTextOffset, YPoint - YScale * i
						+ 5, tmpPaint);
			} catch (Exception ex) {
			}
		}
		canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3, YPoint - YLength
				+ 6, p);
		canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3, YPoint - YLength
				+ 6, p);


		/**
		 * 绘制X轴
		 */
		canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, p);

		// X轴 坐标值
		for (i = 0; i < XLabel.length; i++) {
			// X轴坐标的倒三角形竖线｀＋文本
			canvas.drawLine(XPoint + XScale * i, YPoint, XPoint + XScale * i,
					YPoint - YLength, p);
			// Any exception, such as Data being shorter than XLabel, ends only this column's
			// drawing. The tick line above is already drawn.
			try {
				// This writes "" back into the caller's array.
				if (XLabel[i] == null) {
					XLabel[i] = "";
				}
				canvas.drawText(XLabel[i], XPoint + XScale * i
						- XTextOffset, YPoint + YTextOffset-40, txtPaint2);


				// 第二步：绘制分布点 画折线
				for (int j = 1; j - 1 < i && YCoord(Data[i]) != -999; j++) {
					if (i <= 0) {
						break;
					}
					if (YCoord(Data[i - j]) == -999) {
						continue;
					}


					// 画折线
					canvas.drawLine(XPoint + XScale * (i - j),
							YCoord(Data[i - j]), XPoint + XScale * i,
							YCoord(Data[i]), txtPaint);

					break;
				}
				
				/**
				 * 第三步：画分布点
				 */
				if(i != 0){

					// 画点
					canvas.drawCircle(XPoint + XScale * i,
							YCoord(Data[i]),
							10, txtPaint);
					
				// Label thinning for dense axes. A value is written if it is more than 60 px away
				// vertically or 100 px away horizontally from the last written label. Otherwise
				// labels alternate between drawn and skipped.
				if(xCalibration>10){
					if(Math.abs(YCoord(Data[i]) - qianYCo)>60){
						// The offset is integer math. With viewWidth 940, 940*30/1032 = 27 px left
						// of and above the point.
						canvas.drawText(Data[i], XPoint + XScale * i
								- viewWidth * 30/1032, YCoord(Data[i])
								- viewWidth * 30/1032, txtPaint2);
						qianXCo = XPoint + XScale * i
								- viewWidth * 30/1032;
						qianYCo = YCoord(Data[i]);
						qianpoint = 1;

					}else if(Math.abs(	
							XPoint + XScale * i
							- viewWidth * 30/1032 - qianXCo) >100){
						
						
						canvas.drawText(Data[i], XPoint + XScale * i
								- viewWidth * 30/1032, YCoord(Data[i])
								- viewWidth * 30/1032, txtPaint2);
						qianXCo = XPoint + XScale * i
								- viewWidth * 30/1032;
						qianYCo = YCoord(Data[i]);qianpoint = 1;
						
					}else if(qianpoint == 0){
						
						
						canvas.drawText(Data[i], XPoint + XScale * i
								- viewWidth * 30/1032, YCoord(Data[i])
								- viewWidth * 30/1032, txtPaint2);
						qianXCo = XPoint + XScale * i
								- viewWidth * 30/1032;
						qianYCo = YCoord(Data[i]);						
						qianpoint = 1;
						
					}else{
						
						
						qianpoint = 0;
					}
					
					
				}else{
					


					// 画点值
					canvas.drawText(Data[i], XPoint + XScale * i
							- viewWidth * 30/1032, YCoord(Data[i])
							- viewWidth * 30/1032, txtPaint2);
					
				}
				


				}
			} catch (Exception ex) {
			}
		}
		// x轴指示箭头
		canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint
				- 3, p);
		canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint
				+ 3, p);
		// Reset so the next frame's label thinning does not compare against this frame's last
		// label.
		qianXCo = 0;
		qianYCo = 0;
		qianpoint = 0;

	}

	/*
	 * 折线点的 Y值 和 实际Y值 的转换
	 */
	private float YCoord(String float1) {

		String extent = float1;

		if(float1 != null && !float1.equals("")){
			/**
			 * 按性别和年龄分段映射到图表刻度
			 */
			MyApp extent_myApp = (MyApp) activity.getApplication();
			if(extent_myApp.getLoginUser().getSex() == 0){

				if(extent_myApp.getLoginUser().getAge() <= 30){


					if(Float.valueOf(float1) <=16){

						extent = String.valueOf((Float.valueOf(float1))*60/160);

					}else if(Float.valueOf(float1) > 16 & Float.valueOf(float1) <=20.5){

						extent = String.valueOf(((Float.valueOf(float1))-16)*110/(45)+ 6);

					}else if(Float.valueOf(float1)>20.5 & Float.valueOf(float1) <=25){

						extent = String.valueOf(((Float.valueOf(float1))-20.5)*110/(45)+ 17);

					}else if(Float.valueOf(float1) > 25 & Float.valueOf(float1) <=30.5){

						extent = String.valueOf(((Float.valueOf(float1))-25)*110/(55)+ 28);

					}else if(Float.valueOf(float1) > 30.5 & Float.valueOf(float1) <=60){

						extent = String.valueOf(((Float.valueOf(float1))-30.5)*60/(295)+ 39);

					}else {
						return -999f;
					}



				}else{


					if(Float.valueOf(float1) <=20){

						extent = String.valueOf((Float.valueOf(float1))*60/200);

					}else if(Float.valueOf(float1) > 20 & Float.valueOf(float1) <=25){

						extent = String.valueOf(((Float.valueOf(float1))-20)*110/(50)+ 6);

					}else if(Float.valueOf(float1)>25 & Float.valueOf(float1) <=30){

						extent = String.valueOf(((Float.valueOf(float1))-25.0)*110/(50)+ 17);

					}else if(Float.valueOf(float1) > 30 & Float.valueOf(float1) <=35){

						extent = String.valueOf(((Float.valueOf(float1))-30)*110/(50)+ 28);

					}else if(Float.valueOf(float1) > 35 & Float.valueOf(float1) <=60){

						extent = String.valueOf(((Float.valueOf(float1))-35)*60/(250)+ 39);

					}else {
						return -999f;
					}
				}
			}else{

				if(extent_myApp.getLoginUser().getAge() <= 30){


					if(Float.valueOf(float1) <=11){

						extent = String.valueOf((Float.valueOf(float1))*60/110);

					}else if(Float.valueOf(float1) > 11 & Float.valueOf(float1) <=15.5){

						extent = String.valueOf(((Float.valueOf(float1))-11)*110/(45)+ 6);

					}else if(Float.valueOf(float1)>15.5 & Float.valueOf(float1) <=20){

						extent = String.valueOf(((Float.valueOf(float1))-15.5)*110/(45)+ 17);

					}else if(Float.valueOf(float1) > 20 & Float.valueOf(float1) <=24.5){

						extent = String.valueOf(((Float.valueOf(float1))-20)*110/(45)+ 28);

					}else if(Float.valueOf(float1) > 24.5 & Float.valueOf(float1) <=60){

						extent = String.valueOf(((Float.valueOf(float1))-24.5)*60/(355)+ 39);

					}else {
						return -999f;
					}



				}else{


					if(Float.valueOf(float1) <=15){

						extent = String.valueOf((Float.valueOf(float1))*60/150);

					}else if(Float.valueOf(float1) > 15 & Float.valueOf(float1) <=19.5){

						extent = String.valueOf(((Float.valueOf(float1))-15)*110/(45)+ 6);

					}else if(Float.valueOf(float1)>19.5 & Float.valueOf(float1) <=24){

						extent = String.valueOf(((Float.valueOf(float1))-19.5)*110/(45)+ 17);

					}else if(Float.valueOf(float1) > 24 & Float.valueOf(float1) <=28.5){

						extent = String.valueOf(((Float.valueOf(float1))-24)*110/(45)+ 28);

					}else if(Float.valueOf(float1) > 28.5 & Float.valueOf(float1) <=60){

						extent = String.valueOf(((Float.valueOf(float1))-28.5)*60/(315)+ 39);

					}else {
						return -999f;
					}
				}
			}

		}



		float da;
		try{
			da = Float.valueOf(extent);
			if(da < startingpoint) return -999f;
			da -= startingpoint;
		}catch(Exception ex){
			return -999f;
		}

		float scaleValue;
		try{
			// The first Y label sets the step. The result is YPoint -
			// da*YScale/(YLabel[1]-startingpoint). Without a parsable YLabel[1], the scaled value
			// is returned instead of a pixel.
			scaleValue = Float.valueOf(YLabel[1]) - startingpoint;
		}catch(Exception ex){
			// 无刻度信息时返回换算值本身
			return da;
		}
		return YPoint
				- (da * YScale)
				/ scaleValue;

	}



}
