/*
 * Wraps common Android platform tasks in static nested service classes: network and GPS checks,
 * keyboard and display control, device and battery facts, byte and string conversion, file,
 * preference, asset and HTTP I/O, images, mail, SD card paths, a reflection-driven SQLite mapper,
 * hashing and DES, and app launching. Almost every helper reads the one Context stored by S.init,
 * so that call must come first. DBService opens its database and IOService fixes its
 * preference-file name as soon as each class is first loaded, so both depend on S.init having
 * already run. Several helpers cast the stored Context to Activity, so they work only when an
 * Activity was passed to init.
 */
package fay.frame.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import fay.frame.service.email.MailSenderInfo;
import fay.frame.service.email.MyAuthenticator;
import fay.frame.tools.Bean;
import fay.frame.tools.Debug;
import fay.frame.ui.U;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 对Android系统的封装 (s=service)
 */
public final class S {
    /**
     * Shared by every nested service. DisplayService.init, the screen-brightness methods and
     * hideSoftKeyboard cast it to Activity, so they need the Context given to init to be an
     * Activity.
     */
    private static Context context = null;
    /**
     * Becomes true on the first init call and never resets, so later init calls cannot replace the
     * stored Context.
     */
    private static boolean ifInit = false;

    /**
     * Only the first call stores its argument. Any later call is ignored, even one with a
     * different Context, so the first Context stays referenced by the static field for the life of
     * the process.
     */
    public static void init(Context context) {
        if (!ifInit) {
            ifInit = !ifInit;
            S.context = context;
        }
    }

    /**
     * GPS服务，提供地理位置相关的计算。
     */
    public static class GPService {
        /**
         * Radius in meters, used to turn the central angle into an arc length, so results come out
         * in meters.
         */
        private static final double EARTH_RADIUS = 6378137;

        /**
         * Converts degrees to radians: 180 gives π and 90 gives π/2.
         */
        private static double rad(double d) {
            return d * Math.PI / 180.0;
        }

