/*
 * Main screen that swaps tab fragments in one container, routes deep-link URIs from incoming
 * intents to tabs or other activities, and reacts to banner and language events arriving on the
 * application's RxBus. onCreate binds views, wires the Facebook share callback, subscribes to the
 * bus, shows the first tab, handles any link in the launch intent, and, when online, starts the
 * presenter's version, log, unseen-notification, backup and sync requests. The presenter answers
 * through the MainView callbacks such as success, showNotify and updateLanguage. currentFragment
 * is shared by selectTab, switchContent, onBackPressed and onActivityResult, while pendingAds
 * carries a clicked share banner from the bus handler to the share result callback.
 */
package guu.vn.lily;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import guu.vn.lily.application.IMMLeaks;
import guu.vn.lily.base.BaseFragment;
import guu.vn.lily.base.rxbus.BannerClickEvent;
import guu.vn.lily.entries.ConfigLang;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.retrofit.response.RetrofitCallback;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.banner.LilyAds;
import guu.vn.lily.ui.calendar.edit.CalendarActivity;
import guu.vn.lily.ui.calendar.edit.CalendarEditActivity;
import guu.vn.lily.ui.chat.room.ListRoomActivity;
import guu.vn.lily.ui.communities.CommunityFragment;
import guu.vn.lily.ui.communities.comment.single.SingleCmtActivity;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.diary.DiaryNewActivity;
import guu.vn.lily.ui.health.HealthFragment;
import guu.vn.lily.ui.horoscope.Horoscope;
import guu.vn.lily.ui.login.LoginActivity;
import guu.vn.lily.ui.main.MainPresenter;
import guu.vn.lily.ui.main.MainView;
import guu.vn.lily.ui.menu.ChangeLanguageEvents;
import guu.vn.lily.ui.menu.MenuFragment;
import guu.vn.lily.ui.notification.UserActivityFragment;
import guu.vn.lily.ui.pregnancy.entries.PregnancyConfig;
import guu.vn.lily.ui.pregnancy.health.PregnancyFragment;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.ui.question.detail.QuestionDetailActivity;
import guu.vn.lily.ui.rate.RatingDialog;
import guu.vn.lily.ui.reminder.service.AlarmReminderReceiver;
import guu.vn.lily.ui.setting.SettingActivity;
import guu.vn.lily.ui.setting.language.ConfigUpdateResponse;
import guu.vn.lily.ui.shop.ShopFragment;
import guu.vn.lily.utils.DeepLinker;
import guu.vn.lily.utils.LogUtils;
import guu.vn.lily.utils.NetworkUtils;
import guu.vn.lily.utils.PreferenceHelper;
import guu.vn.lily.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class MainActivity extends LilyBaseActivity<MainPresenter> implements MainView {

    public static final int USER_PROFILE = 110;

    /**
     * Request code matched in onActivityResult; a RESULT_OK reply carrying it reselects tab 0 and
     * may refresh the health tab.
     */
    public static final int SETTING = 111;

    /**
     * Static, so it outlives this activity instance; holds the time in milliseconds of the last
     * back press that showed the exit toast, compared in onBackPressed against a 2000 ms window.
     */
    private static long lastBackPressTime;

    /**
     * Fragment now shown in the container; it stays null until the first selectTab call made while
     * a user is stored, and switchContent and onBackPressed dereference it after that.
     */
    private Fragment currentFragment = null;
    @BindView(R.id.tab_suckhoe_icon)
    View tab_suckhoe_icon;

    /**
     * Unread-count badge on the notification tab, filled by showNotify and hidden when that tab is
     * clicked.
     */
    @BindView(R.id.tab_notify_notifycations)
    TextView tab_notify_notifycations;

    @BindView(R.id.tab_congdong_icon)
    View tab_congdong_icon;

    @BindView(R.id.tab_notify_icon)
    View tab_notify_icon;

    @BindView(R.id.tab_shop_icon)
    View tab_shop_icon;


    /**
     * Community badge, made visible by updateCommunityBadge when the saved "communities_day_nof"
     * time is not today.
     */
    @BindView(R.id.tab_congdong_notify)
    View tab_congdong_notify;

    /**
     * Whole shop tab, made visible or gone by updateShopTab from the saved language config's
     * marketplace flag.
     */
    @BindView(R.id.tab_shop)
    View tab_shop;


    @BindView(R.id.tab_menu_icon)
    View tab_menu_icon;

    /**
     * Receives Facebook activity results through onActivityResult, which is how share dialog
     * outcomes reach the callback registered below.
     */
    CallbackManager callbackManager;

    ShareDialog shareDialog;

    /**
     * Banner whose fbshare link was opened; the bus handler sets it, a successful share reads it
     * to claim a reward, and the reward call clears it on reply or error.
     */
    LilyAds pendingAds;

    DeepLinker deepLinker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Firebase is initialized here, before logout later calls FirebaseInstanceId.
        FirebaseApp.initializeApp(this);
        deepLinker = new DeepLinker();
        // Create a callbackManager to handle the share dialog results.
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);
        // The callback fires only because onActivityResult forwards every result to
        // callbackManager.
        shareDialog.registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                rewardAfterShare((Sharer.Result) o);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }

            public void rewardAfterShare(Sharer.Result o) {
                // A reward is requested only when the stored banner has a delivery with reward
                // equal to 1; any other share success does nothing.
                if (pendingAds != null && pendingAds.delivery != null && pendingAds.delivery.reward == 1) {
                    // The reward request names the "ads_delivery" type and the delivery id; it
                    // runs on the IO scheduler and its result is handled on the main thread.
                    addDisposable(AuthLily.getService().adsReward(getGuu_token(), "ads_delivery", pendingAds.delivery.delivery_id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(Object responseBody) throws Exception {
                                    handleRewardResponse((ResponseBody) responseBody);
                                }

                                public void handleRewardResponse(ResponseBody responseBody) throws Exception {
                                    // Cleared before parsing so a body that fails to parse still
                                    // leaves no stale banner for the next share.
                                    pendingAds = null;
                                    // A body that is not JSON makes this constructor throw;
                                    // RxJava's lambda observer then routes the exception to the
                                    // error consumer below, which also clears pendingAds.
                                    JSONObject jsonObject = new JSONObject(responseBody.string());
                                    if (jsonObject != null && jsonObject.has("meta")) {
                                        // The "meta" member is read as a string and parsed with
                                        // Gson; a dialog is shown only when its code is 200.
                                        Meta meta = new Gson().fromJson(jsonObject.optString("meta"), Meta.class);
                                        LogUtils.e("MainActivity", meta.toString());
                                        if (meta != null && meta.code == 200) {
                                            showMessageDialog(meta.message);
                                        }
                                    }
                                }
                            }, new Consumer() {
                                @Override
                                public void accept(Object responseBody) throws Exception {
                                    clearPendingAds((Throwable) responseBody);
                                }

                                public void clearPendingAds(Throwable responseBody) throws Exception {
                                    pendingAds = null;
                                }
                            }));
                }
            }
        });

        // One subscription serves banner clicks and language changes; events of other types fall
        // through both checks and are ignored.
        addDisposable(((LilyApplication) getApplication()).RxBus().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object event) throws Exception {
                        if (event instanceof BannerClickEvent) {
                            LilyAds ads = ((BannerClickEvent) event).lilyAds;
                            String url = ads.delivery.url;
                            // The delivery type picks the action; a type other than "link",
                            // "fbshare" or "applink" does nothing.
                            switch (ads.delivery.type) {
                                case "link":
                                    Utils.openBrowser(MainActivity.this, url);
                                    break;
                                case "fbshare":
                                    // pendingAds is set before the canShow check, so it is
                                    // assigned even when no dialog appears.
                                    pendingAds = ads;
                                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                                        ShareLinkContent content = new ShareLinkContent.Builder()
                                                .setContentUrl(Uri.parse(url))
                                                .build();
                                        shareDialog.show(content);
                                    }
                                    break;
                                case "applink":
                                    // An in-app link is turned into an intent aimed at this
                                    // activity and installed with setIntent, so handleIntentLink
                                    // routes it exactly as it would an external link, with no new
                                    // activity started.
                                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.setData(Uri.parse(url));
                                    intent.putExtra("applink", Uri.parse(url));
                                    setIntent(intent);
                                    handleIntentLink();
                                    break;
                            }
                        } else if (event instanceof ChangeLanguageEvents) {
                            // Sent after a language update is saved. The config now exists, so
                            // updateShopTab applies shop visibility instead of requesting the
                            // language again.
                            updateShopTab();
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        logRxError((Throwable) throwable);
                    }

                    public void logRxError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));

        // With currentFragment still null, this first call builds the health or pregnancy fragment
        // with replace; later calls go through switchContent.
        selectTab(0);
        updateCommunityBadge();
        // Runs after the first tab exists, so a link that selects another tab reaches
        // switchContent with a non-null currentFragment.
        handleIntentLink();
        // All five presenter requests are skipped when there is no network; nothing here retries
        // them later.
        if (NetworkUtils.isConnected(this)) {
            mvpPresenter.checkVersion();
            mvpPresenter.userLog(getGuu_token());
            mvpPresenter.getNotifyUnSeen(getGuu_token());
            mvpPresenter.backupFile();
            mvpPresenter.syncData();
        }

        AlarmReminderReceiver alarmReceiver = new AlarmReminderReceiver();
        // Each reminder preference defaults to true, so reminders are scheduled until the user
        // saves false.
        if (PreferenceHelper.with(this).getBoolean("lily_remind_daily", true))
            alarmReceiver.setNotifyDiaryDaily(this);

        if (PreferenceHelper.with(this).getBoolean("lily_period_notify", true))
            alarmReceiver.setNotifyPeriod(this);

        if (PreferenceHelper.with(this).getBoolean("lily_ovulation_notify", true))
            alarmReceiver.setNotifyOvulation(this);

        updateShopTab();
    }

    /**
     * Each tab view maps to one index: tab_suckhoe 0, tab_congdong 1, tab_shop 2, tab_notify 3,
     * tab_menu 4.
     */
    @OnClick({R.id.tab_suckhoe, R.id.tab_congdong, R.id.tab_notify, R.id.tab_shop, R.id.tab_menu})
    public void bottomSelect(View view) {
        switch (view.getId()) {
            case R.id.tab_suckhoe:
                selectTab(0);
                break;
            case R.id.tab_congdong:
                selectTab(1);
                // check notification community
                if (tab_congdong_notify.getVisibility() == View.VISIBLE) {
                    tab_congdong_notify.setVisibility(View.INVISIBLE);
                    LilyApplication.getAppPrefs().save("communities_day_nof", System.currentTimeMillis());
                }
                break;
            case R.id.tab_shop:
                selectTab(2);
                break;
            case R.id.tab_notify:
                selectTab(3);
                // mark read
                if (tab_notify_notifycations.getVisibility() == View.VISIBLE) {
                    tab_notify_notifycations.setVisibility(View.INVISIBLE);
                    mvpPresenter.seenAll(getGuu_token());
                }
                break;
            case R.id.tab_menu:
                selectTab(4);
                break;
        }
    }


    // Shows the shop tab per the saved language config, or requests the config when none is saved.
    void updateShopTab() {
        ConfigLang langconfig = LilyApplication.getLangconfig();
        if (langconfig != null) {
            tab_shop.setVisibility(langconfig.marketplace == 1 ? View.VISIBLE : View.GONE);
        } else {
            // The request names "vi" only for a Vietnamese device locale and "en" for any other,
            // so a French device sends "en".
            mvpPresenter.updateLanguage(getGuu_token(), TextUtils.equals(getResources().getConfiguration().locale.getLanguage(), "vi") ? "vi" : "en");
        }
    }

    @Override
    protected MainPresenter createPresenter() {
        // The activity serves the presenter both as context and as its MainView.
        return new MainPresenter(this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the launch intent and handleIntentLink
        // would route the old link.
        setIntent(intent);
        handleIntentLink();
    }

    /**
     * Returns with no change at all, icons included, when no user is stored.
     */
    private void selectTab(int index) {
        if (LilyApplication.getUser_2() == null)
            return;
        // On the first call the index does not choose the fragment; the container always gets the
        // pregnancy fragment when is_pregnant is 1 and the health fragment otherwise, and only the
        // icon highlight follows the index.
        if (currentFragment == null) {
            PregnancyConfig config = LilyApplication.getUser_2().getPregnancy();
            if (config != null && config.getIs_pregnant() == 1) {
                AlarmReminderReceiver.cancelAllAlarm(this);
                currentFragment = PregnancyFragment.newInstance();
            } else {
                currentFragment = HealthFragment.newInstance();
            }

            // The tag is the simple class name, which switchContent later looks up with
            // findFragmentByTag to reuse this instance.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment, currentFragment.getClass().getSimpleName()).commit();

        } else {
            BaseFragment fragment;
            // A fresh instance is built for the index each time, but switchContent throws it away
            // when a fragment of that class is already tagged.
            switch (index) {
                case 0:
                    PregnancyConfig config = LilyApplication.getUser_2().getPregnancy();
                    if (config != null && config.getIs_pregnant() == 1) {
                        AlarmReminderReceiver.cancelAllAlarm(this);
                        fragment = PregnancyFragment.newInstance();
                    } else {
                        fragment = HealthFragment.newInstance();
                    }
                    break;
                case 1:
                    fragment = CommunityFragment.newInstance();
                    break;

                case 2:
                    fragment = ShopFragment.newInstance();
                    break;
                case 3:
                    fragment = UserActivityFragment.newInstance();
                    break;
                case 4:
                    fragment = MenuFragment.newInstance();
                    break;
                // Any other index falls back to the same pregnancy-or-health choice as index 0.
                default:
                    PregnancyConfig in = LilyApplication.getUser_2().getPregnancy();
                    if (in != null && in.getIs_pregnant() == 1) {
                        AlarmReminderReceiver.cancelAllAlarm(this);
                        fragment = PregnancyFragment.newInstance();
                    } else {
                        fragment = HealthFragment.newInstance();
                    }
                    break;
            }
            switchContent(fragment);
        }

        // Exactly one icon is marked selected for indices 0 to 4; any other index leaves the icons
        // as they were.
        switch (index) {
            case 0:
                tab_suckhoe_icon.setSelected(true);
                tab_congdong_icon.setSelected(false);
                tab_shop_icon.setSelected(false);
                tab_notify_icon.setSelected(false);
                tab_menu_icon.setSelected(false);
                break;
            case 1:
                tab_suckhoe_icon.setSelected(false);
                tab_congdong_icon.setSelected(true);
                tab_shop_icon.setSelected(false);
                tab_notify_icon.setSelected(false);
                tab_menu_icon.setSelected(false);
                break;
            case 2:
                tab_suckhoe_icon.setSelected(false);
                tab_congdong_icon.setSelected(false);
                tab_shop_icon.setSelected(true);
                tab_notify_icon.setSelected(false);
                tab_menu_icon.setSelected(false);
                break;
            case 3:
                tab_suckhoe_icon.setSelected(false);
                tab_congdong_icon.setSelected(false);
                tab_shop_icon.setSelected(false);
                tab_notify_icon.setSelected(true);
                tab_menu_icon.setSelected(false);
                break;
            case 4:
                tab_suckhoe_icon.setSelected(false);
                tab_congdong_icon.setSelected(false);
                tab_shop_icon.setSelected(false);
                tab_notify_icon.setSelected(false);
                tab_menu_icon.setSelected(true);
                break;
        }
    }

    /**
     * Fragments are matched by simple class name: the same class as currentFragment changes
     * nothing, an existing tagged fragment is shown while the current one is hidden, and an unseen
     * class is added with its name as tag. For example, going from HealthFragment to
     * CommunityFragment the first time adds it; the next visit only shows the stored instance.
     */
    public void switchContent(Fragment t) {
        FragmentManager manager = getSupportFragmentManager();
        // currentFragment must already be set here, which the first-call branch of selectTab
        // ensures.
        if (!this.currentFragment.getClass().getSimpleName().equals(t.getClass().getSimpleName())) {
            Fragment fragment = manager.findFragmentByTag(t.getClass().getSimpleName());
            if (fragment != null) {
                manager.beginTransaction().hide(currentFragment).show(fragment).commit();
                currentFragment = fragment;
            } else {
                // New fragments are added and the old one hidden rather than replaced, so each tab
                // keeps its state; the transaction also goes on the back stack.
                manager.beginTransaction().add(R.id.container, t, t.getClass().getSimpleName()).hide(currentFragment).addToBackStack(null).commit();
                currentFragment = t;
            }
        }
    }


    /**
     * Nothing is cleared until the user confirms; the dialog cannot be dismissed by touching
     * outside or by back.
     */
    public void logout() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getString(R.string.logout_confirm));
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog(getString(R.string.logging_out));
                // The clearing runs on the IO scheduler inside Observable.create, keeping prefs,
                // database and Firebase work off the main thread.
                addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        LilyApplication.getAppPrefs().remove("User");
                        LilyApplication.getAppPrefs().remove("SettingObject");
                        LilyApplication.getAppPrefs().remove("PregnancyConfig");
                        LilyApplication.getAppPrefs().remove("langconfig");
                        LilyApplication.getAppPrefs().remove("changedPeriod");
                        LilyApplication.getAppPrefs().remove("settingsmart_cycle");
                        LilyApplication.getAppPrefs().removeAll();
                        AlarmReminderReceiver.cancelAllAlarm(MainActivity.this);
                        LilyApplication.getDatabaseManager().deleteAll();
                        LilyApplication.clearInstance();
                        // Clear token when logout
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                        //Cancel all local notification
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null)
                            notificationManager.cancelAll();

                        // recreate token
                        FirebaseInstanceId.getInstance().getToken();
                        // true is emitted only after every step above; an exception thrown by any
                        // step skips this and goes to the error consumer instead.
                        e.onNext(true);
                        e.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Object aBoolean) throws Exception {
                                onLogoutSuccess((Boolean) aBoolean);
                            }

                            public void onLogoutSuccess(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                                dismissProgressDialog();
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                finish();
                            }
                        }, new Consumer() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Object throwable) throws Exception {
                                onLogoutError((Throwable) throwable);
                            }

                            // A failed logout still dismisses the progress dialog, requests a
                            // token, opens LoginActivity and finishes, so both outcomes leave this
                            // screen the same way.
                            public void onLogoutError(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                dismissProgressDialog();
                                // recreate token
                                FirebaseInstanceId.getInstance().getToken();
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                finish();
                            }
                        }));
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows the given text in a non-cancelable update prompt; "update now" opens the store page
     * and "later" only dismisses.
     */
    @Override
    public void success(String data) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.update_title));
        alertDialog.setMessage(data);
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.update_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPlayStore();
                dialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.update_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void showNotify(int noti) {
        // Only a positive count shows the badge; zero or a negative count leaves its visibility as
        // it was.
        if (noti > 0) {
            tab_notify_notifycations.setVisibility(View.VISIBLE);
            tab_notify_notifycations.setText(String.valueOf(noti));
        }
    }

    @Override
    public void failed(Meta meta) {

    }

    @Override
    public void error() {

    }

    /**
     * Saving the modules first matters: the ChangeLanguageEvents sent after it makes the bus
     * subscriber call updateShopTab, which then finds the config.
     */
    @Override
    public void updateLanguage(ConfigUpdateResponse data) {
        LilyApplication.saveLangconfig(data.data.modules);
        LocaleHelper.setLocale(this, data.data.lang);
        ((LilyApplication) getApplication()).RxBus().send(new ChangeLanguageEvents());
    }

    private void openPlayStore() {
        // The market scheme with this package name opens the store listing; a device with no
        // handler throws ActivityNotFoundException, caught below.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Utils.showToast(this, "Coudn't find PlayStore on this device");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void goToFeedback() {
        showRatingDialog(true);
    }

    public void showRate() {
        showRatingDialog(false);
    }

    /**
     * feedbackOnly is true when reached from goToFeedback and false from showRate.
     */
    private void showRatingDialog(boolean feedbackOnly) {
        new RatingDialog.Builder(this)
                .icon(ContextCompat.getDrawable(this, R.drawable.ic_period_icon))
                .threshold(4)
                .ratingBarColor(R.color.colorPrimary)
                .showFeedbackOnly(feedbackOnly)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    // The feedback is sent with the user's id, and every result callback is empty,
                    // so success and failure look the same to the user.
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // send review to server
                        guu.vn.lily.retrofit.ApiFeedback.getServiceFeedback().feedbackSend(getGuu_id(), feedback).enqueue(new RetrofitCallback<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                handleFeedbackResponse(data);
                            }

                            public void handleFeedbackResponse(Void data) {

                            }

                            @Override
                            public void onFailure(int errCode, ResponseBody errBody) {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onThrowable(Throwable t) {

                            }
                        });
                    }
                }).build().show();
    }

    /**
     * Each stage returns quietly on null: no data URI, no bundle built from it, or no matching
     * link type.
     */
    private void handleIntentLink() {
        Intent linkIntent = getIntent();
        Uri appLinkData = linkIntent.getData();
        if (appLinkData == null)
            return;

        // DeepLinker turns the URI into a bundle, from which both the link type and any id below
        // are read.
        Bundle data = deepLinker.buildBundle(appLinkData);
        if (data == null)
            return;
        DeepLinker.Link link = DeepLinker.getLinkFromBundle(data);
        if (link == null)
            return;
        // A link type with no case here does nothing.
        switch (link) {
            case COMMUNITY:
                selectTab(1);
                if (tab_congdong_notify.getVisibility() == View.VISIBLE) {
                    tab_congdong_notify.setVisibility(View.INVISIBLE);
                    LilyApplication.getAppPrefs().save("communities_day_nof", System.currentTimeMillis());
                }
                break;
            // SERVICES, NEWS and SHOP all open tab 2.
            case SERVICES:
                selectTab(2);
                break;
            case NEWS:
                selectTab(2);
                break;
            case SHOP:
                selectTab(2);
                break;
            case DIRECTORY:
                selectTab(3);
                break;

            case SETTINGS:
                startActivity(new Intent(this, SettingActivity.class));
                break;

            case HOROSCOPE:
                Horoscope.showHorscope(this, getBirthday());
                break;

            case DIARY:
                startActivity(new Intent(MainActivity.this, DiaryNewActivity.class));
                break;
            case CALENDAR:
                startActivity(new Intent(MainActivity.this, CalendarActivity.class));
                break;
            case CALENDAR_EDIT:
                startActivity(new Intent(MainActivity.this, CalendarEditActivity.class));
                break;
            case ARTICLE:
                Intent intent = new Intent(MainActivity.this, TopicDetailActivity.class);
                intent.putExtra("topicid", DeepLinker.getIdFromBundle(data));
                startActivity(intent);
                break;

            case COMMENT:
                // handle comment
                if (linkIntent.getExtras() != null) {
                    // A COMMENT link opens the comment screen only when the intent carries
                    // "notification_message"; otherwise it does nothing.
                    if (linkIntent.getExtras().containsKey("notification_message")) {
                        Intent cmtInt_2 = new Intent(this, SingleCmtActivity.class);
                        cmtInt_2.putExtra("comment_id", DeepLinker.getIdFromBundle(data));
                        cmtInt_2.putExtra("comment_message", linkIntent.getExtras().getString("notification_message"));
                        startActivity(cmtInt_2);
                        break;
                    }
                }
                break;
            case TOPIC:
                // mark read
                if (linkIntent.getExtras() != null) {
                    // Marking the notification read is fire-and-forget; the topic screen opens
                    // whatever the reply, and errors are only printed.
                    if (linkIntent.getExtras().containsKey("notification_id")) {
                        String notify_id = linkIntent.getExtras().getString("notification_id");
                        addDisposable(
                                AuthLily.getService()
                                        .nofMarkRead(notify_id, getGuu_token())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer() {
                                                       @Override
                                                       public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                                                           handleMarkReadResponse((MetaResponse) o);
                                                       }

                                                       public void handleMarkReadResponse(@io.reactivex.annotations.NonNull MetaResponse o) throws Exception {
                                                       }
                                                   }, new Consumer() {
                                                       @Override
                                                       public void accept(@io.reactivex.annotations.NonNull Object throwable) throws Exception {
                                                           handleMarkReadError((Throwable) throwable);
                                                       }

                                                       public void handleMarkReadError(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                                           throwable.printStackTrace();
                                                       }
                                                   })
                        );
                    }
                }
                // The topic opens even when no "notification_id" extra was present.
                Intent intentTopic = new Intent(MainActivity.this, TopicDetailActivity.class);
                intentTopic.putExtra("topicid", DeepLinker.getIdFromBundle(data));
                startActivity(intentTopic);
                break;
            case ANSWER:
                // Unlike the other cases, ANSWER passes the whole URI string rather than an id.
                Intent answerint = new Intent(MainActivity.this, QuestionDetailActivity.class);
                answerint.putExtra("applink", appLinkData.toString());
                startActivity(answerint);
                break;

            case USER:
                Intent userInt = new Intent(MainActivity.this, UserProfileActivity.class);
                userInt.putExtra("guu_id", DeepLinker.getIdFromBundle(data));
                startActivity(userInt);
                break;

            case CHAT:
                Intent chatInt = new Intent(MainActivity.this, ListRoomActivity.class);
                chatInt.putExtra("room_notify", DeepLinker.getIdFromBundle(data));
                startActivity(chatInt);
                break;
        }
    }

    /**
     * On the health or pregnancy tab, two presses within 2000 ms close the activity; on any other
     * tab back returns to tab 0. For example, a press at 10000 ms shows the toast, a press at
     * 11500 ms finishes, but a press at 12500 ms instead restarts the window and shows the toast
     * again.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment.getClass().getSimpleName().equals(PregnancyFragment.class.getSimpleName())
                ||
                currentFragment.getClass().getSimpleName().equals(HealthFragment.class.getSimpleName())) {
            if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                Utils.showToast(this, getString(R.string.back_to_exit));
            }
        } else {
            selectTab(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded before the resultCode check so Facebook share results reach the
        // callback even when they are not RESULT_OK.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Every RESULT_OK reply, whatever the request code, gives the rating prompt a chance
            // to appear.
            checkRateApp();
            switch (requestCode) {
                case SETTING:
                    selectTab(0);
                    // After a change of pregnancy mode or cycle mode, a health tab built before
                    // reloads with the new settings; a new one loads them itself.
                    if (data != null && (data.hasExtra("pregnancy_mode") || data.hasExtra("settingsmart_cycle"))
                            && currentFragment instanceof HealthFragment && currentFragment.getView() != null)
                        ((HealthFragment) currentFragment).onRefresh();
                    break;
            }
        }
    }

    /**
     * Does nothing unless "rated" has been saved as false, since it defaults to true. The first
     * qualifying call only stores the current time; a later call shows the prompt once more than 7
     * days have passed and restarts the window.
     */
    public void checkRateApp() {
        boolean rated = LilyApplication.getGlobalPrefs().getBoolean("rated", true);
        if (!rated) {
            long ratedTime = LilyApplication.getGlobalPrefs().getLong("rate_notify", 0);
            if (ratedTime > 0) {
                // 7 * 24 * 60 * 60 * 1000 is 604800000 ms, which fits in an int before being
                // compared with the long difference.
                if (System.currentTimeMillis() - ratedTime > 7 * 24 * 60 * 60 * 1000) { // 7day
                    showRate();
                    LilyApplication.getGlobalPrefs().save("rate_notify", System.currentTimeMillis());
                }
            } else {
                LilyApplication.getGlobalPrefs().save("rate_notify", System.currentTimeMillis());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, passing the application rather than the destroyed activity.
        IMMLeaks.fixFocusedViewLeak(getApplication());
    }

    private void updateCommunityBadge() {
        long date = LilyApplication.getAppPrefs().getLong("communities_day_nof", 0);
        // The default of 0 is never today, so the badge shows on first run and on any day after
        // the badge was last cleared.
        if (!DateUtils.isToday(date)) {
            tab_congdong_notify.setVisibility(View.VISIBLE);
        }
    }
}
