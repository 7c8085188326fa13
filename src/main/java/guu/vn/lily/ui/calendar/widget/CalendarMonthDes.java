/*
 * Draws a two-row legend for the month calendar. The top row shows the period colour circle with
 * its label and the sex icon with the ovulation label. The bottom row shows the half-alpha
 * predicted-period circle and the yes icon with the diary label. onMeasure makes the view one
 * seventh of its width tall, and onSizeChanged sets cellSize to a seventh of the width. drawLegend
 * places every shape from cellSize and from a radius chosen by screen density.
 */
package guu.vn.lily.ui.calendar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import guu.vn.lily.R;
import guu.vn.lily.utils.Utils;

public class CalendarMonthDes extends View {

  protected int colorGreen;

  protected int colorDiary;

  protected int colorWhite80;

  /**
   * Static, so every instance's initView overwrites the size shared by all instances.
   */
  protected static int TEXT_SIZE_DAY_MINI;

  protected Paint mPaintTextDay;

  protected Paint mPaintWhite;

  protected Paint mPaintBg;

  protected int colorPeriod, colorPeriodPre;

  protected int colorOvulation, colorOvulation2;

  private Bitmap iconSex = null;

  private Bitmap iconYes = null;

  public CalendarMonthDes(Context context) {
    super(context);
    initView(context);
  }

  public CalendarMonthDes(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  protected void initView(Context context) {
    Resources resources = context.getResources();
    iconSex = BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_sex);
    iconYes = BitmapFactory.decodeResource(resources, R.drawable.ic_yes);

    colorPeriod = ContextCompat.getColor(context, R.color.period_kykinh);
    // Half alpha of the period colour, the same shade CalendarMonthView uses for predicted
    // periods.
    colorPeriodPre = Utils.getColorWithAlpha(colorPeriod, 0.5f);
    colorOvulation = ContextCompat.getColor(context, R.color.period_fw);
    colorOvulation2 = Utils.getColorWithAlpha(colorOvulation, 0.5f);
    colorGreen = ContextCompat.getColor(context, R.color.color1);
    colorDiary = ContextCompat.getColor(context, R.color.light_green_a700);
    colorWhite80 = ContextCompat.getColor(context, R.color.white_80);

    TEXT_SIZE_DAY_MINI = resources.getDimensionPixelSize(R.dimen.text_size_day_mini);
    mPaintTextDay = new Paint();
    mPaintTextDay.setAntiAlias(true);
    mPaintTextDay.setTextSize(TEXT_SIZE_DAY_MINI);
    mPaintTextDay.setStyle(Paint.Style.FILL);
    mPaintTextDay.setColor(Color.GRAY);

    mPaintBg = new Paint();
    mPaintBg.setAntiAlias(true);
    mPaintBg.setStyle(Paint.Style.FILL);
    mPaintBg.setColor(Color.WHITE);

    mPaintWhite = new Paint();
    mPaintWhite.setStrokeWidth(1);
    mPaintWhite.setColor(colorWhite80);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawLegend(canvas);
  }

  /**
   * Stays 0 until onSizeChanged runs, so drawing before layout stacks everything near the left
   * edge.
   */
  int cellSize;

  void drawLegend(Canvas canvas) {
    // With width 1080, cellSize is 154. At density up to 1.5, r is 10, the top row's center y is
    // 154/5 + 10 = 40, the bottom row's is 616/5 - 5 = 118, circles sit at x 77 and icons at x
    // 616.
    float density = getResources().getDisplayMetrics().density;
    float r = 10;
    float vtrenPeriod = (cellSize / 5) + r;
    float vtrenOvu = cellSize * 4 / 5 - r / 2;
    float cenPeriod = (cellSize / 2);
    float cenIcon = cellSize * 4;

    // Denser screens get radius 15 and move the circles to x = cellSize. With cellSize 154 that
    // gives rows at y 45 and 115.5.
    if (density > 1.5) {
      r = 15;
      vtrenPeriod = (cellSize / 5) + r;
      vtrenOvu = cellSize * 4 / 5 - r / 2;
      cenPeriod = cellSize;
      cenIcon = cellSize * 4;
    }

    // draw a circle with Period color
    mPaintBg.setColor(colorPeriod);
    canvas.drawCircle(cenPeriod, vtrenPeriod, r, mPaintBg);

    // legend Period
    String legendPeriod = getContext().getString(R.string.calendar_month_des_period);
    // Text starts two radii right of the circle center, one radius past its edge.
    float startTxgLegend = cenPeriod + (2 * r);
    // Half the mini text size below the circle's center puts the baseline near the vertical middle
    // of the circle.
    float baselineDiaryText = vtrenPeriod + TEXT_SIZE_DAY_MINI / 2;
    canvas.drawText(legendPeriod, startTxgLegend, baselineDiaryText, mPaintTextDay);

    // draw Period Prediction color
    mPaintBg.setColor(colorPeriodPre);
    canvas.drawCircle(cenPeriod, vtrenOvu, r, mPaintBg);

    // legend Period Prediction
    String des2 = getContext().getString(R.string.calendar_month_des_period_pre);
    float baselineAvatar = vtrenOvu + TEXT_SIZE_DAY_MINI / 2;
    canvas.drawText(des2, startTxgLegend, baselineAvatar, mPaintTextDay);

    // draw iconSex
    float k = cellSize / 7f;
    RectF rcOv = new RectF(cenIcon - k, vtrenPeriod - k, cenIcon + k, vtrenPeriod + k);
    // A null source rect scales the whole bitmap into rcOv.
    canvas.drawBitmap(iconSex, null, rcOv, null);
    float dvTemp = vtrenPeriod + TEXT_SIZE_DAY_MINI / 2;
    String legendIconSex = getContext().getString(R.string.calendar_month_des_ovulation);
    canvas.drawText(legendIconSex, cenIcon + (2 * r), dvTemp, mPaintTextDay);

    // draw diary icon
    RectF rcIcon = new RectF(cenIcon - k, vtrenOvu - k, cenIcon + k, vtrenOvu + k);
    canvas.drawBitmap(iconYes, null, rcIcon, null);
    float verOvu = vtrenOvu + TEXT_SIZE_DAY_MINI / 2;
    String des3 = getContext().getString(R.string.calendar_month_des_diary);
    canvas.drawText(des3, cenIcon + (2 * r), verOvu, mPaintTextDay);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Height ignores heightMeasureSpec and is one cell tall, a seventh of the width.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec) / 7);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    cellSize = w / 7;
  }
}
