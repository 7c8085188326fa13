/*
 * Shows the side-menu list: a user header, optional referral code and count rows, then fixed
 * action rows, all held in one items list. A MultiTypeAdapter renders the list and picks a binder
 * by each item's class. onViewCreated registers the binders, fills the list from the locally
 * stored user, and asks MenuPresenter for fresh user info; success then inserts the referral rows
 * at fixed positions. Taps are routed by item type to other screens or to MainActivity. A
 * ChangeLanguageEvents on the app's Rx bus rebuilds the whole list so labels are fetched again,
 * keeping any referral values already shown.
 */
package guu.vn.lily.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.multitype.MultiTypeAdapter;
import guu.vn.lily.base.multitype.OnItemClickListener;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.communities.rank.RankDetailActivity;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.ui.reminder.RemindActivity;
import guu.vn.lily.ui.setting.SettingActivity;
import guu.vn.lily.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends MvpFragment<MenuPresenter> implements MenuView {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    MainActivity activity;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    MultiTypeAdapter adapter;
    /**
     * Backing list shared with the adapter. Index 0 holds the header user. When present, the
     * referral code sits at 1 and the count at 2, or the count sits at 1 when there is no code.
     */
    List<Object> items;

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is MainActivity; later clicks call its methods directly.
        activity = (MainActivity) getActivity();
        items = new ArrayList<>();
        progressBar.setVisibility(View.GONE);

        adapter = new MultiTypeAdapter();
        // Binders are chosen by item class, so any Integer in items renders as a referral count
        // row and any String as a referral code row.
        adapter.register(MenuActionItem.class, new ItemMenuActionBinder());
        adapter.register(User.class, new ItemHeaderBinder());
        adapter.register(Integer.class, new ItemReferralCountBinder());
        adapter.register(String.class, new ItemReferralBinder(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ReferralActivity.class);
                // Reads the code from index 1, where success or the language rebuild puts the
                // referral string; only that String row carries this listener.
                intent.putExtra("refferal", (String) items.get(1));
                activity.startActivity(intent);
            }
        }));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // Only action rows and the header react here; taps on any other item type fall
                // through with no effect.
                if (item instanceof MenuActionItem) {
                    @MenuActionItem.MENUACTION int action = ((MenuActionItem) item).action;
                    switch (action){
                        case MenuActionItem.SETTING:
                            // Started on the activity, so the SETTING result goes to MainActivity and
                            // not to onActivityResult below.
                            activity.startActivityForResult(new Intent(activity, SettingActivity.class), MainActivity.SETTING);
                            break;
                        case MenuActionItem.REMINDER:
                            startActivity(new Intent(activity, RemindActivity.class));
                            break;
                        case MenuActionItem.HELP:
                            // Opens the web_help_host string with help/ appended in the browser.
                            Utils.openBrowser(activity, LilyApplication.getAppContext().getString(R.string.web_help_host) + "help/");
                            break;
                        case MenuActionItem.RATE:
                            activity.showRate();
                            break;
                        case MenuActionItem.FEEDBACK:
                            activity.goToFeedback();
                            break;
                        case MenuActionItem.LOGOUT:
                            activity.logout();
                            break;
                        case MenuActionItem.REFERRAL:
                            // The dialog sends the code the user types together with the token
                            // held by MainActivity.
                            new ReferralDialog.Builder(activity)
                                    .token(activity.getGuu_token())
                                    .build()
                                    .show();
                            break;
                        case MenuActionItem.POINT:
                            startActivity(new Intent(activity, RankDetailActivity.class));
                            break;
                        default:
                            break;
                    }
                } else if (item instanceof User) {
                    // Started on the fragment, so the USER_PROFILE result comes back to onActivityResult
                    // here.
                    startActivityForResult(new Intent(activity, UserProfileActivity.class), MainActivity.USER_PROFILE);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // Returning false means long presses are never consumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        showLoading();

        // Referral rows are not added here; success inserts them once loadUserInfo returns.
        items.add(LilyApplication.getUser_2());
        items.add(new MenuActionItem(R.drawable.ic_qrcode, getString(R.string.referral_code), MenuActionItem.REFERRAL));
        items.add(new MenuActionItem(R.drawable.gift, getString(R.string.point_lily), MenuActionItem.POINT));
        items.add(new MenuActionItem(R.drawable.ic_alarm, getString(R.string.nav_remind), MenuActionItem.REMINDER));
        items.add(new MenuActionItem(R.drawable.ic_settings, getString(R.string.nav_setting), MenuActionItem.SETTING));
        items.add(new MenuActionItem(R.drawable.ic_help, getString(R.string.nav_help), MenuActionItem.HELP));
        items.add(new MenuActionItem(R.drawable.ic_star, getString(R.string.nav_rate), MenuActionItem.RATE));
        items.add(new MenuActionItem(R.drawable.ic_feedback, getString(R.string.nav_feedback), MenuActionItem.FEEDBACK));
        items.add(new MenuActionItem(R.drawable.ic_logout, getString(R.string.nav_logout), MenuActionItem.LOGOUT));

        // A full refresh, since the adapter holds no earlier state for these rows.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // Starts the fetch that later calls success or error on this fragment; with no stored user
        // nothing is requested.
        mvpPresenter.loadUserInfo();
        // The subscription is registered through addSubscription. Delivery on the main thread lets
        // the handler change items and the adapter directly.
        addSubscription(((LilyApplication) activity.getApplication())
                .RxBus()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if(o instanceof ChangeLanguageEvents){
                            // Earlier referral values are kept by type check, since they were
                            // inserted only when set: the count at 2 after a code row, else at 1.
                            User user = (User) items.get(0);
                            // For example, [user, "ABC", 3, actions...] yields refferal "ABC" and
                            // count 3, while [user, 3, actions...] yields "" and count 3 through
                            // the index-1 branch.
                            String refferal = "";
                            if(items.get(1) instanceof String){
                                refferal = (String) items.get(1);
                            }
                            int refferalCount = 0;
                            if(items.get(2) instanceof Integer){
                                refferalCount = (int) items.get(2);
                            }else if(items.get(1) instanceof Integer){
                                refferalCount = (int) items.get(1);
                            }

                            items.clear();
                            items.add(user);
                            // Values on the current user win; the saved ones are only a fallback,
                            // so rows already shown survive when the user object lacks them.
                            if(!TextUtils.isEmpty(user.referral_code)){
                                items.add(user.referral_code);
                            }else if(!TextUtils.isEmpty(refferal)){
                                items.add(refferal);
                            }
                            if(user.referral_count > 0){
                                items.add(user.referral_count);
                            }else if(refferalCount > 0){
                                items.add(refferalCount);
                            }
                            // Action rows are rebuilt with getString so their labels come from the
                            // resources in effect now rather than those used at first load.
                            items.add(new MenuActionItem(R.drawable.ic_qrcode, getString(R.string.referral_code), MenuActionItem.REFERRAL));
                            items.add(new MenuActionItem(R.drawable.gift, getString(R.string.point_lily), MenuActionItem.POINT));
                            items.add(new MenuActionItem(R.drawable.ic_alarm, getString(R.string.nav_remind), MenuActionItem.REMINDER));
                            items.add(new MenuActionItem(R.drawable.ic_settings, getString(R.string.nav_setting), MenuActionItem.SETTING));
                            items.add(new MenuActionItem(R.drawable.ic_help, getString(R.string.nav_help), MenuActionItem.HELP));
                            items.add(new MenuActionItem(R.drawable.ic_star, getString(R.string.nav_rate), MenuActionItem.RATE));
                            items.add(new MenuActionItem(R.drawable.ic_feedback, getString(R.string.nav_feedback), MenuActionItem.FEEDBACK));
                            items.add(new MenuActionItem(R.drawable.ic_logout, getString(R.string.nav_logout), MenuActionItem.LOGOUT));
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    @Override
    protected MenuPresenter createPresenter() {
        // The presenter keeps this fragment as its view for success and error callbacks.
        return new MenuPresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {}

    @Override
    public void referralSuccess() {

    }

    @Override
    public void referralFailed() {

    }

    @Override
    public void success(User data) {
        // For example, code "ABC" with count 3 gives [user, "ABC", 3, ...], while an empty code
        // with count 3 gives [user, 3, ...].
        if(!TextUtils.isEmpty(data.referral_code)){
            items.add(1, data.referral_code);
            adapter.notifyItemInserted(1);
        }
        // Count row goes right after the header and any code row, and only for a count above zero.
        if(data.referral_count > 0){
            int countPosition = TextUtils.isEmpty(data.referral_code) ? 1 : 2;
            items.add(countPosition, data.referral_count);
            adapter.notifyItemInserted(countPosition);
        }
    }

    @Override
    public void error() {
        // showLoading and hideLoading do nothing here, so an error leaves the list as
        // onViewCreated built it.
        hideLoading();
    }

    @Override
    public void failed(Meta meta) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header is replaced with the stored user as it is now, and only that first row is
        // redrawn.
        if (resultCode == Activity.RESULT_OK) {
            User user = LilyApplication.getUser_2();
            if (requestCode == MainActivity.USER_PROFILE && user != null) {
                items.set(0, user);
                adapter.notifyItemChanged(0);
            }
        }
    }
}
