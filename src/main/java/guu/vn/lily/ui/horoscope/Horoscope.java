/*
 * Maps a birth date to one of twelve sign numbers, 1 to 12. It also turns a sign number into its
 * Vietnamese name, English name, request code, date-range label and two drawable resources. Every
 * lookup switches on the constants below and sends any unmatched number, including 12 and
 * out-of-range values, to the Pisces branch, so callers should pass values from
 * getHoroscopeFromDate. showHorscope lets the user into HoroscopeActiviy only when a birthday is
 * present, and otherwise offers the profile screen.
 */
package guu.vn.lily.ui.horoscope;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import guu.vn.lily.R;
import guu.vn.lily.ui.profile.UserProfileActivity;

public class Horoscope {
    /**
     * Sign numbers run from 1 to 12 in zodiac order starting at Aries; the switch cases below
     * depend on these exact values, and Pisces has no case of its own.
     */
    public static final int Aries = 1;
    public static final int Taurus = 2;
    public static final int Gemini = 3;
    public static final int Cancer = 4;
    public static final int Leo = 5;
    public static final int Virgo = 6;
    public static final int Libra = 7;
    public static final int Scorpio = 8;
    public static final int Sagittarius = 9;
    public static final int Capricorn = 10;
    public static final int Aquarius = 11;
    public static final int Pisces = 12;

    /**
     * Takes a 1-based month and day and tests the ranges from Aries through Aquarius in turn,
     * returning the first match. Nothing checks the input, so any pair outside those eleven
     * ranges, such as 2/18 or month 13, falls through to Pisces. Example: month 3, day 20 matches
     * the first test and returns 1; month 2, day 17 returns 11.
     */
    public static int getHoroscopeFromDate(int month, int day) {

        if ((month == 3 && day >= 20 && day <= 31) || (month == 4 && day >= 1 && day <= 19))
            return Aries;

        if ((month == 4 && day >= 20 && day <= 30) || (month == 5 && day >= 1 && day <= 20))
            return Taurus;

        if ((month == 5 && day >= 21 && day <= 31) || (month == 6 && day >= 1 && day <= 20))
            return Gemini;

        if ((month == 6 && day >= 21 && day <= 30) || (month == 7 && day >= 1 && day <= 22))
            return Cancer;

        if ((month == 7 && day >= 23 && day <= 31) || (month == 8 && day >= 1 && day <= 22))
            return Leo;

        if ((month == 8 && day >= 23 && day <= 31) || (month == 9 && day >= 1 && day <= 22))
            return Virgo;

        if ((month == 9 && day >= 23 && day <= 30) || (month == 10 && day >= 1 && day <= 22))
            return Libra;

        if ((month == 10 && day >= 23 && day <= 31) || (month == 11 && day >= 1 && day <= 21))
            return Scorpio;

        if ((month == 11 && day >= 22 && day <= 30) || (month == 12 && day >= 1 && day <= 21))
            return Sagittarius;

        // Capricorn spans the year end, so its test pairs December 22-31 with January 1-19.
        if ((month == 12 && day >= 22 && day <= 31) || (month == 1 && day >= 1 && day <= 19))
            return Capricorn;

        if ((month == 1 && day >= 20 && day <= 31) || (month == 2 && day >= 1 && day <= 17))
            return Aquarius;


        // Reached for February 18 onward, March 1-19 and every pair that no earlier test accepts.
        return Pisces;
    }

    /**
     * Returns the Vietnamese display name for a sign number; any number without a case, 12
     * included, yields the Pisces name.
     */
    public static String getHoroscope_vi(int h) {
        switch (h) {
            case Aries:
                return "Bạch Dương";
            case Taurus:
                return "Kim Ngưu";
            case Gemini:
                return "Song Tử";
            case Cancer:
                return "Cự Giải";
            case Leo:
                return "Sư Tử";
            case Virgo:
                return "Xử Nữ";
            case Libra:
                return "Thiên Bình";
            case Scorpio:
                return "Thiên Yết";
            case Sagittarius:
                return "Nhân Mã";
            case Capricorn:
                return "Ma Kết";
            case Aquarius:
                return "Bảo Bình";
            default:
                return "Song Ngư";
        }
    }

    /**
     * English counterpart of getHoroscope_vi, with the same fallback to Pisces.
     */
    public static String getHoroscope_en(int h) {
        switch (h) {
            case Aries:
                return "Aries";
            case Taurus:
                return "Taurus";
            case Gemini:
                return "Gemini";
            case Cancer:
                return "Cancer";
            case Leo:
                return "Leo";
            case Virgo:
                return "Virgo";
            case Libra:
                return "Libra";
            case Scorpio:
                return "Scorpio";
            case Sagittarius:
                return "Sagittarius";
            case Capricorn:
                return "Capricorn";
            case Aquarius:
                return "Aquarius";
            default:
                return "Pisces";
        }
    }

