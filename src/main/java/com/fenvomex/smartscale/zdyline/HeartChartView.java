/*
 * Draws a heart-rate line chart: an average readout at the top right, dashed horizontal grid lines
 * with Y labels, X labels under the baseline, and hollow circles at readings joined by short
 * segments. SetInfo stores the labels, readings, tick counts, lower bound and average, then
 * invalidates, so onDraw recomputes all geometry from the current width and height on every pass.
 * YCoord turns a reading string into a pixel Y, clamping it into startingpoint..endingpoint and
 * returning -999 for anything it cannot parse. onDraw uses that sentinel to bridge gaps when
 * joining points.
 */
package com.fenvomex.smartscale.zdyline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.application.MyApp;
import com.util.dip2px.DensityUtil;

public class HeartChartView extends View {
	// 控件的宽高
	public int viewWidth = 456;
	public int viewHeight;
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
	public String[] XLabel = { "", "\ufffd\ufffd", "\u04bb", "\ufffd\ufffd", "\ufffd\ufffd", "\ufffd\ufffd",
			"\ufffd\ufffd", "\ufffd\ufffd" };
	/**
	 * YCoord reads YLabel[1] as the value of the first grid row. An empty entry at index 0 leaves
	 * the baseline without a dashed line, since the solid X axis is drawn there.
	 */
	public String[] YLabel = { "", "35", "40", "45", "50", "55", "60", "65" };
	public String[] Data;
	// 起始点
	private int startingpoint = 0;
	/**
	 * This is the upper clamp used by YCoord, so larger readings are drawn at this level. SetInfo
	 * never changes it.
	 */
	private int endingpoint = 130;
	// 最大刻度
	private int xCalibration = 7;
	private int yCalibration = 6;
	// 记录前一个刻度点的位置，用于判断是否重叠
	private float prevLabelX = 0;
	private float prevLabelY = 0;
	private float prevLabeled = 0;
	private MyApp myApp;
	private int frameworkColor;
	private int lineColor;
	private int avgText;

	public HeartChartView(Context context) {
		this(context, null);
	}

