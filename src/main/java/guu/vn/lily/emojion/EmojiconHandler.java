/*
 * Turns markup in text into spans: face codes "[1]" to "[56]" become drawable images and
 * "@[name|id]" tags become user tag spans, each method working in place on the given Spannable. A
 * static table maps each face code to its drawable. isEmo finds a face code or tag that ends
 * exactly at the text's end. All members are static and the class cannot be instantiated.
 */
package guu.vn.lily.emojion;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import guu.vn.lily.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ScaledDrawableSpan;
import unnamed.UserTagSpan;

public final class EmojiconHandler {

    /**
     * Keys include the square brackets, so a pattern match is looked up exactly as found.
     */
    private static Map<String, Integer> faceResources = new HashMap<String, Integer>();

    static {
        faceResources.put("[1]", R.drawable.apk_emotion_1);
        faceResources.put("[2]", R.drawable.apk_emotion_2);
        faceResources.put("[3]", R.drawable.apk_emotion_3);
        faceResources.put("[4]", R.drawable.apk_emotion_4);
        faceResources.put("[5]", R.drawable.apk_emotion_5);
        faceResources.put("[6]", R.drawable.apk_emotion_6);
        faceResources.put("[7]", R.drawable.apk_emotion_7);
        faceResources.put("[8]", R.drawable.apk_emotion_8);
        faceResources.put("[9]", R.drawable.apk_emotion_9);
        faceResources.put("[10]", R.drawable.apk_emotion_10);
        faceResources.put("[11]", R.drawable.apk_emotion_11);
        faceResources.put("[12]", R.drawable.apk_emotion_12);
        faceResources.put("[13]", R.drawable.apk_emotion_13);
        faceResources.put("[14]", R.drawable.apk_emotion_14);
        faceResources.put("[15]", R.drawable.apk_emotion_15);
        faceResources.put("[16]", R.drawable.apk_emotion_16);
        faceResources.put("[17]", R.drawable.apk_emotion_17);
        faceResources.put("[18]", R.drawable.apk_emotion_18);
        faceResources.put("[19]", R.drawable.apk_emotion_19);
        faceResources.put("[20]", R.drawable.apk_emotion_20);
        faceResources.put("[21]", R.drawable.apk_emotion_21);
        faceResources.put("[22]", R.drawable.apk_emotion_22);
        faceResources.put("[23]", R.drawable.apk_emotion_23);
        faceResources.put("[24]", R.drawable.apk_emotion_24);
        faceResources.put("[25]", R.drawable.apk_emotion_25);
        faceResources.put("[26]", R.drawable.apk_emotion_26);
        faceResources.put("[27]", R.drawable.apk_emotion_27);
        faceResources.put("[28]", R.drawable.apk_emotion_28);
        faceResources.put("[29]", R.drawable.apk_emotion_29);
        faceResources.put("[30]", R.drawable.apk_emotion_30);
        faceResources.put("[31]", R.drawable.apk_emotion_31);
        faceResources.put("[32]", R.drawable.apk_emotion_32);
        faceResources.put("[33]", R.drawable.apk_emotion_33);
        faceResources.put("[34]", R.drawable.apk_emotion_34);
        faceResources.put("[35]", R.drawable.apk_emotion_35);
        faceResources.put("[36]", R.drawable.apk_emotion_36);
        faceResources.put("[37]", R.drawable.apk_emotion_37);
        faceResources.put("[38]", R.drawable.apk_emotion_38);
        faceResources.put("[39]", R.drawable.apk_emotion_39);
        faceResources.put("[40]", R.drawable.apk_emotion_40);
        faceResources.put("[41]", R.drawable.apk_emotion_41);
        faceResources.put("[42]", R.drawable.apk_emotion_42);
        faceResources.put("[43]", R.drawable.apk_emotion_43);
        faceResources.put("[44]", R.drawable.apk_emotion_44);
        faceResources.put("[45]", R.drawable.apk_emotion_45);
        faceResources.put("[46]", R.drawable.apk_emotion_46);
        faceResources.put("[47]", R.drawable.apk_emotion_47);
        faceResources.put("[48]", R.drawable.apk_emotion_48);
        faceResources.put("[49]", R.drawable.apk_emotion_49);
        faceResources.put("[50]", R.drawable.apk_emotion_50);
        faceResources.put("[51]", R.drawable.apk_emotion_51);
        faceResources.put("[52]", R.drawable.apk_emotion_52);
        faceResources.put("[53]", R.drawable.apk_emotion_53);
        faceResources.put("[54]", R.drawable.apk_emotion_54);
        faceResources.put("[55]", R.drawable.apk_emotion_55);
        faceResources.put("[56]", R.drawable.apk_emotion_56);
    }

    private EmojiconHandler() {
    }

    public static int getFaceResource(String value) {
        // Any code without an entry yields -1; resource ids are positive, so callers can test with
        // > 0.
        return faceResources.get(value) == null ? -1 : faceResources.get(value);
    }

    public static void addFaces(final Context context, final Spannable text, final int emojiconSize) {
        // \w+ also matches codes with no entry, such as "[abc]" or "[57]"; they get -1 from the
        // lookup and stay plain text. The pattern is compiled anew and the full text scanned on
        // each call.
        Matcher matcher = Pattern.compile("\\[\\w+\\]").matcher(text.toString());

        while (matcher.find()) {
            final int position = getFaceResource(matcher.group());

            // Example: in "hi [3]" the match "[3]" spans indexes 3 to 6, so that range shows
            // apk_emotion_3.
            if (position > 0) {
                text.setSpan(new ScaledDrawableSpan(context, position, emojiconSize), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static void tagUser(final Context context, final Spannable text){
        // The name holds no "]" or "|", so each of two tags on one line, such as "@[a|1] and
        // @[b|2]", is a match of its own.
        Matcher matcher = Pattern.compile("@\\[[^\\]|]*\\|\\w+\\]").matcher(text.toString());
        while (matcher.find()){
            String s = matcher.group();
            // Index 2 skips "@[", so for "@[Ann|42]" the value passed is "Ann", the part before
            // the bar; the span still covers the whole tag.
            String userId = s.substring(2,s.indexOf("|"));
            text.setSpan(new UserTagSpan(context, userId), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Returns a matcher positioned on the first face code that ends at the text's end, else on the
     * first user tag that does, else null. Example: for "ok [12]" it returns the face match from 3
     * to 7.
     */
    public static Matcher isEmo(final Spannable text) {
        Matcher matcher = Pattern.compile("\\[\\w+\\]").matcher(text.toString());

        while (matcher.find()) {
            // Earlier matches are passed over; "[1] x" yields no face match since "[1]" ends at 3,
            // not 5.
            if (matcher.end() == text.length())
                return matcher;
        }

        // Face codes win: the tag pattern is tried only when no face code ends the text.
        matcher = Pattern.compile("@\\[[^\\]|]*\\|\\w+\\]").matcher(text.toString());
        while (matcher.find()){
            if (matcher.end() == text.length())
                return matcher;
        }
        return null;
    }
}
