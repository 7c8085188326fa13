package guu.vn.lily.ui.country;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Entry point of the country picker. start() opens CountryCodeActivity for a result with request
 * code REQUEST_CODE (604); the chosen CountryCode comes back as the Parcelable extra EXTRA_CODE.
 * The countries are the string arrays c000, c001, ... of the resources, each holding the region
 * code, the calling code and the English name, in that order.
 */
public class CountryCodePicker {

    public static final String EXTRA_CODE = "extra_country_code";
    public static final int REQUEST_CODE = 604;
    /**
     * Highest array number read (c238).
     */
    private static final int LAST_INDEX = 238;

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CountryCodeActivity.class), REQUEST_CODE);
    }

    /**
     * The country of the SIM card, or else of the mobile network the device is on; null when
     * neither is known or it is not in the list.
     */
    public static CountryCode getCountryCodeDefault(Context context) {
        String region = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                region = tm.getSimCountryIso();
                if (TextUtils.isEmpty(region) && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    region = tm.getNetworkCountryIso();
                }
            } catch (SecurityException e) {
                region = null;
            }
        }
        if (TextUtils.isEmpty(region)) return null;
        return findByRegion(context, region);
    }

    /**
     * The country with this ISO region code (any case), or null.
     */
    public static CountryCode findByRegion(Context context, String region) {
        if (TextUtils.isEmpty(region)) return null;
        for (CountryCode code : loadCountries(context)) {
            if (code.mRegionCode.equalsIgnoreCase(region.trim())) return code;
        }
        return null;
    }

    /**
     * Reads every country from the c000... arrays, stopping at the first missing or malformed one.
     */
    public static List<CountryCode> loadCountries(Context context) {
        List<CountryCode> list = new ArrayList<>();
        Resources res = context.getResources();
        for (int i = 0; i <= LAST_INDEX; i++) {
            int id = res.getIdentifier(String.format(Locale.US, "c%03d", i), "array", context.getPackageName());
            if (id == 0) break;
            try {
                String[] c = res.getStringArray(id);
                if (c.length < 3) break;
                CountryCode code = new CountryCode(c[0], c[2], Integer.parseInt(c[1].trim()));
                code.setSortLettersEn();
                list.add(code);
            } catch (NumberFormatException | Resources.NotFoundException e) {
                break;
            }
        }
        return list;
    }
}
