/*
 * Draws a BMI history chart as an Android View: four stacked colored bands at the BMI thresholds,
 * a y axis with tick labels, an x axis with one grid line and label per entry, and a polyline with
 * dots and value labels for the readings. SetInfo must run before the first draw, because onDraw
 * reads the label, data, threshold and title arrays it stores. Each onDraw recomputes the layout
 * from the current size. Bands and points both go through YCoord, which remaps BMI piecewise and
 * then scales it to pixels.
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

public class BMIChartView extends View {
    public String XLabel[],YLabel[],Data[] ;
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
    private MyApp myApp;
    private int startingpoint=0;
    /**
     * Thresholds in ascending order, read as indexes 0 to 3 in onDraw; SetInfo replaces them, and
     * any array passed needs at least four entries, as does insetTitle.
     */
    public String targetData[]= {"18.5","24","28","40.0"};
    private String insetTitle[];
    /**
     * Number of x intervals the plot width is split into; it must be nonzero because onDraw
     * divides by it, and above 10 it turns on label thinning.
     */
    private int xCalibration = 7;//X轴刻度
    public Activity activity;

    /**
     * Last drawn value label position and whether the previous point was labelled (1) or skipped
     * (0); only meaningful within one onDraw pass.
     */
    private float prevLabelX = 0,prevLabelY = 0,prevLabeled = 0;
    private Canvas canvas;

    public BMIChartView(Context context) {
        this(context,null);
    }

    public BMIChartView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Colors come from the LineChart styleable by position: index 0 for axes and axis text (white
     * by default), index 1 for line and dots. The TypedArray is recycled at once, so it must not
     * be read afterwards.
     */
    public BMIChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        myApp = (MyApp)context.getApplicationContext();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LineChart);
        frameworkColor = a.getColor(0, Color.WHITE);
        lineColor = a.getColor(1, getResources().getColor(R.color.chartpointgreen));
        a.recycle();

    }

    /**
     * Keeps the caller's arrays, not copies. The loop writes the first non-empty value into index
     * 0, which gets no dot but is the left end of the first segment, so the line starts at the
     * axis; e.g. {null, null, "22.1"} becomes {"22.1", null, "22.1"}.
     */
    public void SetInfo(String Xlabel[], String Ylabel[], String Data[], String[] targetData,
                        int xCalibration, Activity activity, String[] insetTitle) {
        this.insetTitle=insetTitle;
        this.activity=activity;
        XLabel = Xlabel;
        YLabel = Ylabel;
        this.Data = Data;
        for ( int i = 0; i < Data.length; i++ ){
            if ( Data[i]!=null&& !Data[i].isEmpty() ) {
                this.Data[0]=Data[i];
                break;
            }
        }
        this.targetData=targetData;
        this.xCalibration = xCalibration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas=canvas;
        // The 140 px taken off the width leave 90 px left of the plot (XPoint) and 50 px right of
        // it; YPoint leaves 70 px below the x axis for x labels.
        viewWidth = getWidth() - 140;
        viewHeight = getHeight();
        XPoint = 90; //x轴坐标
        YPoint = viewHeight - 70;//y轴坐标
        //x轴刻度间隔
        XScale = viewWidth / xCalibration;
        //y轴刻度间隔
        YScale = viewHeight / 4;
        XLength = getWidth() - 140;
        YLength = viewHeight;
        TextSize = DensityUtil.sp2px(getContext(), 11);//根据屏幕密度进行转换sp

        //画区间名称
        Paint bandTitlePaint = new Paint();
        bandTitlePaint.setStyle(Paint.Style.STROKE);
        bandTitlePaint.setAntiAlias(true);//消除锯齿
        bandTitlePaint.setColor(getResources().getColor(R.color.littleblack));
        bandTitlePaint.setTypeface(myApp.getSegoeUiTypeface());
        bandTitlePaint.setTextSize(50);

        Paint axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(frameworkColor);
        axisPaint.setTypeface(myApp.getSegoeUiLightTypeface());
        axisPaint.setTextSize(TextSize);

        //画坐标轴绿圈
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

        //画矩形
        Paint bandPaint = new Paint();
        bandPaint.setStyle(Paint.Style.FILL);
        bandPaint.setAntiAlias(true);
        bandPaint.setColor(getResources().getColor(R.color.chartviewgreen));
        bandPaint.setTypeface(myApp.getSegoeUiLightTypeface());
        bandPaint.setTextSize(TextSize);

        // Bands are painted from the highest threshold down, each from its threshold to the x
        // axis, so each shorter rectangle covers the bottom of the previous one and four stripes
        // remain; the reverse order would leave only the top color visible.
        bandPaint.setColor(getResources().getColor(R.color.chartviewred));
        canvas.drawRect(XPoint,YCoord(targetData[3]),XPoint + XLength,YPoint,bandPaint);
        canvas.drawText(targetData[3],XPoint- YTextOffset, YCoord(targetData[3])+ 10,axisPaint);
        canvas.drawText(insetTitle[3],XPoint, YCoord(targetData[3])+ 40,bandTitlePaint);

        bandPaint.setColor(getResources().getColor(R.color.chartvieworange));
        canvas.drawRect(XPoint,YCoord(targetData[2]),XPoint + XLength,YPoint,bandPaint);
        canvas.drawText(targetData[2],XPoint- YTextOffset, YCoord(targetData[2])+ 10,axisPaint);
        canvas.drawText(insetTitle[2],XPoint, YCoord(targetData[2])+ 40,bandTitlePaint);

        bandPaint.setColor(getResources().getColor(R.color.chartviewgreen));
        canvas.drawRect(XPoint,YCoord(targetData[1]),XPoint + XLength,YPoint,bandPaint);
        canvas.drawText(targetData[1],XPoint- YTextOffset, YCoord(targetData[1])+ 10,axisPaint);
        canvas.drawText(insetTitle[1],XPoint, YCoord(targetData[1])+ 40,bandTitlePaint);

        bandPaint.setColor(getResources().getColor(R.color.chartviewblue));
        canvas.drawRect(XPoint,YCoord(targetData[0]),XPoint + XLength,YPoint,bandPaint);
        canvas.drawText(targetData[0],XPoint- YTextOffset, YCoord(targetData[0])+ 10,axisPaint);
        canvas.drawText(insetTitle[0],XPoint, YCoord(targetData[0])+ 40,bandTitlePaint);

        //画y轴直线
        canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, axisPaint);

        //画y轴坐标刻度值
        for (int i=0; YScale*i< YLength; i++) {
            // Ticks rise every YScale px while below YLength, four or five depending on rounding;
            // a missing YLabel entry only loses its text through the caught exception.
            canvas.drawLine(XPoint, YPoint -YScale*i, XPoint +5, YPoint-YScale*i, axisPaint);
            try {

                Paint yLabelPaint = new Paint();
                yLabelPaint.setColor(getResources().getColor(R.color.isnull));
                canvas.drawText(YLabel[i],XPoint- YTextOffset, YPoint- YScale*i +5,yLabelPaint);
            } catch (Exception e) {
            }
        }
        //y轴箭头
        canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3, YPoint - YLength+6, axisPaint);
        canvas.drawLine(XPoint, YPoint - YLength, XPoint +3, YPoint - YLength+6, axisPaint);

        //画x轴直线
        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, axisPaint);
        //画x轴坐标刻度值
        for (int i = 0; i< XLabel.length; i++) {
            // The grid line is drawn before the try, so it appears even when this index's data is
            // missing or the rest of the step throws.
            canvas.drawLine(XPoint + XScale*i, YPoint, XPoint + XScale*i, YPoint - YLength, axisPaint);
            try {
                if(XLabel[i]==null){
                    XLabel[i]="";
                }
                canvas.drawText(XLabel[i],XPoint+ XScale*i- XTextOffset, YPoint+ YTextOffset -40,textPaint);
                // Looks back for the nearest earlier index whose value maps to a real coordinate
                // (not -999) and joins it to this point; an invalid current value draws nothing,
                // and the next valid point links back across the gap.
                for (int j=1;j-1< i;j++){
                    if ( YCoord(Data[i])==-999 )break;
                    if ( i <= 0 )continue;
                    if ( YCoord(Data[i-j])==-999 )continue;
                    canvas.drawLine(XPoint + XScale * (i - j), YCoord(Data[i-j]), XPoint + XScale * i, YCoord(Data[i]), circlePaint);//左右的线

                    break;
                }

                if (i ==0) {
                    continue;
                }
                canvas.drawCircle(XPoint + XScale*i, YCoord(Data[i]),10,circlePaint);
                // With more than 10 intervals, a value is labelled when it is over 60 px
                // vertically or 100 px horizontally from the last label, or when the previous
                // point was skipped; otherwise it is skipped, so two neighbours are never both
                // skipped.
                if(xCalibration>10){//如果超过10个点先来赋名字的话

                    if(Math.abs(YCoord(Data[i])-prevLabelY)>60){
                        // Labels sit up and left of the dot by viewWidth*30/1032 in integer math,
                        // e.g. 27 px when viewWidth is 940.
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

        //x轴箭头
        canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint - 3, axisPaint);
        canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint + 3, axisPaint);


        prevLabelX = 0;
        prevLabelY = 0;
        prevLabeled = 0;
    }


    //数据坐标和Y坐标的转换
    private float YCoord(String y)
    {
        //按BMI区间分段缩放
        if(y!=null&&!y.equals("")){
            // Piecewise remap: up to 18.5 is compressed toward 14 (0 maps to 14, 18.5 stays 18.5);
            // 23.9 maps to 26.9 and 27.9 to about 34.4; growth above 34.4 up to BMI 40 is cut to
            // 56/180; larger values pass unchanged. Non-numeric text throws from these parses to
            // the caller.
            if(Float.valueOf(y)<=18.5){
                y = String.valueOf(Float.valueOf(y)*45/185+14);
            }else if(Float.valueOf(y)>18.5&&Float.valueOf(y)<=23.9){
                y = String.valueOf(Float.valueOf(y)/239*269);
            }else if(Float.valueOf(y)>23.9&&Float.valueOf(y)<=27.9){
                y = String.valueOf(Float.valueOf(y)/239*269 /314*344);
            }else if(Float.valueOf(y)>27.9&&Float.valueOf(y)<=40){
                y = String.valueOf(((Float.valueOf(y)/239*269 /314*344) - 34.4) * 56/180 + 34.4);

            }
        }
        // Null or empty input skips the remap and fails to parse here, returning -999, as does any
        // value below startingpoint (0).
        float value;
        try {
            if(Float.valueOf(y)<startingpoint){
                return -999;
            }
            value=Float.valueOf(y)-startingpoint;
        } catch (Exception e) {
            return -999;
        }
        // YLabel[1] is taken as the value one tick above the baseline: e.g. YPoint 530, YScale 150
        // and YLabel[1] "10" put a mapped 20 at 530 - 300 = 230. Without a parseable YLabel[1] the
        // mapped value is returned as is.
        try {
            float yunit=Float.valueOf(YLabel[1])-startingpoint;
            return YPoint - value * YScale / yunit;
        } catch (Exception e) {
            return value;
        }

    }




}