	public HeartChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeartChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The cast requires the application object to be MyApp, which also supplies the typefaces
		// used in onDraw.
		myApp=(MyApp) context.getApplicationContext();
		// 获取在attrs文件中的xml文件中配置的参数
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.LineChart);
		// 获取线条的颜色
		frameworkColor = typedArray.getColor(0,
				Color.WHITE);
		// 获取数据点和连线的颜色
		lineColor = typedArray.getColor(1,
				getResources().getColor(R.color.heartred));
		typedArray.recycle();
	}

	/**
	 * @param XLabel
	 *            X轴刻度
	 * @param YLabel
	 *            Y轴刻度
	 * @param Data
	 *            主线条数据
	 * @param xCalibration
	 *            X轴刻度值
	 * @param yCalibration
	 *            Y轴刻度值
	 * @param startingpoint
	 *            起始点
	 * @param avgText
	 *            平均值
	 */
	public void SetInfo(String[] XLabel, String[] YLabel, String[] Data,
			int xCalibration, int yCalibration, int startingpoint, int avgText) {
		// The arrays are kept by reference, so changes the caller makes later show on the next
		// draw. onDraw also writes into XLabel.
		this.avgText = avgText;
		this.XLabel = XLabel;
		this.YLabel = YLabel;
		this.Data = Data;
		this.xCalibration = xCalibration;
		this.yCalibration = yCalibration;
		this.startingpoint = startingpoint;
		invalidate();
	}
	// 真的用来显示的，所有东西绘制都在这里
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layout: a 90 px left margin, 140 px of horizontal reserve, 60 px above the plot and 80
		// px below the baseline. Example: a 1080x600 view gives viewWidth 940, viewHeight 460 and
		// YPoint 520, and xCalibration 7 gives XScale 134 after integer division.
		viewWidth = this.getWidth()-140;
		viewHeight = this.getHeight()-80-60;
		XPoint=90;
		YPoint=viewHeight+60;
		// A zero tick count yields a zero step instead of dividing by zero, which stacks every
		// column, or every grid row, on the axis.
		XScale = (this.xCalibration == 0) ? 0 : viewWidth/xCalibration;
		YScale = (this.yCalibration == 0) ? 0 : viewHeight/yCalibration;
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
		paint_line.setStrokeWidth(3);

		Paint paint_text = new Paint();
		paint_text.setStyle(Paint.Style.STROKE);
		paint_text.setAntiAlias(true);
		paint_text.setColor(getResources().getColor(R.color.white));
		paint_text.setTypeface(myApp.getSegoeUiTypeface());
		paint_text.setTextSize(TextSize);
		String text = getResources().getString(R.string.Avg) + avgText
				+ getResources().getString(R.string.bpm);
		// fullWidth covers prefix plus value, so the prefix drawn at right edge minus fullWidth
		// ends where the value, right-aligned by valueWidth, begins. Both pieces share baseline 50
		// and read as one string.
		float fullWidth = paint_text.measureText(text);
		text = avgText + getResources().getString(R.string.bpm);
		float valueWidth = paint_text.measureText(text);
		// 平均值文字
		canvas.drawText(getResources().getString(R.string.Avg), XPoint + XLength - fullWidth,50, paint_text);
		canvas.drawText(avgText + getResources().getString(R.string.bpm),
				XPoint + XLength - valueWidth, 50, paint_text);
		// 画Y刻度线
		canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, paint);
		// 画水平虚线和Y轴刻度文字
		for (int i = 0; i < YLabel.length; i++) {
			// A null or empty label skips both its dashed line and its text. Row i lies YScale*i
			// above the baseline.
			if (YLabel[i] != null && !YLabel[i].isEmpty()) {
				Path path = new Path();
				path.moveTo(XPoint , YPoint - YScale * i);
				path.lineTo(XPoint + XLength,YPoint - YScale * i);
				// 虚线：实线长8，间隔8，相位2
				paint.setPathEffect(new DashPathEffect(new float[] { 8, 8, 8,8 }, 2));
				canvas.drawPath(path, paint);
				canvas.drawText(YLabel[i], XPoint - YTextOffset, YPoint
						- YScale * i + 5, paint);
			}
		}
		// 画X刻度线x轴线
		canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, paint);
		for (int i = 0; i < XLabel.length; i++) {
			try {// 防止出现因Data数组的长度与XLable数组长度不一致而导致程序崩溃
				if (XLabel[i] == null) {
					// A null label is replaced in the caller's array itself.
					XLabel[i] = "";
				}
				canvas.drawText(XLabel[i], XPoint + XScale * i - XTextOffset,
						YPoint + YTextOffset - 40, paint_text);

				// 连接前一个有效数据点
				int q = 1;
				// q steps back from column i to the nearest earlier reading YCoord accepts, so a
				// -999 gap is bridged by one segment. Example: Data {"70","x","75"} at i=2 tries
				// q=1 (index 1 gives -999), then q=2, and joins index 0 to index 2. q never
				// exceeds i, so column 0 draws no segment.
				while (q - 1 < i) {
					if (YCoord(Data[i]) == -999) {
						break;
					}
					if (i > 0) {
						if (YCoord(Data[i - q]) == -999) {
							q++;
							continue;
						}
						float x1 = XPoint + XScale * (i - q);
						float y1 = YCoord(Data[i - q]);
						float x2 = XPoint + XScale * i;
						float y2 = YCoord(Data[i]);
						// 线段两端各缩进 radius/2
						int radius = 8;
						// (ox, oy) is the unit direction between the two points times radius/2 = 4
						// px, so each end stops 4 px short of a centre. Example: a level 134 px
						// step gives ox 4, oy 0 and a 126 px segment.
						float ox = (float) ((x2 - x1) / Math
								.sqrt((y2 - y1) * (y2 - y1) + (x2 - x1)
										* (x2 - x1)) * radius * 0.5);
						float oy = (float) ((y2 - y1) / Math
								.sqrt((y2 - y1) * (y2 - y1) + (x2 - x1)
										* (x2 - x1)) * radius * 0.5);
						canvas.drawLine(x1 + ox, y1 + oy,
								x2 - ox, y2 - oy,
								paint_line);
					}
					break;
				}
				//画点
				paint_line.setStyle(Paint.Style.STROKE);
				// A lone reading is centred across the plot rather than placed at column 0.
				if(Data.length==1){
					canvas.drawCircle(XPoint+XLength/2, YCoord(Data[i]), 6,
							paint_line);
				}else{
					canvas.drawCircle(XPoint + XScale * i, YCoord(Data[i]), 6,
							paint_line);
				}
				//如果x轴刻度大于十就执行
				if (xCalibration > 10) {
					if (Math.abs(YCoord(Data[i]) - prevLabelY) > 60) {
						prevLabelX = XPoint + XScale * i - viewWidth * 30 / 1032;
						prevLabelY = YCoord(Data[i]);
						prevLabeled = 1;
					} else if (Math.abs(XPoint + XScale * i - viewWidth * 30 / 1032
							- prevLabelX) > 100) {
						prevLabelX = XPoint + XScale * i - viewWidth * 30 / 1032;
						prevLabelY = YCoord(Data[i]);
						prevLabeled = 1;
					} else {
						if (prevLabeled == 0) {
							prevLabelX = XPoint + XScale * i - viewWidth * 30 / 1032;
							prevLabelY = YCoord(Data[i]);
							prevLabeled = 1;
						} else {
							prevLabeled = 0;
						}
					}
				}
			} catch (Exception e) {
			}
		}
		prevLabelX = 0;
		prevLabelY = 0;
		prevLabeled = 0;
	}

	// 根据Y轴刻度中的字符串获得Y轴坐标
	private float YCoord(String data) {
		float ycoord = 0;
		try {
			// Integer.valueOf runs first, so a null, empty or decimal string throws here and the
			// catch returns -999. Example: with the defaults, 150 is clamped and drawn as 130.
			if (Integer.valueOf(data) < startingpoint) {
				data = String.valueOf(startingpoint);
			}
			if (Integer.valueOf(data) > endingpoint) {
				data = String.valueOf(endingpoint);
			}
			if (Float.valueOf(data) < startingpoint) {
				return -999f;
			}
			ycoord = Float.valueOf(data) - startingpoint;
		} catch (Exception e) {
			return -999f;
		}
		try {
			// YLabel[1] is the data value of one grid row above startingpoint, so pixels =
			// offset*YScale/yunit. Example: startingpoint 30, YLabel[1] "35", YScale 76 and YPoint
			// 520 place a reading of 45 at 520 - 15*76/5 = 292.
			float yunit = Float.valueOf(YLabel[1]) - startingpoint;

			ycoord = YPoint - ycoord * YScale / yunit;
		} catch (Exception e) {
			return ycoord;
		}
		return ycoord;

	}
}
