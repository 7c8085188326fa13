/*
 * Draws a scrolling grid of day cells, seven to a row, and lets the user pick or drag a range of
 * cells to add or edit a period. setContent takes a date-keyed map, and getAllDays, addMonth and
 * dayFor turn it into a flat days list of whole weeks while noting where confirmed periods start.
 * onTouchEvent routes taps to handleTap and drags through isSelectionValid, moving the inclusive
 * selectedStart..selectedEnd range and reporting to the EditingListener. save and delete hand the
 * result back to that listener. setContent must run before any touch, since the touch code reads
 * days, periodStarts and the row height.
 */
package guu.vn.lily.ui.calendar.widget;

import android.content.Context;
import android.content.res.Resources;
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
import guu.vn.lily.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class LilyCalendarView extends View {

    /**
     * Longest allowed difference, in cells, between the fixed end of a selection and the end being
     * dragged; isSelectionValid checks it.
     */
    protected static int DEFAULT_MAX_PERIOD_LENGTH = 90;
    /**
     * Number of free cells that must separate a selection from a neighbouring period.
     */
    protected static int DEFAULT_SPACE_PERIOD = 3;
    /**
     * Length given to a new period when a tap asks for one and nothing nearby forces it shorter.
     */
    protected static int DEFAULT_PERIOD_AVERAGE = 4;

    /**
     * These are static but set in initView, so all instances share the sizes read by the most
     * recently created one.
     */
    protected static int TEXT_SIZE_DAY_NORMAL;
    protected static int TEXT_SIZE_DAY_MINI;
    /**
     * Columns per row; a cell's index is row * 7 + column.
     */
    protected static int mNumDays = 7;

    protected int mWidth;
    /**
     * Side of a square cell, a seventh of the width, set in onSizeChanged and used both for
     * drawing and for hit testing in indexAt.
     */
    protected int mRowHeight;
    /**
     * Number of whole weeks in days; onMeasure derives the height from it.
     */
    protected int mNumRows;

    protected int colorBgLight;
    protected int colorShadow;
    protected int colorPeriod;
    protected int colorFertility;
    protected int colorPrediction;
    protected int colorText;
    protected int colorToday;

    /**
     * Circle radius for a period cell; radiusPeriodMid is half the height of the band that joins
     * the cells of a selection.
     */
    protected int radiusPeriod;
    protected int radiusPeriodMid;

    protected Paint paintBG;
    protected Paint paintSelect;
    protected Paint paintText;

    /**
     * Every cell in display order; an index into this list is what all the selection and touch
     * fields hold.
     */
    private ArrayList<PeriodObj> days;
    /**
     * Ascending indexes in days where a confirmed period starts, filled by dayFor while the list
     * is built.
     */
    private ArrayList<Integer> periodStarts;
    /**
     * Date-keyed data from setContent, looked up with the yyyy-MM-dd keys that dayFor builds.
     */
    private Map<String, PeriodObj> dataMap;

    /**
     * Starts true and is cleared after the first todayPosition report, so the listener hears it
     * once per view instance.
     */
    private boolean todayNotified = true;

    protected int maxRange = DEFAULT_MAX_PERIOD_LENGTH;
    protected int spacePeriod = DEFAULT_SPACE_PERIOD;
    protected int periodAverage = DEFAULT_PERIOD_AVERAGE;

    /**
     * Which end of the selection the finger is dragging; both are true when a one-day selection is
     * grabbed.
     */
    private boolean selectingStart = false;
    private boolean selectingEnd = false;

    /**
     * Inclusive cell range of the open selection, -1 when there is none.
     */
    private int selectedStart = -1;
    private int selectedEnd = -1;

    /**
     * Cell under the finger at the last down or move event; isSelectionValid and handleTap read it
     * as the candidate cell.
     */
    private int touchIndex = -1;

    /**
     * Index in days of the start of the confirmed period being edited, or -1 when the selection is
     * a new period.
     */
    private int editingIndex = -1;

    EditingListener listener;
    SimpleDateFormat monthFormat;

    public LilyCalendarView(Context context) {
        super(context);
        initView(context);
    }

    public LilyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(final Context context) {
        days = new ArrayList<>();
        Resources r = context.getResources();
        // Abbreviated month name printed on the first cell of each month.
        monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());

        colorText = ContextCompat.getColor(context, R.color.normal_day);
        colorBgLight = ContextCompat.getColor(context, R.color.white_10);
        colorPeriod = ContextCompat.getColor(context, R.color.period_kykinh);
        colorPrediction = ContextCompat.getColor(context, R.color.period_kykinh_dubao);
        colorFertility = ContextCompat.getColor(context, R.color.period_fw);
        colorShadow = ContextCompat.getColor(context, R.color.black);
        colorToday = ContextCompat.getColor(context, R.color.color1);

        TEXT_SIZE_DAY_NORMAL = r.getDimensionPixelSize(R.dimen.text_size_day_normal);
        TEXT_SIZE_DAY_MINI = r.getDimensionPixelSize(R.dimen.text_size_day_mini);

        paintBG = new Paint();
        paintBG.setFakeBoldText(true);
        paintBG.setAntiAlias(true);
        paintBG.setColor(Color.WHITE);
        paintBG.setStyle(Paint.Style.FILL);

        paintSelect = new Paint();
        paintSelect.setFakeBoldText(true);
        paintSelect.setAntiAlias(true);
        paintSelect.setColor(Color.WHITE);
        paintSelect.setStyle(Paint.Style.FILL);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setTextSize(TEXT_SIZE_DAY_NORMAL);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setFakeBoldText(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes from the row count set by setContent and square rows of width/7, the
        // same row height onSizeChanged sets; it is 0 until setContent has run.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, mNumRows * (width / 7));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;

        mRowHeight = mWidth / 7;

        // With a 700 px width, mRowHeight is 100, radiusPeriod is 45 (100 / 2.2 truncated) and
        // radiusPeriodMid is 30, so a selection band is 60 px tall.
        radiusPeriod = (int) (mRowHeight / (2.2));
        radiusPeriodMid = (mRowHeight * 3) / 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMonthNums(canvas);
    }

    protected void drawMonthNums(Canvas canvas) {
        // Nothing is drawn until setContent fills the list.
        if (days == null || days.size() == 0) {
            return;
        }

        // Each cell is centred in its square: column c has x = rowHeight/2 + c * rowHeight, and y
        // moves down one row after every seventh cell.
        int y = mRowHeight / 2;
        int dayOfWeek = 0;
        for (int day = 0; day < days.size(); day++) {
            int x = (int) ((mRowHeight / 2) + (mRowHeight * dayOfWeek));
            drawCell(canvas, day, x, y);
            dayOfWeek++;
            if (dayOfWeek == mNumDays) {
                dayOfWeek = 0;
                y += mRowHeight;
            }
        }
    }

    protected void drawCell(Canvas canvas, final int position, float x, float y) {
        PeriodObj day = days.get(position);

        // The today ring below switches this shared paint to STROKE, so each cell resets it to
        // FILL first.
        paintBG.setStyle(Paint.Style.FILL);
        // Cells whose month value is even get a light square behind them.
        if (day.getMonth() % 2 == 0){
            RectF bgRect = new RectF(x - mRowHeight / 2, y - mRowHeight / 2, x + mRowHeight / 2, y + mRowHeight / 2);
            paintBG.setColor(colorBgLight);
            canvas.drawRect(bgRect, paintBG);
        }

        boolean hasPeriod = isInPeriod(position);
        if ("period".equals(day.getState_Phrase())){
            // Stepping back dayOfCycle cells reaches the first day of this cycle; when that cell
            // is confirmed, the circle uses the period colour for past days and the prediction
            // colour for future ones, otherwise a prediction circle is drawn only while no
            // selection is open.
            if (!hasPeriod) {
                // not part of the current selection
                if (position - day.getDayofCycle() > 0 && days.get(position - day.getDayofCycle()).getIs_confirmed() == 1){
                    // cycle started on a confirmed day
                    paintBG.setColor(day.isFuture() ? colorPrediction : colorPeriod);
                    canvas.drawCircle(x, y, radiusPeriod, paintBG);
                }else{
                    // prediction
                    if (selectedStart == -1) {
                        paintBG.setColor(colorPrediction);
                        canvas.drawCircle(x, y, radiusPeriod, paintBG);
                    }
                }
            }

            // paintText is shared by all cells, so both branches set its shadow and colour, or one
            // cell's style would carry into the next.
            paintText.setShadowLayer(1.0f, 0.0f, 1.0f, Color.BLACK);
            paintText.setColor(Color.WHITE);
        }else{
            paintText.clearShadowLayer();
            paintText.setColor(colorText);
        }

        // period selection
        if (hasPeriod){
            // Cells that are only in the edited period's range and outside the selection get no
            // circle at all, so old days the drag has moved off stay blank.
            if (position >= selectedStart && position <= selectedEnd) {
                drawSelection(canvas, position, x, y);
            }
        }

        // The first day of a month shows the short month name above a smaller day number; the
        // extra 15 px pushes the number below the name.
        if (day.getDay() == 1){
            paintText.setTextSize(TEXT_SIZE_DAY_MINI);
            canvas.drawText(monthFormat.format(day.getStart_dateMilis()), x, y - (TEXT_SIZE_DAY_MINI / 3), paintText);

            canvas.drawText(String.valueOf(day.getDay()), x, y + (TEXT_SIZE_DAY_MINI / 2) + 15, paintText);
        }else {
            paintText.setTextSize(TEXT_SIZE_DAY_NORMAL);
            canvas.drawText(String.valueOf(day.getDay()), x, y + (TEXT_SIZE_DAY_MINI / 2), paintText);
        }

        if (day.isToday()){
            // Draws a ring 3 px outside the period circle.
            paintBG.setStyle(Paint.Style.STROKE);
            paintBG.setStrokeWidth(4f);
            paintBG.setColor(colorToday);
            canvas.drawCircle(x, y, radiusPeriod + 3, paintBG);

            // report today's position once
            if (listener != null && todayNotified) {
                todayNotified = false;

                // Reports the top edge of the row three rows above today's row: with rowHeight 100
                // and today's centre at y 5050, it sends 5050 - 300 - 50 = 4700.
                listener.todayPosition((int)y - (mRowHeight * 3) - (mRowHeight / 2));
            }
        }
    }

    private boolean isInPeriod(int position){
        // With no selection both bounds are -1, so the first clause is false for every real cell.
        // The edit clause sizes the range with the period length stored on the cell being tested.
        return (position >= selectedStart && position <= selectedEnd)
                || (editingIndex > -1 && position >= editingIndex && position <= editingIndex + days.get(position).getPeriod_length() - 1);
    }

    private void drawSelection(Canvas canvas, int position, float x, float y){
        // Sets white shadowed text as period cells get it, because the selected cell need not be
        // in the period state.
        paintText.setShadowLayer(1.0f, 0.0f, 1.0f, Color.BLACK);
        paintText.setColor(Color.WHITE);

        paintSelect.setColor(colorPeriod);

        RectF bgRect;
        // A one-day selection is just a circle; longer ones join into a pill, where the start cell
        // adds a band to its right edge, the end cell a band from its left edge, and middle cells
        // a full-width band 2 * radiusPeriodMid tall.
        if (selectedStart == selectedEnd){
            canvas.drawCircle(x, y, radiusPeriod, paintSelect);
        }else{
            if (position == selectedStart){
                canvas.drawCircle(x, y, radiusPeriod, paintSelect);
                bgRect = new RectF(x, y - radiusPeriodMid, x + mRowHeight / 2, y + radiusPeriodMid);
                canvas.drawRect(bgRect, paintSelect);
            }else if (position == selectedEnd){
                canvas.drawCircle(x, y, radiusPeriod, paintSelect);
                bgRect = new RectF(x - mRowHeight / 2, y - radiusPeriodMid, x, y + radiusPeriodMid);
                canvas.drawRect(bgRect, paintSelect);
            }else{
                bgRect = new RectF(x - mRowHeight / 2, y - radiusPeriodMid, x + mRowHeight / 2, y + radiusPeriodMid);
                canvas.drawRect(bgRect, paintSelect);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touching the start or end cell of an open selection arms a drag of that end; any
                // other cell arms neither, and the listener is told whether a drag began.
                int touchedIndex = indexAt(event.getX(), event.getY());
                if (touchedIndex > -1){
                    touchIndex = touchedIndex;

                    if(selectedStart > -1) {
                        // editing ...
                        selectingStart = touchedIndex == selectedStart;
                        selectingEnd = touchedIndex == selectedEnd;

                        if (listener != null) {
                            listener.onDragSelecting(selectingStart || selectingEnd);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                int index = indexAt(event.getX(), event.getY());
                // Acts only when the finger reaches a new cell that is in the list and within the
                // view's width, since indexAt clamps x to the last column.
                if (index != touchIndex && index >= 0 && index < days.size()
                        && event.getX() >= 0 && event.getX() < mWidth) {
                    // touchIndex is set before isSelectionValid, which reads it as the candidate.
                    // The start can't pass the end, nor the end the start; on a one-day grab the
                    // start moves first, so the end check sees the new start.
                    touchIndex = index;

                    if (selectingStart && index <= selectedEnd && isSelectionValid()) {
                        selectedStart = touchIndex;
                    }
                    if (selectingEnd && index >= selectedStart && isSelectionValid()) {
                        selectedEnd = touchIndex;
                    }
                }
                invalidate();
            }
                break;

            case MotionEvent.ACTION_UP:
                // A tap counts only when no selection is open and the finger lifts on the cell it
                // went down on.
                if(selectedStart == -1){
                    int touchUpIndex = indexAt(event.getX(), event.getY());
                    if (touchIndex == touchUpIndex && touchIndex < days.size()) {
                        handleTap();
                    }
                }

                // Always ends the drag state that was reported at down.
                if (listener != null) {
                    listener.onDragSelecting(false);
                }
                break;
        }

        // Consuming every event keeps the following move and up events coming to this view.
        return true;
    }

    /**
     * Decides whether touchIndex may become the dragged end. A future start and any span over
     * maxRange are refused with a warning; for example, start 100, maxRange 90 and the end dragged
     * to 191 gives 91 > 90. The gaps to neighbouring periods are checked after that.
     */
    private boolean isSelectionValid(){
        if (days.get(touchIndex).isFuture()){
            if (selectingStart) {
                if (listener != null){
                    listener.warningFuture();
                }
                return false;
            }
        }
        if (selectingEnd) {
            if (touchIndex - selectedStart > maxRange) {
                if (listener != null){
                    listener.warningMaxPeriod();
                }
                return false;
            }
        }
        if (selectingStart) {
            if (selectedEnd - touchIndex > maxRange) {
                if (listener != null){
                    listener.warningMaxPeriod();
                }
                return false;
            }
        }

        // For a new period, the move passes if the selection and the candidate all lie more than
        // spacePeriod cells before the first confirmed start, or if they fit the free window after
        // some period.
        if (editingIndex == -1){
            // selection lies entirely before the first period
            if (selectedStart < periodStarts.get(0) - spacePeriod && selectedEnd < periodStarts.get(0) - spacePeriod
                    && touchIndex < periodStarts.get(0) - spacePeriod){
                return true;
            }

            for (int i = 0; i < periodStarts.size(); i++){
                int startOfPeriod = periodStarts.get(i);
                PeriodObj mLilyDay = days.get(startOfPeriod);
                // afterCloseFail is the first free cell after period i, and beforeCloseFail is the
                // last free cell before its next cycle. With start 100, length 5, cycle 28 and
                // spacePeriod 3 they are 108 and 124, so the selection must stay within 108..124,
                // or at or after 108 behind the last period.
                int afterCloseFail = startOfPeriod + mLilyDay.getPeriod_length() + spacePeriod;
                int beforeCloseFail = startOfPeriod + mLilyDay.getCycle_length() - spacePeriod - 1;

                if (selectedStart >= afterCloseFail) {
                    if (i == periodStarts.size() - 1 || selectedEnd <= beforeCloseFail){
                        // not close to future / past period
                        if (i == periodStarts.size() - 1 & touchIndex >= afterCloseFail){
                            return true;
                        }else if (touchIndex >= afterCloseFail && touchIndex <= beforeCloseFail){
                            return true;
                        }
                    }
                }
            }
        } else {
            // When editing, the candidate must lie between the previous period's end plus
            // spacePeriod and spacePeriod cells before the next start. A previous period at 100 of
            // length 5, a next start at 156 and spacePeriod 3 give fromDay 108 and toDay 153, so
            // cells 108..152 pass. A missing neighbour leaves its bound at -1, which lifts that
            // limit.
            int position = periodStarts.indexOf(editingIndex);  // index among the period starts
            // A sole period has no neighbours to clash with.
            if (position == 0 && periodStarts.size() == 1){
                return true;
            }

            int previousActive = position - 1;
            int nextActive = position + 1;
            int fromDay = -1;
            int toDay = -1;

            if (previousActive > -1){
                int startPrevious = periodStarts.get(previousActive);
                fromDay = startPrevious + days.get(startPrevious).getPeriod_length() + spacePeriod;
            }

            if (nextActive < periodStarts.size()){
                toDay = periodStarts.get(nextActive) - spacePeriod;
            }

            if (touchIndex >= fromDay){
                if (toDay <= 0){
                    return true;
                }else if (touchIndex < toDay) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Turns a tap on a past or present cell into one of three results: an edit of the tapped
     * period, a request for a new one, or a too-close warning. Future cells are ignored, and so is
     * every tap while no confirmed period exists.
     */
    private void handleTap() {
        if(!days.get(touchIndex).isFuture()){
            if(periodStarts.size() > 0){
                int firstPeriodStart = periodStarts.get(0);
                if(touchIndex >= firstPeriodStart){
                    for(int i = 0; i < periodStarts.size(); i++){
                        int startOfPeriod = periodStarts.get(i);
                        PeriodObj mLilyDay = days.get(startOfPeriod);
                        // The tap belongs to period i when it falls within its cycle, from its
                        // start up to start + cycle_length - 1.
                        boolean touchedPeriod = touchIndex >= startOfPeriod && touchIndex < startOfPeriod + mLilyDay.getCycle_length();
                        if(touchedPeriod){
                            // A tap on the period's own days selects the whole period and records
                            // its start in editingIndex.
                            if (touchIndex < startOfPeriod + mLilyDay.getPeriod_length()){
                                selectedStart = startOfPeriod;
                                selectedEnd = startOfPeriod + mLilyDay.getPeriod_length() - 1;
                                editingIndex = startOfPeriod;

                                notifyEditPeriod();

                                invalidate();
                            }else{
                                int afterCloseFail = startOfPeriod + mLilyDay.getPeriod_length() + spacePeriod;
                                int beforeCloseFail = startOfPeriod + mLilyDay.getCycle_length() - spacePeriod - 1;
                                // Past the period's days, a new period must start at or after
                                // afterCloseFail and, unless this is the last period, at or before
                                // beforeCloseFail.
                                if (((touchIndex < afterCloseFail)) | (i < periodStarts.size() - 1 && touchIndex > beforeCloseFail)){
                                    // too close to the previous or the next period
                                    warnTooClose();
                                }else{
                                    int length = periodAverage;
                                    // Shortens the new period so it ends before the next one's
                                    // margin. For example, beforeCloseFail 124 and a tap at 122
                                    // give length 3 instead of 4.
                                    if (touchIndex <= beforeCloseFail && beforeCloseFail - touchIndex + 1 < periodAverage){
                                        length = beforeCloseFail - touchIndex + 1;
                                    }

                                    requestNewPeriod(length);
                                }
                            }
                            break;
                        } else {
                            // Reached only when no cycle contains the tap, because a match breaks
                            // the loop; the new period then gets the average length.
                            if (i == periodStarts.size() - 1){
                                requestNewPeriod(periodAverage);
                            }
                        }
                    }
                }else{  // touch before first period
                    // A period before the first one must end before firstPeriodStart -
                    // spacePeriod: with a first start at 50, spacePeriod 3 and a tap at 45, length
                    // becomes 50 - 3 - 45 = 2.
                    if (touchIndex < firstPeriodStart - spacePeriod){
                        int length = periodAverage;
                        if (firstPeriodStart - spacePeriod - touchIndex < periodAverage){
                            length = firstPeriodStart - spacePeriod - touchIndex;

                            if (length < 0){
                                length = periodAverage;
                            }
                        }

                        requestNewPeriod(length);
                    }else{
                        warnTooClose();
                    }
                }
            }
        }
    }

    /**
     * Passes the tapped cell and the proposed length; no selection is opened here.
     */
    private void requestNewPeriod(int length){
        if (listener != null){
            listener.onClickAddNew(touchIndex, length);
        }
    }

    private void warnTooClose(){
        if (listener != null){
            listener.warningTooClose();
        }
    }

    private void notifyEditPeriod(){
        if (listener != null){
            listener.onEditPeriod();
        }
    }

    /**
     * Maps a point to row * 7 + column, clamping x to the last column; with rowHeight 100, (250,
     * 430) gives row 4, column 2, index 30. The result is not bounded by the list size.
     */
    private int indexAt(float x, float y) {

        int week = (int)y / mRowHeight;
        int day = Math.min((int)x / mRowHeight, mNumDays - 1);

        return (week * mNumDays + day);
    }

    private void resetSelection(){
        selectedStart = -1;
        selectedEnd = -1;
        editingIndex = -1;
        touchIndex = -1;

        selectingStart = false;
        selectingEnd = false;
    }

    /**
     * Rebuilds days and periodStarts from dataMap. It covers the month twelve months back up to
     * the month holding `to`, padded to whole weeks that start on Monday.
     */
    private void getAllDays() {
        if (days == null) {
            days = new ArrayList<>();
        } else {
            days.clear();
        }

        if (periodStarts != null){
            periodStarts.clear();
        }else{
            periodStarts = new ArrayList<>();
        }

        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -12);
        from.set(Calendar.DAY_OF_MONTH, 1);

        Calendar to = Calendar.getInstance();
        to.add(Calendar.MONTH, 3);
        to.set(Calendar.DAY_OF_MONTH, 1);

        Calendar current = Calendar.getInstance();
        to.add(Calendar.MINUTE, -1);
        current.setTime(from.getTime());

        int toMonth = to.get(Calendar.MONTH);
        int toYear = to.get(Calendar.YEAR);
        // The loop runs while the month is not past toMonth or the year is still before toYear.
        // With from in June and toMonth September of the next year, June to December pass on the
        // year test and January to September on the month test.
        while (current.get(Calendar.MONTH) <= toMonth || current.get(Calendar.YEAR) < toYear) {
            if (current.get(Calendar.YEAR) >= toYear + 1){
                break;
            }

            addMonth(from, to, current);
            current.add(Calendar.MONTH, 1);
        }

        // addMonth pads the grid to whole weeks, so this division is exact.
        mNumRows = days.size() / mNumDays;
    }

    /**
     * Appends one month's cells. Only the first month is padded back to a Monday, and only the
     * month of `to` forward to the next Monday, so the months in between follow each other with no
     * gaps.
     */
    private void addMonth(Calendar from, Calendar to, Calendar current) {
        int month = current.get(Calendar.MONTH);
        int year = current.get(Calendar.YEAR);

        // first week
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        if (month == from.get(Calendar.MONTH) && year == from.get(Calendar.YEAR)) {
            int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
            // Steps back to the Monday of the first week, then adds days until the 1st's weekday
            // comes round again. If the 1st is a Wednesday, (4 - 2 + 7) % 7 = 2, so Monday and
            // Tuesday are added and the loop stops on the 1st.
            calendar.add(Calendar.DAY_OF_MONTH, -((firstDay - Calendar.MONDAY + 7) % 7));
            while (firstDay != calendar.get(Calendar.DAY_OF_WEEK)) {
                days.add(dayFor(calendar));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        // days of the month
        int numberOfDays = calendar.getActualMaximum(Calendar.DATE);
        // calendar is on the 1st again here, so getActualMaximum gives this month's length.
        for (int i = 0; i < numberOfDays; i++) {
            days.add(dayFor(calendar));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // last week
        if (month == to.get(Calendar.MONTH) && year == to.get(Calendar.YEAR)) {
            // Fills the rest of the last week; if the month ends on a Sunday, calendar already
            // sits on Monday and nothing is added.
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            days.add(dayFor(calendar));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    /**
     * Returns the stored object for this date, or a new one with only its date set. A stored
     * confirmed day with day-of-cycle 0 is recorded as a period start at days.size(), the index it
     * is about to take. dataMap must already be set, so this only works after setContent.
     */
    private PeriodObj dayFor(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String key = dateFormat.format(calendar.getTime());

        if (dataMap.containsKey(key)){
            PeriodObj period = dataMap.get(key);
            if (period.getDayofCycle() == 0 && period.getIs_confirmed() == 1){
                periodStarts.add(days.size());
            }

            return period;
        }else {
            PeriodObj newDay = new PeriodObj();
            newDay.setStart_date(calendar);

            return newDay;
        }
    }

    public void setEditClickListener(EditingListener listener){
        this.listener = listener;
    }

    /**
     * Rebuilds the grid, drops any selection, and asks for a new layout because the height depends
     * on the row count.
     */
    public void setContent(Map<String, PeriodObj> map){
        dataMap = map;

        // refresh calendar
        getAllDays();

        mNumRows = days.size() / mNumDays;
        resetSelection();

        requestLayout();
        invalidate();
    }

    /**
     * Opens a selection of lengthSelection cells from pos without touching editingIndex, so after
     * a reset it counts as a new period; pos 40 with length 4 selects 40..43.
     */
    public void startEditting(int pos, int lengthSelection){
        selectedStart = pos;
        // The range covers lengthSelection cells.
        selectedEnd = selectedStart + lengthSelection - 1;

        invalidate();
    }

    public void cancelEdit(){
        resetSelection();

        requestFocus();
        invalidate();
    }

    /**
     * Needs an open selection, because selectedStart indexes days. An edit whose start date and
     * length both match the confirmed original is closed without notifying. Any other result goes
     * to onSave with the original, or with null for a new period. The selection is reset before
     * onSave, and nothing happens without a listener.
     */
    public void save(){
        PeriodObj start = days.get(selectedStart);
        int length = selectedEnd - selectedStart + 1;
        if (editingIndex > -1){
            PeriodObj from = days.get(editingIndex);
            long startEdit = from.getStart_dateMilis();
            boolean sameDate = TimeUtils.isSameDay(start.getStart_dateMilis(), startEdit);
            boolean sameLength = length == from.getPeriod_length();

            if (listener != null){
                if ( sameDate && sameLength && from.getIs_confirmed() == 1){
                    // no change
                    cancelEdit();
                }else{
                    resetSelection();

                    listener.onSave(start, length, from);
                }
            }
        }else{
            if (listener != null){
                resetSelection();

                listener.onSave(start, length, null);
            }
        }
    }

    public void delete(){
        if (listener != null){
            if (periodStarts.size() > 1){
                // Needs an edited period, since editingIndex indexes days; when only one confirmed
                // period remains, the listener just gets a warning.
                listener.onDelete(days.get(editingIndex));
            }else{
                listener.warningDeleteLast();
            }
        }
    }

}
