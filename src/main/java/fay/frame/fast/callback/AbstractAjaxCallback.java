package fay.frame.fast.callback;

/**
 * 请求回调的基类，保存请求地址
 * 
 * @param <T> 结果类型
 * @param <K> 回调自身类型
 */
public abstract class AbstractAjaxCallback<T, K> {

	private String url;

	public String getUrl() {
		return url;
	}

	@SuppressWarnings("unchecked")
	public K url(String url) {
		this.url = url;
		return (K) this;
	}

	/**
	 * 请求结束后在主线程调用，失败时 object 为 null
	 */
	public void callback(String url, T object, AjaxStatus status) {
	}
}
