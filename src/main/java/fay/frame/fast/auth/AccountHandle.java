/*
 * Abstract contract for request authentication: subclasses report whether credentials exist,
 * perform authentication, judge from a callback and its status whether it expired,
 * re-authenticate, and add credentials to outgoing requests.
 */
package fay.frame.fast.auth;

import fay.frame.fast.callback.AbstractAjaxCallback;
import fay.frame.fast.callback.AjaxStatus;

import java.net.HttpURLConnection;

import org.apache.http.HttpRequest;

/**
 * 请求认证的基类
 */
public abstract class AccountHandle {

	/* 是否已认证 */
	public abstract boolean authenticated();

	/* 进行认证 */
	protected abstract void auth();

	/* 请求结果是否表示认证已过期 */
	public abstract boolean expired(AbstractAjaxCallback<?, ?> cb, AjaxStatus status);

	/* 重新认证，返回是否已重新认证 */
	public abstract boolean reauth(AbstractAjaxCallback<?, ?> cb);

	/* 为请求加上认证信息 */
	public abstract void applyToken(AbstractAjaxCallback<?, ?> cb, HttpURLConnection conn);

	public abstract void applyToken(AbstractAjaxCallback<?, ?> cb, HttpRequest request);
}
