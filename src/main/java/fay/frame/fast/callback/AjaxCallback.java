package fay.frame.fast.callback;

/**
 * 请求回调，重写 callback(url, object, status) 接收结果
 */
public class AjaxCallback<T> extends AbstractAjaxCallback<T, AjaxCallback<T>> {
}
