/*
 * Runs an HTTP request off the main thread as an AsyncTask and turns the response text into a
 * typed result for a callback. Subclasses supply parseData. Before execute, the caller sets url
 * and either params for a form request or multipartParams with setMultipart(true), since
 * doInBackground ignores its varargs and reads these fields.
 */
package com.ee.jjcloud.dao;

import android.os.AsyncTask;

import com.ee.utils.HttpUtil;
import com.ee.utils.Param;
import com.ee.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 基础访问类
 * @param <T>
 */
public abstract class BaseDAO<T> extends AsyncTask<String, Void, String> {
	/**
	 * When this is null, onPostExecute skips parseData entirely and the response is discarded.
	 */
	protected Callback<T> callback;
	protected String url;
	protected List<BasicNameValuePair> params;
	/**
	 * This chooses between loadTextByMultipart with multipartParams and loadText with params; the
	 * other list is ignored.
	 */
	protected boolean isMultipart = false;
	protected List<Param> multipartParams;
	
	
	public List<Param> getMultipartParams() {
		return multipartParams;
	}
	public void setMultipartParams(List<Param> multipartParams) {
		this.multipartParams = multipartParams;
	}
	public boolean isMultipart() {
		return isMultipart;
	}
	public void setMultipart(boolean isMultipart) {
		this.isMultipart = isMultipart;
	}
	/**
	 * @return the callback
	 */
	public Callback<T> getCallback() {
		return callback;
	}
	/**
	 * @param callback the callback to set
	 */
	public void setCallback(Callback<T> callback) {
		this.callback = callback;
	}
	/**
	 * @return the params
	 */
	public List<BasicNameValuePair> getParams() {
		return params;
	}
	/**
	 * @param params the params to set
	 */
	public void setParams(List<BasicNameValuePair> params) {
		this.params = params;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	protected String doInBackground(String... params) {
		// An empty url or an encoding failure yields an empty string, so parseData must accept
		// empty input.
		String _result = "";
		if(StringUtil.isNotEmpty(url)){
			try {
				if(isMultipart){
					_result = HttpUtil.loadTextByMultipart(url,this.multipartParams);
				}else{
					_result = HttpUtil.loadText(url, this.params);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return _result;
	}
	
	/**
	 * 访问地址返回JSON后解释JSON
	 * @param result
	 * @return Object
	 */
	protected abstract Object parseData(String result);
	
	/**
	 * 返回后执行的下一步程序
	 * @param result
	 */
	protected void onPostExecute(String result) {
		if(callback!=null){
			// parseData's Object is cast to T without a check, so a subclass must return an
			// instance of its own T.
			callback.callback((T)parseData(result));
		}
	}
	
	/**
     * 接口回调
     * @param <T>
     */
    public interface Callback<T>{
    	public void callback(T back);
    }
}
