/*
 * Runs a BaseDAO subclass against HTTP answers after StandIn.use(). JsonDAO URL-decodes the answer
 * text and parses it as JSON, and any failure becomes null. run sets the URL and callback, calls
 * execute, then hands StandIn.await a condition that turns true once the callback has stored
 * something. One test sends form pairs, and the other sends a multipart body with a binary file
 * that is then fetched back and compared.
 */
package com.ee.jjcloud.dao;

import static org.junit.Assert.*;

import com.ee.utils.Param;
import com.ee.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandIn;

/** A BaseDAO subclass posts in the background and parses the platform's answer. */
@RunWith(RobolectricTestRunner.class)
public class BaseDAOTest {
	/**
	 * Null means the callback has not run yet, and a one-element array holds its answer, so a null
	 * answer still counts as arrived.
	 */
	JSONObject[] got;

	static class JsonDAO extends BaseDAO<JSONObject> {
		@Override
		protected Object parseData(String result) {
			try {
				// Empty or non-JSON text throws inside the try, so the subclass returns null
				// instead of failing the request.
				return new JSONObject(StringUtil.urlDecode(result, "utf-8"));
			} catch (Exception e) {
				return null;
			}
		}
	}

	@Before
	public void setUp() {
		StandIn.use();
	}

	JSONObject run(JsonDAO dao, String url) throws Exception {
		// Cleared first, so an earlier answer is not taken as this request's.
		got = null;
		dao.setUrl(url);
		dao.setCallback(new BaseDAO.Callback<JSONObject>() {
			@Override
			public void callback(JSONObject back) {
				got = new JSONObject[] { back };
			}
		});
		dao.execute();
		StandIn.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return got != null;
			}
		});
		return got[0];
	}

	/**
	 * The JSON goes URL-encoded as the value of the single form parameter.
	 */
	static String params(String json) {
		return StringUtil.urlEncode(json, "utf-8");
	}

	@Test
	public void formPost() throws Exception {
		JsonDAO dao = new JsonDAO();
		dao.setParams(Arrays.asList(new BasicNameValuePair("formMap.parameters", params("{\"AD_CODE\":\"MOBILE_ANDROID_AD\",\"APP_ID\":\"APP012\"}"))));
		// The answer's AD_LIST array is expected to hold five entries.
		assertEquals(5, run(dao, "http://lms.example/mobileInterface/ad/getADList.do").getJSONArray("AD_LIST").length());
		// an answer the server refuses gives the subclass empty text
		dao = new JsonDAO();
		// An empty parameter list is sent, rather than none, and the refused request arrives at
		// the callback as null.
		dao.setParams(new ArrayList<BasicNameValuePair>());
		assertNull(run(dao, "http://lms.example/mobileInterface/none.do"));
	}

	@Test
	public void multipartTextAndFile() throws Exception {
		// i * 7 cast to byte runs past 127 into negative values, so the file holds bytes that are
		// not plain text and must survive the upload unchanged.
		byte[] photo = new byte[300];
		for (int i = 0; i < photo.length; i++) {
			photo[i] = (byte) (i * 7);
		}
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		FileOutputStream out = new FileOutputStream(f);
		out.write(photo);
		out.close();
		List<Param> parts = new ArrayList<Param>();
		parts.add(new Param("formMap.parameters", params("{\"USER_ID\":\"U1001\",\"EMAIL\":\"a@school.example\"}")));
		parts.add(new Param("photoPath", f));
		JsonDAO dao = new JsonDAO();
		// Multipart is switched on before the parts are set, and the Param holding a File becomes
		// a file part.
		dao.setMultipart(true);
		dao.setMultipartParams(parts);
		JSONObject back = run(dao, "http://learning.example/mobileInterface/studentInfo/updateStudentInfo.do");
		assertEquals("Y", back.getString("STATUS"));
		assertTrue(back.getString("PHOTO_PATH").endsWith("me.png"));
		// The returned PHOTO_PATH is opened as a URL and read byte by byte for comparison with
		// what was uploaded.
		InputStream in = new URL(back.getString("PHOTO_PATH")).openStream();
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			saved.write(b);
		}
		assertArrayEquals(photo, saved.toByteArray());
	}
}
