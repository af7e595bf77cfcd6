/*
 * Wraps another xUtils HttpManager. Each of the seven request methods, sync and async, first sets
 * the platform's default SSL socket factory on the request's parameters. It then hands those same
 * parameters, with the method, callback or result type, to the wrapped manager and returns that
 * manager's result unchanged. All sending and result parsing happens in the wrapped manager.
 */
package com.selnelix.deliwallet.utils;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import javax.net.ssl.HttpsURLConnection;

/**
 * xUtils的请求校验服务器证书: its default parameters trust every certificate, so each request is given
 * the platform's socket factory, which checks the server's certificate chain, before the wrapped
 * manager sends it.
 */
public class VerifyingHttpManager implements HttpManager {
    /**
     * The manager that actually performs requests; every call forwards to it.
     */
    private final HttpManager http;

    public VerifyingHttpManager(HttpManager http) {
        this.http = http;
    }

    /**
     * Changes the caller's RequestParams in place and returns the same object, so a params
     * instance that is reused later keeps the platform factory. It runs before every delegation,
     * so no request reaches the wrapped manager with whatever factory it carried before.
     */
    private static RequestParams verified(RequestParams params) {
        params.setSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        return params;
    }

    @Override
    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return http.get(verified(params), callback);
    }

    @Override
    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return http.post(verified(params), callback);
    }

    @Override
    public <T> Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
        return http.request(method, verified(params), callback);
    }

    @Override
    public <T> T getSync(RequestParams params, Class<T> resultType) throws Throwable {
        return http.getSync(verified(params), resultType);
    }

    @Override
    public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
        return http.postSync(verified(params), resultType);
    }

    @Override
    public <T> T requestSync(HttpMethod method, RequestParams params, Class<T> resultType) throws Throwable {
        return http.requestSync(method, verified(params), resultType);
    }

    @Override
    public <T> T requestSync(HttpMethod method, RequestParams params, Callback.TypedCallback<T> callback) throws Throwable {
        return http.requestSync(method, verified(params), callback);
    }
}
