package guu.vn.lily.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Reads the app's deep links, which notifications, banners and the notification list carry, for
 * example {@code lily://topic?id=5}, {@code lily://user?id=abc} or {@code lily://community}.
 * The host names the screen (a {@link Link}, case-insensitive, '-' or '_' between words, so
 * {@code lily://calendar_edit} and {@code lily://calendar-edit} are the same); the id is the
 * {@code id} query parameter, or else the first path segment ({@code lily://topic/5}).
 * buildBundle turns a link into a Bundle that getLinkFromBundle and getIdFromBundle read.
 */
public class DeepLinker {

    public static final String SCHEME = "lily";

    /** Bundle key of the link's {@link Link} name. */
    public static final String KEY_LINK = "link";
    /** Bundle key of the link's id. */
    public static final String KEY_ID = "id";

    /**
     * The screens a link can open.
     */
    public enum Link {
        /** Community tab. */
        COMMUNITY,
        /** Services tab. */
        SERVICES,
        /** News, on the services tab. */
        NEWS,
        /** Shop, on the services tab. */
        SHOP,
        /** Health directory tab. */
        DIRECTORY,
        SETTINGS,
        HOROSCOPE,
        /** New diary entry. */
        DIARY,
        CALENDAR,
        /** Period editing calendar. */
        CALENDAR_EDIT,
        /** A community article (topic); id = topic id. */
        ARTICLE,
        /** A community topic; id = topic id. */
        TOPIC,
        /** A comment with its replies; id = comment id. */
        COMMENT,
        /** An answer to a health question; id = answer id. */
        ANSWER,
        /** A user's profile; id = guu id. */
        USER,
        /** A chat room; id = room id. */
        CHAT
    }

    /**
     * Builds the bundle for a {@code lily://} link: every query parameter under its own name,
     * {@link #KEY_LINK} with the Link name when the host is a known screen, and {@link #KEY_ID}
     * from the id parameter or the first path segment. Returns null for a null uri, another
     * scheme, or a link without a host.
     */
    public Bundle buildBundle(Uri uri) {
        if (uri == null || !SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        Bundle bundle = new Bundle();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
        }
        Link link = linkOf(host);
        if (link != null) {
            bundle.putString(KEY_LINK, link.name());
        } else {
            bundle.remove(KEY_LINK);
        }
        if (TextUtils.isEmpty(bundle.getString(KEY_ID)) && !uri.getPathSegments().isEmpty()) {
            bundle.putString(KEY_ID, uri.getPathSegments().get(0));
        }
        return bundle;
    }

    /**
     * The Link of a bundle made by buildBundle, or null for a null bundle or an unknown screen.
     */
    public static Link getLinkFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return linkOf(bundle.getString(KEY_LINK));
    }

    /**
     * The id of a bundle made by buildBundle, or null when the link had none.
     */
    public static String getIdFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return bundle.getString(KEY_ID);
    }

    /**
     * The link for a name such as "topic" or "calendar-edit", or null if none matches.
     */
    private static Link linkOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String key = name.trim().replace('-', '_').toUpperCase(Locale.US);
        for (Link link : Link.values()) {
            if (link.name().equals(key)) {
                return link;
            }
        }
        return null;
    }
}
