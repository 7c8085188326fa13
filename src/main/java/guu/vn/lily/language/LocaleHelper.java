/*
 * Keeps the chosen language in the default shared preferences under "Language.Selected" and
 * applies it to a Context. onAttach and getLanguage read the saved value, falling back to the
 * device language or to a given default. setLocale saves the language and then builds a localized
 * Context in a way that depends on the API level. Callers must use the returned Context, because
 * on Android 7.0 and later it is a new one.
 */
package guu.vn.lily.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    public static Context onAttach(Context context) {
        String lang = getSavedLanguage(context, Locale.getDefault().getLanguage());
        return setLocale(context, lang);
    }

    public static Context onAttach(Context context, String defLang) {
        String lang = getSavedLanguage(context, defLang);
        return setLocale(context, lang);
    }

    public static String getLanguage(Context context) {
        return getSavedLanguage(context, Locale.getDefault().getLanguage());
    }

    public static Context setLocale(Context context, String language) {
        // Saving first means later getLanguage calls return this language; apply() updates the
        // in-memory preferences at once and writes to disk in the background.
        saveLanguage(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContextApi24(context, language);
        } else {
            return createLocaleContextLegacy(context, language);
        }
    }

    private static String getSavedLanguage(Context context, String defLang) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("Language.Selected", defLang);
    }

    private static void saveLanguage(Context context, String language) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("Language.Selected", language).apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContextApi24(Context context, String language) {
        Locale locale = new Locale(language);
        // Both paths also change the JVM default Locale, so later Locale.getDefault() calls,
        // including the fallback in onAttach, see this language.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        return context.createConfigurationContext(configuration);
    }

    private static Context createLocaleContextLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Before API 24 the Resources object is updated in place, so the same Context is returned.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

}
