/*
 * Keeps one shared database handle and serves diaries, periods and reminders through static table
 * helpers, with Rx wrappers that run the same calls only when subscribed. The cycle methods each
 * read the stored periods, measure the gaps between them, fold plausible gaps into average cycle
 * and period lengths, and then derive today's state or a calendar of period, fertile and diary
 * days. The user and settings are read from sessions once when the instance is built and serve as
 * the defaults for those averages. Every period write except the last two period helpers raises a
 * preference flag that other code can poll through isPeriodChanged. migrate and checkUpgrade move
 * old table data into the sessions and rebuild the periods and diaries tables.
 */
package guu.vn.lily.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.internal.LinkedHashTreeMap;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.application.Session;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.Reminder;
import guu.vn.lily.entries.SettingObject;
import guu.vn.lily.entries.User;
import guu.vn.lily.utils.PreferenceHelper;
import guu.vn.lily.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.DiaryTable;
import unnamed.PeriodDao;
import unnamed.ReminderDao;
import unnamed.SettingDao;
import unnamed.UserDao;

/**
 * Singleton facade; every DAO call goes through the single SQLiteDatabase held here, so a closed
 * handle must be reopened with open() before further calls.
 */
public class DatabaseManager {
    public static final String CHANGED_LOG = "changedPeriod";
    /**
     * Lazily created by getInstance and replaced by reset; both build a new helper and database
     * handle.
     */
    private static DatabaseManager instance = null;

    private SQLiteDatabase database;
    private DBHelper dbHelper;
    /**
     * Cached once in the constructor and only cleared by deleteAll, so settings saved to the
     * session later are not seen until reset builds a new instance.
     */
    private SettingObject setting;
    private User user;

    private PreferenceHelper preferenceHelper;

    private Session<User> userSession;
    private Session<SettingObject> settingSession;

    /**
     * getWritableDatabase creates or upgrades the file through DBHelper's onCreate or onUpgrade
     * before any session is read.
     */
    private DatabaseManager(Context context) {
        dbHelper = new DBHelper(context);
        database = dbHelper.getWritableDatabase();
        preferenceHelper = PreferenceHelper.with(context);

        userSession = new Session<>(context, User.class);
        user = userSession.getFirst();

        settingSession = new Session<>(context, SettingObject.class);
        setting = settingSession.getFirst();
    }

