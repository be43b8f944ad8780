package retrofit2.converter.gson;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * A map whose string form is its JSON, so that JsonMapConverter sends it as a JSON parameter.
 */
public class JsonMap<K, V> extends HashMap<K, V> {

    @Override
    public String toString() {
        return new Gson().toJson(new HashMap<K, V>(this));
    }
}
