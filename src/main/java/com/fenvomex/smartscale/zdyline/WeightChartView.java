/*
 * Draws a weight line chart: a Y axis with ticks and labels, arrowheads on both axes, a vertical
 * grid line at each X label, an optional horizontal target line, and filled dots joined across
 * gaps with value text above them. SetInfo stores the labels, readings, target, X tick count and
 * unit type for onDraw to read. For unitType 2 the readings are stone.pound strings: YCoord turns
 * them into decimal stone, and the labels are split into "st" and "lb" lines. With more than ten
 * columns, prevLabelX, prevLabelY and prevLabeled carry the last drawn label across iterations to
 * thin crowded text, and they are cleared at the end of each draw.
 */
package com.fenvomex.smartscale.zdyline;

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

public class WeightChartView extends View {
	// 控件的宽高
	public int viewWidth = 456;
	public int viewHeight = 456;
	// Y坐标的起始坐标
	public int XPoint;
	// X坐标的起始坐标
	public int YPoint;
	// X坐标的长度，Y坐标的长度
	public int XLength;
	public int YLength;
	// X坐标的单元长度，Y坐标的单元长度
	public int XScale;
	public int YScale;
	// Y轴刻度文字的偏移
	private int YTextOffset = 90;
	// X轴刻度文字的偏移
	private int XTextOffset = 15;
	// 文本的大小
	private int TextSize = 50;
	// 存放X坐标名称，Y坐标名称和坐标点的集合
	public String[] XLabel;
	public String[] YLabel;
	public String[] Data;
	// 起始点
	private int startingpoint = 0;
	/**
	 * onDraw compares this as text: empty, "0" and "0.0" hide the target line.
	 */
	public String targetData = "23";
	// 最大刻度
	private int xCalibration = 7;
	private Canvas canvas;

	// 变量判断，Xcordinate,Ycordinate,point判断前一个刻度的点位置
	private float prevLabelX = 0;
	private float prevLabelY = 0;
	private float prevLabeled = 0;
	private MyApp myApp;
	private int frameworkColor;
	private int lineColor;
	private int unitType;

	public WeightChartView(Context context) {
		this(context, null);
	}

