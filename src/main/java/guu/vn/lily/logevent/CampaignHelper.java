/*
 * Reads UTM campaign values from a referrer query string kept in the app preferences and packs
 * them, with the device id, into a JSON string. The referrer is cached in a static field until
 * clear() removes both the stored value and the cache.
 */
package guu.vn.lily.logevent;

import guu.vn.lily.LilyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignHelper {
    public static final String REFERRER = "referrer";

    private static String cachedReferrer;

    private static String getReferrer() {
        // An empty value is not cached, so prefs are reread until a referrer appears. clear() also
        // resets the cache.
        if (cachedReferrer == null || cachedReferrer.isEmpty()) {
            cachedReferrer = LilyApplication.getAppPrefs().getString(REFERRER, "");
        }
        return cachedReferrer;
    }

    /**
     * Splits on & and returns the text after the first = in the first part that contains the key.
     * For example, "utm_source=abc&utm_medium=cpc" gives "abc" for utm_source. Returns null if no
     * part matches.
     */
    private static String findUtmParam(String key) {
        String[] parts = getReferrer().split("&");
        for (String p : parts) {
            if (p.contains(key)) {
                return p.substring(p.indexOf("=") + 1);
            }
        }
        return null;
    }

    public static String getSource() {
        return findUtmParam("utm_source");
    }

    public static String getMedium() {
        return findUtmParam("utm_medium");
    }

    public static String getTerm() {
        return findUtmParam("utm_term");
    }

    public static String getContent() {
        return findUtmParam("utm_content");
    }

    public static String getCampaign() {
        return findUtmParam("utm_campaign");
    }

    public static void clear() {
        LilyApplication.getAppPrefs().remove(REFERRER);
        cachedReferrer = null;
    }

    public static String getJson(String device_id) {
        try {
            JSONObject jsonBody = new JSONObject();
            // org.json drops a key whose value is null, so parameters that are absent are left out
            // of the body.
            jsonBody.put("source", getSource());
            jsonBody.put("medium", getMedium());
            jsonBody.put("content", getContent());
            jsonBody.put("campaign", getCampaign());
            jsonBody.put("os", "android");
            jsonBody.put("device_id", device_id);
            return jsonBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
