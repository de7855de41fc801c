package fay.frame.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import fay.frame.service.email.MailSenderInfo;
import fay.frame.tools.Bean;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

/** Each S service through S after S.init(activity). */
@RunWith(RobolectricTestRunner.class)
public class SServicesTest {
	/**
	 * Activity built anew for each test; it is given to S.init and used to read back intents,
	 * windows and files.
	 */
	private Activity act;

	/** A table row for DBService: public fields, as DBService reads and writes them. */
	public static class Note extends Bean {
		public String title;
		public int pages;
	}

	@Before
	public void init() throws Exception {
		// setup drives the activity through create, start and resume, so its window exists before
		// S touches it.
		act = Robolectric.buildActivity(Activity.class).setup().get();
		// S keeps the first context of the process; each test gives it its own activity
		Field f = S.class.getDeclaredField("ifInit");
		f.setAccessible(true);
		// Setting the flag back to false lets S.init take this activity; if the field is renamed,
		// getDeclaredField throws and every test here fails.
		f.set(null, false);
		S.init(act);
	}

	@Test
	public void gpsDistance() {
		// One degree of latitude along longitude 120 is expected to be about 111319.49 m, to
		// within a millimetre, and two identical points give exactly 0.
		assertEquals(111319.4908, S.GPService.getMeterByNS(120, 0, 120, 1), 1e-3);
		assertEquals(0, S.GPService.getMeterByNS(120, 30, 120, 30), 0);
	}

	@Test
	public void noNetworkAsksWithSelectDialog() {
		// With Robolectric's default connectivity the call reports a network and shows no dialog.
		assertTrue(S.NetworkService.isNetworkAvailable_openSetting(act));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and wifi are marked disconnected, so no network type is left active.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(S.NetworkService.isNetworkAvailable_openSetting(act));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("您的手机未联网", shadowOf(d).getMessage());
		// The positive button opens the wireless settings screen; idling the main looper runs the
		// click's posted work before the started intent is read.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
		// The same dialog object is still used after the first click, and its negative button is
		// expected to finish the activity.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
	}

	@Test
	public void wifiOnlyWhenWifiIsConnected() {
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		// Wifi counts as enabled only when its NetworkInfo is connected; a disconnected entry
		// gives false.
		assertFalse(S.NetworkService.isWifiEnabled(act));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(S.NetworkService.isWifiEnabled(act));
	}