    public static DatabaseManager getInstance(Context context) {
        if(instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * Closes the current instance's database and swaps in a fresh one, so a caller still holding
     * the old reference sees a closed handle until it calls open().
     */
    public DatabaseManager reset(Context context) {
        if (instance != null) {
            instance.close();
        }
        instance = new DatabaseManager(context);
        return instance;
    }

    public void open() {
        if(database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
    }

    public void close() {
        if(database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * The flag is stored under CHANGED_LOG and defaults to false; nothing in this class sets it
     * back to false.
     */
    public boolean isPeriodChanged() {
        return preferenceHelper.getBoolean(CHANGED_LOG, false);
    }

    public void changedPeriod() {
        preferenceHelper.save(CHANGED_LOG, true);
    }

    /**
     * Computes today's cycle state from stored periods. With none, it inserts a default period
     * starting now, which also raises the changed flag. It returns a new PeriodObj, not a stored
     * row.
     */
    public PeriodObj getTodayPeriod() {
        List<PeriodObj> listPeriods = getPeriods();
        PeriodObj period;
        // When smart cycle is off, the averages stay at the settings or the built-in defaults even
        // when history is available.
        boolean smartcycle = preferenceHelper.getBoolean("settingsmart_cycle", true);

        int avgCycle = 28;
        int avgPeriod = 4;
        int avgOvulation = 14;

        if (setting != null) {
            avgCycle = setting.getCycle_length();
            avgPeriod = setting.getPeriod_length();
            avgOvulation = setting.getOvulation_day();
        }

        // With no history, the default period makes today day 0 of a cycle, so the result falls
        // inside the period and is confirmed.
        if (listPeriods.size() == 0) {
            period = new PeriodObj();
            User cUser = user;
            if (cUser != null) {
                period.setGuu_id(cUser.getGuu_id());
            }
            period.setPeriod_length(avgPeriod);
            period.setCycle_length(avgCycle);
            period.setStart_dateTimemillis(System.currentTimeMillis());
            insertPeriod(period);
            listPeriods.add(period);
        } else if (listPeriods.size() == 1) {
            // A single period has no gap to measure, so its cycle length comes from the settings
            // or defaults.
            listPeriods.get(0).setCycle_length(avgCycle);
        } else {
            int newCycle;
            int count = 0;
            int sumCycle = 0;
            int sumPeriod = 0;
            // Walks pairs from the newest end: each gap is written as the cycle length of the
            // earlier period of the pair. Only the later period's length is summed, so the first
            // period's length never counts. With starts 27 and 29 days apart, count is 2, avgCycle
            // is 56/2 = 28, and avgPeriod is the sum of the two later period lengths halved,
            // truncated.
            for (int i = listPeriods.size() - 1; i > 0; i--) {
                newCycle = (int) TimeUtils.diffDay(TimeUtils.correctMiliseconds(listPeriods.get(i - 1).getStart_dateMilis()),
                        TimeUtils.correctMiliseconds(listPeriods.get(i).getStart_dateMilis()));
                listPeriods.get(i - 1).setCycle_length(newCycle);

                // only plausible cycle lengths count towards the averages
                if (newCycle < 15 || newCycle > 90) continue;
                count++;
                sumCycle += newCycle;
                sumPeriod += listPeriods.get(i).getPeriod_length();
            }
            // At least two plausible gaps are needed; one gap leaves the settings or defaults in
            // place.
            if (smartcycle && count > 1) {
                avgCycle = sumCycle / count;
                avgPeriod = sumPeriod / count;
            }

            // These floors also apply to values taken from settings, and in this branch they keep
            // the later division and modulo by avgCycle away from zero.
            if (avgCycle < 20)
                avgCycle = 28;
            if (avgPeriod < 2)
                avgPeriod = 4;

            // The last entry is treated as the current cycle; it has no following start, so it
            // gets the average length.
            listPeriods.get(listPeriods.size() - 1).setCycle_length(avgCycle);
        }

        period = listPeriods.get(listPeriods.size() - 1);
        long start = TimeUtils.correctMiliseconds(period.getStart_dateMilis());
        long now = System.currentTimeMillis();

        // Days between the current cycle's start and now. For example, 45 with avgCycle 28 falls
        // past the period and becomes day 17 at the modulo below.
        int dayCycle = (int) TimeUtils.diffDay(start, now);

        PeriodObj result = new PeriodObj();

        if (user != null) {
            result.setGuu_id(user.getGuu_id());
        }

        // With the defaults this is 28 - 14 = 14, the ovulation day counted from the cycle start.
        int ovudate = avgCycle - avgOvulation;
        result.setOvulation_day(ovudate);
        result.setCycle_length(avgCycle);
        // While still inside the current cycle, the recorded period length is kept; past it, the
        // prediction uses the average.
        result.setPeriod_length(dayCycle < period.getCycle_length() ? period.getPeriod_length() : avgPeriod);
        // Only days within the recorded period are marked confirmed and keep their raw day count;
        // any other value, including a negative one, is wrapped by avgCycle.
        if (dayCycle >= 0 && dayCycle < period.getPeriod_length()) {
            result.setIs_confirmed(1);
        } else {
            dayCycle = dayCycle % avgCycle;
        }
        result.setStart_dateTimemillis(System.currentTimeMillis());
        result.setDayofCycle(dayCycle);
        // Looks up the diary on today's date string; -1 when there is none.
        result.setDiary_id(getDiarieIdbyTime(result.getStart_date()));
        return result;
    }

    /**
     * Builds a calendar map keyed by date string. Each list may hold PeriodObj entries for period
     * days, Boolean true for fertile days and diary ids, in that order of adding. The averaging
     * matches getTodayPeriod, but an empty history is not saved.
     */
    public Map<String, List<Object>> getCalendarDB() {
        Map<String, List<Object>> result = new LinkedHashTreeMap<>();
        List<PeriodObj> listPeriods = getPeriods();
        List<Diary> diaries = getDiaries();

        //tinh toan
        boolean smartcycle = LilyApplication.getAppPrefs().getBoolean("settingsmart_cycle", true);

        int avgPeriod;
        int avgCycle;
        int avgOvulation;

        if (setting != null) {
            avgCycle = setting.getCycle_length();
            avgPeriod = setting.getPeriod_length();
            avgOvulation = setting.getOvulation_day();
        } else {
            avgOvulation = 14;
            avgCycle = 28;
            avgPeriod = 4;
        }

        int size = listPeriods.size();

        if (size == 0) {
            PeriodObj period_ = new PeriodObj();
            User cUser = LilyApplication.getUser_2();
            if (cUser != null) {
                period_.setGuu_id(cUser.getGuu_id());
            }
            period_.setPeriod_length(avgPeriod);
            period_.setCycle_length(avgCycle);
            period_.setStart_dateTimemillis(System.currentTimeMillis());
            listPeriods.add(period_);
        } else if (size == 1) {
            listPeriods.get(0).setCycle_length(avgCycle);
        } else {
            int cycleList;
            int count = 0;
            int sumCycle = 0;
            int sumPeriod = 0;
            for (int i = listPeriods.size() - 1; i > 0; i--) {
                cycleList = (int) TimeUtils.diffDay(TimeUtils.correctMiliseconds(listPeriods.get(i - 1).getStart_dateMilis()),
                        TimeUtils.correctMiliseconds(listPeriods.get(i).getStart_dateMilis()));
                listPeriods.get(i - 1).setCycle_length(cycleList);

                if (cycleList < 15 || cycleList > 90) continue;
                count++;
                sumCycle += cycleList;
                sumPeriod += listPeriods.get(i).getPeriod_length();
            }

            if (smartcycle && count > 1) {
                avgCycle = sumCycle / count;
                avgPeriod = sumPeriod / count;
            }

            if (avgCycle < 20)
                avgCycle = 28;

            if (avgPeriod < 2)
                avgPeriod = 4;

            listPeriods.get(listPeriods.size() - 1).setCycle_length(avgCycle);

        }

        // predict cycles up to the end of the month three months from now
        Calendar calendar = Calendar.getInstance();
        // Horizon is the last day of the month three months ahead; setting DAY_OF_MONTH after the
        // month shift uses that month's own length.
        calendar.add(Calendar.MONTH, 3);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        PeriodObj chuky = listPeriods.get(listPeriods.size() - 1);

        // If diffDay gives 110 days to the horizon and avgCycle is 28, dayCycle is 3, so three
        // starts are predicted at +28, +56 and +84 days.
        int diff = (int) TimeUtils.diffDay(TimeUtils.correctMiliseconds(chuky.getStart_dateMilis()), calendar.getTime().getTime());
        int dayCycle = diff / avgCycle;

        calendar.setTimeInMillis(TimeUtils.correctMiliseconds(chuky.getStart_dateMilis()));
        // The calendar is shared and advanced by avgCycle each pass, so each prediction chains
        // from the one before.
        for (int i = 0; i < dayCycle; i++) {
            PeriodObj newDate = new PeriodObj();
            calendar.add(Calendar.DATE, avgCycle);
            newDate.setStart_date(calendar);
            newDate.setPeriod_length(avgPeriod);
            newDate.setCycle_length(avgCycle);
            newDate.setOvulation_day(avgCycle - avgOvulation);
            listPeriods.add(newDate);
        }
        // Every recorded and predicted period expands into one entry per period day, with
        // dayOfCycle counted from 0.
        for (PeriodObj item : listPeriods) {
            int num = item.getPeriod_length();
            for (int k = 0; k < num; k++) {
                PeriodObj pe = new PeriodObj();
                pe.setIs_confirmed(item.getIs_confirmed());
                calendar.setTimeInMillis(item.getStart_dateMilis());
                calendar.add(Calendar.DATE, k);
                pe.setPeriod_length(num);
                pe.setStart_date(calendar);
                pe.setDayofCycle(k);

                if (result.containsKey(pe.getStart_date())) {
                    result.get(pe.getStart_date()).add(pe);
                } else {
                    List<Object> ltpe = new ArrayList<>();
                    ltpe.add(pe);
                    result.put(pe.getStart_date(), ltpe);
                }
            }

            // six fertile days around the ovulation day
            calendar.setTimeInMillis(item.getStart_dateMilis());
            // The window starts three days before the ovulation day: with cycle 28 and ovulation
            // 14 that is offset 11, covering days 11 to 16. Recorded periods use their measured
            // gap as cycle length here, predicted ones the average.
            calendar.add(Calendar.DATE, item.getCycle_length() - avgOvulation - 3);

            for (int d = 0; d < 6; d++) {
                if (d > 0)
                    calendar.add(Calendar.DATE, 1);
                String it = sdf.format(calendar.getTime());
                if (result.containsKey(it)) {
                    result.get(it).add(true);
                } else {
                    List<Object> lb = new ArrayList<>();
                    lb.add(true);
                    result.put(it, lb);
                }
            }
        }


        //diaries
        for (Diary d : diaries) {
            // Diary ids land on the same date keys, so a day can carry period, fertile and diary
            // markers together.
            if (result.containsKey(d.getDate())) {
                result.get(d.getDate()).add(d.getId());
            } else {
                List<Object> loj = new ArrayList<>();
                loj.add(d.getId());
                result.put(d.getDate(), loj);
            }
        }
        return result;
    }

    /**
     * Same averaging and prediction as getCalendarDB, but maps each period day to one PeriodObj
     * copied with the source's id, period_id and cycle length. A later period on the same date
     * overwrites an earlier one, and no fertile or diary data is added.
     */
    public Map<String, PeriodObj> getCalendarEditDB() {
        Map<String, PeriodObj> result = new LinkedHashTreeMap<>();
        List<PeriodObj> listPeriods = getPeriods();

        //tinh toan
        boolean smartcycle = LilyApplication.getAppPrefs().getBoolean("settingsmart_cycle", true);

        int avgPeriod;
        int avgCycle;
        int avgOvulation;

        if (setting != null) {
            avgCycle = setting.getCycle_length();
            avgPeriod = setting.getPeriod_length();
            avgOvulation = setting.getOvulation_day();
        } else {
            avgOvulation = 14;
            avgCycle = 28;
            avgPeriod = 4;
        }

        int size = listPeriods.size();

        if (size == 0) {
            PeriodObj period_ = new PeriodObj();
            User cUser = LilyApplication.getUser_2();
            if (cUser != null) {
                period_.setGuu_id(cUser.getGuu_id());
            }
            period_.setPeriod_length(avgPeriod);
            period_.setCycle_length(avgCycle);
            period_.setStart_dateTimemillis(System.currentTimeMillis());
            listPeriods.add(period_);
        } else if (size == 1) {
            listPeriods.get(0).setCycle_length(avgCycle);
        } else {
            int cycleList;
            int count = 0;
            int sumCycle = 0;
            int sumPeriod = 0;
            for (int i = listPeriods.size() - 1; i > 0; i--) {
                cycleList = (int) TimeUtils.diffDay(TimeUtils.correctMiliseconds(listPeriods.get(i - 1).getStart_dateMilis()),
                        TimeUtils.correctMiliseconds(listPeriods.get(i).getStart_dateMilis()));
                listPeriods.get(i - 1).setCycle_length(cycleList);

                if (cycleList < 15 || cycleList > 90) continue;
                count++;
                sumCycle += cycleList;
                sumPeriod += listPeriods.get(i).getPeriod_length();
            }

            if (smartcycle && count > 1) {
                avgCycle = sumCycle / count;
                avgPeriod = sumPeriod / count;
            }

            if (avgCycle < 20)
                avgCycle = 28;

            if (avgPeriod < 2)
                avgPeriod = 4;

            listPeriods.get(listPeriods.size() - 1).setCycle_length(avgCycle);

        }

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 3);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        PeriodObj chuky = listPeriods.get(listPeriods.size() - 1);
        int diff = (int) TimeUtils.diffDay(TimeUtils.correctMiliseconds(chuky.getStart_dateMilis()), calendar.getTime().getTime());
        int dayCycle = diff / avgCycle;

        calendar.setTimeInMillis(TimeUtils.correctMiliseconds(chuky.getStart_dateMilis()));
        for (int i = 0; i < dayCycle; i++) {
            PeriodObj newDate = new PeriodObj();
            calendar.add(Calendar.DATE, avgCycle);
            newDate.setStart_date(calendar);
            newDate.setPeriod_length(avgPeriod);
            newDate.setCycle_length(avgCycle);
            newDate.setOvulation_day(avgCycle - avgOvulation);
            listPeriods.add(newDate);
        }
        for (PeriodObj item : listPeriods) {
            int num = item.getPeriod_length();
            for (int k = 0; k < num; k++) {
                PeriodObj pe = new PeriodObj();
                pe.setId(item.getId());
                pe.setPeriod_id(item.getPeriod_id());
                pe.setCycle_length(item.getCycle_length());
                pe.setIs_confirmed(item.getIs_confirmed());
                pe.setPeriod_length(num);
                pe.setDayofCycle(k);

                calendar.setTimeInMillis(item.getStart_dateMilis());
                calendar.add(Calendar.DATE, k);
                pe.setStart_date(calendar);

                result.put(pe.getStart_date(), pe);
            }
        }

        return result;
    }

    // DIARY
    public void insertDiaries(List<Diary> list) {
        DiaryTable.insertAll(database, list);
    }

    public void updateDiaries(List<Diary> list) {
        DiaryTable.saveAll(database, list);
    }

    public long insertDiary(Diary diary) {
        return DiaryTable.insert(database, diary);
    }

    /**
     * Like the other Rx wrappers, nothing runs until subscription, and it then runs on the
     * subscriber's scheduler. true means the returned row id was not -1; the diary keeps that id.
     */
    public Observable<Boolean> insertDiaryRx(final Diary diary) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                long id = insertDiary(diary);
                // The row id is narrowed to int and stored even when it is -1.
                diary.setId((int) id);
                emitter.onNext(id > -1);
                emitter.onComplete();
            }
        });
    }

