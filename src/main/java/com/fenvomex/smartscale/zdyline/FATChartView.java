/*
 * Draws a line chart of readings over coloured horizontal bands. SetInfo stores the axis labels,
 * readings, band thresholds, band titles and activity, and it must run before the first onDraw,
 * which reads all of them. onDraw lays out the axes from the view size, paints the bands from the
 * highest threshold down, then draws the grid lines, x labels, polyline, dots and value labels.
 * YCoord turns each reading or threshold string into a pixel y through a piecewise mapping chosen
 * by the logged-in user's sex code and age. It returns -999 for values it cannot place, and onDraw
 * treats that as a gap.
 */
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

	/**
	 * Overwritten in every onDraw with 11sp converted to pixels, so the initial 50 only holds
	 * until the first draw.
	 */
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


	/**
	 * Recomputed in onDraw as the width minus 140 px; it also scales the offset of the value
	 * labels.
	 */
	public int viewWidth = 456;
	private Canvas canvas;


	/**
	 * Horizontal distance from the y axis back to where threshold and y labels start; it also
	 * places x labels below the axis at YPoint + 90 - 40.
	 */
	private int YTextOffset = 90;
	private int XTextOffset = 15;
	public Activity activity;
	/**
	 * Baseline subtracted from every mapped value in YCoord; mapped values below it are treated as
	 * unplottable.
	 */
	private int startingpoint = 0;
	/**
	 * Band thresholds as strings; they pass through YCoord like readings, so band edges line up
	 * with the plotted points.
	 */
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

		// Index 0 is the frame/axis colour (default white) and index 1 the line and dot colour;
		// the array is recycled once both are read.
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
	 * @param xCalibration 分布在横坐标的数量
	 */
	public void SetInfo(String[] XLabel,String[] YLabel, String[] Data, String[] target, int xCalibration, Activity act, String[] insetTitle) {
		this.insetTitle = insetTitle;
		this.activity = act;
		this.XLabel = XLabel;
		this.YLabel = YLabel;
		this.Data = Data;
		// Copies the first non-empty reading into slot 0 of the caller's array. Slot 0 gets no dot
		// or label in onDraw, but it can start the polyline, so the line begins at the left edge
		// with the first real value. With {null, "", "21.3", "22"}, slot 0 becomes "21.3".
		for(int i = 0;i<Data.length ;i++){
			if(Data[i] != null){
				if(!Data[i].isEmpty()){
					this.Data[0] = Data[i];
					break;
				}
			}
		}
		this.targetData = target;

		this.xCalibration = xCalibration;
	}

	private String[] insetTitle;
   /**
    * Number of x intervals; onDraw divides the plot width by it, and values above 10 switch on
    * label thinning.
    */
   private  int xCalibration = 7;
	/**
	 * Position of the last drawn value label, and whether the previous dot got one; used for
	 * thinning and reset to 0 at the end of every draw.
	 */
	private float prevLabelX = 0;
	private float prevLabelY = 0;
	private float prevLabeled = 0;


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		this.canvas = canvas;

		// For a view 1080 px wide and 600 px tall: viewWidth is 940, YPoint is 530, XScale is
		// 940/7 = 134 (integer division) and YScale is 150.
		viewWidth = this.getWidth()-140;

		viewHeight = this.getHeight();

		XPoint = 90;
		YPoint = viewHeight - 70;
		XScale = viewWidth /(xCalibration);
		YScale = viewHeight/4;

		XLength = this.getWidth()-140;
		YLength = viewHeight;



		TextSize = DensityUtil.sp2px(this.getContext(), 11);


		Paint bandTitlePaint = new Paint();
		bandTitlePaint.setStyle(Paint.Style.STROKE);
		bandTitlePaint.setAntiAlias(true);
		bandTitlePaint.setColor(getResources().getColor(R.color.littleblack));
		bandTitlePaint.setTypeface(myApp.getSegoeUiTypeface());
		bandTitlePaint.setTextSize(50);

		Paint axisPaint = new Paint();
		axisPaint.setStyle(Paint.Style.STROKE);
		axisPaint.setAntiAlias(true);
		axisPaint.setColor(frameworkColor);
		axisPaint.setTypeface(myApp.getSegoeUiLightTypeface());
		axisPaint.setTextSize(TextSize);//纵坐标


		// 设置画笔
		Paint circlePaint = new Paint();
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setAntiAlias(true);
		circlePaint.setTypeface(myApp.getSegoeUiLightTypeface());
		circlePaint.setTextSize(TextSize);//点值
		circlePaint.setColor(lineColor);
		
		
		Paint textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);

		textPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setTypeface(myApp.getSegoeUiTypeface());
		textPaint.setTextSize(TextSize);
		
		

		Paint bandPaint = new Paint();
		bandPaint.setStyle(Paint.Style.FILL);
		bandPaint.setAntiAlias(true);
		bandPaint.setColor(getResources().getColor(R.color.chartviewgreen));
		bandPaint.setTypeface(myApp.getSegoeUiLightTypeface());
		bandPaint.setTextSize(TextSize);
		bandPaint.setColor(getResources().getColor(R.color.chartviewred));


		// Bands are drawn from the highest threshold down, and each rectangle reaches the x axis.
		// Each lower band therefore paints over the bottom of the one before it, leaving stacked
		// stripes in red, orange, green, blue and purple. Entries 0 to 4 of targetData and
		// insetTitle are read.
		canvas.drawRect(XPoint, YCoord(targetData[4]), XPoint+XLength, YPoint, bandPaint);
		canvas.drawText(targetData[4],
				XPoint - YTextOffset, YCoord(targetData[4]) + 14,
				axisPaint);
		
		// Each band title sits 40 px below the top edge of its band, inside it.
		canvas.drawText(insetTitle[4],
				XPoint, YCoord(targetData[4]) + 40,
				bandTitlePaint);

		bandPaint.setColor(getResources().getColor(R.color.chartvieworange));

		canvas.drawRect(XPoint, YCoord(targetData[3]), XPoint+XLength, YPoint, bandPaint);
		canvas.drawText(targetData[3],
				XPoint - YTextOffset, YCoord(targetData[3]),
				axisPaint);
		
		canvas.drawText(insetTitle[3],
				XPoint, YCoord(targetData[3]) + 40,
				bandTitlePaint);

		bandPaint.setColor(getResources().getColor(R.color.chartviewgreen));

		canvas.drawRect(XPoint, YCoord(targetData[2]), XPoint+XLength, YPoint, bandPaint);
		canvas.drawText(targetData[2],
				XPoint - YTextOffset, YCoord(targetData[2]),
				axisPaint);
		
		canvas.drawText(insetTitle[2],
				XPoint, YCoord(targetData[2])+40,
				bandTitlePaint);

		bandPaint.setColor(getResources().getColor(R.color.chartviewblue));

		canvas.drawRect(XPoint, YCoord(targetData[1]), XPoint+XLength, YPoint, bandPaint);
		canvas.drawText(targetData[1],
				XPoint - YTextOffset, YCoord(targetData[1]) ,
				axisPaint);
		
		canvas.drawText(insetTitle[1],
				XPoint, YCoord(targetData[1])+40,
				bandTitlePaint);

		bandPaint.setColor(getResources().getColor(R.color.chartpurple));

		canvas.drawRect(XPoint, YCoord(targetData[0]), XPoint+XLength, YPoint, bandPaint);
		canvas.drawText(targetData[0],
				XPoint - YTextOffset, YCoord(targetData[0]),
				axisPaint);
		
		canvas.drawText(insetTitle[0],
				XPoint, YCoord(targetData[0])+40,
				bandTitlePaint);





		/**
		 * 绘制Y轴
		 */
		canvas.drawLine(XPoint, YPoint - YLength,
				XPoint, YPoint, axisPaint);



		// Y轴坐标
		int i;
		// A tick is drawn every YScale px while it stays below the view height. With YScale =
		// height/4, that gives four ticks when the height is a multiple of 4 and five otherwise. A
		// missing or unparsable YLabel entry only skips its text.
		for (i = 0; YScale * i < YLength; i++) {
			// Y轴坐标的倒三角竖线＋文本
			canvas.drawLine(XPoint, YPoint - YScale * i, XPoint + 5, YPoint
					- YScale * i, axisPaint);

			try {
				Paint yLabelPaint = new Paint();
				yLabelPaint.setColor(getResources().getColor(R.color.isnull));
				canvas.drawText(YLabel[i], XPoint - YTextOffset, YPoint - YScale * i
						+ 5, yLabelPaint);
			} catch (Exception ex) {
			}
		}
		// These two short lines form the arrow head at the top of the y axis.
		canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3, YPoint - YLength
				+ 6, axisPaint);
		canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3, YPoint - YLength
				+ 6, axisPaint);


		/**
		 * 绘制X轴
		 */
		canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, axisPaint);

		// X轴 坐标值
		for (i = 0; i < XLabel.length; i++) {
			// X轴坐标的倒三角形竖线｀＋文本
			canvas.drawLine(XPoint + XScale * i, YPoint, XPoint + XScale * i,
					YPoint - YLength, axisPaint);
			// Any exception for one index, such as Data being shorter than XLabel, silently skips
			// the rest of that column.
			try {
				// A null label is replaced in the caller's array so that drawText receives a
				// string.
				if (XLabel[i] == null) {
					XLabel[i] = "";
				}
				canvas.drawText(XLabel[i], XPoint + XScale * i
						- XTextOffset, YPoint + YTextOffset-40, textPaint);


				// 绘制分布点 画折线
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
							YCoord(Data[i]), circlePaint);

					break;
				}
				
				/**
				 * 画分布点
				 */
				if(i != 0){

					// 画点
					canvas.drawCircle(XPoint + XScale * i,
							YCoord(Data[i]),
							10, circlePaint);
					
				// Label thinning draws a label if it is more than 60 px away vertically or 100 px
				// horizontally from the last drawn label. Otherwise the label is drawn only when
				// the previous dot went unlabelled, so labels alternate in a crowded run.
				if(xCalibration>10){
					if(Math.abs(YCoord(Data[i]) - prevLabelY)>60){
						// The label is shifted up and left by viewWidth*30/1032 px; with viewWidth
						// 940 that is 27 px.
						canvas.drawText(Data[i], XPoint + XScale * i
								- viewWidth * 30/1032, YCoord(Data[i])
								- viewWidth * 30/1032, textPaint);
						prevLabelX = XPoint + XScale * i
								- viewWidth * 30/1032;
						prevLabelY = YCoord(Data[i]);
						prevLabeled = 1;

					}else if(Math.abs(	
							XPoint + XScale * i
							- viewWidth * 30/1032 - prevLabelX) >100){
						
						
						canvas.drawText(Data[i], XPoint + XScale * i
								- viewWidth * 30/1032, YCoord(Data[i])
								- viewWidth * 30/1032, textPaint);
						prevLabelX = XPoint + XScale * i
								- viewWidth * 30/1032;
						prevLabelY = YCoord(Data[i]);prevLabeled = 1;
						
					}else if(prevLabeled == 0){
						
						
						canvas.drawText(Data[i], XPoint + XScale * i
								- viewWidth * 30/1032, YCoord(Data[i])
								- viewWidth * 30/1032, textPaint);
						prevLabelX = XPoint + XScale * i
								- viewWidth * 30/1032;
						prevLabelY = YCoord(Data[i]);						
						prevLabeled = 1;
						
					}else{
						
						
						// A skipped label clears the flag, so the next crowded dot will be
						// labelled.
						prevLabeled = 0;
					}
					
					
				}else{
					


					// 画点值
					canvas.drawText(Data[i], XPoint + XScale * i
							- viewWidth * 30/1032, YCoord(Data[i])
							- viewWidth * 30/1032, textPaint);
					
				}
				


				}
			} catch (Exception ex) {
			}
		}
		// x轴指示箭头
		canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint
				- 3, axisPaint);
		canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint
				+ 3, axisPaint);
		// Reset so that the next draw's thinning does not compare against labels from this one.
		prevLabelX = 0;
		prevLabelY = 0;
		prevLabeled = 0;

	}

	/*
	 * 折线点的 Y值 和 实际Y值 的转换
	 */
	private float YCoord(String data) {

		// A null or empty data value stays as it is here, so the parse below fails and the method
		// returns -999.
		String extent = data;

		if(data != null && !data.equals("")){
			/**
			 * 按性别和年龄分段映射到图表刻度
			 */
			MyApp app = (MyApp) activity.getApplication();
			// There are four piecewise-linear tables, one for each combination of sex code (0 or
			// other) and age (30 or under, or older). Each maps its four breakpoints to 6, 17, 28
			// and 39, and 60 to 45, so every table puts its zones at the same chart heights.
			// Values above 60 return -999.
			if(app.getLoginUser().getSex() == 0){

				if(app.getLoginUser().getAge() <= 30){


					if(Float.valueOf(data) <=16){

						extent = String.valueOf((Float.valueOf(data))*60/160);

					}else if(Float.valueOf(data) > 16 & Float.valueOf(data) <=20.5){

						// For example, 18.25 gives (18.25-16)*110/45+6 = 11.5, halfway between the
						// first two breakpoints.
						extent = String.valueOf(((Float.valueOf(data))-16)*110/(45)+ 6);

					}else if(Float.valueOf(data)>20.5 & Float.valueOf(data) <=25){

						extent = String.valueOf(((Float.valueOf(data))-20.5)*110/(45)+ 17);

					}else if(Float.valueOf(data) > 25 & Float.valueOf(data) <=30.5){

						extent = String.valueOf(((Float.valueOf(data))-25)*110/(55)+ 28);

					}else if(Float.valueOf(data) > 30.5 & Float.valueOf(data) <=60){

						extent = String.valueOf(((Float.valueOf(data))-30.5)*60/(295)+ 39);

					}else {
						return -999f;
					}



				}else{


					if(Float.valueOf(data) <=20){

						extent = String.valueOf((Float.valueOf(data))*60/200);

					}else if(Float.valueOf(data) > 20 & Float.valueOf(data) <=25){

						extent = String.valueOf(((Float.valueOf(data))-20)*110/(50)+ 6);

					}else if(Float.valueOf(data)>25 & Float.valueOf(data) <=30){

						extent = String.valueOf(((Float.valueOf(data))-25.0)*110/(50)+ 17);

					}else if(Float.valueOf(data) > 30 & Float.valueOf(data) <=35){

						extent = String.valueOf(((Float.valueOf(data))-30)*110/(50)+ 28);

					}else if(Float.valueOf(data) > 35 & Float.valueOf(data) <=60){

						extent = String.valueOf(((Float.valueOf(data))-35)*60/(250)+ 39);

					}else {
						return -999f;
					}
				}
			}else{

				if(app.getLoginUser().getAge() <= 30){


					if(Float.valueOf(data) <=11){

						extent = String.valueOf((Float.valueOf(data))*60/110);

					}else if(Float.valueOf(data) > 11 & Float.valueOf(data) <=15.5){

						extent = String.valueOf(((Float.valueOf(data))-11)*110/(45)+ 6);

					}else if(Float.valueOf(data)>15.5 & Float.valueOf(data) <=20){

						extent = String.valueOf(((Float.valueOf(data))-15.5)*110/(45)+ 17);

					}else if(Float.valueOf(data) > 20 & Float.valueOf(data) <=24.5){

						extent = String.valueOf(((Float.valueOf(data))-20)*110/(45)+ 28);

					}else if(Float.valueOf(data) > 24.5 & Float.valueOf(data) <=60){

						extent = String.valueOf(((Float.valueOf(data))-24.5)*60/(355)+ 39);

					}else {
						return -999f;
					}



				}else{


					if(Float.valueOf(data) <=15){

						extent = String.valueOf((Float.valueOf(data))*60/150);

					}else if(Float.valueOf(data) > 15 & Float.valueOf(data) <=19.5){

						extent = String.valueOf(((Float.valueOf(data))-15)*110/(45)+ 6);

					}else if(Float.valueOf(data)>19.5 & Float.valueOf(data) <=24){

						extent = String.valueOf(((Float.valueOf(data))-19.5)*110/(45)+ 17);

					}else if(Float.valueOf(data) > 24 & Float.valueOf(data) <=28.5){

						extent = String.valueOf(((Float.valueOf(data))-24)*110/(45)+ 28);

					}else if(Float.valueOf(data) > 28.5 & Float.valueOf(data) <=60){

						extent = String.valueOf(((Float.valueOf(data))-28.5)*60/(315)+ 39);

					}else {
						return -999f;
					}
				}
			}

		}



		float value;
		try{
			value = Float.valueOf(extent);
			// Negative readings map to negative values and are rejected here when startingpoint is
			// 0.
			if(value < startingpoint) return -999f;
			value -= startingpoint;
		}catch(Exception ex){
			return -999f;
		}

		float scaleValue;
		try{
			// The first Y label sets the step. The result is YPoint -
			// value*YScale/(YLabel[1]-startingpoint). Without a parsable YLabel[1], the scaled value
			// is returned instead of a pixel.
			scaleValue = Float.valueOf(YLabel[1]) - startingpoint;
		}catch(Exception ex){
			// 无刻度信息时返回换算值本身
			return value;
		}
		// For example, value 17 with YScale 150, YLabel[1] "10" and YPoint 530 gives 530 - 255 =
		// 275; larger values give smaller y, which is higher on screen.
		return YPoint
				- (value * YScale)
				/ scaleValue;

	}



}