	@Test
	public void keyboardShowHide() {
		EditText e = new EditText(act);
		act.setContentView(e);
		e.requestFocus();
		// hideSoftKeyboard is called without a view, so the focus is set on the shadow as well as
		// requested on the view.
		shadowOf(act).setCurrentFocus(e);
		InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		S.KeyBoradService.showSoftKeyboard(e);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		S.KeyBoradService.hideSoftKeyboard();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		S.KeyBoradService.hideKeyBoardEver(act);
		// hideKeyBoardEver is checked through the window flag it leaves set, not through the
		// keyboard's state.
		assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) != 0);
	}

	@Test
	public void phoneIds() {
		// Both permissions are granted up front because the ids read below are protected.
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				"android.permission.READ_PRIVILEGED_PHONE_STATE");
		TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setSimSerialNumber("8986001");
		// init copies the ids into static fields once, so the shadow values have to be set before
		// it runs.
		S.PhoneService.init();
		assertEquals("860000000000001", S.PhoneService.IMEI);
		assertEquals("460001234567890", S.PhoneService.IMSI);
		assertEquals("8986001", S.PhoneService.ICCID);
	}

	@Test
	public void batteryReadOnce() {
		// Registers the battery receiver; the first ACTION_BATTERY_CHANGED broadcast sets the
		// level to 80 and marks the battery present.
		S.BatteryService.init();
		act.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PRESENT, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(80, S.BatteryService.batLevel);
		assertTrue(S.BatteryService.batPresent);
		// A second broadcast with level 10 leaves batLevel at 80, so only the first broadcast is
		// taken.
		act.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(80, S.BatteryService.batLevel);
	}

	@Test
	public void bytes() {
		// Eight distinct bytes make any byte-order mismatch between longToBytes and bytesToLong
		// show up.
		long l = 0x0102030405060708L;
		assertEquals(l, S.ByteService.bytesToLong(S.ByteService.longToBytes(l), 0));
		// A negative value checks that the sign bit survives the round trip.
		assertEquals(-123456, S.ByteService.bytes2int(S.ByteService.int2bytes(-123456), 0));
		// Hex input is accepted in mixed case and written back in lower case.
		assertEquals("0aff10", S.ByteService.bytes2HexString(S.ByteService.hexStringToBytes("0AfF10")));
		assertEquals("中", S.ByteService.hexStringToASCII("D6D0"));
		// Chinese numeral wording: each gap of zeros is read once inside a group (10203) and
		// across the ten-thousand group (100000001), and trailing zeros add nothing (100000000).
		assertEquals("一万零二百零三", S.ByteService.num2Big(10203));
		assertEquals("一亿零一", S.ByteService.num2Big(100000001));
		assertEquals("一亿", S.ByteService.num2Big(100000000));
	}

	@Test
	public void strings() {
		// Below 1024 bytes the size keeps a space before B, 1536 gives 1.5KB, an exact 2 MiB drops
		// the fraction, and 0 gives null.
		assertEquals("512 B", S.StringService.num2Size(512));
		assertEquals("1.5KB", S.StringService.num2Size(1536));
		assertEquals("2MB", S.StringService.num2Size(2 * 1024 * 1024));
		assertNull(S.StringService.num2Size(0));
		// toHex writes each character's code as two hex digits: A becomes 41 and B becomes 42.
		assertEquals("4142", S.StringService.toHex("AB"));
		assertTrue("2024-10-20".matches(S.StringService.REGEX_DATE_Y_M_D));
		assertTrue("10/20/2024".matches(S.StringService.REGEX_DATE_Y_M_D2));
	}

	@Test
	public void clearApplicationData() throws Exception {
		// One entry of each kind the app can own: a cache file, a files file, a preferences file,
		// a database, and an extra directory passed in by path.
		new File(act.getCacheDir(), "c").createNewFile();
		new File(act.getFilesDir(), "f").createNewFile();
		act.getSharedPreferences("p", Context.MODE_PRIVATE).edit().putString("k", "v").commit();
		act.openOrCreateDatabase("t.db", Context.MODE_PRIVATE, null).close();
		File custom = new File(act.getCacheDir().getParentFile(), "custom");
		custom.mkdirs();
		new File(custom, "x").createNewFile();
		// The preferences file is looked up on disk under shared_prefs, beside files, so its
		// removal can be checked directly.
		File prefs = new File(act.getFilesDir().getParentFile(), "shared_prefs/p.xml");
		assertTrue(prefs.exists());
		S.ClearService.cleanApplicationData(custom.getPath());
		// The directories themselves remain and only their contents go, while the prefs file and
		// the database file are deleted outright.
		assertEquals(0, act.getCacheDir().list().length);
		assertEquals(0, act.getFilesDir().list().length);
		assertEquals(0, custom.list().length);
		assertFalse(prefs.exists());
		assertFalse(act.getDatabasePath("t.db").exists());
	}

	@Test
	public void ioFilesPrefsAssetsAndHttp() throws Exception {
		// The last flag picks overwrite: true starts the file over and false appends, so ab then
		// cd reads abcd, and a further true leaves only e.
		S.IOService.file_save("n.txt", "ab".getBytes(), true);
		S.IOService.file_save("n.txt", "cd".getBytes(), false);
		assertEquals("abcd", new String(S.IOService.readInputStream(act.openFileInput("n.txt"))));
		S.IOService.file_save("n.txt", "e".getBytes(), true);
		assertEquals("e", new String(S.IOService.readInputStream(act.openFileInput("n.txt"))));
		S.IOService.sp_save("k", "v");
		assertEquals("v", S.IOService.sp_load("k"));
		// sp_clearAll empties the store, after which sp_load gives null for the key.
		S.IOService.sp_clearAll();
		assertNull(S.IOService.sp_load("k"));
		// ass_load returns the same text as the asset stream read as UTF-8, and a missing asset
		// gives a null stream rather than an exception.
		String dict = new String(S.IOService.readInputStream(S.IOService.ass_load_inputstream("dictionary.txt")), "UTF-8");
		assertTrue(dict.contains("home|"));
		assertEquals(dict, S.IOService.ass_load("dictionary.txt"));
		assertNull(S.IOService.ass_load_inputstream("missing.txt"));

		String base = "http://127.0.0.1:" + StandIn.use();
		assertEquals(280, S.IOService.getByteByUrl(base + "/files/ad1.png").length);
		Bitmap bmp = S.IOService.net_Bitmap(base + "/files/ad1.png");
		assertEquals(270, bmp.getWidth());
		assertNull(S.IOService.net_Bitmap(base + "/files/none.png"));
		Map<String, Object> params = new HashMap<String, Object>();
		// The login parameters are URL-encoded JSON under one form key, and the answer is
		// URL-decoded before the login flag and the user id are checked.
		params.put("formMap.parameters", URLEncoder.encode("{\"userCode\":\"teacher01\",\"userPsw\":\"pass01\"}", "UTF-8"));
		String answer = URLDecoder.decode(S.IOService.net_String(base + "/mobileInterface/login/doLogin.do", params), "UTF-8");
		assertTrue(answer, answer.contains("\"LOGIN\":\"Y\"") && answer.contains("U1001"));
		// An unknown path gives null from net_String.
		assertNull(S.IOService.net_String(base + "/nowhere", params));
	}

	@Test
	public void images() {
		// Each axis is scaled on its own to the exact target, here 40x20 to 10x30, so the aspect
		// ratio is not kept.
		Bitmap z = S.ImgService.zoomBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 10, 30);
		assertEquals(10, z.getWidth());
		assertEquals(30, z.getHeight());
		// The result is the size of the source, so its width stays 40 whatever the mark's size.
		Bitmap w = S.ImgService.addWatermark(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888),
				Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
		assertEquals(40, w.getWidth());
		String dir = act.getCacheDir().getPath() + "/img";
		// The img directory does not exist yet under the cache dir when saveBitmap is called.
		assertTrue(S.ImgService.saveBitmap(z, "z.jpg", dir));
		assertEquals(30, S.ImgService.getLoacalBitmap(dir + "/z.jpg").getHeight());
		// A missing file gives null rather than an exception.
		assertNull(S.ImgService.getLoacalBitmap(dir + "/none.jpg"));
	}

	@Test
	public void emailBySmtpAndIntent() throws Exception {
		// GreenMail listens on its test SMTP port and accepts the account set here, so
		// setValidate(true) goes through authentication.
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
		mail.setUser("to@localhost", "user", "pw");
		mail.start();
		try {
			MailSenderInfo info = new MailSenderInfo();
			info.setMailServerHost("127.0.0.1");
			info.setMailServerPort(String.valueOf(ServerSetupTest.SMTP.getPort()));
			info.setValidate(true);
			info.setUserName("user");
			info.setPassword("pw");
			info.setFromAddress("from@localhost");
			info.setToAddress("to@localhost");
			info.setSubject("Hello");
			info.setContent("Body text");
			// The received message is read right after this call returns, so the send has
			// completed by then.
			assertTrue(S.EmailService.sendTextInBackGround(info));
			MimeMessage m = mail.getReceivedMessages()[0];
			assertEquals("Hello", m.getSubject());
			assertEquals("Body text", ((String) m.getContent()).trim());
			assertEquals("from@localhost", m.getFrom()[0].toString());
		} finally {
			// The server is stopped even when an assertion fails, which frees its port for later
			// tests.
			mail.stop();
		}
		// sentNoAttach is checked only through the ACTION_SENDTO intent with a mailto URI that it
		// starts; no SMTP server is involved.
		S.EmailService.sentNoAttach("a@b.example", "S", "T");
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		assertEquals("mailto:a@b.example", i.getDataString());
	}

	@Test
	public void sdCardWrite() {
		// While storage is mounted, getSDPath ends with a separator, so the directory and file
		// name are appended directly.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String sd = S.SDCardService.getSDPath();
		S.SDCardService.sdCard_write("hi".getBytes(), sd + "d/", "f.txt");
		// ifFileExistInSdCard takes a path relative to the SD root.
		assertTrue(S.SDCardService.ifFileExistInSdCard("d/f.txt"));
		assertEquals(2, new File(sd + "d/f.txt").length());
		// Once storage is removed the path is null and the check is false, even though the file is
		// still on disk.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(S.SDCardService.getSDPath());
		assertFalse(S.SDCardService.ifFileExistInSdCard("d/f.txt"));
	}

	@Test
	public void beanTable() {
		Note n = new Note();
		// createTable followed by clearTable leaves an empty table, whatever an earlier run left
		// behind.
		S.DBService.createTable(n);
		S.DBService.clearTable(n);
		n.title = "a";
		n.pages = 3;
		// The same bean is inserted twice with new field values, which gives two rows.
		S.DBService.insert(n);
		n.title = "b";
		n.pages = 5;
		S.DBService.insert(n);
		Note q = new Note();
		// pagramMap holds the where conditions for select: here only rows whose title is b.
		q.pagramMap.put("title", "b");
		// cursor2BeanArr builds beans of the given bean's class from the rows of the cursor.
		ArrayList<Bean> rows = S.DBService.cursor2BeanArr(S.DBService.select(q), q);
		assertEquals(1, rows.size());
		Note b = (Note) rows.get(0);
		assertEquals(5, b.pages);
		b.pages = 7;
		// The changed pages value is written back to the row that the select returned.
		S.DBService.upDate(b);
		assertEquals(7, ((Note) S.DBService.cursor2BeanArr(S.DBService.select(q), q).get(0)).pages);
		S.DBService.del(b);
		// An empty Note selects every row; only the a row remains after del.
		rows = S.DBService.cursor2BeanArr(S.DBService.select(new Note()), n);
		assertEquals(1, rows.size());
		assertEquals("a", ((Note) rows.get(0)).title);
		Note where = new Note();
		where.pagramMap.put("title", "a");
		Note set = new Note();
		set.pagramMap.put("pages", 9);
		// The where bean's map picks the rows and the set bean's map gives the new column values.
		S.DBService.updateByMap(where, set);
		assertEquals(9, ((Note) S.DBService.cursor2BeanArr(S.DBService.select(where), where).get(0)).pages);
	}

	@Test
	public void encrypt() {
		// DES round trip with non-ASCII text; the cipher text must differ from the input.
		String secret = S.EncryptService.DES.encrypt("hello 你好");
		assertNotEquals("hello 你好", secret);
		assertEquals("hello 你好", S.EncryptService.DES.decrypt(secret));
		// The digest is compared with a fixed Base64 value, trimmed of any trailing whitespace.
		assertEquals("kAFQmDzST7DWlj99KOF/cg==", S.EncryptService.encryptByMD5("abc").trim());
	}

	@Test
	public void appVersionAndStart() throws Exception {
		assertEquals(100000, S.AppService.getVersionCode());
		assertEquals("1.0", S.AppService.getVersionName());
		// startApp passes the string array under the extra key param to the named component.
		S.AppService.startApp("com.other", "com.other.Main", new String[] { "x" });
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals("com.other.Main", i.getComponent().getClassName());
		assertArrayEquals(new String[] { "x" }, i.getStringArrayExtra("param"));
		// The settings details screen and the other app's main activity are registered with the
		// shadow package manager before ifAppExist is checked; an unregistered package gives
		// false.
		ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.InstalledAppDetails");
		shadowOf(act.getPackageManager()).addActivityIfNotPresent(settings);
		shadowOf(act.getPackageManager()).addIntentFilterForActivity(settings, new IntentFilter(Intent.ACTION_VIEW));
		ComponentName main = new ComponentName("com.other", "com.other.Main");
		shadowOf(act.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(act.getPackageManager()).addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN));
		assertTrue(S.AppService.ifAppExist("com.other"));
		assertFalse(S.AppService.ifAppExist("com.none"));
	}

	@Test
	public void sms() {
		// The shadow SmsManager records the last text sent, with its destination and body.
		S.SMService.sentMsg("10086", "utf-8", "hi");
		assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("hi", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void display() {
		// init fills screenWidth and scrrenHeight from the display metrics.
		S.DisplayService.init();
		assertEquals(act.getResources().getDisplayMetrics().widthPixels, S.DisplayService.screenWidth);
		assertTrue(S.DisplayService.scrrenHeight > 0);
		float density = act.getResources().getDisplayMetrics().density;
		// dip2px rounds to the nearest pixel: 10 dp at density 1 gives (int) 10.5 = 10.
		assertEquals((int) (10 * density + 0.5f), S.DisplayService.dip2px(10));
		S.DisplayService.rotateScreen(act);
		// With no requested orientation rotateScreen only shows a toast; from portrait it switches
		// to landscape.
		assertEquals("can't rotate", ShadowToast.getTextOfLatestToast());
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		S.DisplayService.rotateScreen(act);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
		// brightness: the window's 0-1 scale, the system setting's 0-255
		Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		// With the system brightness at 100, false sets the window to 80 of 255; true sets 30 of
		// 255 and also writes 30 into the system setting.
		S.DisplayService.screenLightDown(false);
		assertEquals(80 / 255f, act.getWindow().getAttributes().screenBrightness, 1e-6);
		S.DisplayService.screenLightDown(true);
		assertEquals(30 / 255f, act.getWindow().getAttributes().screenBrightness, 1e-6);
		assertEquals(30, Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
	}
}