    /**
     * Returns the lowercase hyphenated code that HoroscopeActiviy passes to the presenter to
     * request that sign's reading; unmatched numbers get the Pisces code.
     */
    public static String getHoroscope_code(int h) {
        switch (h) {
            case Aries:
                return "bach-duong";
            case Taurus:
                return "kim-nguu";
            case Gemini:
                return "song-tu";
            case Cancer:
                return "cu-giai";
            case Leo:
                return "su-tu";
            case Virgo:
                return "xu-nu";
            case Libra:
                return "thien-binh";
            case Scorpio:
                return "thien-yet";
            case Sagittarius:
                return "nhan-ma";
            case Capricorn:
                return "ma-ket";
            case Aquarius:
                return "bao-binh";
            default:
                return "song-ngu";
        }
    }

    /**
     * Returns a fixed day/month range label for display only; getHoroscopeFromDate does not read
     * these labels, so editing one changes no sign assignment.
     */
    public static String getHoroscope_detail_date(int h) {
        switch (h) {
            case Aries:
                return "(21/3 - 19/4)";
            case Taurus:
                return "(20/4 - 20/5)";
            case Gemini:
                return "(21/5 - 21/6)";
            case Cancer:
                return "(22/6 - 22/7)";
            case Leo:
                return "(23/7 - 22/8)";
            case Virgo:
                return "(23/8 - 22/9)";
            case Libra:
                return "(23/9 - 23/10)";
            case Scorpio:
                return "(24/10 - 22/11)";
            case Sagittarius:
                return "(23/11 - 21/12)";
            case Capricorn:
                return "(22/12 - 19/1)";
            case Aquarius:
                return "(20/1 - 18/2)";
            default:
                return "(19/2 - 20/3)";
        }
    }

    /**
     * Returns the detail drawable resource id for a sign, defaulting to the Pisces image.
     */
    public static int getHoroscope_detail_res(int h) {
        switch (h) {
            case Aries:
                return R.drawable.horoscope_detail_aries;
            case Taurus:
                return R.drawable.horoscope_detail_taurus;
            case Gemini:
                return R.drawable.horoscope_detail_gemini;
            case Cancer:
                return R.drawable.horoscope_detail_cancer;
            case Leo:
                return R.drawable.horoscope_detail_leo;
            case Virgo:
                return R.drawable.horoscope_detail_virgo;
            case Libra:
                return R.drawable.horoscope_detail_libra;
            case Scorpio:
                return R.drawable.horoscope_detail_scorpio;
            case Sagittarius:
                return R.drawable.horoscope_detail_sagittarius;
            case Capricorn:
                return R.drawable.horoscope_detail_capricorn;
            case Aquarius:
                return R.drawable.horoscope_detail_aquarius;
            default:
                return R.drawable.horoscope_detail_pisces;
        }
    }

    /**
     * Returns the symbol drawable resource id for a sign, with the same Pisces default.
     */
    public static int getHoroscope_sym_res(int h) {
        switch (h) {
            case Aries:
                return R.drawable.horoscope_sym_aries;
            case Taurus:
                return R.drawable.horoscope_sym_taurus;
            case Gemini:
                return R.drawable.horoscope_sym_gemini;
            case Cancer:
                return R.drawable.horoscope_sym_cancer;
            case Leo:
                return R.drawable.horoscope_sym_leo;
            case Virgo:
                return R.drawable.horoscope_sym_virgo;
            case Libra:
                return R.drawable.horoscope_sym_libra;
            case Scorpio:
                return R.drawable.horoscope_sym_scorpio;
            case Sagittarius:
                return R.drawable.horoscope_sym_sagittarius;
            case Capricorn:
                return R.drawable.horoscope_sym_capricorn;
            case Aquarius:
                return R.drawable.horoscope_sym_aquarius;
            default:
                return R.drawable.horoscope_sym_pisces;
        }
    }

    /**
     * With a null or empty birthday, shows a dialog whose positive button opens
     * UserProfileActivity and whose negative button dismisses it; otherwise starts
     * HoroscopeActiviy directly. Only emptiness is checked here, not the birthday's format.
     */
    public static void showHorscope(final Context context, String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog alertDialog = builder.create();
            alertDialog.setMessage("Cập nhật ngày sinh của bạn?");
            // Because the dialog is not cancelable, back press or an outside touch cannot close
            // it; only the two buttons can.
            alertDialog.setCancelable(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    context.startActivity(new Intent(context, UserProfileActivity.class));
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            alertDialog.show();
        } else {
            // The started activity reads the birthday again from the stored user rather than from
            // this argument.
            context.startActivity(new Intent(context, HoroscopeActiviy.class));
        }
    }

}
