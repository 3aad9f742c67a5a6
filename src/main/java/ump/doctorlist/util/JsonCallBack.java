package ump.doctorlist.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the reply body with Gson into T, the type argument of the (anonymous) subclass. A reply
 * that is not 2xx and does not parse gives a null body, so onSuccess still sees its code.
 */
public abstract class JsonCallBack<T> extends AbsCallback<T> {
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        String body = response.body().string();
        try {
            return new Gson().fromJson(body, type);
        } catch (JsonParseException e) {
            if (response.isSuccessful()) throw e;
            return null;
        }
    }
}
