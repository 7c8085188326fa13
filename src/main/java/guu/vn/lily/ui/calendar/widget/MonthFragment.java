/*
 * Hosts one CalendarMonthView page for a pager and turns the page number into an offset from the
 * current month. The number arrives through instance's arguments, onViewCreated works out the
 * month and year and fills the view from the host's data, and onResume refills it when the
 * database reports changed periods. The host must be a CalendarActivity, which is both the
 * day-click listener and the data source.
 */
package guu.vn.lily.ui.calendar.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.ui.calendar.edit.CalendarActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;

public class MonthFragment extends Fragment {

    /**
     * Argument key that carries the page number.
     */
    public final static String ARG_POSITION = "position";
    public static final String ARG_INDEX_SELECT = "index_selected";

    CompositeDisposable disposables;

    CalendarMonthView monthView;

    final int pageType = 1;
    int position = 0;

    int year;
    int month;

    DayClickListener dayClickListener;

    /**
     * The page number goes in the arguments, so it survives the system recreating the fragment.
     */
    public static MonthFragment instance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);

        MonthFragment fragment = new MonthFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.position = bundle.getInt(ARG_POSITION);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Casts the host, so attaching to any other activity throws ClassCastException.
        dayClickListener = (CalendarActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.calendar_month_page, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        monthView = (CalendarMonthView) view.findViewById(R.id.month_view);
        monthView.setDayClickListener(dayClickListener);
        // page 2500 is the current month
        Calendar calendar = Calendar.getInstance();
        // Page 2498, for example, shows the month two before the current one.
        calendar.add(Calendar.MONTH, this.position - 2500);

        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        refresh();
    }

    public void showSelected(int position){
        monthView.showSelected(position);
    }

    public void clearSelected(){
        monthView.clearSelected();
    }

    /**
     * Needs onViewCreated to have run, since it uses monthView, month and year.
     */
    public void refresh(){
        monthView.setContent(((CalendarActivity) getActivity()).dataDB, month, year);
    }

    @Override
    public void onResume() {
        super.onResume();

        DatabaseManager databaseManager = DatabaseManager.getInstance(getActivity());
        // Refreshes only when the database flags a change to periods.
        if(databaseManager.isPeriodChanged()){
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        clearDisposables();
    }

    /**
     * Clears any pending subscriptions and drops the container; a second call does nothing.
     */
    private void clearDisposables(){
        if (disposables != null){
            disposables.clear();
            disposables = null;
        }
    }
}
