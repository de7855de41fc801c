/*
 * Mutable outcome of one request; the code and error setters return this for chaining, and the
 * fields stay 0 and null until set.
 */
package fay.frame.fast.callback;

/**
 * 请求结束时的状态：HTTP 状态码（无应答为 0）及错误信息（成功为 null）
 */
public class AjaxStatus {

	private int code;
	private String error;

	public int getCode() {
		return code;
	}

	public AjaxStatus code(int code) {
		this.code = code;
		return this;
	}

	public String getError() {
		return error;
	}

	public AjaxStatus error(String error) {
		this.error = error;
		return this;
	}
}
