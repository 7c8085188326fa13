/*
 * Holds one cycle record (start date, cycle and period lengths, ovulation day and the current day
 * within the cycle) that Gson maps to and from JSON by the @SerializedName keys and that Android
 * passes between components as a Parcelable. The start date is kept in three forms: the yyyy-MM-dd
 * string, epoch millis, and split day, month and year, and setStart_date(Calendar) is the setter
 * that fills all of them together. getStart_dateMilis prefers the stored millis and falls back to
 * parsing the string, and isFuture and isToday build on it. The getState_ methods compare
 * dayofCycle against period_length, ovulation_day and cycle_length to produce either HTML-tagged
 * status text from string resources or a plain phase keyword.
 */
package guu.vn.lily.entries;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.R;
import guu.vn.lily.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PeriodObj implements Parcelable {
    public static final int Sync_Local = 0;
    public static final int Sync_Server = 1;
    public static final int Sync_Delete = 2;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("period_id")
    private String period_id;
    @Expose
    @SerializedName("guu_id")
    private String guu_id;
    @Expose
    @SerializedName("start_date")
    private String start_date;
    @Expose
    @SerializedName("day")
    int day;
    @Expose
    @SerializedName("month")
    int month;
    @Expose
    @SerializedName("year")
    int year;
    /**
     * Epoch milliseconds of the start; it stays 0 until a Calendar or millis setter runs, and
     * getStart_dateMilis trusts it only when positive.
     */
    @Expose
    @SerializedName("timemillis")
    long timemillis;
    /**
     * Starts at -1, as do period_length, dayofCycle, ovulation_day and diary_id; because the class
     * has a no-arg constructor, Gson runs these initializers, so a JSON object without the key
     * leaves -1 rather than 0.
     */
    @Expose
    @SerializedName("cycle_length")
    private int cycle_length = -1;
    @Expose
    @SerializedName("period_length")
    private int period_length = -1;
    @Expose
    @SerializedName("is_synced")
    private int is_synced;
    @Expose
    @SerializedName("is_confirmed")
    private int is_confirmed;
    /**
     * Zero-based day within the current cycle: 0 is the first day, which is why getState_Menstrual
     * shows dayofCycle + 1.
     */
    @Expose
    @SerializedName("dayofCycle")
    private int dayofCycle = -1;
    @Expose
    @SerializedName("ovulation_day")
    private int ovulation_day = -1;
    @Expose
    @SerializedName("diary_id")
    int diary_id = -1;

    public PeriodObj() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, ending with timemillis; adding
     * or moving a field needs the same edit in both places or every later value shifts.
     */
    private PeriodObj(Parcel in) {
        id = in.readInt();
        period_id = in.readString();
        guu_id = in.readString();
        start_date = in.readString();
        cycle_length = in.readInt();
        period_length = in.readInt();
        is_synced = in.readInt();
        is_confirmed = in.readInt();
        dayofCycle = in.readInt();
        ovulation_day = in.readInt();
       diary_id = in.readInt();
       timemillis = in.readLong();
    }


    /**
     * Android calls this to rebuild a PeriodObj from a Parcel and to size typed arrays.
     */
    public static final Creator<PeriodObj> CREATOR = new Creator<PeriodObj>() {
        @Override
        public PeriodObj createFromParcel(Parcel in) {
            return new PeriodObj(in);
        }

        @Override
        public PeriodObj[] newArray(int size) {
            return new PeriodObj[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getGuu_id() {
        return guu_id;
    }

    public void setGuu_id(String guu_id) {
        this.guu_id = guu_id;
    }

    public String getStart_date() {
        return start_date;
    }

    /**
     * Returns the stored millis when positive; otherwise it parses start_date as yyyy-MM-dd at
     * midnight in the default time zone, and returns -1 if the text does not match. start_date
     * must be non-null on that fallback path.
     */
    public long getStart_dateMilis() {
        if (timemillis > 0)
            return timemillis;
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date datefrom = null;
        try {
            datefrom = simpleDateFormat.parse(start_date);
            return datefrom.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Routes through setStart_date(Calendar) so the string, millis and day/month/year fields are
     * all set from the same instant.
     */
    public void setStart_dateTimemillis(long startDate) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(startDate);
        setStart_date(date);

    }

    /**
     * Fills every start-date form from one Calendar. month comes from Calendar.MONTH and is
     * zero-based, so a March date stores month 2 while start_date shows 03.
     */
    public void setStart_date(Calendar startDate) {
        year = startDate.get(Calendar.YEAR);
        month = startDate.get(Calendar.MONTH );
        day = startDate.get(Calendar.DAY_OF_MONTH);
        this.timemillis =startDate.getTimeInMillis();
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        this.start_date = simpleDateFormat.format(startDate.getTime());
    }

    /**
     * Sets only the string; timemillis and day/month/year keep their old values, and
     * getStart_dateMilis keeps returning the old timemillis while it is positive.
     */
    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public int getCycle_length() {
        return cycle_length;
    }

    public void setCycle_length(int cycle_length) {
        this.cycle_length = cycle_length;
    }

    public int getPeriod_length() {
        return period_length;
    }

    public void setPeriod_length(int period_length) {
        this.period_length = period_length;
    }


    public int getIs_synced() {
        return is_synced;
    }

    public void setIs_synced(int is_synced) {
        this.is_synced = is_synced;
    }

    public int getIs_confirmed() {
        return is_confirmed;
    }

    public void setIs_confirmed(int is_confirmed) {
        this.is_confirmed = is_confirmed;
    }

    public int getDayofCycle() {
        return dayofCycle;
    }

    public void setDayofCycle(int dayofCycle) {
        this.dayofCycle = dayofCycle;
    }

    public int getOvulation_day() {
        return ovulation_day;
    }

    public void setOvulation_day(int ovulation_day) {
        this.ovulation_day = ovulation_day;
    }

    public int getDiary_id() {
        return diary_id;
    }

    public void setDiary_id(int diary_id) {
        this.diary_id = diary_id;
    }

    /**
     * Passes the start time through TimeUtils.correctMiliseconds before comparing it with the
     * current clock; a start exactly equal to now counts as not future.
     */
    public boolean isFuture() {
        return TimeUtils.correctMiliseconds(getStart_dateMilis()) > System.currentTimeMillis();
    }

    /**
     * DateUtils.isToday tests whether the adjusted start time falls on the current calendar day in
     * the device's time zone.
     */
    public boolean isToday() {
        return DateUtils.isToday(TimeUtils.correctMiliseconds(getStart_dateMilis()));

    }


    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
    /**
     * The result holds HTML bold and font tags inside a string resource. While dayofCycle is below
     * period_length it shows the period day number: with period_length 5, dayofCycle 2 gives day
     * 3.
     */
    public String getState_Menstrual(Resources mResources){
        if(dayofCycle<period_length)
        {
          return  mResources.getString(R.string.period_state_blood,String.format(Locale.getDefault()," <b><font color=%s>%s %s</font></b>","#fc4949",mResources.getString(R.string.day_number_period),(dayofCycle+1)));
        }
        // Days left until cycle_length: cycle_length 28 with dayofCycle 20 gives 8, while
        // dayofCycle 27 gives 1 and uses the tomorrow string instead of a count.
        int daystill = (cycle_length-dayofCycle);
        if(daystill ==1)
        {
          return  mResources.getString(R.string.period_state,String.format(Locale.getDefault(),"<b><font color=%s>%s</font></b>","#ff9898",mResources.getString(R.string.tomorrow)));
        }
     return   mResources.getString(R.string.period_state,String.format(Locale.getDefault(),"<b><font color=%s>%s %s</font></b>","#ff9898" ,daystill,mResources.getString(R.string.day_next)));
    }
    /**
     * The fertile window runs from ovulation_day - 3 to ovulation_day + 2, six days; inside it the
     * shown number is the window day, so with ovulation_day 14, dayofCycle 11 to 16 show 1 to 6.
     */
    public String getState_Ovulation(Resources mResources) {

        if (dayofCycle >= ovulation_day - 3 && dayofCycle <= ovulation_day + 2) {
            return mResources.getString(R.string.ovulation_state,String.format(Locale.getDefault(),"<b><font color=%s>%s %s</font></b>","#fc3899" ,(dayofCycle-(ovulation_day-4)),mResources.getString(R.string.day_number_ovulation)));
        }
        // Reached only before the window starts, so the count is days until its first day:
        // dayofCycle 5 with ovulation_day 14 gives 6.
        if (dayofCycle < ovulation_day) {
            return mResources.getString(R.string.ovulation_next,String.format(Locale.getDefault(),"<b><font color=%s>%s %s</font></b>","#fc3899" ,(ovulation_day-3-dayofCycle),mResources.getString(R.string.day_next)));

        }
        // Past the window: days left in this cycle plus days to the next window's start;
        // cycle_length 28, dayofCycle 20 and ovulation_day 14 give 8 + 11 = 19.
        int next_ovulation = cycle_length - dayofCycle + ovulation_day - 3;


        return mResources.getString(R.string.ovulation_next,String.format(Locale.getDefault(),"<b><font color=%s>%s %s</font></b>","#fc3899" ,next_ovulation,mResources.getString(R.string.day_next)));
    }
    /**
     * Labels the chance high in red inside the same six-day window that getState_Ovulation uses,
     * and low otherwise; a negative dayofCycle always stays low. Formatting and uppercasing use
     * the default locale.
     */
    public String getState_OvulationRate(Resources resources)
    {
        String hight = "#415dae";
        String value = resources.getString(R.string.low);
        String ratestate = String.format("<b><font color=%s>%s</font></b>", hight, value.toUpperCase());

        if (dayofCycle >= ovulation_day - 3 && dayofCycle <= ovulation_day + 2 && dayofCycle > -1) {
            hight = "#F44336";
            value = resources.getString(R.string.high);
            ratestate = String.format("<b><font color=%s>%s</font></b>", hight, value.toUpperCase());
        }
        return  resources.getString(R.string.period_pregnancy_state, ratestate);


    }
    /**
     * Returns a plain keyword, and the checks run in order, so a day inside the period reads
     * period even if it also lies in the fertile window. pms covers the last five days and any
     * later day: with cycle_length 28 that is dayofCycle 23 onward. A negative dayofCycle gives
     * normal.
     */
    public String getState_Phrase() {

        if (dayofCycle >= 0) {
            if (dayofCycle < period_length)
                return "period";
            if (dayofCycle >= ovulation_day - 3 && dayofCycle <= ovulation_day + 2 )
                return "fertile";


            if ((cycle_length-dayofCycle) <= 5)
                return "pms";
        }
        return "normal";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor field for field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(period_id);
        dest.writeString(guu_id);
        dest.writeString(start_date);
        dest.writeInt(cycle_length);
        dest.writeInt(period_length);
        dest.writeInt(is_synced);
        dest.writeInt(is_confirmed);
        dest.writeInt(dayofCycle);
        dest.writeInt(ovulation_day);
        dest.writeInt(diary_id);
        dest.writeLong(timemillis);
    }

    /**
     * month is printed zero-based, as it is stored.
     */
    @Override
    public String toString() {
        return "PeriodObj{" +
                "id=" + id +
                ", period_id='" + period_id + '\'' +
                ", guu_id='" + guu_id + '\'' +
                ", start_date='" + start_date + '\''+
                " - " + day +
                "/" + month  +
                "/"+ year +
                ", cycle_length=" + cycle_length +
                ", period_length=" + period_length +
                ", is_synced=" + is_synced +
                ", is_confirmed=" + is_confirmed +
                ", dayofCycle=" + dayofCycle +
                ", ovulation_day=" + ovulation_day +
                ", diary_id=" + diary_id +
                '}';
    }
}
