/*
 * Converts a JsonList to a String by returning the list's own toString result.
 */
package retrofit2.converter.gson;

import java.io.IOException;

import retrofit2.Converter;

/**
 * list的字符串转换器
 */
public class JsonListConverter implements Converter<JsonList<Object>, String> {

    @Override
    public String convert(JsonList<Object> value) throws IOException {
        return value.toString();
    }
}
