/*
 * Shows a swipeable month calendar in which pager index FIRST_PAGE is the current month, and shows
 * the state and diary entries of a tapped day. On create it loads diary categories from a
 * language-specific asset and the date-keyed calendar map from the database, each on an io thread.
 * The month pager is built only once the map arrives. Tapping a day records its date, cell and
 * page, then looks up that day's list: Boolean entries set the high-state text and Integer entries
 * are diary ids, loaded and rendered through the categories. The buttons open the period editor
 * and the diary editor for a result; onActivityResult re-reads or patches the map and refreshes
 * month pages, and dataChanged makes back navigation return RESULT_OK.
 */
package guu.vn.lily.ui.calendar.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.BaseActivity;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.ui.calendar.widget.CalendarDay;
import guu.vn.lily.ui.calendar.widget.CalendarMonthViewpager;
import guu.vn.lily.ui.calendar.widget.DayClickListener;
import guu.vn.lily.ui.calendar.widget.MonthFragment;
import guu.vn.lily.ui.calendar.widget.MonthPageAdapter;
import guu.vn.lily.ui.calendar.widget.WeekdayArrayAdapter;
import guu.vn.lily.ui.diary.DiaryNewActivity;
import guu.vn.lily.ui.diary.entry.DiaryCate;
import guu.vn.lily.ui.diary.entry.DiaryOption;
import guu.vn.lily.ui.diary.option.DiaryOptionPreAdapter;
import guu.vn.lily.utils.StatusBarUtil;
import guu.vn.lily.utils.TimeUtils;
import guu.vn.lily.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends BaseActivity implements View.OnClickListener, DayClickListener {

    /**
     * Request code for DiaryNewActivity, while EDIT_REQUEST_CODE below is for
     * CalendarEditActivity; onActivityResult tells the two apart by these values.
     */
    public static final int CALENDAR_REQUEST_CODE = 112;
    public static final int EDIT_REQUEST_CODE = 113;
    /**
     * Pager index of the current month; page p shows the month offset by p - FIRST_PAGE, so 2499
     * is last month and 2501 is next month.
     */
    public static final int FIRST_PAGE = 2500;
    public static final int PAGES = 5;
    public static final int LOOPS = 1000;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.calendar_left_arrow)
    ImageButton leftArrowButton;
    @BindView(R.id.calendar_right_arrow)
    ImageButton rightArrowButton;
    @BindView(R.id.calendar_month_year_textview)
    TextView monthTitleTextView;
    @BindView(R.id.weekday_gridview)
    GridView weekdayGridView;
    @BindView(R.id.calendar_viewpager)
    CalendarMonthViewpager viewPager;
    @BindView(R.id.calendar_title_view)
    View calendar_title_view;
    @BindView(R.id.health_calendar_btn_period)
    Button health_calendar_btn_period;
    @BindView(R.id.health_calendar_btn_diary)
    Button health_calendar_btn_diary;
    @BindView(R.id.cal_help_button)
    View cal_help_button;
    @BindView(R.id.calendar_help_layout)
    LinearLayout mLinearLayout;
    @BindView(R.id.calendar_selected_state)
    TextView calendar_selected_state;
    @BindView(R.id.calendar_selected_note)
    TextView calendar_selected_note;
    @BindView(R.id.calendar_diary_des_note)
    View calendar_diary_des_note;
    @BindView(R.id.list)
    RecyclerView recyclerview;
    SimpleDateFormat monthFormat;
    MonthPageAdapter monthPageAdapter;
    Menu optionsMenu;
    /**
     * Maps a date string to that day's marks: a Boolean means a high-state day and an Integer is a
     * diary id, as read in onClickDay. It is null until loadCalendarData delivers.
     */
    public Map<String, List<Object>> dataDB;
    /**
     * Set only after a successful period edit; onBackPressed then returns RESULT_OK to the caller.
     */
    boolean dataChanged;
    /**
     * Date string of the tapped day; it survives recreation through onSaveInstanceState under
     * selectedDateKey.
     */
    String selectedDate;
    ArrayList<DiaryOption> diaryOptions;
    DiaryOptionPreAdapter optionAdapter;
    /**
     * Diary of the tapped day; when set, it is sent to the diary editor instead of the bare date.
     */
    Diary selectedDiary;
    private String selectedDateKey = "dayselected";
    /**
     * Cell index and pager index of the tapped day, both -1 when nothing is selected; onChanged
     * uses them to put the highlight back on the right page.
     */
    int selectedPosition, selectedPage;
    /**
     * Stays null until the asset load emits; the default branch of showDiary walks it.
     */
    ArrayList<DiaryCate> diaryCategories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        // Only the date is restored; position and page are reset to -1 below, so no cell is
        // highlighted after recreation.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(selectedDateKey)) {
                selectedDate = savedInstanceState.getString(selectedDateKey);
            }
        }
        initView();
        selectedPosition = -1;
        selectedPage = -1;
        weekdayGridView.setAdapter(new WeekdayArrayAdapter(this, TimeUtils.getDaysOfWeek()));
        // Both loads run on io threads at the same time, and either may finish first.
        loadDiaryCategories();
        loadCalendarData();
    }

    // save selected date
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty or null date is not saved, so a restore then leaves selectedDate null.
        if (!TextUtils.isEmpty(selectedDate)) {
            outState.putString(selectedDateKey, selectedDate);
        }
    }

    // load data from db
    private void loadCalendarData() {
        // Reads the calendar map on an io thread and builds the month pager
        // on the main thread. The pager is built on error too, and dataDB is then an empty map.
        addDisposable(Observable
                        .create(new ObservableOnSubscribe<Map<String, List<Object>>>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Map<String, List<Object>>> e) throws Exception {
                                Map<String, List<Object>> data = LilyApplication.getDatabaseManager().getCalendarDB();
                                e.onNext(data);
                                e.onComplete();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(new Consumer<Map<String, List<Object>>>() {
                            @Override
                            public void accept(@NonNull Map<String, List<Object>> map) throws Exception {
                                // The map is assigned before setupMonthPager, so it is already set
                                // once the pager exists and taps reach onClickDay.
                                dataDB = map;
                                setupMonthPager();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                dataDB = new HashMap<String, List<Object>>();
                                setupMonthPager();
                            }
                        })
        );
    }

    public void initView() {
        // Must come before getSupportActionBar, which otherwise has no toolbar to return.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // The right padding of one action-bar height matches setTodayVisible(true); it drops to
        // zero while the today item is shown.
        calendar_title_view.setPadding(0, 0, StatusBarUtil.getActionBarHeight(this), 0);
        // diary options adapter
        optionAdapter = new DiaryOptionPreAdapter();
        // Horizontal strip that shows the options recorded in the selected day's diary.
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerview.setAdapter(optionAdapter);

        // prepare button listener
        health_calendar_btn_period.setOnClickListener(this);
        health_calendar_btn_diary.setOnClickListener(this);
        cal_help_button.setOnClickListener(this);
    }

    // set view pager
    private void setupMonthPager() {
        // The adapter is also registered as the page-change listener below, and calls onChanged
        // with the newly shown position.
        monthPageAdapter = new MonthPageAdapter(getSupportFragmentManager(), new MonthPageAdapter.OnMonthChanged() {
            @Override
            public void onChanged(int position) {
                // Builds the title from the offset; for example, position 2502 adds two months to
                // now.
                Calendar cal2 = Calendar.getInstance();
                cal2.add(Calendar.MONTH, (position - FIRST_PAGE));
                monthTitleTextView.setText(monthFormat.format(cal2.getTime()));
                // is today month?
                setTodayVisible(position == FIRST_PAGE);
                // update selected
                MonthFragment monthFragment = (MonthFragment) monthPageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (monthFragment != null) {
                    // This only acts after a day has been tapped. For example, with page 2500 and
                    // cell 10 selected, swiping to 2501 clears the highlight and swiping back
                    // shows cell 10 again.
                    if (selectedPage > -1 && selectedPosition > -1) {
                        if (position == selectedPage)
                            monthFragment.showSelected(selectedPosition);
                        else
                            monthFragment.clearSelected();
                    }
                }
            }
        });

        viewPager.setAdapter(monthPageAdapter);
        viewPager.addOnPageChangeListener(monthPageAdapter);
        // Opens on the current month; the arrows below move one page, so one month, each way.
        viewPager.setCurrentItem(FIRST_PAGE);
        leftArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        rightArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });


    }

    private void loadDiaryCategories() {
        diaryOptions = new ArrayList<DiaryOption>();
        addDisposable(Observable.create(new ObservableOnSubscribe<ArrayList<DiaryCate>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<DiaryCate>> e) throws Exception {
                String lang = LocaleHelper.getLanguage(CalendarActivity.this);
                // Only the "vi" language gets its own file; any other language falls back to the
                // English asset.
                String file = TextUtils.equals(lang, "vi") ? "diary_activities_vi.json" : "diary_activities_en.json";
                InputStream is = getAssets().open(file);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, "UTF-8");
                Type listType = new TypeToken<List<DiaryCate>>() {
                }.getType();
                ArrayList<DiaryCate> categories = new Gson().fromJson(json, listType);
                // A null or empty list completes without onNext, so diaryCategories stays null.
                if (categories != null && categories.size() > 0) {
                    e.onNext(categories);
                }
                e.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ArrayList<DiaryCate>>() {
                    @Override
                    public void accept(ArrayList<DiaryCate> categories) throws Exception {
                        diaryCategories = categories;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed, and diaryCategories then stays null.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calendar_today, menu);
        optionsMenu = menu;
        // Hidden at first because the pager opens on the current month.
        menu.findItem(R.id.action_today).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_today:
                // Jumps back to the current month and hides the today item. The break then falls
                // through to the super call.
                viewPager.setCurrentItem(FIRST_PAGE);
                setTodayVisible(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passing true means today's month is shown, which hides the today item. The call is skipped
     * while the menu has not been created yet, because the pager can report a page first.
     */
    private void setTodayVisible(boolean visible) {
        if (optionsMenu == null)
            return;
        if (visible) {
            optionsMenu.findItem(R.id.action_today).setVisible(false);
            calendar_title_view.setPadding(0, 0, StatusBarUtil.getActionBarHeight(this), 0);
        } else {
            optionsMenu.findItem(R.id.action_today).setVisible(true);
            calendar_title_view.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.health_calendar_btn_period: {
                // Opens the period editor; on RESULT_OK, onActivityResult re-reads the whole map.
                Intent intent = new Intent(this, CalendarEditActivity.class);
                startActivityForResult(intent, CalendarActivity.EDIT_REQUEST_CODE);
                break;
            }
            case R.id.health_calendar_btn_diary: {
                Intent intent = new Intent(this, DiaryNewActivity.class);
                // The editor gets the existing diary, or else the date, or no extra if no day was
                // tapped yet.
                if (selectedDiary != null) {
                    intent.putExtra("diary", selectedDiary);
                } else if (!TextUtils.isEmpty(selectedDate)) {
                    intent.putExtra("date", selectedDate);
                }
                startActivityForResult(intent, CalendarActivity.CALENDAR_REQUEST_CODE);
                break;
            }
            case R.id.cal_help_button: {
                // Each tap toggles the help layout between GONE and VISIBLE.
                if (mLinearLayout.getVisibility() == View.GONE) {
                    mLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    mLinearLayout.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public void onClickDay(int position, CalendarDay day) {
        // The previous day's diary, note and options are cleared before any async load, so stale
        // data never shows for the new day.
        selectedDate = day.getDateString();
        selectedDiary = null;
        selectedPosition = position;
        // The page is the current pager item at tap time, which onChanged compares against later.
        selectedPage = viewPager.getCurrentItem();
        calendar_selected_note.setText(null);//clear note
        health_calendar_btn_diary.setText(getText(R.string.calendar_btn_diary_add));
        calendar_diary_des_note.setVisibility(View.GONE);
        diaryOptions.clear();
        optionAdapter.setNewData(diaryOptions);
        // check day selected state
        if (dataDB.containsKey(day.getDateString())) {
            List<Object> states = dataDB.get(day.getDateString());
            boolean isFertile = false;
            for (Object obj : states) {
                if (obj instanceof Boolean) {
                    calendar_selected_state.setText(Utils.fromHtml("Kh\u1ea3 n\u0103ng th\u1ee5 thai: <b><font color=#F44336>CAO</font></b>"));
                    isFertile = true;
                } else if (obj instanceof Integer) {
                    if (!isFertile) {
                        calendar_selected_state.setText(Utils.fromHtml("Kh\u1ea3 n\u0103ng th\u1ee5 thai: <b><font color=#415dae>TH\u1ea4P</font></b>"));
                    }
                    // get diary data
                    int diaryId = ((Integer) obj).intValue();
                    // Each Integer starts its own query; with several ids, whichever finishes last
                    // ends up as selectedDiary.
                    addDisposable(DatabaseManager.getInstance(this).getDiaryRx(diaryId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Diary>() {
                                @Override
                                public void accept(@NonNull Diary diary) throws Exception {
                                    // Set before the json check, so a diary with empty json_data
                                    // is still passed to the editor while the button keeps its add
                                    // label.
                                    selectedDiary = diary;
                                    if (diary == null || TextUtils.isEmpty(diary.getJson_data()))
                                        return;
                                    showDiary(diary);
                                }
                            }));
                }
            }
        } else {
            // A day absent from the map gets the low text; the button label and note were already
            // reset above.
            calendar_selected_state.setText(Utils.fromHtml("Kh\u1ea3 n\u0103ng th\u1ee5 thai: <b><font color=#415dae>TH\u1ea4P</font></b>"));
            health_calendar_btn_diary.setText(getText(R.string.calendar_btn_diary_add));
            calendar_diary_des_note.setVisibility(View.GONE);
        }
        // not allow future day
        health_calendar_btn_diary.setEnabled(!day.isFuture());
    }

    private void showDiary(Diary diary) {
        if (diary == null)
            return;
        // A diary with data switches the button to the edit label and shows the options note.
        health_calendar_btn_diary.setText(getText(R.string.calendar_btn_diary_edit));
        calendar_diary_des_note.setVisibility(View.VISIBLE);
        diaryOptions.clear();
        try {
            // repair malformed separators in stored json that does not parse; an empty value ("6":"") is kept
            try {
                new JSONObject(diary.getJson_data());
            } catch (JSONException e) {
                diary.setJson_data(diary.getJson_data().replace(",,", ",").replaceAll("(?<!:)\"\"", "\",\""));
            }
            JsonParser parser = new JsonParser();
            // A non-object or unparsable value throws and lands in the catch below, which skips
            // setNewData at the end.
            JsonObject jObject = parser.parse(diary.getJson_data()).getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entries = jObject.entrySet();//will return members of your object
            for (Map.Entry<String, JsonElement> entry : entries) {
                String key = entry.getKey();
                switch (key) {
                    // The phase entry is not shown.
                    case "phase":
                        break;
                    // Key "6" holds the free-text note as a JSON string, shown with its escapes
                    // decoded, so "a\nb" shows as two lines.
                    case "6": {
                        calendar_selected_note.setText(entry.getValue().getAsString());
                        break;
                    }
                    default:
                        // Any other key is a category id whose value is an array of option ids.
                        // For example, "3":[1,4] adds options 1 and 4 of category 3 in array
                        // order. A non-numeric key, or categories that are still null, throws into
                        // the catch and stops the remaining entries.
                        String jsonArray = entry.getValue().toString();
                        JSONArray jsArray = new JSONArray(jsonArray);
                        int cateId = Integer.parseInt(key);
                        for (DiaryCate cate : diaryCategories) {
                            if (cate.getId() == cateId) {
                                for (int i = 0; i < jsArray.length(); i++) {
                                    // find diary option
                                    for (DiaryOption option : cate.getOptions()) {
                                        // optInt gives 0 for a non-integer element. Only the first
                                        // matching option is added per element, so a repeated id
                                        // adds the option twice.
                                        if (option.getId() == jsArray.optInt(i)) {
                                            diaryOptions.add(option);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
            optionAdapter.setNewData(diaryOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // reload when edit
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CalendarActivity.EDIT_REQUEST_CODE:
                    // reload item state
                    try {
                        dataChanged = true;
                        // Re-read synchronously on the main thread, replacing the whole map.
                        dataDB = LilyApplication.getDatabaseManager().getCalendarDB();
                        // The current page and both neighbours are refreshed from the map read
                        // again, because adjacent pages stay alive and keep their period marks.
                        MonthFragment monthFragment = (MonthFragment) monthPageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                        if (monthFragment != null)
                            monthFragment.refresh();
                        monthFragment = (MonthFragment) monthPageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem() - 1);
                        if (monthFragment != null)
                            monthFragment.refresh();
                        monthFragment = (MonthFragment) monthPageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem() + 1);
                        if (monthFragment != null)
                            monthFragment.refresh();
                        // Reached only if every refresh above completed without throwing.
                        LilyApplication.getDatabaseManager().changedPeriod();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CalendarActivity.CALENDAR_REQUEST_CODE:
                    try {
                        // Without a selected date there is no diary to look up, so nothing is
                        // reloaded.
                        if (TextUtils.isEmpty(selectedDate))
                            return;
                        Diary diary = DatabaseManager.getInstance(this).getDiariebyTime(selectedDate);
                        if (diary == null)
                            return;
                        selectedDiary = diary;
                        // The new id is added to the date's list so that a later tap on that day
                        // finds it. If the id was already there, it is appended again.
                        if (dataDB.containsKey(diary.getDate())) {
                            dataDB.get(diary.getDate()).add(diary.getId());
                        } else {
                            List<Object> objects = new ArrayList<Object>();
                            objects.add(diary.getId());
                            dataDB.put(diary.getDate(), objects);
                        }
                        showDiary(diary);
                        // reload item state
                        MonthFragment monthFragment = (MonthFragment) monthPageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                        if (monthFragment != null)
                            monthFragment.refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Only period edits set dataChanged, so saving a diary alone returns no result.
        if (dataChanged) {
            Intent intentBack = new Intent();
            // An embedded activity reports the result through its parent.
            if (getParent() == null)
                setResult(Activity.RESULT_OK, intentBack);
            else
                getParent().setResult(Activity.RESULT_OK, intentBack);
        }
        super.onBackPressed();
        // finish is called right after super.onBackPressed, which normally finishes the activity
        // already.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pager adapter and detaches the option adapter from the list on destroy.
        monthPageAdapter = null;
        if (recyclerview != null)
            recyclerview.setAdapter(null);
    }

}
