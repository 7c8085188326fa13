/*
 * Draws one month as a Monday-first grid of seven-column cells. setContent stores the month, the
 * year and an events map keyed by "yyyy-MM-dd", then buildDays fills days with whole weeks.
 * drawMonthNums walks days row by row and hands each cell to drawBGMonth. drawBGMonth paints only
 * days of the stored month, choosing the background and icons from the cell's events, and then the
 * day number or a "Today" label. A touch whose down and up land on the same in-month cell selects
 * it, outlines it in blue and calls the DayClickListener.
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
import android.view.MotionEvent;
import android.view.View;

import guu.vn.lily.R;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CalendarMonthView extends View {

  /**
   * Used only until onSizeChanged replaces mRowHeight with a seventh of the width.
   */
  protected static int DEFAULT_ROW_HEIGHT = 32;

  protected static int DEFAULT_PADDING = 4;

  /**
   * Outline stroke width, 8.
   */
  protected static int DEFAULT_STROKE = DEFAULT_PADDING * 2;

  protected int colorGrey;

  protected int colorGreen;

  protected int colorWhite;

  protected int colorBlue;

  protected int colorWhite80;

  protected int colorDiary;

  /**
   * Static text sizes, overwritten by each instance's initView and shared by all instances.
   */
  protected static int TEXT_SIZE_DAY_NORMAL;

  protected static int TEXT_SIZE_DAY_MINI;

  protected Paint mPaintTextDay, mPaintToDay;

  protected Paint mPaintWhite;

  protected Paint mPaintBg;

  protected int mWidth;

  /**
   * -1 means no month is set. drawBGMonth draws only days whose month equals this, so with -1 no
   * cell is painted.
   */
  protected int mMonth = -1;

  protected int mYear = -1;

  protected int indexToday = -1;

  /**
   * Columns per row. drawMonthNums wraps after this many cells.
   */
  protected int mNumDays = 7;

  protected int colorPeriod, colorPeriodPre;

  protected int colorOvulation, colorOvulation1, colorOvulation2, colorOvulation3;

  private Bitmap iconSex = null;

  private Bitmap iconYes = null;

  /**
   * Static fields are initialised before instance fields, so this gets 6 even though
   * DEFAULT_NUM_ROWS is declared below it.
   */
  private int numRows = DEFAULT_NUM_ROWS;

  protected static int DEFAULT_NUM_ROWS = 6;

  protected int mRowHeight = DEFAULT_ROW_HEIGHT;

  /**
   * Keyed by CalendarDay.getDateString. drawBGMonth acts on three value types: PeriodObj gives the
   * period background, Boolean the sex icon and Integer the yes icon.
   */
  Map<String, List<Object>> events;

  /**
   * Index into days of the outlined cell, or -1 for none.
   */
  int selectedIndex = -1;

  /**
   * Index of the cell under the last down event, or -1.
   */
  private int downIndex = -1;

  public CalendarMonthView(Context context) {
    super(context);
    initView(context);
  }

  public CalendarMonthView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  protected void initView(Context context) {
    Resources resources = context.getResources();
    iconSex = BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_sex);
    iconYes = BitmapFactory.decodeResource(resources, R.drawable.ic_yes);

    colorGrey = ContextCompat.getColor(context, R.color.normal_day);
    colorGreen = ContextCompat.getColor(context, R.color.color1);
    colorWhite = ContextCompat.getColor(context, R.color.white);
    colorBlue = ContextCompat.getColor(context, R.color.color3);
    colorWhite80 = ContextCompat.getColor(context, R.color.white_80);
    colorDiary = ContextCompat.getColor(context, R.color.light_green_a700);

    colorPeriod = ContextCompat.getColor(context, R.color.period_kykinh);
    colorPeriodPre = Utils.getColorWithAlpha(colorPeriod, 0.5f);
    colorOvulation = ContextCompat.getColor(context, R.color.period_fw);
    colorOvulation1 = Utils.getColorWithAlpha(colorOvulation, 0.7f);
    colorOvulation2 = Utils.getColorWithAlpha(colorOvulation, 0.5f);
    colorOvulation3 = Utils.getColorWithAlpha(colorOvulation, 0.4f);

    TEXT_SIZE_DAY_NORMAL = resources.getDimensionPixelSize(R.dimen.text_size_day_normal);
    TEXT_SIZE_DAY_MINI = resources.getDimensionPixelSize(R.dimen.text_size_day_mini);

    mPaintTextDay = new Paint();
    mPaintTextDay.setAntiAlias(true);
    mPaintTextDay.setTextSize(TEXT_SIZE_DAY_NORMAL);
    mPaintTextDay.setStyle(Paint.Style.FILL);
    mPaintTextDay.setTextAlign(Paint.Align.CENTER);
    mPaintTextDay.setColor(colorGrey);

    mPaintToDay = new Paint();
    mPaintToDay.setAntiAlias(true);
    mPaintToDay.setTextSize(TEXT_SIZE_DAY_NORMAL / 2);
    mPaintToDay.setStyle(Paint.Style.FILL);
    mPaintToDay.setTextAlign(Paint.Align.CENTER);
    mPaintToDay.setColor(colorBlue);

    mPaintBg = new Paint();
    mPaintBg.setAntiAlias(true);
    mPaintBg.setTextSize(TEXT_SIZE_DAY_NORMAL);
    mPaintBg.setStyle(Paint.Style.FILL);
    mPaintBg.setTextAlign(Paint.Align.CENTER);
    mPaintBg.setFakeBoldText(false);
    mPaintBg.setColor(colorWhite);

    mPaintWhite = new Paint();
    mPaintWhite.setStrokeWidth(1);
    mPaintWhite.setColor(colorWhite80);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    drawMonthNums(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Height is width minus a ninth of it. With width 1080, cells are 154 with a 158 stride, so
    // six rows end at 948, inside the height of 960.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec)
        , MeasureSpec.getSize(widthMeasureSpec) - MeasureSpec.getSize(widthMeasureSpec) / 9);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    mWidth = w;
    mRowHeight = mWidth / 7;
  }

  protected void drawMonthNums(Canvas canvas) {
    if (days == null) {
      return;
    }
    if (days.size() == 0) {
      return;
    }
    // y is the center of the first row, half a cell plus the top padding down.
    int x, y = mRowHeight / 2 + DEFAULT_PADDING;
    int count = 0;

    for (int i = 0; i < days.size(); i++) {
      // x is the center of the current column.
      x = (count * mRowHeight) + mRowHeight / 2;
      CalendarDay day = days.get(i);
      drawBGMonth(canvas, day, x, y, count);

      // The outline is drawn after the background so it stays on top.
      if (i == selectedIndex) {
        drawSelected(canvas, x, y, count);
      }
      count++;
      // After mNumDays cells the next row starts one cell plus the padding lower.
      if (count == mNumDays) {
        count = 0;
        y += mRowHeight + DEFAULT_PADDING;
      }
    }
  }

  /**
   * Returns when events is null, so no cell is drawn at all, not even day numbers.
   */
  protected void drawBGMonth(Canvas canvas, CalendarDay day, float x, float y, int col) {
    if (events == null) {
      return;
    }
    if (day.getMonth() == mMonth) {
      // Resets paint state because drawSelected leaves mPaintBg in STROKE style and the previous
      // cell may have changed the text colour.
      mPaintBg.setStyle(Paint.Style.FILL);
      mPaintBg.setAlpha(255);
      mPaintTextDay.setTextAlign(Paint.Align.CENTER);
      mPaintTextDay.setTextSize(TEXT_SIZE_DAY_NORMAL);
      mPaintTextDay.setColor(colorGrey);

      // Neighbouring cells each inset half the padding and the outer columns inset the full
      // padding, so every gap is 4. With cell 154, column 0 spans 4 to 152 and column 1 starts at
      // 156.
      RectF rcBg = new RectF(
              (x - mRowHeight / 2) + (col == 0 ? DEFAULT_PADDING : DEFAULT_PADDING / 2), y - mRowHeight / 2
              , (x + +mRowHeight / 2) - (col == 6 ? (int) DEFAULT_PADDING : DEFAULT_PADDING / 2), y + mRowHeight / 2);

      // Drops the shadow a period cell added, so it does not carry over to this cell.
      mPaintTextDay.clearShadowLayer();
      if (events.containsKey(day.getDateString())) {
        List<Object> eventObjs = events.get(day.getDateString());
        // Records that this cell's background is already painted, so the Boolean and Integer
        // branches do not paint white over the period colour.
        boolean isPeriod = false;
        for (Object obj : eventObjs) {
          if (obj instanceof PeriodObj) {
            mPaintTextDay.setColor(colorWhite);
            mPaintTextDay.setShadowLayer(1, 0, 1, Color.BLACK);
            // Any value other than 1 counts as predicted and gets the half-alpha colour.
            if (((PeriodObj) obj).getIs_confirmed() != 1) {
              mPaintBg.setColor(colorPeriodPre);
              canvas.drawRect(rcBg, mPaintBg);
            } else {
              mPaintBg.setColor(colorPeriod);
              canvas.drawRect(rcBg, mPaintBg);
            }
            isPeriod = true;
          } else if (obj instanceof Boolean) {
            if (!isPeriod) {
              mPaintBg.setColor(colorWhite);
              canvas.drawRect(rcBg, mPaintBg);
            }
            // background is drawn now, later icons must not paint over it
            isPeriod = true;
            mPaintTextDay.setColor(colorGrey);

            // Sex icon square in the top-left corner, 5 pixels in from the edges, reaching
            // mRowHeight/2.5 from the corner. With cell 154 in column 0 it spans x 9 to 65.6.
            RectF rcAv = new RectF(x - (mRowHeight / 2) + (col == 0 ? DEFAULT_PADDING : DEFAULT_PADDING / 2) + 5,
                    y - (mRowHeight / 2) + 5,
                    (x - (mRowHeight / 2)) + (col == 0 ? DEFAULT_PADDING : DEFAULT_PADDING / 2) + mRowHeight / 2.5f,
                    (y - (mRowHeight / 2)) + mRowHeight / 2.5f);
            canvas.drawBitmap(iconSex, null, rcAv, null);
          } else if (obj instanceof Integer) {
            if (!isPeriod) {
              mPaintBg.setColor(colorWhite);
              canvas.drawRect(rcBg, mPaintBg);
            }
            // Yes icon square in the bottom-right corner, from mRowHeight/3.5 back to 5 pixels
            // short of the inset edges.
            RectF rcIcon = new RectF(x + (mRowHeight / 2) - (col == 6 ? DEFAULT_PADDING : DEFAULT_PADDING / 2) - mRowHeight / 3.5f,
                    (y + (mRowHeight / 2)) - mRowHeight / 3.5f,
                    (x + (mRowHeight / 2)) - (col == 6 ? DEFAULT_PADDING : DEFAULT_PADDING / 2) - 5,
                    (y + (mRowHeight / 2)) - 5);
            canvas.drawBitmap(iconYes, null, rcIcon, null);

            // The scan stops at the first Integer, so any entries after it in the list are not
            // drawn.
            break;
          }
        }
      } else {
        mPaintBg.setColor(colorWhite);
        canvas.drawRect(rcBg, mPaintBg);
      }

      // Plain day numbers sit half the mini text size below the cell center.
      float startDraw = (y + TEXT_SIZE_DAY_MINI / 2);
      if (day.isToday() && day.getMonth() == mMonth) {
        // For today, the small blue label goes above the center and the number is pushed down to y
        // plus the mini size plus 10.
        canvas.drawText("Today", x, (float) (y - TEXT_SIZE_DAY_MINI / 2.2), mPaintToDay);

        mPaintTextDay.setTextSize(TEXT_SIZE_DAY_NORMAL);
        canvas.drawText(String.valueOf(day.getDay()), x, y + TEXT_SIZE_DAY_MINI + 10, mPaintTextDay);
      } else {
        canvas.drawText(String.valueOf(day.getDay()), x, startDraw, mPaintTextDay);
      }
    }
  }

  /**
   * Uses the same rectangle as the cell background and leaves mPaintBg in STROKE style, which
   * drawBGMonth resets for the next cell.
   */
  public void drawSelected(Canvas canvas, float x, float y, int col) {
    RectF rcBgSelected = new RectF((x - mRowHeight / 2) + (col == 0 ? DEFAULT_PADDING : DEFAULT_PADDING / 2), y - mRowHeight / 2
            , x + mRowHeight / 2 - (col == 6 ? DEFAULT_PADDING : DEFAULT_PADDING / 2), y + mRowHeight / 2);
    mPaintBg.setStyle(Paint.Style.STROKE);
    mPaintBg.setStrokeWidth(DEFAULT_STROKE);
    mPaintBg.setColor(colorBlue);
    canvas.drawRect(rcBgSelected, mPaintBg);
  }

  public void drawToday(Canvas canvas, float x, float y, int col) {
    RectF rcBgSelected = new RectF((x - mRowHeight / 2) + (col == 0 ? DEFAULT_PADDING : DEFAULT_PADDING / 2), y - mRowHeight / 2
            , x + mRowHeight / 2 - (col == 6 ? DEFAULT_PADDING : DEFAULT_PADDING / 2), y + mRowHeight / 2);
    mPaintBg.setStyle(Paint.Style.STROKE);
    mPaintBg.setStrokeWidth(DEFAULT_STROKE);
    mPaintBg.setColor(colorGreen);
    canvas.drawRect(rcBgSelected, mPaintBg);
  }

  /**
   * Unlike clearSelected, does not invalidate, so the outline stays until the next redraw.
   */
  public void noSelect() {
    selectedIndex = -1;

  }

  /**
   * Always returns true, so the view keeps receiving the up event that follows a down.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        int dayDown = indexAt(event.getX(), event.getY());
        // A negative index leaves the earlier downIndex in place.
        if (dayDown > -1) {
          downIndex = dayDown;
        }
        break;
      case MotionEvent.ACTION_UP:
        int day = indexAt(event.getX(), event.getY());
        // A tap counts only when the up lands in the same cell as the down.
        if (downIndex == day) {
          if (days == null) {
            return true;
          }
          // Indexes past the last cell, such as a touch below the grid, change nothing.
          if (day < days.size()) {
            CalendarDay calendarDay = days.get(day);
            // Only a day of the shown month with a listener set becomes selected. Otherwise the
            // selection is cleared without a redraw.
            if (calendarDay.getMonth() == mMonth && dayClickListener != null) {
              selectedIndex = day;
              invalidate();
              dayClickListener.onClickDay(selectedIndex, calendarDay);
            } else {
              selectedIndex = -1;
            }
          }
        }
    }
    return true;
  }

  /**
   * No bounds check: an index outside days matches no cell in drawMonthNums, so nothing is
   * outlined.
   */
  public void showSelected(int selectedIndex) {
    this.selectedIndex = selectedIndex;
    invalidate();
  }

  public void clearSelected() {
    selectedIndex = -1;
    invalidate();
  }

  /**
   * Column is touchX / mRowHeight, capped at the last column, and row is
   * (touchY - DEFAULT_PADDING) / (mRowHeight + DEFAULT_PADDING); with mRowHeight 128, the point
   * (300, 140) gives 1 * 7 + 2 = 9.
   */
  private int indexAt(float touchX, float touchY) {
    final int xpos = Math.min((int) (touchX / mRowHeight), mNumDays - 1);
    final int ypos = (int) touchY;
    final int row = (int) ((ypos - DEFAULT_PADDING) / (mRowHeight + DEFAULT_PADDING));
    // The row is multiplied by a fixed 7, matching the seven cells per row that buildDays
    // produces.
    return row * 7 + xpos;
  }

  /**
   * Grid cells from the first Monday to the last Sunday, rebuilt by setContent and emptied by
   * clear.
   */
  private List<CalendarDay> days;

  /**
   * Starts from the current time with month, year and day set to the 1st. If the 1st is a
   * Wednesday, Monday and Tuesday of the previous month are added first, then the whole month,
   * then days up to the next Monday, so the size is always a multiple of 7.
   */
  private void buildDays(int month, int year) {
    days = new ArrayList<>();

    Calendar firstOfMonth = Calendar.getInstance();

    firstOfMonth.set(Calendar.MONTH, month);
    firstOfMonth.set(Calendar.YEAR, year);
    firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);

    int firstDayNumber = firstOfMonth.get(Calendar.DAY_OF_WEEK);
    if (firstDayNumber == Calendar.SUNDAY) {
      // Stepping a Sunday back to Saturday keeps the date in the week whose Monday comes before
      // it, whatever day the locale starts weeks on.
      firstOfMonth.add(Calendar.DATE, -1);
    }

    // move back to the Monday of the first week, then fill the days before the 1st
    firstOfMonth.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

    // Adds days from that Monday until the weekday of the 1st is reached. When the 1st is a
    // Monday, none are added.
    while (firstDayNumber != firstOfMonth.get(Calendar.DAY_OF_WEEK)) {
      days.add(new CalendarDay(firstOfMonth));
      firstOfMonth.add(Calendar.DAY_OF_MONTH, 1);
    }

    // Read after the leading loop, when firstOfMonth is back on the 1st, so the length is that of
    // the requested month.
    int days_in_month = firstOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);

    for (int i = 0; i < days_in_month; i++) {
      days.add(new CalendarDay(firstOfMonth));
      firstOfMonth.add(Calendar.DAY_OF_MONTH, 1);
    }

    // Completes the last week. A month ending on Sunday gets no trailing days.
    while (firstOfMonth.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
      days.add(new CalendarDay(firstOfMonth));
      firstOfMonth.add(Calendar.DAY_OF_MONTH, 1);
    }
  }

  private DayClickListener dayClickListener;

  public void setDayClickListener(DayClickListener dayClickListener) {
    this.dayClickListener = dayClickListener;
  }

  /**
   * Rebuilds the grid and redraws it. selectedIndex is kept, so clear it separately if an old
   * index should not stay outlined.
   */
  public void setContent(Map<String, List<Object>> events, int month, int year) {
    mMonth = month;
    mYear = year;
    this.events = events;

    buildDays(month, year);
    requestFocus();
    invalidate();
  }

  /**
   * After this, drawMonthNums returns early because days is empty.
   */
  public void clear() {
    mMonth = -1;
    mYear = -1;
    if (days != null) {
      days.clear();
    }
    invalidate();
  }
}
