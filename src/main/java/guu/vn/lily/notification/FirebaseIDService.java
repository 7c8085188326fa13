/*
 * Receives Firebase token refreshes, stores the instance id and token in preferences, and sends
 * them to the backend when a signed-in user with a token exists. onTokenRefresh reads both values,
 * saves them through saveFCM, then calls registFCM. A successful server response runs clearFCM,
 * which removes both values from the app and global preference stores. The getters read app
 * preferences first and fall back to global preferences, so they return an empty string once
 * clearFCM has run.
 */
package guu.vn.lily.notification;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.application.Session;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.utils.LogUtils;
import guu.vn.lily.utils.PreferenceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseIDService extends FirebaseInstanceIdService {
    /**
     * Preference keys shared by saveFCM, the two getters and clearFCM.
     */
    public final static String FIREBASE_ID = "fcmid";
    public final static String FIREBASE_TOKEN = "fcmtoken";

    public FirebaseIDService() {
    }

    @Override
    public void onTokenRefresh() {
        //get the current Firebase token and instance id
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        LogUtils.e("FirebaseIDService", "Firebase token: " + refreshedToken);
        // The instance id is what registFCM sends as its fcmId argument.
        String legacyGMCRegId = FirebaseInstanceId.getInstance().getId();
        // Save newly acquired token
        persistFcmCredentials(this, legacyGMCRegId, refreshedToken);
        // Reported at once when a user is signed in; otherwise it waits for MainPresenter.userLog.
        registFCM(this, legacyGMCRegId, refreshedToken);
    }

    private void persistFcmCredentials(Context context, String fcmId, String fcmToken) {
        saveFCM(context, fcmId, fcmToken);
    }

    /**
     * Writes both values through PreferenceHelper under FIREBASE_ID and FIREBASE_TOKEN, the keys
     * the getters read back.
     */
    public static void saveFCM(Context context, String fcmId, String fcmToken) {
        PreferenceHelper.with(context).save(FIREBASE_ID, fcmId);
        PreferenceHelper.with(context).save(FIREBASE_TOKEN, fcmToken);
    }

    /**
     * Returns an empty string when neither store holds a non-empty value, for example after
     * clearFCM.
     */
    public static String getFireBaseId() {
        String sid = LilyApplication.getAppPrefs().getString(FIREBASE_ID, "");
        if (TextUtils.isEmpty(sid))
            sid = LilyApplication.getGlobalPrefs().getString(FIREBASE_ID, "");
        return sid;
    }

    public static String getFireBaseToken() {
        String stoken = LilyApplication.getAppPrefs().getString(FIREBASE_TOKEN, "");
        if (TextUtils.isEmpty(stoken))
            stoken = LilyApplication.getGlobalPrefs().getString(FIREBASE_TOKEN, "");
        return stoken;
    }

    /**
     * Clears both keys in both stores, so after a successful registration the getters return an
     * empty string.
     */
    public static void clearFCM() {
        LilyApplication.getAppPrefs().remove(FIREBASE_ID);
        LilyApplication.getAppPrefs().remove(FIREBASE_TOKEN);
        LilyApplication.getGlobalPrefs().remove(FIREBASE_ID);
        LilyApplication.getGlobalPrefs().remove(FIREBASE_TOKEN);
    }

    public static void registFCM(Context context, String fcmId, String fcmToken) {
        User user = new Session<>(context, User.class).getFirst();
        // With no session user or an empty guu_token, no request is made and the saved values stay
        // in preferences.
        if (user == null || TextUtils.isEmpty(user.getGuu_token()))
            return;
        // Sends platform "android", the OS release, brand, model, the sender id from resources and
        // a fixed version string; Retrofit's enqueue delivers the result on the callback.
        AuthLily.getService().notifyRegisration(user.getGuu_token(), fcmToken, "android", Build.VERSION.RELEASE, fcmId, Build.BRAND,
                Build.MODEL, LilyApplication.getAppContext().getString(R.string.fcm_sender_id), "1.4.1").enqueue(new Callback<MetaResponse>() {
            @Override
            public void onResponse(Call<MetaResponse> call, Response<MetaResponse> response) {
                // Only a successful HTTP response clears the saved values; error codes and
                // failures leave them in place.
                if (response.isSuccessful())
                    clearFCM();
            }

            @Override
            public void onFailure(Call<MetaResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Same flow as the overload above, but it also passes radarMode and autoRadarNotification to
     * the matching endpoint method.
     */
    public static void registFCM(Context context, String fcmId, String fcmToken, int radarMode, int autoRadarNotification) {
        User user = new Session<>(context, User.class).getFirst();
        if (user == null || TextUtils.isEmpty(user.getGuu_token()))
            return;
        AuthLily.getService().notifyRegisration(user.getGuu_token(), fcmToken, "android", Build.VERSION.RELEASE, fcmId, Build.BRAND,
                Build.MODEL, LilyApplication.getAppContext().getString(R.string.fcm_sender_id), radarMode, autoRadarNotification, "1.4.1").enqueue(new Callback<MetaResponse>() {
            @Override
            public void onResponse(Call<MetaResponse> call, Response<MetaResponse> response) {
                if (response.isSuccessful())
                    FirebaseIDService.clearFCM();

            }

            @Override
            public void onFailure(Call<MetaResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

}
