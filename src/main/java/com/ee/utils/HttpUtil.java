/*
 * Sends POST requests whose body is built one of two ways: loadText URL-encodes name/value pairs,
 * and loadTextByMultipart writes text and file parts between boundary lines. Both pass the bytes
 * and the content type to post, which writes them and decodes the whole response as UTF-8.
 */
package com.ee.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP工具类：POST请求，返回应答文本（utf-8），失败时返回""
 */
public class HttpUtil {
	private static final String CHARSET = "utf-8";

	/**
	 * 表单POST
	 */
	public static String loadText(String url, List<BasicNameValuePair> params) throws UnsupportedEncodingException {
		// Example: pairs (a, "1 2") and (b, "x&y") give "a=1+2&b=x%26y"; a null list leaves the
		// body empty, and it is still POSTed.
		StringBuilder _body = new StringBuilder();
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				if (i > 0) {
					_body.append("&");
				}
				_body.append(URLEncoder.encode(params.get(i).getName(), CHARSET)).append("=");
				_body.append(URLEncoder.encode(params.get(i).getValue(), CHARSET));
			}
		}
		return post(url, "application/x-www-form-urlencoded; charset=" + CHARSET, _body.toString().getBytes(CHARSET));
	}

	/**
	 * multipart POST：每个Param是文本项或文件项
	 */
	public static String loadTextByMultipart(String url, List<Param> params) throws UnsupportedEncodingException {
		// The boundary comes from the current time and is not checked against the part contents.
		String _boundary = "----" + System.currentTimeMillis();
		ByteArrayOutputStream _out = new ByteArrayOutputStream();
		try {
			for (int i = 0; params != null && i < params.size(); i++) {
				Param _p = params.get(i);
				String _head = "--" + _boundary + "\r\nContent-Disposition: form-data; name=\"" + _p.getName() + "\"";
				// A null file marks a text part; its value is concatenated, so a null value is
				// sent as the text null.
				if (_p.getFile() == null) {
					_out.write((_head + "\r\n\r\n" + _p.getValue() + "\r\n").getBytes(CHARSET));
				} else {
					_head += "; filename=\"" + _p.getFile().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
					_out.write(_head.getBytes(CHARSET));
					copy(new FileInputStream(_p.getFile()), _out);
					_out.write("\r\n".getBytes(CHARSET));
				}
			}
			_out.write(("--" + _boundary + "--\r\n").getBytes(CHARSET));
		} catch (IOException e) {
			// A failure while building the body, such as a missing file, returns "" before any
			// connection is opened.
			Log.e("HttpUtil.loadTextByMultipart", String.valueOf(e.getMessage()));
			return "";
		}
		return post(url, "multipart/form-data; boundary=" + _boundary, _out.toByteArray());
	}

	private static String post(String url, String contentType, byte[] body) {
		HttpURLConnection _conn = null;
		try {
			_conn = (HttpURLConnection) new URL(url).openConnection();
			// Output must be enabled before getOutputStream, or HttpURLConnection refuses to write
			// the body.
			_conn.setDoOutput(true);
			_conn.setRequestMethod("POST");
			_conn.setRequestProperty("Content-Type", contentType);
			OutputStream _os = _conn.getOutputStream();
			_os.write(body);
			_os.close();
			ByteArrayOutputStream _out = new ByteArrayOutputStream();
			// For HTTP status 400 and above getInputStream throws, so error responses also end in
			// "".
			copy(_conn.getInputStream(), _out);
			return _out.toString(CHARSET);
		} catch (IOException e) {
			Log.e("HttpUtil.post", String.valueOf(e.getMessage()));
			return "";
		} finally {
			if (_conn != null) {
				_conn.disconnect();
			}
		}
	}

	/**
	 * 复制后关闭输入流
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] _buf = new byte[4096];
		int _n;
		while ((_n = in.read(_buf)) != -1) {
			out.write(_buf, 0, _n);
		}
		in.close();
	}
}
