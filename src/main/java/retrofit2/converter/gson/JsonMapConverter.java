/*
 * Converts a JsonMap to a String by returning the map's own toString result.
 */
package retrofit2.converter.gson;

import java.io.IOException;

import retrofit2.Converter;

/**
 * map的字符串转换器
 */
public class JsonMapConverter implements Converter<JsonMap<Object, Object>, String> {
    @Override
    public String convert(JsonMap<Object, Object> value) throws IOException {
        return value.toString();
    }
}