        /**
         * 计算两点位置的距离，返回两点的距离，单位 米
         */
        public static double getMeterByNS(double lng1, double lat1,
                                          double lng2, double lat2) {
            // Uses the haversine form. a and b are the latitude and longitude differences in
            // radians, and s becomes the central angle. Note that longitude comes before latitude
            // in each coordinate pair. As a worked case, two points one degree of latitude apart
            // on the same meridian give a = 0.0174533 and s = 0.0174533, and multiplying by the
            // radius gives 111319.4908 m.
            double radLat1 = rad(lat1);
            double radLat2 = rad(lat2);
            double a = radLat1 - radLat2;
            double b = rad(lng1) - rad(lng2);
            double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                    + Math.cos(radLat1) * Math.cos(radLat2)
                    * Math.pow(Math.sin(b / 2), 2)));
            s = s * EARTH_RADIUS;
            // Rounds to four decimal places: the value is scaled by 10000, rounded to a long and
            // scaled back, so 111319.49079 becomes 111319.4908.
            s = Math.round(s * 10000) / 10000.0;
            return s;
        }

    }

    /**
     * 网络服务，提供关于网络的信息
     */
    public static class NetworkService {
        /**
         * 获取本APP的下载流量大小
         */
        public static String getInFlow() {
            // TrafficStats reports this app's received bytes. num2Size returns null for zero or
            // negative input, so a device that returns TrafficStats.UNSUPPORTED (-1) gives null
            // here, not a size string.
            return StringService.num2Size(
                    TrafficStats.getUidRxBytes(android.os.Process.myUid()));
        }

        /**
         * 获取本APP的上传流量大小
         */
        public static String getOutFlow() {
            return StringService.num2Size(
                    TrafficStats.getUidTxBytes(android.os.Process.myUid()));
        }

        /**
         * 判断当前是否在3G网络环境。
         *
         * @param context
         * @return 3G网络环境返回真，否则返回假。
         */
        public static boolean is3G(Context context) {
            // TYPE_MOBILE covers every cellular generation, so this returns true for 2G and 4G as
            // well. With no active network the info is null and the result is false.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE; // 当前使用2G/3G/4G网络
        }

        public static boolean isGpsEnabled(Context context) {
            // getProviders(true) lists only enabled location providers. Any enabled provider
            // counts, so this is true whenever at least one is on, whether or not that provider is
            // GPS.
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> accessibleProviders = locationManager.getProviders(true);
            return accessibleProviders != null && accessibleProviders.size() > 0;
        }

        /**
         * 判断当前是否可以连接网络。
         *
         * @param context
         * @return 本地连接可用返回真，否则返回假。
         */
        public static boolean isNetworkAvailable(Context context) {
            // Never changes from false. The loop returns true as soon as any network reports
            // CONNECTED, so reaching the end means no network was connected, or the manager or its
            // list was null.
            boolean available = false;
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            Debug.out("有网络");
                            return true;
                        }
                    }
                }
            }
            Debug.out("无网络");
            return available;
        }

        public static boolean isNetworkAvailable_openSetting(Activity activity) {
            // Convenience overload whose negative-button handler finishes the given Activity, so
            // choosing cancel in the offline dialog closes the screen.
            return isNetworkAvailable_openSetting(activity,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
        }

        public static boolean isNetworkAvailable_openSetting(
                final Context context, DialogInterface.OnClickListener onClickListener) {
            // Shows the dialog only when offline and returns at once without waiting for the user.
            // The positive button opens wireless settings through toSetting, and the negative
            // button runs the supplied listener.
            boolean available = isNetworkAvailable(context);
            if (!available) {
                U.Dialog(context).showSelect("无网络", "您的手机未联网", "去设置", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toSetting(context);
                            }
                        }, onClickListener);
            }
            return available;
        }

        /**
         * 判断当前是否在WIFI网络环境。
         *
         * @param context
         * @return WIFI网络环境返回真，否则返回假。
         */
        public static boolean isWifi(Context context) {
            // Tests whether the default (active) network is Wi-Fi. isWifiEnabled instead asks
            // whether Wi-Fi itself is connected, even when it is not the default network.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        /**
         * 判断WIFI网络是否可用。
         *
         * @param context
         * @return WIFI网络已连接返回真，否则返回假。
         */
        public static boolean isWifiEnabled(Context context) {

            ConnectivityManager mgrConn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The null check handles devices that report no Wi-Fi network info at all. Otherwise
            // the result is true only in the CONNECTED state, so states such as CONNECTING give
            // false.
            return (mgrConn.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && mgrConn
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
        }

        /**
         * 跳转到联网设置界面。
         *
         * @param context
         */
        public static void toSetting(Context context) {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * 键盘服务，管理键盘的显示和隐藏
     */
    public static class KeyBoradService {
        /**
         * 隐藏所有的键盘，包括虚拟键盘和硬键盘。
         * 所有切换到该activity的地方，当前activity打开的键盘都会自动关闭。
         *
         * @param activity
         */
        public static void hideKeyBoardEver(Activity activity) {
            // The flag stays set on this window until it is cleared, so the soft keyboard does not
            // come up for this window at all, unlike hideKeyBoardOnce.
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        /**
         * 隐藏所有的键盘，包括虚拟键盘和硬键盘。
         * 每次只能关闭一次键盘，可重复触发输入框的唤醒。
         *
         * @param activity
         */
        public static void hideKeyBoardOnce(Activity activity) {
            // Sets the soft-input state that is applied when the window gains focus. A later tap
            // on an input field can still bring up the keyboard.
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        /**
         * 隐藏软件盘盘。
         */
        public static void hideSoftKeyboard() {
            // Needs the stored Context to be an Activity with a focused view. Otherwise the cast
            // or getCurrentFocus().getWindowToken() throws. HIDE_NOT_ALWAYS leaves a keyboard that
            // the user opened explicitly on screen.
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        /**
         * 软件盘盘是否激活的。
         */
        public static boolean isActiveSoftKeyboard() {
            final InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // isActive() with no argument reports whether any view in this process is currently
            // active in the input method, not whether the keyboard is visible.
            return imm.isActive();
        }

        /**
         * 显示软件键盘。
         *
         * @param view
         */
        public static void showSoftKeyboard(View view) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is only a request. The view normally needs to be focusable and focused
            // for the keyboard to appear.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    /**
     * 电话服务，用来管理电话卡，提供读取号码的服务
     */
    public static class PhoneService {
        /**
         * Build and Locale values are read once when PhoneService loads. A locale change made
         * later is not reflected in deviceCountryCode or deviceLanguage.
         */
        public final static String ua = android.os.Build.MODEL;
        public final static String OSVer = android.os.Build.VERSION.RELEASE; // 操作系统的版本
        public final static String deviceCountryCode = Locale.getDefault().getCountry(); // 国家的代码
        public final static String deviceLanguage = Locale.getDefault().getLanguage(); // 语言
        /**
         * These identifiers stay null until init runs. IMEI is then turned into "" if missing,
         * while IMSI and ICCID may remain null.
         */
        public static String IMEI;
        public static String IMSI;
        public static String ICCID;
        public static String processor;
        public static String bogoMIPS;

        private static boolean ifInit = false;

        /**
         * Runs cat on /proc/cpuinfo and parses its output as Properties. A line like "Processor :
         * X" yields key Processor with value X, because Properties treats ':' as a separator and
         * skips the whitespace around it. When a key appears several times, for example once per
         * core, the last value wins. A missing key leaves the field null.
         */
        private static void getCpu() {
            InputStream inputStream = null;
            try {
                String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
                ProcessBuilder cmd = new ProcessBuilder(args);

                Process process = cmd.start();
                inputStream = process.getInputStream();
                Properties properties = new Properties();
                properties.load(inputStream);
                processor = properties.getProperty("Processor");
                bogoMIPS = properties.getProperty("BogoMIPS");
            } catch (IOException e) {
                Debug.out(e.toString());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        /**
         * Needs S.init first, because it reads the shared Context. The telephony getters need
         * phone-state permission. The flag makes later calls no-ops, so the values are fetched
         * only once.
         */
        public static void init() {
            //保证只会运行一次
            if (!ifInit) {
                ifInit = true;

                //IMEI
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    IMEI = telephonyManager.getDeviceId();
                }
                // Folds both a null IMEI and the literal text "null" into "", so callers can
                // concatenate IMEI without a null check.
                if (IMEI == null || IMEI.equalsIgnoreCase("null"))
                    IMEI = "";

                //IMSI/ICCID
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    IMSI = manager.getSubscriberId();
                    ICCID = manager.getSimSerialNumber();
                }

                //CPU
                getCpu();

                // Logs the collected identifiers through Debug.out.
                Debug.out("ua=" + ua + " IMSI=" + IMSI + " ICCID=" + ICCID + " IMEI=" + IMEI);
            }
        }
    }

    /**
     * 电池服务，提供当前设备电池的信息(需要进行检测工作)
     */
    public static class BatteryService {
        private static boolean ifInit = false;
        /**
         * Every bat field holds one snapshot taken from the first battery broadcast. The charge
         * percentage is batLevel * 100 / batScale, for example 45 * 100 / 100 = 45%. batTemp is in
         * tenths of a degree Celsius and batVolt is in millivolts, as BatteryManager defines them.
         */
        public static int batHealth = 0;
        public static int batLevel = 0;
        public static int batPlugged = 0;
        public static boolean batPresent = false;
        public static int batScale = 0;
        public static int batStatus = 0;
        public static String batTechnology;
        public static int batTemp = 0;
        public static int batVolt = 0;

        /**
         * Set after the first broadcast is handled, so any intent that arrives before the
         * unregister takes effect is ignored.
         */
        private static boolean ifBatCheck = false;

        private static BroadcastReceiver mBroadcastReceiver = null;

        /**
         * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is called with the current
         * state soon after registration. It then unregisters itself. Values read right after init
         * may still be the zero defaults until that callback has run.
         */
        public static void init() {
            //保证只会运行一次
            if (!ifInit) {
                ifInit = true;

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

                mBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (!ifBatCheck) {
                            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                                batHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                                batStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                                batLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                                batScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                                batPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                                batPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
                                batVolt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                                batTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                                batTechnology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                                SystemClock.sleep(150);
                                // Marks the snapshot as taken before unregistering, so a duplicate
                                // delivery cannot overwrite the values.
                                ifBatCheck = true;

                                // Uses the Context passed to onReceive, which is the Context that
                                // registered the receiver, to unregister this same receiver
                                // instance.
                                context.unregisterReceiver(mBroadcastReceiver);
                            }
                        }
                    }
                };

                context.registerReceiver(mBroadcastReceiver, intentFilter);
            }
        }
    }

    /**
     * 字节服务，主要进行字节的转化，或64位平台上进行转化
     */
    public static class ByteService {
        /**
         * 以64位为单位进行的处理
         */
        @SuppressLint("NewApi")
        public static long bytesToLong(byte[] b, int i) {
            // Reads eight bytes big-endian, from b[i] to b[i+7], so the array must hold at least
            // i+8 bytes. Masking each byte with 0xff stops sign extension: {0,0,0,0,0,0,1,0} gives
            // 256 and {0,0,0,0,0,0,0,-1} gives 255. longToBytes is its inverse.
            long num = 0;
            num += ((long) b[i++] & 0xff) << 56;
            num += ((long) b[i++] & 0xff) << 48;
            num += ((long) b[i++] & 0xff) << 40;
            num += ((long) b[i++] & 0xff) << 32;
            num += ((long) b[i++] & 0xff) << 24;
            num += ((long) b[i++] & 0xff) << 16;
            num += ((long) b[i++] & 0xff) << 8;
            num += ((long) b[i++] & 0xff) << 0;
            return num;
        }

        /**
         * Returns null for a null or empty array. Otherwise each byte becomes two lowercase hex
         * digits, with a 0 added before single-digit values, so {0x0A, (byte)0xFF} gives "0aff".
         */
        public static String bytes2HexString(byte[] b) {
            String ret = "";
            if (b != null && b.length > 0) {
                for (int i = 0; i < b.length; i++) {
                    String hex = Integer.toHexString(b[i] & 0xFF);
                    if (hex.length() < 2) {
                        ret += "0";
                    }
                    ret += hex;
                }
            } else {
                ret = null;
            }
            return ret;
        }

        /**
         * 以32位为单位进行的处理
         */
        @SuppressLint("NewApi")
        public static int bytes2int(byte[] b, int i) {

            // Reads four bytes big-endian from position i. Each shifted byte is masked because
            // b[i] is sign-extended before the shift. For example, {0,0,1,(byte)0xFF} gives 256 +
            // 255 = 511, and {(byte)0xFF,0,0,0} gives 0xFF000000, which is negative.
            int num = 0;
            num += ((b[i++] << 24) & 0xff000000);
            num += ((b[i++] << 16) & 0x00ff0000);
            num += ((b[i++] << 8) & 0x0000ff00);
            num += ((b[i++] << 0) & 0x000000ff);
            return num;
        }

        public static byte char2byte(char c) {
            // Returns the position of c in the uppercase hex digits, so '7' gives 7 and 'B' gives
            // 11. Lowercase letters must be uppercased first, which hexStringToBytes does.
            return (byte) "0123456789ABCDEF".indexOf(c);
        }

        /**
         * Turns hex into bytes and decodes them as GBK, trimming surrounding whitespace. Any
         * failure, including null or empty input, for which hexStringToBytes returns null, is
         * swallowed and gives "".
         */
        public static String hexStringToASCII(String hex) {
            String s = "";
            try {
                byte[] bys = hexStringToBytes(hex); // 十六进制串化为byte数组
                s = new String(bys, "gbk").trim(); // 获取gbk编码下的byte数组对应的字符串
            } catch (Exception e) {
            }
            return s;
        }

        /**
         * Each pair of characters becomes one byte, high nibble first. "0aFF" gives {0x0A,
         * (byte)0xFF}. With an odd length the last character is dropped, so "ABC" gives
         * {(byte)0xAB}.
         */
        public static byte[] hexStringToBytes(String hex) {
            if (hex == null || hex.equals(""))
                return null;
            hex = hex.toUpperCase();
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                bytes[i] = (byte) (char2byte(chars[pos]) << 4 | char2byte(chars[pos + 1]));
            }

            return bytes;
        }

        public static byte[] int2bytes(int num) {
            // Writes the int big-endian and is the inverse of bytes2int, so 0x01020304 gives
            // {1,2,3,4}.
            byte[] b = new byte[4];
            b[0] = (byte) ((num >> 24) & 0xff);
            b[1] = (byte) ((num >> 16) & 0xff);
            b[2] = (byte) ((num >> 8) & 0xff);
            b[3] = (byte) ((num >> 0) & 0xff);
            return b;
        }

        /**
         * 将long转为数据的byte[]
         */
        public static byte[] longToBytes(long num) {
            // Byte ix takes bits from offset 56 down to 0, so the result is big-endian. For
            // example, 256 gives {0,0,0,0,0,0,1,0}, matching bytesToLong.
            byte[] byteNum = new byte[8];
            // 补齐到8个字节
            for (int ix = 0; ix < 8; ++ix) {
                int offset = 64 - (ix + 1) * 8;
                byteNum[ix] = (byte) ((num >> offset) & 0xff);
            }
            return byteNum;
        }

        /**
         * Spells a positive long as Chinese numerals, grouped in fours under 万 and 亿. Zero or a
         * negative input gives 零.
         */
        public static String num2Big(long n) {
            StringBuffer stb = new StringBuffer(20);
            /** 汉字的权位 */
            String[] units = {"", "十", "百", "千"};
            /** 汉字的数字 */
            String[] nums = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九",};
            /** 数字的权位 */
            String[] quanWeis = {"", "万", "亿"};
            // Regex matching a run of 零, used to collapse repeated zeros into one.
            String zeroRun = nums[0] + "+";
            String zero = nums[0];
            boolean isZero = false;
            if (n > 0) {
                int group = 0;
                do {
                    // Takes the lowest four decimal digits as a group. The group's 万 or 亿 suffix
                    // is added only when the group is non-zero, so an all-zero middle group adds
                    // nothing.
                    long q = n % 10000;
                    n = n / 10000;
                    int i = 0;
                    // 整组为零时不加权位
                    stb.insert(0, q > 0 ? quanWeis[group] : "");
                    group++;
                    String strInt = "";
                    // Digits are processed from lowest to highest. isZero stays true while strInt
                    // is still empty, so trailing zeros in a group are dropped. For 10, the 0 adds
                    // nothing, then the 1 adds 十 and then 一, giving "一十".
                    do {
                        long k = q % 10;
                        q = q / 10;
                        String digit = nums[(int) k];
                        isZero = zero.equals(digit);
                        strInt = !isZero ? units[i] + strInt : strInt;
                        isZero = isZero && strInt.length() == 0 ? true : false;
                        strInt = isZero ? strInt : digit + strInt;
                        strInt = strInt.replaceAll(zeroRun, zero);
                        i++;
                    } while (q > 0);
                    // 不足四位且前面还有组时补零，如 10203 为 一万零二百零三
                    stb.insert(0, (n > 0 && i < 4 && strInt.length() > 0 ? zero : "") + strInt);
                } while (n > 0);

                // A final collapse merges zeros across group boundaries. For 100000001 the groups
                // are 1, 0 and 1: the low group becomes 零一, the empty middle group adds nothing,
                // and the top group adds 一亿, giving "一亿零一".
                return stb.toString().replaceAll(zeroRun, zero);
            } else {
                return zero;
            }
        }
    }

    /**
     * 字符串服务，对于许多字符串进行查找，处理，分解，常见格式的验证过程
     */
    public static class StringService {

        /**
         * 1--9开头的0--9的六位数，不能有乱七八糟的符合，非括号，后边可以有非数字
         */
        public static final String REGEX_CHINESE_POST = "[1-9]\\d{5}(?!\\d)";

        /**
         * 匹配双字节字符(包括汉字在内)：[^\x00-\xff]
         */

        public static final String REGEX_DOUBLECHAR = "[^\\x00-\\xff]";
        /**
         * 匹配空行的正则表达式：\n\s*\r
         */

        public static final String REGEX_EMPTY_LINE = "\\n\\s*\\r";
        /**
         * 匹配 E-Mail 地址
         */
        public static final String REGEX_EMAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        /**
         * 匹配 QQ
         */
        public static final String REGEX_QQ = "[1-9][0-9]{4,}";

        /**
         * 匹配身份证
         */
        public static final String REGEX_IDENTI = "\\d{15}|\\d{18}";
        /**
         * 大于0的正数
         */
        public static final String REGEX_DATE_DIGITAL_P = "[1-9]\\d*";
        /**
         * 小于0的负数
         */
        public static final String REGEX_DATE_DIGITAL_N = "-[1-9]\\d*";
        /**
         * 正数与负数
         */
        public static final String REGEX_DATE_DIGITAL = "-?[1-9]\\d*";
        /**
         * y-m-d年月日
         */
        public static final String REGEX_DATE_Y_M_D = "(\\d{2}|\\d{4})-((0([1-9]{1}))|(1[0-2]))-(([0-2]([1-9]{1}))|([12]0)|(3[01]))";
        /**
         * m/d/y年月日
         */
        public static final String REGEX_DATE_Y_M_D2 = "((0([1-9]{1}))|(1[0-2]))/(([0-2]([1-9]{1}))|([12]0)|(3[01]))/(\\d{2}|\\d{4})";
        /**
         * 中文字符。
         */
        public static final String REGEX_CHINESE = "[\\u4e00-\\u9fa5]";

        /**
         * 匹配3位区号加8位号码或4位区号加7位号码的电话号码，区号与本地号码间用连字号间隔
         */
        public static final String REGEX_CHINESE_PHONE = "\\d{3}-\\d{8}|\\d{4}-\\d{7}";

        /**
         * Exactly 1024 falls into the byte branch, because that branch is tested before the KB
         * branch. "#.##" keeps at most two decimals and drops trailing zeros: 1536 gives "1.5KB"
         * and 1048576 gives "1MB". Zero and negative sizes match no branch and return null.
         */
        public static String num2Size(double size) {
            if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) { // 小于1个G
                return new DecimalFormat("#.##").format(size / (1024 * 1024)) + "MB";
            } else if (size >= 1024 * 1024 * 1024) {
                return new DecimalFormat("#.##").format(size / (1024 * 1024 * 1024)) + "GB";
            } else if (size > 0 && size <= 1024) { // 小于1k
                return new DecimalFormat("#.##").format(size) + " B";
            } else if (size >= 1024 && size < 1024 * 1024) { // 大于1K,小于1M K
                return new DecimalFormat("#.##").format(size / 1024) + "KB";
            }

            return null;
        }

        public static String toHex(String asciiString) {
            // Encodes the string's bytes in the platform default charset as two lowercase hex
            // digits per byte.
            return EncryptService.toHex(asciiString.getBytes());
        }

        public static TextUtils TextUtils;
    }

    /**
     * 清楚服务，用来进行无效数据的清理，比如缓存文件夹等等。
     */
    public static class ClearService {

        /**
         * 清理应用数据
         *
         * @param filePaths 文件路径
         */
        public static void cleanApplicationData(String... filePaths) {
            // 清除内部缓存
            cleanInternalCache();
            // 清除外部缓存
            cleanExternalCache();
            // 清除数据库
            cleanDatabases();
            // 清除sharedPreferences
            cleanSharedPreference();
            // 清除files
            cleanFiles();
            // 清除自定义目录下数据
            for (String filePath : filePaths) {
                // Each cleaner deletes only the direct children of its directory, in a fixed
                // order. Extra directory paths are cleaned last, in the order given.
                cleanCustomCache(filePath);
            }
        }

        /**
         * 清除自定义路径下的文件，需要sdcard卡权限
         *
         * @param filePath
         */
        public static void cleanCustomCache(String filePath) {
            deleteFilesByDirectory(new File(filePath));
        }

        /**
         * 清除指定名字的数据库
         *
         * @param dbName
         */
        public static void cleanDatabaseByName(String dbName) {
            context.deleteDatabase(dbName);
        }

        /**
         * 清除数据库
         */
        public static void cleanDatabases() {
            // The databases directory sits next to files under the app's data directory, which is
            // found as the parent of getFilesDir().
            File file = new File(context.getFilesDir().getParent() + "/databases");
            deleteFilesByDirectory(file);
        }

        /**
         * 清除外部cache下的内容(包含文件与目录)
         */
        public static void cleanExternalCache() {
            // Runs only when external storage is mounted. getExternalCacheDir can still be null,
            // and deleteFilesByDirectory ignores a null directory.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                deleteFilesByDirectory(context.getExternalCacheDir());
            }
        }

        /**
         * 清除file下的内容
         */
        public static void cleanFiles() {
            deleteFilesByDirectory(context.getFilesDir());

        }

        /**
         * 清除内部缓存(包含文件与目录)
         */
        public static void cleanInternalCache() {
            deleteFilesByDirectory(context.getCacheDir());
        }

        /**
         * 清除sharedPreference下的内容
         */
        public static void cleanSharedPreference() {
            // Deletes the preference XML files found under shared_prefs, a sibling of the files
            // directory.
            File file = new File(context.getFilesDir().getParent() + "/shared_prefs");
            deleteFilesByDirectory(file);
        }

        /**
         * 关闭流
         */
        public static void clear(OutputStream os) {
            // The stream overloads all accept null and log any IOException from close instead of
            // throwing it, so they can be called from finally blocks.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Debug.out(e);
                }
            }
        }

        /**
         * 关闭流
         */
        public static void clear(InputStream is) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Debug.out(e);
                }
            }
        }

        /**
         * 关闭流
         */
        public static void clear(Writer w) {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException e) {
                    Debug.out(e);
                }
            }
        }

        /**
         * 关闭流
         */
        public static void clear(Reader r) {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    Debug.out(e);
                }
            }
        }

        /**
         * List清空
         */
        public static void clear(@SuppressWarnings("rawtypes") List list) {
            // Unlike the stream overloads, the List and Map versions call clear directly, so a
            // null argument throws.
            list.clear();
        }

        /**
         * map清空
         */
        @SuppressWarnings("rawtypes")
        public static void clear(Map map) {
            map.clear();
        }

        /**
         * 删除bitmap
         */
        public static void clear(Bitmap bitmap) {
            if (bitmap != null) {
                // After recycle the bitmap's pixels are released and it must not be drawn again.
                bitmap.recycle();
            }
        }

        /**
         * 删除文件夹下的文件
         *
         * @param directory
         */
        public static void deleteFilesByDirectory(File directory) {
            // Not recursive. File.delete cannot remove a non-empty subdirectory, so such
            // subdirectories and their contents remain. Failed deletes are not reported.
            if (directory != null && directory.exists() && directory.isDirectory()) {
                for (File item : directory.listFiles()) {
                    item.delete();
                }
            }
        }
    }

    /**
     * 输入输出服务，提供了SharedPreferences,File,assets和网络连接的操作
     */
    public static class IOService {
        /**
         * Fixed once, when IOService is first loaded. If S.init had not run by then,
         * getPackageName returns "" and all sp_ methods use that name for the rest of the process.
         */
        private static final String SP_NAME = AppService.getPackageName();

        /**
         * assets文件夹下读取文件
         */
        public static String ass_load(String fileName) {
            // Reads a whole asset as UTF-8 text. Returns null when the asset cannot be opened or
            // read. readInputStream already closes the stream, and the finally block closes it
            // again.
            String text = null;
            InputStream is = ass_load_inputstream(fileName);
            if (is != null) {
                DataInputStream dis = null;
                try {
                    dis = new DataInputStream(is);
                    text = new String(readInputStream(dis), "UTF-8");
                } catch (Exception e) {
                    Debug.out(e.getMessage());
                } finally {
                    ClearService.clear(is);
                    ClearService.clear(dis);
                }
            }
            return text;
        }

        /**
         * Returns null when the asset cannot be opened. The IOException is logged, not thrown.
         */
        public static InputStream ass_load_inputstream(String fileName) {
            AssetManager am = context.getAssets();
            InputStream is = null;
            try {
                is = am.open(fileName);
            } catch (IOException e) {
                Debug.out(e);
            }
            return is;
        }

        /**
         * 将asset中文件拷贝到 sdcard中
         */
        public static void copyAsset2SD(String filename, String des) {
            // The destination is the SD root from getSDPath followed by des, so des should be a
            // relative path. in2out closes both streams when it finishes.
            InputStream istream = IOService.ass_load_inputstream(filename);
            String destPath = SDCardService.getSDPath() + des;
            try {
                in2out(istream,new FileOutputStream(destPath));
            } catch (FileNotFoundException e) {
                Debug.out("Class:IOService  Method:in2out Wrong");
            }
        }

        /**
         * 本地文件存储，一般小数据
         */
        public static void file_save(String fileName, byte[] bs, boolean overwrite) {
            // overwrite chooses MODE_PRIVATE, which replaces the file's content. Otherwise
            // MODE_APPEND adds bs to the end. Both write into the app's private files directory.
            DataOutputStream dos = null;
            OutputStream os = null;
            try {
                if (overwrite) {
                    os = context.openFileOutput(fileName, context.MODE_PRIVATE);
                } else {
                    os = context.openFileOutput(fileName, context.MODE_APPEND);
                }
                dos = new DataOutputStream(os);
                dos.write(bs);
                Debug.out("数据存储：向" + fileName + "中存储了" + new String(bs));
            } catch (Exception e) {
                Debug.out("195 IO: " + e);
            } finally {
                ClearService.clear(dos);
                ClearService.clear(os);
            }
        }

        /**
         * 根据URL直接得到字节数组
         */
        public static byte[] getByteByUrl(String urlPath) {
            // Returns the whole body, or null on any failure. The exception is printed, not
            // thrown.
            byte[] data = null;
            InputStream is = null;
            URL url = null;
            HttpURLConnection conn = null;
            try {
                url = new URL(urlPath);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                data = readInputStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ClearService.clear(is);
            }
            return data;
        }

        // get Loacal Icon Bitmap
        public static Bitmap getLocalBitmap(String url) {
            // Returns null when the file is missing or is not a decodable image.
            Bitmap bitmap = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(url);
                bitmap = BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                ClearService.clear(fis);
            }
            return bitmap;
        }

        /**
         * 流与流之间的拷贝
         */
        public static void in2out(InputStream in, OutputStream out) {
            // Copies in 10 KB chunks until read returns 0 or -1. Both streams are closed in
            // finally, even after an error, so the caller must not use either stream afterwards.
            try {
                byte[] bs = new byte[1024 * 10];
                int length = 0;
                while ((length = in.read(bs)) > 0) {
                    out.write(bs, 0, length);
                }
                out.flush();
            } catch (Exception e) {
                Debug.out(e);
            } finally {
                ClearService.clear(out);
                ClearService.clear(in);
            }
        }

        public static Bitmap net_Bitmap(String url) {
            Bitmap bitmap = null;
            // A null or empty URL returns null at once. A non-200 status also gives null, after
            // the status code is logged.
            if ((url == null) || (url.length() < 1)) {
                return bitmap;
            }
            HttpGet httpGet = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = null;
            try {
                httpResponse = httpClient.execute(httpGet);
            } catch (ClientProtocolException e) {
                Debug.out(e);
                return bitmap;
            } catch (IOException e) {
                Debug.out(e);
                return bitmap;
            }
            InputStream inputStream = null;
            if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                try {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    inputStream = httpEntity.getContent();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] data = new byte[1024];
                    int count = 0;
                    // Buffers the whole body in memory before decoding, logging each chunk size
                    // under tag "tag".
                    while ((count = inputStream.read(data)) > 0) {
                        Log.w("tag", url + "==>" + count);
                        bos.write(data, 0, count);
                    }
                    byte[] datas = bos.toByteArray();
                    bitmap = BitmapFactory.decodeByteArray(datas, 0,
                            datas.length);
                } catch (IllegalStateException e) {
                    Debug.out(e);
                } catch (IOException e) {
                    Debug.out(e);
                } finally {
                    ClearService.clear(inputStream);
                }
            } else {
                Debug.out(httpResponse.getStatusLine().getStatusCode());
            }
            return bitmap;

        }

        /**
         * post一个回复 返回string
         */
        public static String net_String(String url, final Map<String, Object> params) {
            // Returns the body as a string. Returns null when the status is not 200, since post
            // then yields null, or when I/O fails.
            try {
                return post(url, params, new IOService.Executer<String>() {
                    @Override
                    public String execute(HttpResponse response)
                            throws IllegalStateException,
                            IOException {
                        return EntityUtils.toString(response.getEntity());
                    }
                });
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        /**
         * post一个回复 返回byte--->返回图片...
         */
        public static byte[] net_byte(String url, final Map<String, Object> params)
                throws ClientProtocolException, IOException {
            // Unlike net_String, this variant lets I/O exceptions reach the caller. It returns
            // null for a non-200 status.
            return post(url, params, new IOService.Executer<byte[]>() {
                @Override
                public byte[] execute(HttpResponse response)
                        throws IllegalStateException,
                        IOException {
                    return EntityUtils.toByteArray(response.getEntity());
                }
            });
        }

        /**
         * Returns the response content stream still open, so the caller must read and close it.
         * Returns null on a failure or a non-200 status.
         */
        public static InputStream net_inputstream(String url,
                                                  final Map<String, Object> params) {
            InputStream inputSteam = null;
            try {
                inputSteam = post(url, params, new IOService.Executer<InputStream>() {

                    @Override
                    public InputStream execute(HttpResponse response)
                            throws IllegalStateException,
                            IOException {
                        return response.getEntity().getContent();
                    }
                });
            } catch (Exception e) {
                Debug.out("IO 629" + e);
            }
            return inputSteam;
        }

        /**
         * params is both input and output. post encodes the map into the form before executing,
         * and only then does the executer clear it and store "length" mapped to the entity's
         * content length, a Long that is negative when unknown. The map must therefore be mutable,
         * and its original entries are lost.
         */
        public static InputStream net_inputstream_avilable(String url,
                                                           final Map<String, Object> params) {
            InputStream inputSteam = null;
            try {
                inputSteam = post(url, params, new IOService.Executer<InputStream>() {

                    @Override
                    public InputStream execute(HttpResponse response)
                            throws IllegalStateException,
                            IOException {
                        params.clear();
                        params.put("length", response.getEntity()
                                .getContentLength());
                        return response.getEntity().getContent();
                    }
                });
            } catch (Exception e) {
                Debug.out("IO 629" + e);
            }
            return inputSteam;
        }

        /**
         * Posts data as a raw body with 5-second connect and read timeouts. The reply must use
         * DataOutputStream.writeUTF framing, a 2-byte length followed by modified UTF-8. Returns
         * null for a non-network URL, a non-200 status or any failure.
         */
        public static String net_senddata(String urlPath, byte[] data) {
            URL url = null;
            OutputStream dos = null;
            InputStream is = null;
            DataInputStream dis = null;
            HttpURLConnection conn = null;
            Debug.out(urlPath);
            try {
                // isNetworkUrl accepts only http and https URLs, so other schemes are rejected
                // before any connection is made.
                if (!URLUtil.isNetworkUrl(urlPath)) {
                    Debug.out("urlFormat wrong");
                    return null;
                }
                url = new URL(urlPath);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                conn.connect();
                dos = conn.getOutputStream();
                dos.write(data);
                dos.flush();
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    dis = new DataInputStream(is);
                    try {
                        String str = dis.readUTF();
                        Debug.out(str);
                        return str;
                    } catch (IOException e) {
                        Debug.out(e);
                    } finally {
                        ClearService.clear(is);
                    }
                } else
                    Debug.out(" code: " + code);
            } catch (Exception e) {
                Debug.out("IO.java 414");
            } finally {
                ClearService.clear(dos);
                ClearService.clear(dis);
            }

            return null;
        }

        /**
         * 处理请求的响应
         *
         * @return
         * @throws IllegalStateException
         * @throws IOException
         */
        private interface Executer<T> {
            /**
             * Called only for a 200 response. It turns the response into the caller's result type.
             */
            public T execute(HttpResponse response)
                    throws IllegalStateException, IOException;
        }

        /**
         * Builds form pairs from the map, keeping null values as null, and encodes them as a UTF-8
         * form. A new client is made for each call, with a 15-second connect timeout but no read
         * timeout. A 200 response goes to the executer. Any other status shuts down the client and
         * returns null.
         */
        private static <T> T post(String url, Map<String, Object> params,
                                  Executer<T> executer) throws ClientProtocolException,
                IOException {
            T result = null;
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String value = entry.getValue() != null ? entry.getValue()
                            .toString() : null;
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey(), value));
                }
            }

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // 连接超时15s
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 15 * 1000);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse response = httpClient.execute(httpPost);

            if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                result = executer.execute(response);
            } else {
                // The client is shut down only on failure. On success it stays open, so a stream
                // returned by the executer, as in net_inputstream, can still be read.
                httpClient.getConnectionManager().shutdown();
            }

            return result;
        }

        /**
         * Reads to end of stream in 1 KB steps: a 2500-byte body arrives as 1024, 1024 and then
         * 452 bytes. The input stream is closed here, so callers get it back already closed.
         */
        public static byte[] readInputStream(InputStream inStream)
                throws Exception {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            byte[] data = outStream.toByteArray();// 网页的二进制数据
            ClearService.clear(inStream);
            ClearService.clear(outStream);
            return data;
        }

        /**
         * Removes every key from the SP_NAME preference file. commit writes to disk before
         * returning.
         */
        public static void sp_clearAll() {
            SharedPreferences pre = context.getSharedPreferences(
                    SP_NAME, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pre.edit();
            editor.clear().commit();
        }

        /**
         * shardPreference读取数据
         */
        public static String sp_load(String name) {
            SharedPreferences pre = context.getSharedPreferences(
                    SP_NAME, context.MODE_PRIVATE);
            // Returns null when the key is absent. The value is logged.
            String value = pre.getString(name, null);
            Debug.out("SharedPreferences load: " + name + "-" + value);
            return value;
        }

        /**
         * shardPreference存储数据
         */
        public static void sp_save(String name, String value) {
            SharedPreferences pre = context.getSharedPreferences(
                    SP_NAME, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pre.edit();
            // commit writes to disk synchronously, so the saved value is visible to sp_load
            // immediately afterwards.
            editor.putString(name, value);
            editor.commit();
            Debug.out("SharedPreferences save: " + name + " : " + value);
        }

        /**
         * 根据Uri直接得到输入流
         */
        public static InputStream uri(Uri uri) {
            // Returns null when the ContentResolver cannot open the Uri. The caller must close any
            // stream returned.
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(uri);
            } catch (Exception e1) {
                Debug.out(e1);
            }
            return is;
        }
    }

    /**
     * 图片服务，提供图片的加载、处理和保存
     */
    public static class ImgService {
        /**
         * An instance method, so an ImgService object is needed to call it. Returns null on a
         * network failure or when the body is not a decodable image.
         */
        public Bitmap getBitMapByUrl(String urlPath) {
            Bitmap bm = null;
            InputStream is = null;
            URL url = null;
            HttpURLConnection conn = null;
            try {
                url = new URL(urlPath);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                bm = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ClearService.clear(is);
            }
            return bm;
        }

        /**
         * A ColorMatrix is a row-major 4×5 matrix. Each row computes one output channel (R, G, B,
         * A) from the input R, G, B, A, plus the fifth column as an offset, and results are
         * clamped to 0 to 255. Here each colour keeps its value and gains 100, while alpha is
         * unchanged.
         */
        public final float[] LIGHT_ARR = {1, 0, 0, 0, 100f, 0, 1, 0, 0, 100f,
                0, 0, 1, 0, 100f, 0, 0, 0, 1, 0};

        /**
         * Each colour channel is scaled by 0.2 and offset by 50.8, so 0 maps to 50.8 and 255 maps
         * to 101.8, compressing the image into a narrow band.
         */
        public final float[] DARK_ARR = {0.2f, 0, 0, 0, 50.8f, 0, 0.2f, 0,
                0, 50.8f, 0, 0, 0.2f, 0, 50.8f, 0, 0, 0, 1, 0};
        /**
         * 高对比度
         */
        public final float[] GDB_ARR = {
                5, 0, 0, 0, -250f,
                0, 5, 0, 0, -250f,
                0, 0, 5, 0, -250f,
                0, 0, 0, 1, 0};
        /**
         * 低对比度
         */
        public final float[] DDB_ARR = {
                0.2f, 0, 0, 0, 50f,
                0, 0.2f, 0, 0, 50f,
                0, 0, 0.2f, 0, 50f,
                0, 0, 0, 1, 0};
        /**
         * 高饱和度
         */
        public final float[] GBH_ARR = {
                3f, -1.8f, -0.25f, 0, 50f,
                -0.9f, 2.1f, -0.25f, 0, 50f,
                -0.9f, -1.8f, 3.8f, 0, 50f,
                0, 0, 0, 1, 0};
        /**
         * 灰度(去饱和)
         */
        public final float[] DBH_ARR = {
                0.3f, 0.6f, 0.08f, 0, 0f,
                0.3f, 0.6f, 0.08f, 0, 0f,
                0.3f, 0.6f, 0.08f, 0, 0f,
                0, 0, 0, 1, 0};

        public final float[] COPY_ARR = {
                0, 0, 0, 0, 0f,
                0, 0, 0, 0, 0f,
                0, 0, 0, 0, 0f,
                0, 0, 0, 0, 0};

        /***
         * addWatermark:(添加水印)
         */
        public static Bitmap addWatermark(Bitmap src, Bitmap watermark) {
            // Three outcomes. If either input is null, src is returned as is. If src has zero
            // width or height, the result is null. If the watermark is larger than src in either
            // dimension, src is returned unchanged.
            if ((src != null) && (watermark != null)) {
                int w = src.getWidth();
                int h = src.getHeight();
                int ww = watermark.getWidth();
                int wh = watermark.getHeight();
                if ((w != 0) && (h != 0)) {
                    if ((w >= ww) && (h >= wh)) {
                        Bitmap newb = Bitmap.createBitmap(w, h,
                                Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
                        try {
                            Canvas canvas = new Canvas(newb);
                            canvas.drawBitmap(src, 0, 0, null);
                            // The watermark's top-left corner is placed so that it sits 5 px in
                            // from the right and bottom edges. For an 800×600 src and a 100×50
                            // watermark it is drawn at (695, 545).
                            canvas.drawBitmap(watermark, w - ww - 5, h - wh - 5,
                                    null);// 在src的右下角画入水印
                            canvas.save(Canvas.ALL_SAVE_FLAG);// / 保存
                            canvas.restore();// 恢复
                        } catch (Exception e) {
                            newb.recycle();
                            newb = null;
                            e.getStackTrace();
                        } finally {
                            // Both inputs are recycled here whenever a new bitmap was created,
                            // even if drawing failed. Callers must not use src or watermark after
                            // a call that returns a new bitmap.
                            src.recycle();
                            src = null;
                            watermark.recycle();
                            watermark = null;
                        }
                        return newb;
                    } else {
                        return src;
                    }
                }
                return null;
            }
            return src;
        }

        // 加载本地图片
        public static Bitmap getLoacalBitmap(String url) {
            // A null path returns null. A missing file is printed and also gives null.
            Bitmap bitmap = null;
            if (url != null) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(url);
                    bitmap = BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    ClearService.clear(fis);
                }
            }
            return bitmap;
        }

        /**
         * 转化view到图片
         */
        public static Bitmap getViewBitmap(View view) {
            // The view must already be laid out. A zero width or height gives null. draw renders
            // the view's current state into a new ARGB_8888 bitmap.
            try {
                int w = view.getWidth();
                int h = view.getHeight();
                if ((w != 0) && (h != 0)) {
                    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    view.draw(canvas);
                    return bmp;
                }
            } catch (Exception e) {
                Debug.out(e);
            }
            return null;
        }

        /**
         * 保存图片路径自定义
         */
        public static boolean saveBitmap(Bitmap orgBitmap, String fileName,
                                         String path) {
            // mkdir creates only the last directory level, so the parent of path must already
            // exist. The bitmap is written as JPEG at quality 50, which drops any alpha. Returns
            // false only when the file cannot be created or written.
            File file = new File(path);

            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(file, fileName);
            FileOutputStream fos = null;
            try {
                file.createNewFile();
                fos = new FileOutputStream(file);
                orgBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                ClearService.clear(fos);
            }
            return true;
        }

        /**
         * 将图片转换为灰度图
         */
        public static Bitmap toGrayscale(Bitmap orgBM, float[] floatArr) {
            // Applies any 20-float colour matrix, not only greyscale; DBH_ARR gives grey. The
            // output is RGB_565, so alpha is lost. The source bitmap is recycled, so the caller
            // must keep only the returned bitmap.
            int height = orgBM.getHeight();
            int width = orgBM.getWidth();

            Bitmap newBM = Bitmap
                    .createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBM);
            Paint paint = new Paint();
            ColorMatrix cMatrix = new ColorMatrix();
            cMatrix.set(floatArr);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cMatrix);
            paint.setColorFilter(f);
            canvas.drawBitmap(orgBM, 0, 0, paint);
            orgBM.recycle();
            return newBM;
        }

        /***
         * Bitmap类型的图片缩放
         *
         */
        public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Scales each axis independently, so the aspect ratio can change: 200×100 scaled to
            // 100×100 uses factors 0.5 and 1.0. The source is recycled afterwards.
            float scaleWidht = ((float) w / width);
            float scaleHeight = ((float) h / height);

            matrix.postScale(scaleWidht, scaleHeight);
            Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                    matrix, true);
            bitmap.recycle();
            return newbmp;
        }
    }

    /**
     * Http服务，进行http协议的封装
     */
    public static class HttpService {

    }

    /**
     * 邮件服务，邮件发送
     */
    public static class EmailService {

        /**
         * Sends over SMTP synchronously, so it performs network I/O and belongs off the main
         * thread. The session is built from mailInfo's properties, with an authenticator only when
         * isValidate is true. Returns true once Transport.send completes and false after logging a
         * MessagingException.
         */
        public static boolean sendTextInBackGround(MailSenderInfo mailInfo) {
            // 如果需要身份验证，则创建一个密码验证器

            // 每次按本次的信息新建会话（默认会话会一直沿用第一次的服务器和验证器）
            Session sendMailSession = Session.getInstance(
                    mailInfo.getProperties(),
                    mailInfo.isValidate() ? new MyAuthenticator(
                            mailInfo.getUserName(), mailInfo.getPassword())
                            : null);

            try {
                // 创建邮件消息
                Message mailMessage = new MimeMessage(sendMailSession);
                // 创建邮件发送者地址
                InternetAddress from = new InternetAddress(mailInfo.getFromAddress());
                // 设置邮件消息的发送者
                mailMessage.setFrom(from);
                // 创建邮件的接收者地址，并设置到邮件消息中
                InternetAddress to = new InternetAddress(mailInfo.getToAddress());
                // Message.RecipientType.TO属性表示接收者的类型为TO
                mailMessage.setRecipient(Message.RecipientType.TO, to);
                // 设置邮件消息的主题
                mailMessage.setSubject(mailInfo.getSubject());
                // 设置邮件消息发送的时间
                mailMessage.setSentDate(new Date());
                // 设置邮件消息的主要内容
                mailMessage.setText(mailInfo.getContent());
                // 发送邮件
                Transport.send(mailMessage);
                return true;
            } catch (MessagingException ex) {
                ex.printStackTrace();
            }
            return false;
        }


        /**
         * 使用Android的Intent.ACTION_SEND方法来发送带附件的邮件
         *
         * @param tos         email收件人地址数组，必须存在，至少有一个收件人。
         * @param cc          carbon copy 抄送列表，可以为null
         * @param bc          blind carbon copy 暗送列表，可以为null
         * @param subject     email的标题，可以为null
         * @param text        email的正文，可以为null
         * @param attachments 附件列表的路径
         */
        public static void sentAttachs(String[] tos, String[] cc, String[] bc, String subject, String text, String[] attachments) {
            // attachments must not be null, because its length is read. One path goes in
            // EXTRA_STREAM as a single Uri. Several go in as a Uri list. An empty array adds no
            // attachment. The message/rfc822 type steers the chooser toward mail apps.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, tos);
            sendIntent.putExtra(Intent.EXTRA_CC, cc);
            sendIntent.putExtra(Intent.EXTRA_BCC, bc);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (attachments.length == 1) {
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(attachments[0]));
            } else if (attachments.length > 1) {
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (String str : attachments) {
                    uris.add(Uri.parse(str));
                }
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            sendIntent.setType("message/rfc822");
            context.startActivity(Intent.createChooser(sendIntent, "Choose Email Client"));
        }

        /**
         * 一个收件人，无ＣＣ，无ＢＣＣ的邮件发送！适合发送email和设定内容（无附件）。
         *
         * @param tos     email收件人地址
         * @param subject email的标题,可以为null
         * @param text    email的正文,可以为null,
         */
        public static void sentNoAttach(String tos, String subject, String text) {
            // ACTION_SENDTO with a mailto: Uri matches only apps that handle mailto, and no
            // chooser is shown, so the first matching app or the system's picker handles it.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO); // 此处使用ACTION_SENDTO
            sendIntent.setData(Uri.parse("mailto:" + tos)); // 此处使用setData
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(sendIntent);
        }


    }

    /**
     * SDCard服务，可以用来获取当前的文件在SDcard中的获取路径
     */
    public static final class SDCardService {
        // 判断sd卡是否存在
        public static boolean ifSDCardExists() {
            // MEDIA_MOUNTED means the storage is present and mounted read-write.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        // 取得SD卡路径
        public static String getSDPath() {
            // The returned path ends with "/" so callers can append a relative name directly.
            // Returns null when storage is not mounted.
            return ifSDCardExists() ? Environment.getExternalStorageDirectory().toString() + "/" : null;
        }

        // 判断SDCard中是否存在该文件或文件夹
        public static boolean ifFileExistInSdCard(String path) {
            // Returns false when storage is not mounted, without touching the file system.
            File file = null;
            boolean ifExists = false;
            if (ifSDCardExists()) {
                file = new File(getSDPath() + path);
                if (file != null) {
                    ifExists = file.exists();
                }
            }
            return ifExists;
        }

        public static void sdCard_write(byte[] data, String path, String name) {
            // Does nothing when storage is not mounted. Otherwise it creates missing directories
            // with mkdirs, then writes data. FileOutputStream replaces any existing content of the
            // file.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 创建文件夹
                File sdpath = new File(path);
                File sdname = new File(path + name);
                if (!sdpath.exists()) {
                    sdpath.mkdirs();
                }

                // 创建文件
                if (!sdname.exists()) {
                    try {
                        sdname.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // 写文件
                File file = new File(sdpath, name);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    fos.write(data);
                } catch (FileNotFoundException e) {
                    Debug.out(e);
                } catch (Exception e) {
                    Debug.out(e);
                } finally {
                    ClearService.clear(fos);
                }
            }
        }

        /**
         * 创建文件
         *
         * @param name
         * @return
         * @throws IOException
         */
        public File crateFile(String name) throws IOException {
            // An instance method. The result of createNewFile is ignored, so the same File is
            // returned whether or not it already existed.
            File file = new File(getSDPath() + name);
            file.createNewFile();
            return file;
        }

        /**
         * 创建目录
         */
        public File createDir(String dirName) {
            File dir = new File(getSDPath() + dirName);
            dir.mkdir();
            return dir;
        }

        // android版本要在4.4以上，扩展卡才适配。对扩所卡文件等操作，必要先获取该卡的路径
        @SuppressLint("NewApi")
        public String getExtSDCardPath(Context context) {
            // From KitKat on, this scans the app's external files directories and keeps the first
            // path whose lowercase form contains "ext", "sdcard1" or "sdcard2". Earlier versions
            // read StorageManager's volume paths through reflection instead. With no match the
            // result is null.
            String path = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                File[] files = context.getExternalFilesDirs(null);
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (f != null) {
                            path = f.getPath();
                            if (!TextUtils.isEmpty(path) && (path.toLowerCase(Locale.ENGLISH).contains("ext")
                                    || path.toLowerCase(Locale.ENGLISH).contains("sdcard1")
                                    || path.toLowerCase(Locale.ENGLISH).contains("sdcard2"))) {
                                break;
                            }
                            path = null;
                        }
                    }
                }
            } else {
                StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                String[] paths = null;
                try {
                    // getVolumePaths方法是StorageManager类中的方法。这里通过反射得到
                    Method method_getPaths = sm.getClass().getMethod("getVolumePaths");
                    paths = (String[]) method_getPaths.invoke(sm);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                if (paths != null) {
                    for (int i = 0; i < paths.length; i++) {
                        if (!TextUtils.isEmpty(paths[i]) && (paths[i].toLowerCase(Locale.ENGLISH).contains("ext")
                                || paths[i].toLowerCase(Locale.ENGLISH).contains("sdcard1")
                                || paths[i].toLowerCase(Locale.ENGLISH).contains("sdcard2"))) {
                            File f = new File(paths[i]);
                            if (f.exists()) {
                                path = paths[i];
                            }
                            // Stops at the first path whose name matches, even when that path does
                            // not exist. In that case path stays null, and later candidates are
                            // not checked.
                            break;
                        }
                    }
                }
            }
            return path;
        }
    }

    /**
     * DB服务，提供基本的数据库操作，还有针对顺序容易出错的增删改查四个的操作
     */
    public static class DBService extends SQLiteOpenHelper {
        /**
         * Every DBService table lives in this one database file at version 1. onUpgrade is empty,
         * so changing the version would run no migration.
         */
        public static final String DB_NAME = "roll.db";
        /**
         * Shared by all static methods. It is set by the constructor and by onCreate.
         */
        public static SQLiteDatabase db;

        // 类加载时打开数据库
        static {
            // Runs the first time DBService is used. It builds a helper from S.context, so S.init
            // must already have run. The helper's constructor fills db as a side effect.
            new DBService(S.context);
            Debug.out(db + "============init");
        }

        public static void clearTable(Bean bean) {
            // Deletes all rows but keeps the table. The table name comes from getTableName.
            db.execSQL("delete from " + getTableName(bean));
        }

        /**
         * Finds the column named after the field and converts by the field's type. String, int,
         * float and double are copied directly. An array column holds the URL-encoded
         * Arrays.toString form, so int[]{1,2} is stored as "[1, 2]" encoded, then decoded,
         * stripped of its brackets, split on commas and parsed back to {1,2}. Other types are left
         * unset.
         */
        private static void colum2field(Cursor cursor, Bean bean, Field field) {
            int index = cursor.getColumnIndex(field.getName());
            try {
                if ("class java.lang.String".equals(field.getGenericType().toString())) {
                    field.set(bean, cursor.getString(index));
                } else if ("int".equals(field.getGenericType().toString())) {
                    field.set(bean, cursor.getInt(index));
                } else if ("float".equals(field.getGenericType().toString())) {
                    field.set(bean, cursor.getFloat(index));
                } else if ("double".equals(field.getGenericType().toString())) {
                    field.set(bean, cursor.getDouble(index));
                } else if (field.getType().isArray()) {
                    // Undoes the URLEncoder step applied by insert and upDate before the array
                    // text is parsed.
                    String content = URLDecoder.decode(cursor.getString(index), "UTF-8");
                    content = content.replace("[", "");
                    content = content.replace("]", "");
                    String[] conS = content.split(",");
                    if (field.getType().toString().equals("class [I")) {
                        int[] intarray = new int[conS.length];
                        for (int i = 0; i < intarray.length; i++) {
                            intarray[i] = Integer.parseInt(conS[i].trim());
                        }
                        field.set(bean, intarray);
                    } else if (field.getType().toString().equals("class [Ljava.lang.String;")) {
                        field.set(bean, conS);
                    }
                }
            } catch (Exception e) {
                Debug.out(e);
            }
        }

        /**
         * Uses fields of the class and its direct superclass, and skips id, which is always
         * created as the autoincrement key. A class with String name and int age gives "CREATE
         * TABLE IF NOT EXISTS Foo(id integer primary key autoincrement, name varchar, age
         * INTEGER)". deleteCharAt removes the comma left after the last column.
         */
        public static void createTable(Bean bean) {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            if (bean.tableName != null) {
                sql.append(bean.tableName);
            } else {
                sql.append(bean.getClass().getSimpleName());
            }
            sql.append("(id integer primary key autoincrement,");
            traverField(bean.getClass().getDeclaredFields(), sql);
            if (bean.getClass().getGenericSuperclass() != null) {
                traverField(bean.getClass().getSuperclass().getDeclaredFields(), sql);
            }
            sql.deleteCharAt(sql.length() - 1);
            sql.append(')');
            Debug.out(sql);
            db.execSQL(sql.toString());
        }

        /**
         * @param cursor
         * @param bean   .newInstance()返回的对象,这是一个空对象,等待cursor对它的赋值
         */
        public static void cursor2Bean(Cursor cursor, Bean bean) {
            // Fills the bean from the cursor's current row, using fields of the bean's class and
            // its direct superclass only.
            Field[] fields = bean.getClass().getDeclaredFields();
            for (Field f : fields) {
                colum2field(cursor, bean, f);
            }
            Field[] superFields = bean.getClass().getSuperclass().getDeclaredFields();
            for (Field f : superFields) {
                colum2field(cursor, bean, f);
            }
        }

        /**
         * 只能转换简单类型的成员 其它类型自己在循环体内处理
         *
         * @param cursor
         * @param bean   用于确定创建的对象类型
         */
        public static ArrayList<Bean> cursor2BeanArr(Cursor cursor, Bean bean) {
            // Moves the cursor to its first row and builds one bean per row. The bean's class
            // needs an accessible no-argument constructor. The cursor is left after its last row
            // and is not closed.
            ArrayList<Bean> arr = new ArrayList<Bean>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Bean item = null;
                try {
                    item = bean.getClass().newInstance();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
                cursor2Bean(cursor, item);
                arr.add(item);
                Debug.out(item.toString());
                cursor.moveToNext();
            }
            return arr;
        }

        /**
         * 删除表中的某些行列数据 参数在pagramMap中获取
         */
        public static void del(Bean bean) {
            // With an empty pagramMap the row is matched by id. Otherwise every entry becomes an
            // equality joined by AND: {name:"a", age:3} gives "DELETE FROM T WHERE name=? AND
            // age=? ". Keys and values are added in the same loop, so each placeholder lines up
            // with its argument.
            StringBuilder sql = new StringBuilder();
            List<String> args = new ArrayList<String>();
            sql.append("DELETE FROM ");
            if (bean.tableName != null) {
                sql.append(bean.tableName);
            } else {
                sql.append(bean.getClass().getSimpleName());
            }
            sql.append(" WHERE ");
            if (bean.pagramMap.size() == 0) {
                sql.append("id=?");
                args.add(String.valueOf(bean.id));
            } else {
                for (String key : bean.pagramMap.keySet()) {
                    sql.append(key + "=?");
                    args.add(String.valueOf(bean.pagramMap.get(key)));
                    sql.append(" AND ");
                }
                // Removes the last " AND" but keeps one trailing space, which SQLite ignores.
                sql.delete(sql.length() - 5, sql.length() - 1);
            }
            Debug.out(sql);
            db.execSQL(sql.toString(), args.toArray());

        }

        public static void execSQL(String sql) {
            db.execSQL(sql);
        }

        /**
         * bean.tableName wins when set. Otherwise the class's simple name is used.
         */
        private static String getTableName(Bean bean) {
            return bean.tableName != null ? bean.tableName : bean.getClass().getSimpleName();
        }

        /**
         * @param bean .newInstance();
         */
        public static void insert(Bean bean) {

            // Writes every declared field of the bean's own class whose value is non-null. Boxed
            // primitives are never null, so they are always written. A class with name "a" and age
            // 3 gives "INSERT INTO Foo( name, age) values( ?,?)". Every value is bound as a
            // string. int[] and String[] are stored URL-encoded, and other array types as "".
            StringBuilder sql = null;
            StringBuilder values = null;
            List<Object> args = new ArrayList<Object>();
            try {
                sql = new StringBuilder();
                values = new StringBuilder();
                sql.append("INSERT INTO ");
                if (bean.tableName != null) {
                    sql.append(bean.tableName);
                } else {
                    sql.append(bean.getClass().getSimpleName());
                }
                sql.append('(');
                for (Field f : bean.getClass().getDeclaredFields()) {
                    Object temp = f.get(bean);
                    if (temp == null) {
                        continue;
                    }
                    sql.append(" " + f.getName());

                    values.append("?");
                    if (!f.getType().isArray()) {
                        args.add(String.valueOf(temp));
                    } else if (f.getType().toString().equals("class [I")) {
                        args.add(URLEncoder.encode(Arrays.toString((int[]) temp), "UTF8"));
                    } else if (f.getType().toString().equals("class [Ljava.lang.String;")) {
                        args.add(URLEncoder.encode(Arrays.toString((String[]) temp), "UTF8"));
                    } else {
                        args.add("");
                    }
                    sql.append(',');
                    values.append(',');
                }

                sql.deleteCharAt(sql.length() - 1);
                values.deleteCharAt(values.length() - 1);
                sql.append(") values( ");
                sql.append(values);
                sql.append(')');
                Debug.out(sql);
                db.execSQL(sql.toString(), args.toArray());
            } catch (Exception e) {
                // Any exception, such as a field that reflection cannot read, aborts the whole
                // insert. It is logged, and no row is written.
                Debug.out(" ERR insert " + e);
            }
        }

        /**
         * Uses only pagramMap entries as columns and values, ignoring the bean's fields. Keys go
         * into the SQL text as they are, and values are bound as strings.
         */
        public static void insertByMap(Bean bean) {
            StringBuilder sql = null;
            StringBuilder values = null;
            List<Object> args = new ArrayList<Object>();
            try {
                sql = new StringBuilder();
                values = new StringBuilder();
                sql.append("INSERT INTO ");
                if (bean.tableName != null) {
                    sql.append(bean.tableName);
                } else {
                    sql.append(bean.getClass().getSimpleName());
                }
                sql.append('(');
                for (String key : bean.pagramMap.keySet()) {
                    sql.append(key);
                    sql.append(',');
                    values.append("?");
                    args.add(String.valueOf(bean.pagramMap.get(key)));
                    values.append(',');
                }
                sql.deleteCharAt(sql.length() - 1);
                values.deleteCharAt(values.length() - 1);
                sql.append(") values( ");
                sql.append(values);
                sql.append(')');
                Debug.out(sql);
                db.execSQL(sql.toString(), args.toArray());
            } catch (Exception e) {
                Debug.out(" ERR insert " + e);
            }
        }

        /**
         * select * from ? where Map<k,v>
         *
         * @param bean
         */
        public static Cursor select(Bean bean) {
            // An empty pagramMap selects every row. Otherwise the entries are ANDed equalities, as
            // in del. The caller owns the returned cursor and must close it.
            StringBuilder sql = new StringBuilder();
            List<String> args = new ArrayList<String>();
            if (bean.pagramMap.size() == 0) {
                sql.append("SELECT * FROM ");
                sql.append(getTableName(bean));
            } else {
                sql.append("SELECT * FROM ");
                sql.append(getTableName(bean));
                sql.append(" WHERE ");
                for (String key : bean.pagramMap.keySet()) {
                    sql.append(key + "=?");
                    args.add(String.valueOf(bean.pagramMap.get(key)));
                    sql.append(" AND ");
                }
                sql.delete(sql.length() - 5, sql.length() - 1);
            }
            Debug.out(sql);
            return db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
        }

        public static Cursor select(String sql) {
            return db.rawQuery(sql, null);
        }

        /**
         * Maps field types to column types: String and boolean become varchar, int INTEGER, float
         * float, Date datetime. Any other type gets a column with only a name, which SQLite
         * accepts, and the type is printed. A trailing comma follows each column for the caller to
         * trim.
         */
        private static void traverField(Field[] allFields, StringBuilder sql) {
            for (Field f : allFields) {
                if (f.getName().equals("id")) {
                    continue;
                }
                sql.append(" " + f.getName());
                if ("class java.lang.String".equals(f.getType().toString())) {
                    sql.append(" varchar");
                } else if ("int".equals(f.getType().toString())) {
                    sql.append(" INTEGER");
                } else if ("float".equals(f.getType().toString())) {
                    sql.append(" float");
                } else if ("class java.util.Date".equals(f.getType().toString())) {
                    sql.append(" datetime");
                } else if ("boolean".equals(f.getType().toString())) {
                    sql.append(" varchar");
                } else {
                    System.out.println(f.getType().toString());
                }
                sql.append(',');
            }
        }

        /**
         * Fills bean.tableName permanently when it is null. Every declared field is written,
         * arrays in the same encoded form as insert. A null non-array field throws at toString, is
         * logged and is left out. The row is chosen by bean.id.
         */
        public static void upDate(Bean bean) {
            if (bean.tableName == null) {
                bean.tableName = bean.getClass().getSimpleName();
            }
            ContentValues values = new ContentValues();
            for (Field f : bean.getClass().getDeclaredFields()) {
                String val = null;
                try {
                    if (f.getType().isArray()) {
                        Object temp = f.get(bean);
                        if (f.getType().toString().equals("class [I")) {
                            val = URLEncoder.encode(Arrays.toString((int[]) temp), "UTF8");
                        } else if (f.getType().toString().equals("class [Ljava.lang.String;")) {
                            val = URLEncoder.encode(Arrays.toString((String[]) temp), "UTF8");
                        }
                    } else {
                        val = f.get(bean).toString();
                    }
                    values.put(f.getName(), val);
                } catch (Exception e) {
                    Debug.out(e);
                }
            }
            db.update(bean.tableName, values, "id=?",
                    new String[]{bean.id});
        }

        /**
         * bean2's pagramMap supplies the new values and bean's supplies the WHERE clause. With
         * bean2 {score:5} and bean {name:"a"} this builds "UPDATE T SET score=? WHERE name=? "
         * with arguments [5, "a"]. SET arguments are added first, matching the order of the
         * placeholders.
         */
        public static void updateByMap(Bean bean, Bean bean2) {
            StringBuilder sql = new StringBuilder();
            List<String> args = new ArrayList<String>();
            sql.append("UPDATE ");
            if (bean.tableName != null) {
                sql.append(bean.tableName);
            } else {
                sql.append(bean.getClass().getSimpleName());
            }
            // bean2的条件表给出新值，bean的条件表给出WHERE条件
            sql.append(" SET ");
            for (String key : bean2.pagramMap.keySet()) {
                sql.append(key + "=?,");
                args.add(String.valueOf(bean2.pagramMap.get(key)));
            }
            sql.deleteCharAt(sql.length() - 1);
            sql.append(" WHERE ");
            for (String key : bean.pagramMap.keySet()) {
                sql.append(key + "=?");
                args.add(String.valueOf(bean.pagramMap.get(key)));
                sql.append(" AND ");
            }
            sql.delete(sql.length() - 5, sql.length() - 1);
            Debug.out(sql);
            db.execSQL(sql.toString(), args.toArray());

        }

        @Override
        public void close() {
            // Closes the static shared database, so static methods that use db fail afterwards
            // until a new DBService is constructed.
            if (db != null) {
                db.close();
            }
        }

        public DBService(Context context) {
            super(context, DB_NAME, null, 1);
            // getWritableDatabase opens roll.db, creating it if needed. On first creation it calls
            // onCreate, which stores the same database in db.
            db = this.getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates no tables. Tables appear only when createTable is called for a bean.
            DBService.db = db;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

    /**
     * 加密服务，对于许多数据类型的加密功能
     */
    public static class EncryptService {
        public static class DES {
            /**
             * A new random DES key is made each time this class loads, so text encrypted here can
             * be decrypted only within the same process. Ciphertext saved and read after a restart
             * does not decrypt.
             */
            public static byte[] rawKeyData;

            static {
                // Create a secure random number generator
                SecureRandom sr = new SecureRandom();
                try {
                    // Create a DES key generator
                    KeyGenerator kg = KeyGenerator.getInstance("DES");
                    // Initialize the KeyGenerator with the secure random number
                    // generator
                    kg.init(sr);
                    // Generate a key.
                    SecretKey key = kg.generateKey();
                    rawKeyData = key.getEncoded();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 对于指定的字符串的进行DES解码
             */
            public static String decrypt(String message) {
                String s = null;
                try {
                    // Decodes Base64 and then decrypts with the process key. Any failure, such as
                    // bad Base64, wrong padding or a different key, is printed and gives null.
                    byte[] src = Base64.decode(message, Base64.DEFAULT);
                    s = decrypt(rawKeyData, src);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return s;
            }

            private static String decrypt(byte[] raw, byte[] encrypted)
                    throws IllegalBlockSizeException, BadPaddingException,
                    InvalidKeyException, NoSuchAlgorithmException,
                    NoSuchPaddingException, InvalidKeySpecException {
                // Rebuilds the secret key from the raw bytes on every call. DESKeySpec uses the
                // first 8 bytes.
                SecureRandom sr = new SecureRandom();
                DESKeySpec dks = new DESKeySpec(raw);
                SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
                SecretKey sk = skf.generateSecret(dks);

                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.DECRYPT_MODE, sk, sr);

                byte decrypted[] = cipher.doFinal(encrypted);
                // The plaintext bytes are decoded with the platform default charset, matching
                // getBytes in encrypt.
                return new String(decrypted);
            }

            /**
             * 对于指定的字符串的进行DES编码
             */
            public static String encrypt(String message) {
                String des = null;
                try {
                    byte[] result = encrypt(rawKeyData, message);
                    // Base64.DEFAULT output contains line breaks. decrypt's Base64.decode accepts
                    // them, so the two methods round-trip.
                    des = Base64.encodeToString(result, Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return des;
            }

            private static byte[] encrypt(byte[] rawKey, String message)
                    throws InvalidKeyException, NoSuchAlgorithmException,
                    IllegalBlockSizeException, BadPaddingException,
                    NoSuchPaddingException, InvalidKeySpecException {
                SecureRandom sr = new SecureRandom();
                DESKeySpec dks = new DESKeySpec(rawKey);
                SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");// 获取密钥工厂
                SecretKey key = skf.generateSecret(dks);
                // 创建一个密码器
                Cipher cipher = Cipher.getInstance("DES"); // 获取Cipher实例
                cipher.init(Cipher.ENCRYPT_MODE, key, sr);
                byte encrypted[] = cipher.doFinal(message.getBytes());
                return encrypted;
            }

        }

        /**
         * 将字符串转换为16进制字符串
         */
        public static String toHex(String text) {
            // 返回字符串
            String hexString = null;

            // 初始化返回对象
            byte[] bytes = text.getBytes();
            hexString = toHex(bytes);

            // 返回一个定义了 16 进制值的字符串
            return hexString;
        }

        /**
         * 将字节数组转换为16进制字符串
         */
        public static String toHex(byte[] bytes) {
            // 创建字符串缓冲区
            StringBuffer buffer = new StringBuffer(bytes.length * 2);

            // 字节数组循环
            for (int i = 0; i < bytes.length; i++) {
                // High nibble first, then low nibble, as lowercase digits: "Az" has bytes 0x41
                // 0x7A and gives "417a".
                buffer.append(Character.forDigit(
                        (bytes[i] & 0xF0) >> 4, 16));
                buffer.append(Character.forDigit((bytes[i] & 0x0F), 16));
            }

            // 返回一个定义了 16 进制值的字符串
            return buffer.toString();

        }

        /**
         * 使用MD5对于需要加密的字符串进行对应的MD5加密，加密方式为Base64
         *
         * @param string
         * @return
         */
        public static String encryptByMD5(String string) {
            // Returns the 16-byte MD5 digest as Base64, not hex: 24 characters plus the newline
            // that Base64.DEFAULT adds. Returns null only when MD5 is unavailable.
            String encrypted = null;
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(string.getBytes());
                encrypted = Base64.encodeToString(md5.digest(), Base64.DEFAULT);
            } catch (NoSuchAlgorithmException ignored) {
            }
            return encrypted;
        }

        /**
         * 使用SHA-1对于需要加密的字符串进行对应的SHA-1加密，加密方式为Base64
         *
         * @param string
         * @return
         */
        public static String encryptBySHA1(String string) {
            // The 20-byte SHA-1 digest encodes to 28 Base64 characters plus a trailing newline
            // from the DEFAULT flag.
            String encrypted = null;
            try {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(string.getBytes());
                encrypted = Base64.encodeToString(sha1.digest(), Base64.DEFAULT);
            } catch (NoSuchAlgorithmException ignored) {
            }
            return encrypted;
        }

    }

    public static class AppService {
        public static String getPackageName() {
            // Returns "" before S.init has stored a Context, so it can be called during early
            // class loading, as IOService does.
            return context == null ? "" : context.getPackageName();
        }

        public static int getVersionCode() {
            int versionCode = -1;
            try {
                // Returns -1 when the package info lookup fails.
                versionCode = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return versionCode;
        }

        public static String getVersionName() {
            String versionName = null;
            try {
                // Returns null when the package info lookup fails.
                versionName = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return versionName;
        }

        public static boolean ifAppExist(String pkgName) {
            // True when the package has at least one activity that handles ACTION_MAIN.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(pkgName);
            return context.getPackageManager()
                    .queryIntentActivities(intent, 0).size() > 0;
        }

        public static boolean ifAppExist(String nameOrPkg, String className, String[] packageNameAndName) {
            PackageManager pm = context.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            // Scans every activity that handles ACTION_MAIN and stops at the first whose package
            // equals nameOrPkg or whose class equals className. When an output array is given it
            // needs length 2 or more: index 0 gets the package and index 1 the class.
            List<ResolveInfo> appLists = pm.queryIntentActivities(mainIntent, 0);
            for (ResolveInfo r : appLists) {
                String packageName = r.activityInfo.packageName;
                String name = r.activityInfo.name;
                if (packageName.equals(nameOrPkg) || name.equals(className)) {
                    if (packageNameAndName != null) {
                        packageNameAndName[0] = packageName;
                        packageNameAndName[1] = name;
                    }
                    return true;
                }
            }
            return false;
        }

        /**
         * 安装APK文件
         */
        public static void installApk(Context context, String fileSavePath) {
            Intent i = new Intent();
            // NEW_TASK lets the installer start even when the given Context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(new File(fileSavePath)),
                    "application/vnd.android.package-archive");
            context.startActivity(i);
        }

        /**
         * 杀掉正在运行的进程
         */
        public static void killAppProcess() {
            // Ends this process immediately. All static state, including S.context and the open
            // database, is lost.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        public static void openShare(Activity activity, String subject, String text) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, subject);
            share.putExtra(Intent.EXTRA_TEXT, text);
            // setFlags replaces all flags rather than adding one, leaving only NEW_TASK.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(share);
        }

        public static void startAcvitity(Context mContext, Class<?> cls) {
            // 通过Intent启动本应用内部的另一个activity
            Intent intent = new Intent();
            intent.setClass(mContext, cls);
            mContext.startActivity(intent);
        }

        /**
         * 启动指定应用的activity，参数放在"param"中传递
         */
        public static String startApp(String packageName, String activityClass,
                                      String[] arg) {
            // Launches the named component as a launcher activity. The arg array is attached under
            // the extra key "param", which is returned so the caller knows which key the target
            // must read.
            Intent appLauncherMain = new Intent(
                    android.content.Intent.ACTION_MAIN);
            appLauncherMain.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, activityClass);

            if (arg != null) {
                appLauncherMain.putExtra("param", arg);
            }

            // 该activity必须是一个启动器，可以配置中attribute中设置
            appLauncherMain.setComponent(cn);
            context.startActivity(appLauncherMain);
            return "param";
        }

        public static void startApp(String packageName, String activityClass){
            startApp(packageName,activityClass,null);
        }


    }

    public static class SMService {

        /**
         * 发短信
         */
        public static void sentMsg(String phone, String encode, String content) {
            // Sends a single-part text message with no sent or delivery intents, so the outcome is
            // not reported back to the caller.
            SmsManager.getDefault().sendTextMessage(phone, null, content, null,
                    null);
        }

    }

    /**
     * 显示服务，提供屏幕信息以及亮度、方向等操作
     */
    public static class DisplayService {
        /**
         * Set once by init from the display metrics. They are not updated after later rotations.
         */
        public static float xdpi;
        public static float ydpi;
        public static int scrrenHeight;
        public static int screenWidth;
        private static boolean ifInit = false;

        public static void closeScreen(Activity activity) {
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            // Keeps the screen on while setting window brightness to 0. The window dims but the
            // device does not sleep while it is shown.
            lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            lp.screenBrightness = 0;
            activity.getWindow().setAttributes(lp);
        }

        /**
         * pixel差值density
         */
        public static int dip2px(float dip) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Adding 0.5 before the int cast rounds to nearest: 10 dip at density 1.5 gives 15.5,
            // which becomes 15.
            return (int) (dip * dm.density + 0.5f);
        }

        /**
         * Needs the stored Context to be an Activity, for getWindowManager. The size is a one-time
         * snapshot taken in the orientation current when init runs.
         */
        public static void init() {
            //保证只会运行一次
            if (!ifInit) {
                ifInit = true;
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                scrrenHeight = dm.heightPixels;
                screenWidth = dm.widthPixels;
                xdpi = dm.xdpi;
                ydpi = dm.ydpi;
            }
        }

        public static int px2dip(float pixel) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The reverse of dip2px with the same rounding: 45 px at density 3.0 gives 15.5, which
            // becomes 15.
            return (int) (pixel / dm.density + 0.5f);
        }

        public static void rotateScreen(Activity activity) {
            // Only toggles between explicit landscape and portrait. UNSPECIFIED shows a toast, and
            // any other requested orientation is left unchanged.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                Toast.makeText(activity, "can't rotate", Toast.LENGTH_LONG)
                        .show();
            } else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        /**
         * Window brightness runs from 0 to 1 while the system setting runs from 0 to 255. With the
         * system at 128, the window starts at 128/255, drops to 108/255, and 108 is saved. With
         * toLowest the step takes 30/255 down to 10/255, which the floor clamps back to 30/255.
         */
        public static void screenLightDown(boolean toLowest) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // 窗口亮度取0~1，系统亮度取0~255；窗口未设亮度(小于0)时从系统亮度起算
            if (lp.screenBrightness < 0) {
                lp.screenBrightness = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
            }
            if (toLowest) {
                lp.screenBrightness = 30 / 255f;
            }
            lp.screenBrightness = lp.screenBrightness - 20 / 255f;
            if (lp.screenBrightness < 30 / 255f) {
                lp.screenBrightness = 30 / 255f;
            }
            activity.getWindow().setAttributes(lp);
            // Also stores the new level in the system setting, which needs write-settings
            // permission, so it persists beyond this window.
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, Math.round(lp.screenBrightness * 255));
        }

        /**
         * Same scale as screenLightDown, stepping up by 20/255 and clamping at 1.0. With the
         * system at 128 the result is 148. toHighest sets 1.0 first, and the step is then clamped,
         * so the result is full brightness, 255.
         */
        public static void screenLightUp(boolean toHighest) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // 窗口亮度取0~1，系统亮度取0~255；窗口未设亮度(小于0)时从系统亮度起算
            if (lp.screenBrightness < 0) {
                lp.screenBrightness = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
            }
            if (toHighest) {
                lp.screenBrightness = 255 / 255f;
            }
            lp.screenBrightness = lp.screenBrightness + 20 / 255f;
            if (lp.screenBrightness > 255 / 255f) {
                lp.screenBrightness = 255 / 255f;
            }
            activity.getWindow().setAttributes(lp);
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, Math.round(lp.screenBrightness * 255));
        }
    }

}