    public boolean deleteDiary(Diary diary) {
        return DiaryTable.delete(database, diary);
    }

    public boolean deleteDiary(String diary_id) {
        return DiaryTable.deleteByDiaryId(database, diary_id);
    }

    public Observable<Boolean> deleteDiaryRx(final Diary diary) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Deletes by the diary's diary_id string; a diary never synced has none and goes
                // by its row id.
                emitter.onNext(diary.getDiary_id() != null ? deleteDiary(diary.getDiary_id()) : deleteDiary(diary));
                emitter.onComplete();
            }
        });
    }

    public boolean updateDiary(Diary diary) {
        return DiaryTable.update(database, diary);
    }

    public Observable<Boolean> updateDiaryRx(final Diary diary) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(updateDiary(diary));
                emitter.onComplete();
            }
        });
    }

    public List<Diary> getDiaries() {
        return DiaryTable.getAll(database);
    }

    public List<Diary> getDiaries(int page, int pageSize) {
        return DiaryTable.getPage(database, page, pageSize);
    }

    public Observable<List<Diary>> getDiariesRx(final int page, final int pageSize) {
        return Observable.create(new ObservableOnSubscribe<List<Diary>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Diary>> emitter) throws Exception {
                emitter.onNext(DiaryTable.getPage(database, page, pageSize));
                emitter.onComplete();
            }
        });
    }

    /**
     * Delegates to DiaryTable.getUnsynced.
     */
    public List<Diary> getDiarieNotSync() {
        return DiaryTable.getUnsynced(database);
    }

    /**
     * Returns -1 rather than null when no diary exists for the date, which getTodayPeriod stores
     * as the diary id.
     */
    public int getDiarieIdbyTime(String start_date) {
        Diary diary = DiaryTable.getByDate(database, start_date);
        if (diary == null) {
            return -1;
        }
        return diary.getId();
    }

    public Diary getDiariebyTime(String start_date) {
        return DiaryTable.getByDate(database, start_date);
    }

    public Diary getDiarybyId(int id) {
        return DiaryTable.getById(database, id);
    }

    public Observable<Diary> getDiaryRx(final int id) {
        return Observable.create(new ObservableOnSubscribe<Diary>() {
            @Override
            public void subscribe(ObservableEmitter<Diary> emitter) throws Exception {
                // When no diary has this id, the observable completes without emitting, so
                // subscribers only see onComplete.
                Diary diary = getDiarybyId(id);
                if (diary != null) {
                    emitter.onNext(diary);
                }
                emitter.onComplete();
            }
        });
    }

    public void DiaryClear() {
        DiaryTable.deleteAll(database);
    }

    //------------------Periods(PeriodDao)-------------//
    public void insertPeriods(List<PeriodObj> list) {
        // Every period write below raises the changed flag before touching the table.
        changedPeriod();
        PeriodDao.insertAll(database, list);
    }

    /**
     * Replaces the whole periods table with the given list, marking each entry as Sync_Server
     * first.
     */
    public void updatePeriods(List<PeriodObj> list) {
        changedPeriod();
        PeriodDao.deleteAll(database);
        for (PeriodObj period : list) {
            period.setIs_synced(PeriodObj.Sync_Server);
        }
        PeriodDao.insertAll(database, list);
    }

    public long insertPeriod(final PeriodObj period) {
        changedPeriod();
        return PeriodDao.insert(database, period);
    }

    public Observable<Long> insertPeriodRx(final PeriodObj period) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                emitter.onNext(insertPeriod(period));
                emitter.onComplete();
            }
        });
    }

    public boolean deletePeriod(final PeriodObj period) {
        changedPeriod();
        return PeriodDao.delete(database, period);
    }

    public Observable<Boolean> deletePeriodRx(final PeriodObj period) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(deletePeriod(period));
                emitter.onComplete();
            }
        });
    }

    /**
     * Marks the period deleted through the DAO instead of removing the row.
     */
    public boolean deleteOfflinePeriod(PeriodObj period) {
        changedPeriod();
        return PeriodDao.markDeleted(database, period);
    }

    /**
     * changedPeriod runs here and again inside deleteOfflinePeriod; the flag only goes to true, so
     * the repeat has no further effect.
     */
    public Observable<Boolean> deleteOfflinePeriodRx(final PeriodObj period) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                changedPeriod();
                emitter.onNext(deleteOfflinePeriod(period));
                emitter.onComplete();
            }
        });
    }

    public void PeriodClear() {
        changedPeriod();
        PeriodDao.deleteAll(database);
    }

    public boolean updatePeriod(final PeriodObj period) {
        changedPeriod();
        return PeriodDao.update(database, period);
    }

    public Observable<Boolean> updatePeriodRx(final PeriodObj period) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(updatePeriod(period));
                emitter.onComplete();
            }
        });
    }

    /**
     * All cycle calculations read this list and take its last entry as the current period.
     */
    public List<PeriodObj> getPeriods() {
        return PeriodDao.getPendingPeriods(database);
    }

    public List<PeriodObj> getPeriodNotSync() {
        return PeriodDao.getIncompletePeriods(database);
    }

    public List<PeriodObj> getPeriodAll() {
        return PeriodDao.getAllPeriods(database);
    }

    /**
     * Unlike the other period writes, this does not raise the changed flag.
     */
    public boolean updatePeriodSynced(int id) {
        return PeriodDao.markSynced(database, id);
    }

    /**
     * Clears the same table as PeriodClear but leaves the changed flag untouched.
     */
    public void periodClear() {
        PeriodDao.deleteAll(database);
    }


    //---------------------------------Reminder-------------------------//
    public long insertRemind(Reminder reminder) {
        return ReminderDao.insert(database, reminder);
    }

    public boolean deleteRemind(Reminder reminder) {
        return ReminderDao.delete(database, reminder);
    }

    public boolean updateRemind(Reminder reminder) {
        return ReminderDao.update(database, reminder);
    }

    public Reminder getRemind(int id) {
        return ReminderDao.getById(database, id);
    }

    public Observable<List<Reminder>> getRemindsRx() {
        return Observable.create(new ObservableOnSubscribe<List<Reminder>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Reminder>> emitter) throws Exception {
                emitter.onNext(getReminds());
                emitter.onComplete();
            }
        });
    }

    public List<Reminder> getReminds() {
        return ReminderDao.getAll(database);
    }

    /**
     * Nulling the cached user and settings makes later cycle calculations fall back to the
     * built-in defaults until a new instance reads the sessions again.
     */
    public void deleteAll() {
        user = null;
        setting = null;

        DiaryTable.deleteAll(database);
        PeriodDao.deleteAll(database);
        ReminderDao.deleteAll(database);
    }

    public User getUser() {
        return UserDao.readUser(database);
    }

    /**
     * Copies the user and settings rows into their sessions, then runs the DAOs' date fixes on
     * periods and diaries.
     */
    public void migrate() {
        UserDao.migrateToSession(userSession, database);
        SettingDao.migrateToSession(settingSession, database);
        PeriodDao.fixStartDateTimestamps(database);
        DiaryTable.fixDateMillis(database);
    }

    /**
     * If the stored data has not been migrated yet, copies the settings into the
     * session, drops the old tables and indexes and recreates the periods and
     * diaries tables, keeping their basic columns.
     *
     * @see guu.vn.lily.application.Session
     */
    public void checkUpgrade() {
        // The migration check goes through PeriodDao, so the table rebuild runs at most once per
        // database once PeriodDao reports it done.
        boolean isDataMigrated = PeriodDao.isDataMigrated(database);
        if (!isDataMigrated) {
            // Settings must reach the session before the settings table is dropped below.
            SettingDao.migrateToSession(settingSession, database);

            database.execSQL("DROP TABLE IF EXISTS activities");
            database.execSQL("DROP TABLE IF EXISTS settings");
            database.execSQL("DROP TABLE IF EXISTS users");
            database.execSQL("DROP INDEX IF EXISTS users_guuid_index");
            database.execSQL("DROP INDEX IF EXISTS periods_date_index");
            database.execSQL("DROP INDEX IF EXISTS periods_fbid_index");
            // Only the three listed columns are copied across; any other column in the rebuilt
            // tables takes what the new schema gives a fresh row.
            database.execSQL("ALTER TABLE periods RENAME TO tempPeriod");
            PeriodDao.createTable(database);
            database.execSQL("INSERT INTO periods(guu_id,start_date,period_length) SELECT guu_id,start_date,period_length FROM tempPeriod");
            database.execSQL("DROP TABLE IF EXISTS tempPeriod");

            database.execSQL("ALTER TABLE diaries RENAME TO tempDiaries");
            DiaryTable.createTable(database);
            database.execSQL("INSERT INTO diaries(guu_id,date,json_data) SELECT guu_id,date,json_data FROM tempDiaries");
            database.execSQL("DROP TABLE IF EXISTS tempDiaries");

            // Date fixes run after the copy, since the rebuilt tables hold the old raw values.
            PeriodDao.fixStartDateTimestamps(database);
            DiaryTable.fixDateMillis(database);
        }
    }

}
