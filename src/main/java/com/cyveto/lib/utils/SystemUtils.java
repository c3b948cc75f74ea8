/*
 * Gathers static Android helpers: package version and component meta-data from PackageManager, bar
 * heights and dip conversion from theme and resources, network and device identity, size, page,
 * percentage and age arithmetic, a zodiac lookup, list copying through serialization, password
 * rules and input types, bitmap decoding, and intents for video playback and the app market. The
 * only shared state is two constant zodiac tables. Several methods catch lookup failures and
 * return null, an empty string, zero or a toast instead of throwing.
 */
package com.cyveto.lib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

/**
 * 通用的系统工具
 */
public class SystemUtils {

    public static String getVersionCode(Context context) {
        String versionCode;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // versionCode is the integer build number, returned as text; a failed package lookup
            // gives an empty string.
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "";
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup gives null here, not the empty string used by getVersionCode.
            versionName = null;
        }
        return versionName;
    }

    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue outValue = new TypedValue();
        // resolveAttribute returns false when the theme defines no actionBarSize, leaving the
        // height 0; the true flag resolves references down to the final value.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, outValue, true)) {
            // Converts the packed dimension value to pixels for the current display density.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(outValue.data,
                    context.getResources().getDisplayMetrics());
        }

        return actionBarHeight;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform dimension by name; an id of 0 means it does not exist, so the
        // height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    public static int getTopBarHeight(Context context) {
        // Either part contributes 0 when its own lookup fails.
        return getActionBarHeight(context) + getStatusBarHeight(context);
    }

    /**
     * 单位换算（dip转换px）
     */
    public static int dipToPx(Context context, int dip) {
        // Scales by display density and truncates toward zero: 10 dip at density 1.5 gives 15 px,
        // 3 dip gives 4 from 4.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static int dipToPx(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * 计算分页总数（多加一页）
     *
     * @param count    项目总数
     * @param pageSize 页大小
     * @return 分页总数
     */
    public static int getPageCountWithExtra(int count, int pageSize) {
        // Always one page more than getPageCount for the same inputs: 25 items of 10 gives 2+1+1 =
        // 4, 20 items gives 2+1 = 3. A pageSize of 0 throws ArithmeticException.
        if (count % pageSize != 0)
            return (count / pageSize + 1) + 1;
        else
            return count / pageSize + 1;
    }

    /**
     * 计算分页总数
     *
     * @param totalCount 项目总数
     * @param pageSize   页大小
     * @return 分页总数
     */
    public static int getPageCount(int totalCount, int pageSize) {
        int pageCount = 0;
        // Ceiling division: 25 items with page size 10 gives 3, 20 gives 2, 0 gives 0; a pageSize
        // of 0 throws ArithmeticException.
        if (totalCount % pageSize != 0)
            pageCount = totalCount / pageSize + 1;
        else
            pageCount = totalCount / pageSize;

        return pageCount;
    }

    /**
     * 获得内网IP地址
     */
    public static String getLocalIpAddress() {
        try {
            // Walks every interface and each of its addresses in enumeration order and returns the
            // first non-loopback one, which may be IPv6 and from any interface.
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            for (; nis.hasMoreElements(); ) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    if (!ia.isLoopbackAddress()) {
                        return ia.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        // Reached when no non-loopback address was found or enumeration threw a SocketException.
        return null;
    }

    /**
     * 获取本机 mac 地址
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Reads the MAC from the current Wi-Fi connection info returned by the Wi-Fi system
        // service.
        WifiInfo info = wifiManager.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 获取设备名称（制造商 型号）
     */
    public static String getDeviceName() {
        String name = "";
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        // Uses the model alone when the manufacturer is empty, the literal unknown, equal to the
        // model or already contained in it (case-sensitive): manufacturer Acme with model Acme X1
        // gives Acme X1, with model X1 gives Acme X1.
        if (TextUtils.isEmpty(manufacturer) || "unknown".equals(manufacturer) || manufacturer.equals(model)
                || model.contains(manufacturer)) {
            name = model;
        } else {
            name = String.format("%s %s", android.os.Build.MANUFACTURER, android.os.Build.MODEL);
        }

        return name;
    }

    /**
     * 文件大小格式化 1024 -> 1K
     *
     * @param size byte
     */
    public static String formatFileSize(long size) {
        // One decimal place at G and M scale, e.g. 1572864 bytes gives 1.5M.
        return formatSize("#.#", size);
    }

    /**
     * Same as formatFileSize with two decimal places at G and M scale.
     */
    public static String formatFileSizePrecise(long size) {
        return formatSize("#.##", size);
    }

    public static String formatSize(String pattern, long size) {
        String value;
        // Zero and negative sizes read 0K rather than 0B.
        if (size <= 0) {
            value = "0K";
        } else {
            DecimalFormat format = new DecimalFormat(pattern);
            long mb = 1024 * 1024;
            // 1024*1024*1024 = 1073741824 still fits in an int, so the product is exact before
            // widening to long.
            long gb = 1024 * 1024 * 1024;
            if (size >= gb) {
                value = format.format(size / (double) gb) + "G";
            } else if (size >= mb) {
                value = format.format(size / (double) mb) + "M";
            } else if (size >= 1024) {
                // The K branch uses integer division and ignores the pattern: 1536 bytes gives 1K.
                // Sizes under 1024 fall through and are shown in bytes with a B suffix.
                value = size / 1024 + "K";
            } else {
                value = size + "B";
            }
        }
        return value;
    }

    /**
     * 计算百分比
     *
     * @param value 当前值
     * @param total 总数
     * @return 百分比 0-100
     */
    public static int getPercentage(long value, long total) {
        int percentage = 0;
        if (total != 0) {
            // Truncates toward zero: 1 of 3 gives 33, 3 of 2 gives 150, and a total of 0 returns 0
            // instead of dividing.
            percentage = (int) ((value / (double) total) * 100);
        }
        return percentage;
    }


    /**
     * 时间戳大于1天 false
     *
     * @param timestamp 秒
     */
    public static boolean isRecentTimestamp(String timestamp) {
        boolean isRecent = true;
        // Seconds are parsed as int, so unparsable text becomes 0, which lies far in the past and
        // makes the result false.
        int time = ParseUtils.toInt(timestamp);
        if (!isWithinOneDay(time)) {
            isRecent = false;
        }
        return isRecent;
    }

    public static boolean isWithinOneDay(long time) {
        long current = System.currentTimeMillis();
        // time is in seconds and scaled to milliseconds; the cutoff is exactly 86,400,000 ms, and
        // a future time gives a negative difference and counts as recent.
        if (current - time * 1000 >= 24 * 60 * 60 * 1000) {
            return false;
        }
        return true;
    }

    /**
     * 根据出生日期  获得年龄
     *
     * @param birthDate 出生日期
     * @throws Exception 出生日期不能大于当前时间
     */
    public static int getAge(Date birthDate) throws Exception {
        Calendar now = Calendar.getInstance();
        // A birth date in the future throws IllegalArgumentException; one equal to now passes and
        // gives age 0.
        if (now.getTime().before(birthDate)) {
            throw new IllegalArgumentException("出生时间大于当前时间!");
        }
        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
        // The same Calendar is reused for the birth date, so the current fields must be read
        // before this call.
        now.setTime(birthDate);

        int yearBirth = now.get(Calendar.YEAR);
        int monthBirth = now.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = now.get(Calendar.DAY_OF_MONTH);
        // Subtracts one when this year's birthday is still ahead: with a year difference of 24,
        // born month 5 day 15, checked on month 5 day 14 gives 23 and on day 15 gives 24.
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Thirteen entries: index i is the sign in effect before the cutoff of month i+1, and the last
     * entry repeats the first so month 12 can step to index 12.
     */
    private final static String[] ZODIAC_NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * One cutoff day per month, January first; a day below the cutoff keeps the earlier sign.
     */
    private final static int[] ZODIAC_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 根据日期获取星座
     *
     * @param month 月
     * @param day   日
     */
    public static String getZodiac(int month, int day) {
        // month is 1-based and unchecked, so 0 or above 12 throws ArrayIndexOutOfBoundsException:
        // month 1 day 19 is below 20 and gives index 0, day 20 gives index 1.
        return day < ZODIAC_DAYS[month - 1] ? ZODIAC_NAMES[month - 1] : ZODIAC_NAMES[month];
    }

    /**
     * 获得一个列表的深Copy
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        // The list and every element must be Serializable, or writeObject throws
        // NotSerializableException; reading the bytes back builds new element objects.
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        // The unchecked cast returns whatever list class src was serialized as.
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /**
     * 是否闰年
     *
     * @param year 年
     */
    public static boolean isLeapYear(int year) {
        // Gregorian rule, divisible by 4 but not by 100, or by 400: 1900 is not leap, 2000 is.
        return (year % 100 != 0 && year % 4 == 0) || (year % 400 == 0);
    }

    /**
     * 密码规则
     */
    public static boolean isValidPassword(String password) {
        // Accepts 6 to 32 ASCII letters and digits; the lookaheads reject all-digit and all-letter
        // strings, so a1b2c3 passes while abcdef and 123456 fail. A null password throws
        // NullPointerException.
        return password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,32}$");
    }

    /**
     * 设置是否明文显示密码
     */
    public static void setPasswordVisible(EditText passwordEditText, boolean visible) {
        // Records the cursor before the input type changes and restores it afterwards, so the
        // caret stays at the same offset.
        int start = passwordEditText.getSelectionStart();
        if (visible) {
            passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEditText.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        passwordEditText.setSelection(start);
    }

    /**
     * 解码 bitmap 缩略版
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) {
        Bitmap bmp = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and half height, a quarter of the pixels; decodeStream returns
            // null when the content cannot be decoded.
            options.inSampleSize = 2;
            InputStream in = context.getContentResolver().openInputStream(uri);
            bmp = BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            // Missing content leaves the result null.
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * 调用外部视频播放器播放
     */
    public static void playVideo(Context context, String videoUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Any app that handles video MIME types may open the URL; with none installed, the
            // ActivityNotFoundException is caught and a toast is shown.
            intent.setDataAndType(Uri.parse(videoUrl), "video/*");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "播放此影片需要第三方播放器", 1).show();
        }
    }

    /**
     * 打开手机市场
     */
    public static void openAppMarket(Context context) {
        try {
            // Builds a market scheme URI for this app's own package; FLAG_ACTIVITY_NEW_TASK lets a
            // non-Activity context start it.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Without any app for the market URI, a toast is shown instead.
            Toast.show("没有发现可用的应用市场");
        }
    }

    /**
     * 剪贴板
     */
    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the text-only ClipboardManager API and replaces whatever was on the clipboard.
        clipboard.setText(text);
    }

    public static String getAppMetaData(Context context, String key) {
        String value = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is needed for metaData to be filled; a missing key or a non-string
            // value, such as an integer in the manifest, gives null.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                value = applicationInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Debug.printStackTrace(e);
        }
        return value;
    }

    public static String getActivityMetaData(Activity activity, String key) {
        String value = null;
        try {
            PackageManager packageManager = activity.getPackageManager();
            // Reads the meta-data declared on this Activity's own manifest entry, not the
            // application's.
            ActivityInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (activityInfo.metaData != null) {
                value = activityInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Debug.printStackTrace(e);
        }
        return value;
    }

    public static String getServiceMetaData(Context context, Class<?> service, String key) {
        String value = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // ComponentName pairs this app's package with the given class, so the service must be
            // declared in this package's manifest or the lookup logs and returns null.
            ComponentName componentName = new ComponentName(context, service);
            ServiceInfo serviceInfo = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            if (serviceInfo.metaData != null) {
                value = serviceInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Debug.printStackTrace(e);
        }
        return value;
    }

    public static String getReceiverMetaData(Context context, Class<?> receiver, String key) {
        String value = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, receiver);
            // The platform describes receivers with ActivityInfo, so its metaData is read the same
            // way as for activities.
            ActivityInfo activityInfo = packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            if (activityInfo.metaData != null) {
                value = activityInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Debug.printStackTrace(e);
        }
        return value;
    }

}
