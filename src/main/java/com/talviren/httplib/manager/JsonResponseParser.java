/*
 * Converts a response string into T with a new Gson per call, deserializing by resultClass alone
 * and ignoring resultType, so generic payload types are erased. The unchecked cast means a
 * mismatched T fails only where the result is used, and the request hooks do nothing.
 */
package com.talviren.httplib.manager;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 *
 * http结果解析
 * @param <T>
 */
public class JsonResponseParser<T> implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) {
    }

    @Override
    public void afterRequest(UriRequest request) {
    }

    @Override
    public T parse(Type resultType, Class<?> resultClass, String result) {
        Gson gson = new Gson();
        return (T) gson.fromJson(result, resultClass);
    }

}
