/*
 * Converts a response body to T after checking its JSON envelope: when "ret" is false or missing,
 * it throws ResponseException with the "res" error code and message, defaulting to "服务错误".
 * Otherwise the adapter parses the whole body. Any exception is rethrown as a RuntimeException,
 * and the body is closed in every case.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

/**
 * ResponseConverter
 */
class CResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    CResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        try {
            // The body can be read only once, so it is kept as a string for both the check and the
            // parse.
            String body = value.string();
            JSONObject json = new JSONObject(body);
            boolean ret = json.optBoolean("ret");
            if(!ret) {
                JSONObject res = json.optJSONObject("res");
                // If "res" exists but has no "errorCode", getString throws and that exception is
                // wrapped instead.
                String code = res != null ? res.getString("errorCode") : "";
                String msg = "服务错误";
                if(res != null && res.has("errorMsg")) {
                    msg = res.getString("errorMsg");
                }
                throw new ResponseException(msg, code);
            }
            return adapter.fromJson(body);
        }catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }finally {
            value.close();
        }
    }
}
