/*
 * Static helpers for an account app's screens: system-bar styling, hiding the soft keyboard,
 * character and password checks, right-to-left language checks, and get/set pairs over three
 * SharedPreferences files named "device", "data" and "account". Each setter writes one key with
 * apply(), and each getter returns a fixed default when the key is absent. returnToLogin connects
 * the stores. It wipes the whole "data" file but leaves "account" and "device" alone, so profile,
 * credit and task values fall back to their defaults while the user id, email and device info
 * survive.
 */
package com.transsion.mi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemProperties;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.tellelix.misdk.account.AccountInfo;
import com.tellelix.misdk.account.UserAccount;
import com.tellelix.misdk.utils.L;

import java.io.File;
import java.lang.reflect.Field;

import static android.content.Context.MODE_PRIVATE;

/**
 * Has no fields. Every method reads window state, system properties or SharedPreferences afresh on
 * each call, so nothing is cached between calls and callers always see the latest stored value.
 */
public class MyUtil {

    /**
     * Turns the light-navigation-bar bit on or off in the decor view, but only on builds whose
     * system property below reads "1". Other visibility bits are kept, so it can be called after
     * any other setSystemUiVisibility call without undoing it.
     */
    public static void setNavigationbarDarkMode(Activity activity, boolean darkmode, boolean isTranslucentOrFloating) {

        // SystemProperties.get returns an empty string for an unset property, so the equals check
        // is false there and the method returns without touching the window.
        boolean IS_XUI_SYSTEMUI = SystemProperties.get("ro.rlk.systemui2_0").equals("1");
        if (activity == null || !IS_XUI_SYSTEMUI) return;

        try {
            int flag = 0;

            //set light navigationbar
            Field field = View.class.getField("SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR");
            // The constant is looked up by reflection, so this compiles against SDKs that lack it.
            // getField finds only public fields. Because the field is static, the argument to
            // getInt is ignored.
            flag = field.getInt(View.class);

            // A flag of 0 would change nothing when OR-ed and would clear nothing when negated and
            // AND-ed, so that case is skipped.
            if (flag > 0) {
                View decor = activity.getWindow().getDecorView();
                // Only the one bit is changed. For example, current visibility 0x700 with flag
                // 0x10 becomes 0x710 when darkmode is true, and 0x710 goes back to 0x700 when it
                // is false.
                if (darkmode) {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                            | flag);
                } else {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                            & (~flag));
                }
            }
        } catch (Exception e) {
            // Catches NoSuchFieldException and IllegalAccessException from the reflection, so on
            // platforms without the constant the call only logs and leaves the window as it was.
            L.e("yzd", "not surport NavigationbarDarkMode");
        }

    }

    /**
     * Makes the app draw behind transparent status and navigation bars, then applies the same
     * light-navigation-bar toggle as setNavigationbarDarkMode. The order matters: the toggle has
     * to run after the visibility is overwritten here, or its bit would be erased.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusDarkMode(Activity activity, boolean darkmode, boolean isTranslucentOrFloating) {

        // The activity must be non-null, since its window is used right away.
        Window window = activity.getWindow();
        // The translucent flags are cleared because the platform ignores setStatusBarColor while
        // FLAG_TRANSLUCENT_STATUS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // setSystemUiVisibility here replaces the whole value rather than OR-ing into it, so any
        // bits set earlier by the caller are lost.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android 6.0
            // On API 23 and higher, the light (dark-icon) status bar is requested only when
            // isTranslucentOrFloating is true. The darkmode argument has no effect on the status
            // bar.
            if (isTranslucentOrFloating) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Without this flag the window does not paint the bar backgrounds, and the transparent
        // colours set below would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }


        // This point is reached only after the window changes above. A non-XUI build therefore
        // still gets the transparent bars and returns here without the navigation toggle.
        boolean IS_XUI_SYSTEMUI = SystemProperties.get("ro.rlk.systemui2_0").equals("1");
        if (activity == null || !IS_XUI_SYSTEMUI) return;

        try {
            int flag = 0;

            //set light navigationbar
            Field field = View.class.getField("SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR");
            flag = field.getInt(View.class);

            // The OR or AND-NOT is applied to the value written above, so the layout flags set
            // there are kept.
            if (flag > 0) {
                View decor = activity.getWindow().getDecorView();
                if (darkmode) {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                            | flag);
                } else {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                            & (~flag));
                }
            }
        } catch (Exception e) {
            L.e("yzd", "not surport NavigationbarDarkMode");
        }
    }


    /**
     * Logs the user out locally: it removes the cached portrait image, wipes the "data" store,
     * saves the current email, logs out the account and brings MainActivity to the front.
     */
    public static void returnToLogin(Context mContext, UserAccount userAccount, AccountInfo accountInfo) {
        // The image is named after the stored user id. For example, id "42" gives filesDir/42.jpg,
        // and an empty id gives filesDir/.jpg. delete() just returns false when the file is
        // missing.
        File file = new File(mContext.getFilesDir() + File.separator + MyUtil.getUserId(mContext) + ".jpg");
        file.delete();
        // Only the "data" file is cleared. The user id and email in "account" and the device info
        // in "device" stay, so getters such as getCountryCode and getChannel return their defaults
        // afterwards.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.clear().apply();
        // The email is written from accountInfo before userAccount.logout() runs, and after the
        // clear, so it is kept for the login screen.
        MyUtil.setEmail(mContext, accountInfo.getmEmail());
        userAccount.logout();
        Intent intent = new Intent(mContext, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the task
        // instead of stacking a new copy on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Returns true for the language codes ar, ur, fa and iw as reported by
     * Constants.getLocalLanguage. It calls that method up to four times. isRithToLeft checks the
     * same codes against the configuration locale.
     */
    public static boolean isArLayout(Context mContext) {
        if ("ar".equals(Constants.getLocalLanguage(mContext)) || "ur".equals(Constants.getLocalLanguage(mContext))
                || "fa".equals(Constants.getLocalLanguage(mContext)) || "iw".equals(Constants.getLocalLanguage(mContext))) {
            return true;
        }
        return false;
    }

    /**
     * Hides the soft keyboard for this activity, using the decor view's window token. Flags 0
     * means it hides whether the keyboard was opened implicitly or explicitly.
     */
    public static void displaySoftInputFragment(FragmentActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and in that case the call does nothing.
        if (imm != null)
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }


    /**
     * Works the same way as displaySoftInputFragment, but takes any Activity.
     */
    public static void displaySoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Because && binds tighter than ||, this is true when the char is outside tab, LF, CR and NUL
     * and is below 0x20 or above 0xD7FF, or when it falls in 0xE000–0xFFFD. For example, 0x01
     * gives true, 0x09 false, 'A' (0x41) false, surrogate 0xD83D true, and 0xE001 true.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    /**
     * Only the first character is checked, so "a1" is true and "1a" is false. An empty string
     * makes substring(0, 1) throw StringIndexOutOfBoundsException. A null string throws
     * NullPointerException.
     */
    public static boolean isUsernameFormat(String username) {
        return username.substring(0, 1).matches(".*?[a-z]+.*?") || username.substring(0, 1).matches(".*?[A-Z]+.*?");
    }

    /**
     * True when the password has at least one ASCII letter of either case and at least one digit.
     * For example, "abc1" and "ABC1" give true, while "abcd" and "1234" give false. matches()
     * needs the whole string to match and "." skips line breaks, so a password containing a
     * newline gives false.
     */
    public static boolean isPwFormat(String password) {
        return (password.matches(".*?[a-z]+.*?") && password.matches(".*?[\\d]+.*?")) ||
                (password.matches(".*?[A-Z]+.*?") && password.matches(".*?[\\d]+.*?"));
    }

    /**
     * True only for digits with no ASCII letters. For example, "123" and "1-2" give true, "12a"
     * false, and "" or "!!" false.
     */
    public static boolean isPwContain123(String password) {
        return !password.matches(".*?[a-z]+.*?") && password.matches(".*?[\\d]+.*?") && !password.matches(".*?[A-Z]+.*?");
    }

    /**
     * True for ASCII letters with no digit. Together with the two checks above, any string with
     * letters or digits fits exactly one of them.
     */
    public static boolean isPwContainAbc(String password) {
        return (password.matches(".*?[a-z]+.*?") && !password.matches(".*?[\\d]+.*?")) || (password.matches(".*?[A-Z]+.*?") && !password.matches(".*?[\\d]+.*?"));
    }


    /**
     * The "device" file is never cleared by returnToLogin, so this value persists across logouts.
     * It defaults to an empty string.
     */
    public static String getDeviceInfo(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("device", MODE_PRIVATE);
        return pref.getString("deviceInfo", "");
    }

    public static void setDeviceInfo(Context mContext, final String deviceInfo) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("device", MODE_PRIVATE).edit();
        editor.putString("deviceInfo", deviceInfo);
        editor.apply();
    }


    /**
     * The getters and setters from here to the end share the "data" file unless they name another
     * one. Each getter returns its default until a setter has run, and again after returnToLogin
     * clears the file.
     */
    public static String getTimeZone(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("TimeZone", "");
    }

    public static void setTimeZone(Context mContext, final String TimeZone) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("TimeZone", TimeZone);
        editor.apply();
    }

    /**
     * Defaults to the fixed string shown when no channel has been stored.
     */
    public static String getChannel(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("channel", "x_com.rlk.mi");
    }

    public static void setChannel(Context mContext, final String channel) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("channel", channel);
        editor.apply();
    }


    /**
     * Kept in the "account" file, so returnToLogin reads it for the image name and it survives the
     * wipe of "data".
     */
    public static String getUserId(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("account", MODE_PRIVATE);
        return pref.getString("userId", "");
    }

    public static void setUserId(Context mContext, final String userId) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("account", MODE_PRIVATE).edit();
        editor.putString("userId", userId);
        editor.apply();
    }

    /**
     * Stored as an int in the "account" file. Reading a key that was stored with another type
     * throws ClassCastException.
     */
    public static int getUsernameModifyFlag(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("account", MODE_PRIVATE);
        return pref.getInt("usernameModifyFlag", 0);
    }

    public static void setUsernameModifyFlag(Context mContext, final int usernameModifyFlag) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("account", MODE_PRIVATE).edit();
        editor.putInt("usernameModifyFlag", usernameModifyFlag);
        editor.apply();
    }

    /**
     * The stored key is spelled "userdetaFlag". Keep it as is, or values already saved will no
     * longer be read.
     */
    public static int getUserdataFlag(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getInt("userdetaFlag", 0);
    }

    public static void setUserdataFlag(Context mContext, final int userdetaFlag) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putInt("userdetaFlag", userdetaFlag);
        editor.apply();
    }

    public static int getPortraitFlag(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getInt("portraitFlag", 0);
    }

    public static void setPortraitFlag(Context mContext, final int portraitFlag) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putInt("portraitFlag", portraitFlag);
        editor.apply();
    }

    /**
     * Defaults to the string "0", not to an empty string, unlike most string getters here.
     */
    public static String getTaskPortrait(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("task_portrait", "0");
    }

    public static void setTaskPortrait(Context mContext, final String task_portrait) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("task_portrait", task_portrait);
        editor.apply();
    }

    /**
     * Also defaults to the string "0".
     */
    public static String getTaskInfo(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("task_info", "0");
    }

    public static void setTaskInfo(Context mContext, final String task_info) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("task_info", task_info);
        editor.apply();
    }


    public static String getLevel(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("level", "");
    }

    public static void setLevel(Context mContext, final String level) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("level", level);
        editor.apply();
    }

    public static String getLastSignTime(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("lastSignTime", "");
    }

    public static void setLastSignTime(Context mContext, final String lastSignTime) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("lastSignTime", lastSignTime);
        editor.apply();
    }

    /**
     * Returns a boxed Long, auto-boxed from the primitive default of 0.
     */
    public static Long getSystemTime(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getLong("systemTime", 0);
    }

    /**
     * A null argument throws NullPointerException when it is unboxed for putLong.
     */
    public static void setSystemTime(Context mContext, final Long systemTime) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putLong("systemTime", systemTime);
        editor.apply();
    }


    public static int getCurrentCredit(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getInt("currentcredit", 0);
    }

    public static void setCurrentCredit(Context mContext, final int currentcredit) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putInt("currentcredit", currentcredit);
        editor.apply();
    }

    public static int getTotalCredit(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getInt("totalcredit", 0);
    }

    public static void setTotalCredit(Context mContext, final int totalcredit) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putInt("totalcredit", totalcredit);
        editor.apply();
    }

    /**
     * Defaults to "1990". Month and day default to "1", so an unset birthdate reads as year 1990,
     * month 1, day 1.
     */
    public static String getBirthyear(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("birthyear", "1990");
    }

    public static void setBirthyear(Context mContext, final String birthyear) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("birthyear", birthyear);
        editor.apply();
    }

    /**
     * Stored under the plain key "month", and the day is stored under "day". Any other code that
     * uses these keys in "data" shares the same values.
     */
    public static String getBirthmonth(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("month", "1");
    }

    public static void setBirthmonth(Context mContext, final String month) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("month", month);
        editor.apply();
    }

    public static String getBirthday(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("day", "1");
    }

    public static void setBirthday(Context mContext, final String day) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("day", day);
        editor.apply();
    }

    /**
     * Defaults to an empty string.
     */
    public static String getAddress(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("address", "");
    }

    public static void setAddress(Context mContext, final String address) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("address", address);
        editor.apply();
    }


    public static String getEducation(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("education", "");
    }

    public static void setEducation(Context mContext, final String education) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("education", education);
        editor.apply();
    }

    public static String getSchool(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("school", "");
    }

    public static void setSchool(Context mContext, final String school) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("school", school);
        editor.apply();
    }


    public static String getOccupation(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("occupation", "");
    }

    public static void setOccupation(Context mContext, final String occupation) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("occupation", occupation);
        editor.apply();
    }


    /**
     * Defaults to an empty string.
     */
    public static String getFacebook(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("facebook", "");
    }

    public static void setFacebook(Context mContext, final String facebook) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("facebook", facebook);
        editor.apply();
    }

    public static String getNickname(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("nickname", "");
    }

    public static void setNickname(Context mContext, final String nickname) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("nickname", nickname);
        editor.apply();
    }

    public static String getRealname(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("realname", "");
    }

    public static void setRealname(Context mContext, final String realname) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("realname", realname);
        editor.apply();
    }


    public static String getGender(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("gender", "");
    }

    public static void setGender(Context mContext, final String gender) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("gender", gender);
        editor.apply();
    }


    /**
     * Kept in the "account" file, so returnToLogin can write it back after clearing "data".
     */
    public static String getEmail(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("account", MODE_PRIVATE);
        return pref.getString("email", "");
    }

    public static void setEmail(Context mContext, final String email) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("account", MODE_PRIVATE).edit();
        editor.putString("email", email);
        editor.apply();
    }


    public static String getPhone(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("phone", "");
    }

    public static void setPhone(Context mContext, final String phone) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("phone", phone);
        editor.apply();
    }

    public static String getUsername(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("username", "");
    }

    public static void setUsername(Context mContext, final String username) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("username", username);
        editor.apply();
    }

    /**
     * Unlike the other string getters, the default here is null, so callers must null-check the
     * result or pass it to isEmpty.
     */
    public static String getThridLoginName(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("thrid_login", null);
    }

    public static void setThridLoginName(Context mContext, final String username) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("thrid_login", username);
        editor.apply();
    }

    /**
     * Defaults to "234" until a code is stored, and again after returnToLogin.
     */
    public static String getCountryCode(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("data", MODE_PRIVATE);
        return pref.getString("phoneCountryCode", "234");
    }

    public static void setCountryCode(Context mContext, final String countryCode) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("phoneCountryCode", countryCode);
        editor.apply();
    }

    /**
     * True for null, for blank or whitespace-only text, and for the exact text "null". For
     * example, " null " gives false, because only the length test uses the trimmed string.
     */
    public static boolean isEmpty(String endData) {
        return endData == null || endData.trim().length() <= 0 || endData.equals("null");
    }

    /**
     * Reads the language of the current configuration's locale and checks it against the same four
     * codes as isArLayout.
     */
    public static boolean isRithToLeft(Context context) {
        String lan = context.getResources().getConfiguration().locale.getLanguage();
        return "ar".equals(lan) || "ur".equals(lan) || "fa".equals(lan) || "iw".equals(lan);
    }
}
