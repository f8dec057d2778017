/*
 * Draws a plain line chart as an Android View: a y axis with a tick every sixth of the height, an
 * x axis with one grid line and label per entry, and a polyline with dots and value labels joining
 * the valid readings. SetInfo must run before the first draw. Each onDraw recomputes the layout
 * from the view size and maps values to pixels through YCoord, a linear scale in which the second
 * y label is the value of one tick.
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

public class ChartView extends View {
    public String XLabel[],YLabel[],Data[];
    public int viewHeight;
    public int viewWidth = 456;
    public int XScale;//X轴刻度间隔
    public int YScale;//Y轴刻度间隔
    public int XPoint,YPoint;
    public int XLength,YLength;//坐标轴长度
    private int YTextOffset = 90;
    private int XTextOffset = 15;
    private int TextSize = 50;
    private int frameworkColor;
    private int lineColor;
    private int startingpoint=0;
    private MyApp myApp;
    private int xCalibration = 7;

    private float prevLabelX = 0,prevLabelY = 0,prevLabeled = 0;
    private Canvas canvas;

    public ChartView(Context context) {
        this(context,null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Styleable colors are read by position: 0 for axes and axis text (white by default), 1 for
     * line and dots.
     */
    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        myApp = (MyApp)context.getApplicationContext();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LineChart);
        frameworkColor = a.getColor(0, Color.WHITE);
        lineColor = a.getColor(1, getResources().getColor(R.color.weightblue));
        a.recycle();

    }

    /**
     * Stores the caller's arrays as they are and writes the first non-empty value into Data[0],
     * the undrawn left anchor, so the line starts at the left axis at the first real reading.
     */
    public void SetInfo(String Xlabel[], String Ylabel[], String Data[], int xCalibration) {
        XLabel = Xlabel;
        YLabel = Ylabel;
        this.Data = Data;
        for ( int i = 0; i < Data.length; i++ ){
            if ( Data[i]!=null&& !Data[i].isEmpty() ) {
                this.Data[0]=Data[i];
                break;
            }
        }
        this.xCalibration = xCalibration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas=canvas;
        // Leaves 90 px left of the plot, 50 px right and 70 px below the x axis; XScale is integer
        // division, so xCalibration must be nonzero.
        viewWidth = getWidth() - 140;
        viewHeight = getHeight();
        XPoint = 90; //x轴坐标
        YPoint = viewHeight - 70;//y轴坐标
        //x轴刻度间隔
        XScale = viewWidth / xCalibration;
        //y轴刻度间隔
        YScale = viewHeight / 6;
        XLength = getWidth() - 140;
        YLength = viewHeight;
        TextSize = DensityUtil.sp2px(getContext(), 11);//根据屏幕密度进行转换sp

        //画坐标轴线
        Paint axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(frameworkColor);
        axisPaint.setTypeface(myApp.getSegoeUiLightTypeface());
        axisPaint.setTextSize(TextSize);

        //画坐标轴小圈
        Paint circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        circlePaint.setTypeface(myApp.getSegoeUiLightTypeface());
        circlePaint.setTextSize(TextSize);
        circlePaint.setColor(lineColor);

        //画字
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTypeface(myApp.getSegoeUiTypeface());
        textPaint.setTextSize(TextSize);

        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.targetgreen));
        linePaint.setTypeface(myApp.getSegoeUiLightTypeface());
        linePaint.setTextSize(TextSize);

        //画y轴
        canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, axisPaint);
        //画y轴坐标刻度值
        for (int i=0; YScale*i< YLength; i++) {
            // Six or seven ticks depending on how height/6 rounds; a shorter YLabel only loses the
            // extra labels through the caught exception.
            canvas.drawLine(XPoint, YPoint -YScale*i, XPoint +5, YPoint-YScale*i, axisPaint);
            try {
                canvas.drawText(YLabel[i],XPoint- YTextOffset, YPoint- YScale*i +5,axisPaint);
            } catch (Exception e) {

            }

        }

        canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3, YPoint - YLength+6, axisPaint);
        canvas.drawLine(XPoint, YPoint - YLength, XPoint +3, YPoint - YLength+6, axisPaint);

        //画x轴
        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, axisPaint);
        //画x轴坐标刻度值
        for (int i = 0; i< XLabel.length; i++) {
            // Drawn before the try, so the grid line appears even when this index's data is
            // missing.
            canvas.drawLine(XPoint + XScale*i, YPoint, XPoint + XScale*i, YPoint - YLength, axisPaint);
            try {

                if(XLabel[i]==null){
                    XLabel[i]="";
                }
                canvas.drawText(XLabel[i],XPoint+ XScale*i- XTextOffset, YPoint+ YTextOffset -40,textPaint);
                // Joins this point to the nearest earlier index with a real coordinate; -999 marks
                // an invalid value, and a gap is bridged by the next valid point.
                for (int j=1;j-1< i;j++){
                    if ( YCoord(Data[i])==-999 )break;
                    if ( i <= 0 )continue;
                    if ( YCoord(Data[i-j])==-999 )continue;
                    canvas.drawLine(XPoint + XScale * (i - j), YCoord(Data[i-j]), XPoint + XScale * i, YCoord(Data[i]), circlePaint);//左右的线

                    break;
                }

                // Index 0 only anchors the first segment and gets no dot or label.
                if (i ==0) {
                    continue;
                }
                canvas.drawCircle(XPoint + XScale*i, YCoord(Data[i]),10,circlePaint);
                // Thinning: label when over 60 px vertically or 100 px horizontally from the last
                // label, or when the previous point was skipped, so two neighbours are never both
                // skipped.
                if(xCalibration>10){//如果超过10个点先来赋名字的话

                    if(Math.abs(YCoord(Data[i])-prevLabelY)>60){
                        // The offset viewWidth*30/1032 is integer math, e.g. 27 px when viewWidth
                        // is 940.
                        canvas.drawText(Data[i], XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint);
                        prevLabelX = XPoint + XScale * i - viewWidth * 30 / 1032 ;
                        prevLabelY = YCoord(Data[i]);
                        prevLabeled = 1;
                        continue;
                    }
                    if(Math.abs(XPoint + XScale*i- viewWidth * 30 / 1032 -prevLabelX) > 100){
                        canvas.drawText(Data[i],XPoint+ XScale*i- viewWidth*30/1032, YCoord(Data[i])- viewWidth*30/1032,textPaint);
                        prevLabelX = XPoint+ XScale*i- viewWidth*30/1032 ;
                        prevLabelY = YCoord(Data[i]);
                        prevLabeled = 1;
                        continue;
                    }
                    if(prevLabeled==0){
                        canvas.drawText(Data[i],XPoint+ XScale*i- viewWidth*30/1032, YCoord(Data[i])- viewWidth*30/1032,textPaint);
                        prevLabelX = XPoint+ XScale*i- viewWidth*30/1032 ;
                        prevLabelY = YCoord(Data[i]);
                        prevLabeled = 1;
                        continue;
                    }
                    prevLabeled = 0;
                    continue;
                }
                canvas.drawText(Data[i],XPoint+ XScale*i- viewWidth*30/1032, YCoord(Data[i])- viewWidth*30/1032,textPaint);
                } catch (Exception e) {
            }
        }

        //绘制箭头
        canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint - 3, axisPaint);
        canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint + 3, axisPaint);


        // Cleared so the next draw's thinning starts from (0,0) with no previous label.
        prevLabelX = 0;
        prevLabelY = 0;
        prevLabeled = 0;
    }


    //数据坐标和Y坐标的转换
    private float YCoord(String y)
    {
        // Null, empty, non-numeric or negative input returns -999, which onDraw treats as no
        // point. Otherwise the pixel is YPoint - value*YScale/YLabel[1]; e.g. YPoint 530, YScale
        // 88 and YLabel[1] "20" put 60 at 530 - 264 = 266. Without a parseable YLabel[1] the raw
        // value is returned.
        float value;
        try {
            if(Float.valueOf(y)<startingpoint){
                return -999;
            }
            value=Float.valueOf(y)-startingpoint;
        } catch (Exception e) {
            return -999;
        }
        try {
            float yunit=Float.valueOf(YLabel[1])-startingpoint;
            return YPoint - value * YScale / yunit;
        } catch (Exception e) {
            return value;
        }

    }

 }
