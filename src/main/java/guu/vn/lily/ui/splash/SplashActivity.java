/*
 * Entry screen that decides where the app opens. onCreate records the first-launch time under
 * "rate_notify", reads the app link and notification extras from the intent, asks the presenter to
 * refresh pregnancy weeks and migrate old preferences, and may send a first-install event. The
 * view callbacks then pick the next screen: a logged-in user starts a sync, and success, failure
 * and error all go through startMain, which forwards the link and notification data to the lock
 * screen or the main activity. notLogged opens the intro on first run and the login screen after
 * that. logout clears stored data on a background thread before opening login.
 */
package guu.vn.lily.ui.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.logevent.CampaignHelper;
import guu.vn.lily.logevent.DeviceIdGenerator;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.retrofit.response.RetrofitCallback;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.intro.IntroActivity;
import guu.vn.lily.ui.login.LoginActivity;
import guu.vn.lily.ui.reminder.service.AlarmReminderReceiver;
import guu.vn.lily.ui.setting.LockAppActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Call;

import unnamed.SyncPresenter;
import unnamed.SyncView;

public class SplashActivity extends LilyBaseActivity<SyncPresenter> implements SyncView {
    /**
     * These three fields are filled by handlerIntent and forwarded by startMain.
     */
    Uri appLinkUri;
    String notificationId;
    String notificationMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The time is saved only while the value is missing or zero, so later launches keep the
        // first one.
        if (LilyApplication.getGlobalPrefs().getLong("rate_notify", 0L) == 0L) {
            LilyApplication.getGlobalPrefs().save("rate_notify", System.currentTimeMillis());
        }
        // The intent is read first so the link and notification fields are set before any
        // navigation uses them.
        handlerIntent();
        mvpPresenter.refreshPregnancyWeeks(this);
        mvpPresenter.migrateLegacyPrefs(this);
        logEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent lets handlerIntent read it; the notification fields keep their
        // earlier values when the new extras lack those keys.
        setIntent(intent);
        handlerIntent();
    }

    public void handlerIntent(){
        if (getIntent() != null) {
            appLinkUri = getIntent().getData();
            // Extras are read only when the intent has no data URI, so a data URI wins and the
            // notification extras are then ignored.
            if(appLinkUri == null){
                Bundle bundle = getIntent().getExtras();
                if(bundle != null){
                    if(bundle.containsKey("applink")){
                        appLinkUri = Uri.parse(bundle.getString("applink"));
                    }
                    if(bundle.containsKey("notification_id")){
                        notificationId = bundle.getString("notification_id");
                    }

                    if(bundle.containsKey("notification_message")){
                        notificationMessage = bundle.getString("notification_message");
                    }
                }
            }

        }
    }

    @Override
    protected SyncPresenter createPresenter() {
        return new SyncPresenter(this);
    }

    @Override
    public void success(User user) {
        // The user is saved and reloaded before the main screen opens.
        LilyApplication.saveUser(user);
        LilyApplication.refreshUser();
        startMain();
    }

    @Override
    public void failed(Meta meta) {
        // A failed or errored sync still opens the app, with whatever user is already stored.
        startMain();
    }

    @Override
    public void error() {
        startMain();
    }

    public void startMain() {
        Intent intent;
        // With "lockapp" on, the lock screen opens first with "showbackbuton" false; the link and
        // notification extras go onto whichever screen is chosen.
        if(LilyApplication.getAppPrefs().getBoolean("lockapp", false)){
            intent = new Intent(this, LockAppActivity.class);
            intent.putExtra("showbackbuton", false);
        }else {
            intent = new Intent(this, MainActivity.class);
        }
        if(appLinkUri != null){
            intent.setData(appLinkUri);
        }
        // Null or empty values are not forwarded.
        if(!TextUtils.isEmpty(notificationId)){
            intent.putExtra("notification_id", notificationId);
        }
        if(!TextUtils.isEmpty(notificationMessage)){
            intent.putExtra("notification_message", notificationMessage);
        }
        startActivity(intent);
        // The splash screen is finished so it does not stay in the back stack, and the fade
        // replaces the default transition.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void userLogged(User userLogged) {
        // Starts a data sync for the logged-in user with that user's token.
        mvpPresenter.syncUserData(this, userLogged.getGuu_token());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void syncedData() {

    }


    @Override
    public void notLogged() {
        // "firstRun" defaults to true, so the intro shows once; the flag is saved false before the
        // intro starts.
        if (LilyApplication.getGlobalPrefs().getBoolean("firstRun", true)) {
            LilyApplication.getGlobalPrefs().save("firstRun", false);
            startActivity(new Intent(SplashActivity.this, IntroActivity.class));
        }else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }
        finish();
    }

    public void logout() {
        // The clearing runs inside subscribe, which subscribeOn moves to the io scheduler, so
        // preference removal, alarm cancelling, instance-ID deletion and the database wipe stay
        // off the main thread; any exception reaches the error consumer.
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                LilyApplication.getAppPrefs().remove("User");
                LilyApplication.getAppPrefs().remove("SettingObject");
                LilyApplication.getAppPrefs().remove("PregnancyConfig");
                LilyApplication.getAppPrefs().remove("changedPeriod");
                LilyApplication.getAppPrefs().remove("settingsmart_cycle");
                AlarmReminderReceiver.cancelAllAlarm(SplashActivity.this);
                FirebaseInstanceId.getInstance().deleteInstanceId();
                LilyApplication.getDatabaseManager().deleteAll();
                LilyApplication.clearInstance();
                observableEmitter.onNext(true);
                observableEmitter.onComplete();
            }
        });
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                // Asks Firebase for a token again after the instance ID was
                                // deleted during clearing.
                                FirebaseInstanceId.getInstance().getToken();
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                finish();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // The login screen opens even if clearing failed partway.
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                finish();
                            }
                        }
                );
        addDisposable(disposable);
    }

    public void logEvent(){
        String referrer = LilyApplication.getAppPrefs().getString("referrer", "");
        // An empty referrer sends nothing; a non-empty one is sent on every launch while it stays
        // stored.
        if(!TextUtils.isEmpty(referrer)){
            String deviceId = DeviceIdGenerator.readDeviceId(this);
            // Sends a FIRST_INSTALL event whose body is campaign JSON built from the device id.
            // The call is registered through addCalls, and every callback body is empty, so the
            // result is not used.
            Call<MetaResponse> call = AuthLily.getService().logEvent(null, "FIRST_INSTALL", CampaignHelper.getJson(deviceId));
            addCalls(call);
            call.enqueue(new RetrofitCallback<MetaResponse>() {
                @Override
                public void onSuccess(MetaResponse data) {
                    handleResponse(data);
                }

                public void handleResponse(MetaResponse data) {

                }

                @Override
                public void onFailure(int code, ResponseBody errorBody) {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onThrowable(Throwable t) {

                }
            });
        }
    }
}
