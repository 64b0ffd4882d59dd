/*
 * Stand-in for the maso network client (outside code): create(Service.class) gives an
 * implementation of a service interface whose methods, marked @POST(path), post their @Body
 * argument and answer a call of the method's reply type: a Retrofit call (PostCall), or the maso
 * Call around it where the method answers one. The API base URL is a setting: the
 * system property "maso.base.url" (the stand-in server's address in runs and tests).
 */
package cn.brivovia.maso;

import retrofit2.http.POST;

import cn.brivovia.maso.api.Call;
import cn.brivovia.maso.api.PostCall;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;

public class MasoClient {

    public static String getBaseUrl() {
        return System.getProperty("maso.base.url", "");
    }

    @SuppressWarnings("unchecked")
    public static <S> S create(Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            PostCall<Object> call = new PostCall<>(method.getAnnotation(POST.class).value(), args == null ? null : args[0],
                    ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]);
            return method.getReturnType() == Call.class ? new Call<>(call) : call;
        });
    }
}
