/*
 * Answers Retrofit-style GET interface calls from a local cache instead of the network. create
 * returns a dynamic proxy whose calls build a sorted cache key from the @GET path, the @Path
 * substitutions and the @Query arguments. Each call then returns an Observable that, when
 * subscribed, fetches the cached stream from RequestCache. It parses that stream with Gson into
 * the method's first generic return argument and emits the result only if it is an HttpResponse
 * with ret set.
 */
package com.melronix.net.retrofit.cache;

import android.net.Uri;

import com.google.gson.Gson;
import com.melronix.net.base.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class CacheProxy {
    private static final String TAG = "CacheProxy";
    public static <T> T create(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                // Object methods such as toString and hashCode run on the handler itself instead
                // of being treated as cache calls.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                GET get = method.getAnnotation(GET.class);
                if (get == null) {
                    throw new Exception("目前只实现GET网络缓存支持");
                } else {
                    return dealGet(method, args);
                }
            }
        });
    }

    private static String url(Method method, Object[] args) {
        GET get = method.getAnnotation(GET.class);
        //path 域名之后的路径
        String path = get.value();
        //获得参数所在的注解--二维数组
        Annotation[][] annotations = method.getParameterAnnotations();

        // i tracks the parameter position, so it advances once per parameter even when that
        // parameter has no annotation.
        int i = 0;
        //使用TreeMap保证数据有序
        TreeMap<String, Object> maps = new TreeMap<>();
        for (Annotation[] annotationArray : annotations) {
            for (Annotation annotation : annotationArray) {
                if (annotation instanceof Path) {
                    String subPath = ((Path) annotation).value();
                    // Each {name} placeholder is replaced by the argument's toString, so
                    // "user/{id}" with id 7 becomes "user/7".
                    path = path.replace("{" + subPath + "}", args[i].toString());
                } else if (annotation instanceof Query) {
                    String key = ((Query) annotation).value();
                    Object value = args[i];
                    maps.put(key, value);
                }
            }
            i++;
        }
        return key(path, maps);
    }

    /**
     * @param basePath 可能是完整的路径
     * @param maps 请求参数
     */
    public static String key(String basePath, Map<String, ?> maps) {
        // Builds the key from sorted pairs, each followed by "&": "user/info" with b=2 and a=1
        // gives "/user/info?a=1&b=2&", and with no pairs the key ends in a bare "?". A null value
        // throws on toString.
        StringBuilder sb = new StringBuilder();
        //TreeMap保证数据有序
        TreeMap<String, ?> treeMap = new TreeMap<>(maps);
        for (Map.Entry<String,?> query : treeMap.entrySet()){
            sb.append(query.getKey()).append("=").append(query.getValue().toString()).append("&");
        }
        //可能需求处理完整的路径
        if (basePath.startsWith("http")) {
            // A full URL is reduced to its path, so the host and any original query are left out
            // of the key.
            Uri uri = Uri.parse(basePath);
            basePath = uri.getPath();
        }
        if (!basePath.startsWith("/")) {
            basePath = "/" + basePath;
        }
        return basePath + "?" + sb.toString();

    }

    private static <T> Object dealGet(Method method, Object[] args) {
        // The key is computed when the method is called, while the cache lookup and parsing wait
        // until subscription.
        String url = url(method, args);
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                //是否是带参数类型的
                Type mReturnType = method.getGenericReturnType();
                if (!(mReturnType instanceof ParameterizedType)) {
                    throw new IllegalStateException("必须为泛型");
                }
                // For Observable<HttpResponse<User>> this yields HttpResponse<User>, the type Gson
                // parses into.
                Type type = getParameterUpperBound(0, (ParameterizedType) mReturnType);
                InputStream inputStream = RequestCache.getInstance().fetch(url);
                if (inputStream != null) {
                    Gson gson = new Gson();
                    try {
                        InputStreamReader reader = new InputStreamReader(inputStream);
                        Object obj = gson.fromJson(reader, type);
                        // Parse failures are only printed, and entries that are not successful
                        // HttpResponse objects are dropped, so the stream may complete with no
                        // items.
                        if (obj instanceof HttpResponse) {
                            HttpResponse hr = (HttpResponse) obj;
                            if (hr.isRet()) {
                                e.onNext(obj);
                            }
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        try {
                            // The stream is closed whether parsing succeeded or not.
                            inputStream.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                //必须回调 否则代码会一直阻塞
                e.onComplete();
            }
        });
    }

    static Type getParameterUpperBound(int index, ParameterizedType type) {
        Type[] types = type.getActualTypeArguments();
        // Indexes outside the type-argument range throw IllegalArgumentException.
        if (index < 0 || index >= types.length) {
            throw new IllegalArgumentException(
                    "Index " + index + " not in range [0," + types.length + ") for " + type);
        }
        Type paramType = types[index];
        if (paramType instanceof WildcardType) {
            // A wildcard such as "? extends Foo" resolves to its first upper bound, Foo.
            return ((WildcardType) paramType).getUpperBounds()[0];
        }
        return paramType;
    }

}
