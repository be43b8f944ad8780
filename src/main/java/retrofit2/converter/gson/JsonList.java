package retrofit2.converter.gson;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A list whose string form is its JSON, so that JsonListConverter sends it as a JSON parameter.
 */
public class JsonList<E> extends ArrayList<E> {

    @Override
    public String toString() {
        return new Gson().toJson(new ArrayList<E>(this));
    }
}
