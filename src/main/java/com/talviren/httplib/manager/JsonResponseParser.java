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
public class JsonResponseParser<T> implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) {
    }

    @Override
    public T parse(Type resultType, Class<?> resultClass, String result) {
        Gson gson = new Gson();
        return (T) gson.fromJson(result, resultClass);
    }

}