	public WeightChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeightChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		myApp=(MyApp) context.getApplicationContext();
		// 获取在attrs文件中的xml文件中配置的参数
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.LineChart);
		// 获取线条的颜色
		frameworkColor = typedArray.getColor(0,
				Color.WHITE);
		// 获取数据点和连线的颜色
		lineColor = typedArray.getColor(1,
				getResources().getColor(R.color.weightblue));
		typedArray.recycle();
	}

	/**
	 * @param XLabel
	 *            X轴刻度
	 * @param YLabel
	 *            Y轴刻度
	 * @param Data
	 *            主线条数据
	 * @param targetData
	 *            目标值
	 * @param xCalibration
	 *            X轴刻度值
	 * @param unitType
	 *            单位类型
	 */
	public void SetInfo(String[] XLabel, String[] YLabel, String[] Data,
			String targetData, int xCalibration ,int unitType) {
		// Data[0] is overwritten, in the caller's array, with the first non-empty reading. Column
		// 0 never gets a dot or label, so this gives the first segment a start at the first
		// reading's height. Example: {"", "", "70.5", "71"} becomes {"70.5", "", "70.5", "71"},
		// and a level segment joins column 0 to column 2.
		this.unitType=unitType;
		this.XLabel = XLabel;
		this.YLabel = YLabel;
		this.Data = Data;
		for(int i=0;i<Data.length;i++){
			if(Data[i]!=null&&!Data[i].isEmpty()){
				Data[0]=Data[i];
				break;
			}
		}
		this.targetData = targetData;
		this.xCalibration = xCalibration;
	}

	// 真的用来显示的，所有东西绘制都在这里
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvas = canvas;
		// Layout: a 90 px left margin, 140 px of horizontal reserve, the baseline 70 px above the
		// bottom, and six Y steps over the full height. Example: a 1080x600 view gives YScale 100,
		// YPoint 530 and XScale 940/xCalibration.
		viewWidth = this.getWidth()-140;
		viewHeight = this.getHeight();
		XPoint=90;
		YPoint=viewHeight-70;
		XScale = viewWidth/xCalibration;
		YScale = viewHeight/6;
		XLength = this.getWidth()-140;
		YLength = viewHeight;
		TextSize=DensityUtil.sp2px(getContext(), 11);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(frameworkColor);
		paint.setTypeface(myApp.getSegoeUiLightTypeface());
		paint.setTextSize(TextSize);

		Paint paint_line = new Paint();
		paint_line.setStyle(Paint.Style.FILL);
		paint_line.setAntiAlias(true);
		paint_line.setTypeface(myApp.getSegoeUiLightTypeface());
		paint_line.setTextSize(TextSize);
		paint_line.setColor(lineColor);

		Paint paint_text = new Paint();
		paint_text.setStyle(Paint.Style.STROKE);
		paint_text.setAntiAlias(true);
		paint_text.setColor(getResources().getColor(R.color.white));
		paint_text.setTypeface(myApp.getSegoeUiTypeface());
		paint_text.setTextSize(TextSize);

		Paint paint_target = new Paint();
		paint_target.setStyle(Paint.Style.STROKE);
		paint_target.setAntiAlias(true);
		paint_target.setColor(getResources().getColor(R.color.targetgreen));
		paint_target.setTypeface(myApp.getSegoeUiLightTypeface());
		paint_target.setTextSize(TextSize);
		// 画Y刻度线
		canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, paint);
		// 画Y轴刻度和文字
		for (int i = 0; YScale*i < YLength; i++) {
			canvas.drawLine(XPoint, YPoint - YScale * i, XPoint + 5,
					YPoint - YScale * i, paint);
			try {// 防止YLabel长度不足而导致程序崩溃
				canvas.drawText(YLabel[i], XPoint - YTextOffset, YPoint
						- YScale * i + 5, paint);
			} catch (Exception e) {
			}
		}

		// 画Y轴箭头
		canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3, YPoint - YLength
				+ 6, paint);
		canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3, YPoint - YLength
				+ 6, paint);
		// 画X刻度线x轴线
		canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, paint);
		// 画目标线
		if (!targetData.isEmpty() && !"0.0".equals(targetData)
				&& !"0".equals(targetData)) {
			// The target passes through YCoord like a reading, so for unitType 2 it must also be
			// stone.pound text.
			canvas.drawLine(XPoint, YCoord(targetData), XPoint + XLength,
					YCoord(targetData), paint_target);
		}
		for (int i = 0; i < XLabel.length; i++) {
			// One vertical grid line spans the axis height at each X label position.
			canvas.drawLine(XPoint + XScale * i, YPoint, XPoint + XScale * i,
					YPoint - YLength, paint);
			try {// 防止出现因Data数组的长度与XLable数组长度不一致而导致程序崩溃
				if (XLabel[i] == null) {
					XLabel[i] = "";
				}
				canvas.drawText(XLabel[i], XPoint + XScale * i - XTextOffset,
						YPoint + YTextOffset - 40, paint_text);

				// 连接前一个有效数据点
				int q = 1;
				// q steps back to the nearest earlier reading that is not -999, and one segment
				// joins the two centres directly. Column 0 only ever serves as a segment start.
				while (q - 1 < i) {
					if (YCoord(Data[i]) == -999) {
						break;
					}
					if (i > 0) {
						if (YCoord(Data[i - q]) == -999) {
							q++;
							continue;
						}
						canvas.drawLine(XPoint + XScale * (i - q),
								YCoord(Data[i - q]), XPoint + XScale * i,
								YCoord(Data[i]), paint_line);
					}
					break;
				}
				if (i != 0) {
					canvas.drawCircle(XPoint + XScale * i, YCoord(Data[i]), 10,
							paint_line);
					// 如果x轴刻度大于十就执行
					if (xCalibration > 10) {
						if (Math.abs(YCoord(Data[i]) - prevLabelY) > 60) {
							if(unitType == 2){
								String weightText = Data[i];
								int value_st = Integer.valueOf((weightText.split("\\."))[0]);
								// The pound part is divided by 10 when it has more than two
								// digits, and a lone "1" becomes 10. So "11.105" prints 11st and
								// 10.5lb, and "11.7" prints 7.0lb. A reading without a dot throws,
								// and the catch drops the rest of that column.
								float value_lb = (weightText.split("\\."))[1].length()>2?Float.valueOf((weightText.split("\\."))[1])/10:
									(weightText.split("\\."))[1].equals("1")?Float.valueOf((weightText.split("\\."))[1])*10:
										Float.valueOf((weightText.split("\\."))[1]);
								canvas.drawText(value_st + "st",
										XPoint + XScale * i - viewWidth * 30 / 1032,
										YCoord(Data[i]) - viewWidth * 70 / 1032,paint_text);
								canvas.drawText(value_lb + "lb",
								          XPoint + XScale * i - viewWidth * 30 / 1032,
								          YCoord(Data[i])  - viewWidth * 30 / 1032,paint_text);
							}else{
								canvas.drawText(Data[i],
										XPoint + XScale * i - viewWidth * 30 / 1032,
										YCoord(Data[i]) - viewWidth * 30 / 1032,paint_text);
							}
							// 将上次的位置设置成此次的位置
							prevLabelX = XPoint
									+ XScale * i - viewWidth * 30 / 1032;
							prevLabelY = YCoord(Data[i]);
							prevLabeled = 1;
						} else if (Math.abs(XPoint + XScale * i - viewWidth * 30 / 1032- prevLabelX) > 100) {
							if(unitType == 2){
								String weightText = Data[i];
								int value_st = Integer.valueOf((weightText.split("\\."))[0]);
								float value_lb = (weightText.split("\\."))[1].length()>2?Float.valueOf((weightText.split("\\."))[1])/10:
									(weightText.split("\\."))[1].equals("1")?Float.valueOf((weightText.split("\\."))[1])*10:
										Float.valueOf((weightText.split("\\."))[1]);
								canvas.drawText(value_st + "st",
										XPoint + XScale * i - viewWidth * 30 / 1032,
										YCoord(Data[i]) - viewWidth * 70 / 1032,paint_text);
								canvas.drawText(value_lb + "lb",
								          XPoint + XScale * i - viewWidth * 30 / 1032,
								          YCoord(Data[i])  - viewWidth * 30 / 1032,paint_text);
							}else{
								canvas.drawText(Data[i],
										XPoint + XScale * i - viewWidth * 30 / 1032,
										YCoord(Data[i]) - viewWidth * 30 / 1032,
										paint_text);
							}
							prevLabelX = XPoint
									+ XScale * i - viewWidth * 30 / 1032;
							prevLabelY = YCoord(Data[i]);
							prevLabeled = 1;
						} else {
							// prevLabeled flips here, so runs of crowded points get a label on
							// every second point.
							if (prevLabeled == 0) {
								if(unitType == 2){
									String weightText = Data[i];
									int value_st = Integer.valueOf((weightText.split("\\."))[0]);
									float value_lb = (weightText.split("\\."))[1].length()>2?Float.valueOf((weightText.split("\\."))[1])/10:
										(weightText.split("\\."))[1].equals("1")?Float.valueOf((weightText.split("\\."))[1])*10:
											Float.valueOf((weightText.split("\\."))[1]);
									canvas.drawText(value_st + "st",
											XPoint + XScale * i - viewWidth * 30 / 1032,
											YCoord(Data[i]) - viewWidth * 70 / 1032,paint_text);
									canvas.drawText(value_lb + "lb",
									          XPoint + XScale * i - viewWidth * 30 / 1032,
									          YCoord(Data[i])  - viewWidth * 30 / 1032,paint_text);
								}else{
									canvas.drawText(Data[i],
											XPoint + XScale * i - viewWidth
													* 30 / 1032, YCoord(Data[i])
													- viewWidth * 30 / 1032,
											paint_text);
								}
								prevLabelX = XPoint + XScale * i - viewWidth * 30 / 1032;
								prevLabelY = YCoord(Data[i]);
								prevLabeled = 1;
								// 为了达到能显示出数据，又不至于连着重合住所以最大理论上是可以显示两个除此东西外的，俩谁说不清
							} else {
								prevLabeled = 0;
							}
						}
					} else {
						// With ten or fewer columns, every column after the first gets its label.
						if(unitType == 2){
							String weightText = Data[i];
							int value_st = Integer.valueOf((weightText.split("\\."))[0]);
							float value_lb = (weightText.split("\\."))[1].length()>2?Float.valueOf((weightText.split("\\."))[1])/10:
								(weightText.split("\\."))[1].equals("1")?Float.valueOf((weightText.split("\\."))[1])*10:
									Float.valueOf((weightText.split("\\."))[1]);
							canvas.drawText(value_st + "st",
									XPoint + XScale * i - viewWidth * 30 / 1032,
									YCoord(Data[i]) - viewWidth * 70 / 1032,paint_text);
							canvas.drawText(value_lb + "lb",
							          XPoint + XScale * i - viewWidth * 30 / 1032,
							          YCoord(Data[i])  - viewWidth * 30 / 1032,paint_text);
						}else{
						    canvas.drawText(Data[i],XPoint + XScale * i-viewWidth * 30 / 1032,YCoord(Data[i]) - viewWidth * 30 / 1032,paint_text);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// 画X轴箭头
		canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint
				- 3, paint);
		canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint
				+ 3, paint);
		// Clearing the label tracking makes each draw start the thinning afresh.
		prevLabelX = 0;
		prevLabelY = 0;
		prevLabeled = 0;
	}

	// 根据Y轴刻度中的字符串获得Y轴坐标
	private float YCoord(String data) {
		// "st.lb" is converted to decimal stone as st + lb/14. Three-digit pounds are first
		// divided by 10, and a lone "1" is 10 lb, as in the labels. Example: "11.7" becomes 11.5,
		// and "11.105" becomes 11.75.
		if(unitType == 2){
			// A null or empty value skips the conversion and fails to parse below, which returns
			// -999.
			if (data!=null&&!data.equals("")) {
				float lbPercent = (data.split("\\."))[1].length()>2?Float.valueOf((data.split("\\."))[1])*100/14/10:
					(data.split("\\."))[1].equals("1")?Float.valueOf((data.split("\\."))[1])*10*100/14:
					               Float.valueOf((data.split("\\."))[1])*100/14;
				data = String.valueOf(Float.valueOf((data.split("\\."))[0])+lbPercent/100);
			} 
		}
		float ycoord = 0;
		try {
			// startingpoint stays 0 here, since this class never changes it, so only negative
			// values give -999. There is no upper clamp.
			if (Float.valueOf(data) < startingpoint) {
				return -999f;
			}
			ycoord = Float.valueOf(data) - startingpoint;
		} catch (Exception e) {
			return -999f;
		}
		try {
			// YLabel[1] is the value of one Y step and must parse as a plain number, even for
			// unitType 2. Example: YLabel[1] "20", YScale 100 and YPoint 530 place 75 at 530 - 375
			// = 155.
			float yunit = Float.valueOf(YLabel[1]) - startingpoint;

			ycoord = YPoint - ycoord * YScale / yunit;
		} catch (Exception e) {
			return ycoord;
		}
		return ycoord;

	}
}
