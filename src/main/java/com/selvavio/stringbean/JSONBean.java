package com.selvavio.stringbean;

import android.text.TextUtils;

import com.ixmevio.utils.ClassUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A string bean mapped to a JSON object through the {@link JSONBeanField} fields of its class and
 * of its parent classes, whatever their access.
 * <p>
 * Parsing sets each field whose key the object holds with a value that is not null; the other
 * fields keep what they had. A field of type String takes any value as its text (an object or an
 * array as JSON text); number and boolean fields also take their value written as a string; a
 * List field takes a JSON array, or a string holding one; a field whose type is a string bean gets
 * a new instance that parses the value (its JSON text, or the string itself).
 * <p>
 * Packing writes every field that is not null: a nested string bean as its packToObject(), or its
 * packString() when that gives null; a list as an array.
 */
public class JSONBean implements IStringBean {

    private static final Map<Class<?>, List<Field>> sBeanFields = new ConcurrentHashMap<Class<?>, List<Field>>();

    /**
     * Marks a JSON value that leaves the field as it is.
     */
    private static final Object NO_VALUE = new Object();

    private static List<Field> getBeanFields(Class<?> cls) {
        List<Field> fields = sBeanFields.get(cls);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> c = cls; c != null && c != JSONBean.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(JSONBeanField.class) && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            sBeanFields.put(cls, fields);
        }
        return fields;
    }

    @Override
    public String packString() {
        return packToObject().toString();
    }

    @Override
    public Object packToObject() {
        JSONObject obj = new JSONObject();
        for (Field f : getBeanFields(getClass())) {
            try {
                Object value = f.get(this);
                if (value != null) {
                    obj.put(f.getAnnotation(JSONBeanField.class).name(), packValue(value));
                }
            } catch (Exception e) {
                // a value JSON cannot hold (NaN) is left out
            }
        }
        return obj;
    }

    private static Object packValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof IStringBean) {
            IStringBean bean = (IStringBean) value;
            Object obj = bean.packToObject();
            return obj != null ? obj : bean.packString();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(packValue(item));
            }
            return array;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        return value.toString();
    }

    /**
     * An empty or null text holds nothing and parses; text that is not a JSON object does not.
     */
    @Override
    public boolean parserString(String data) {
        if (TextUtils.isEmpty(data)) {
            return true;
        }
        JSONObject obj;
        try {
            obj = new JSONObject(data);
        } catch (JSONException e) {
            return false;
        }
        for (Field f : getBeanFields(getClass())) {
            String name = f.getAnnotation(JSONBeanField.class).name();
            if (obj.has(name)) {
                try {
                    Object value = toFieldValue(obj.opt(name), f.getGenericType(), this);
                    if (value != NO_VALUE) {
                        f.set(this, value);
                    }
                } catch (Exception e) {
                    // a value that does not fit the field leaves it as it is
                }
            }
        }
        return true;
    }

    private static Object toFieldValue(Object json, Type type, Object outer) throws Exception {
        if (json == null || json == JSONObject.NULL) {
            return NO_VALUE;
        }
        Class<?> cls = ClassUtils.toClass(type);
        if (cls == null || cls == Object.class) {
            return json;
        }
        if (cls == String.class) {
            return json.toString();
        }
        if (IStringBean.class.isAssignableFrom(cls)) {
            IStringBean bean = (IStringBean) ClassUtils.newInstanceofClass(cls, outer);
            if (bean == null) {
                return NO_VALUE;
            }
            bean.parserString(json.toString());
            return bean;
        }
        if (Collection.class.isAssignableFrom(cls)) {
            return toCollection(json, cls, type, outer);
        }
        if (cls == Boolean.class || cls == boolean.class) {
            return toBoolean(json);
        }
        String text = json.toString().trim();
        if (text.length() == 0) {
            return NO_VALUE;
        }
        if (cls == Integer.class || cls == int.class) {
            return json instanceof Number ? ((Number) json).intValue() : (int) Double.parseDouble(text);
        }
        if (cls == Long.class || cls == long.class) {
            return json instanceof Number ? ((Number) json).longValue() : toLong(text);
        }
        if (cls == Double.class || cls == double.class) {
            return json instanceof Number ? ((Number) json).doubleValue() : Double.parseDouble(text);
        }
        if (cls == Float.class || cls == float.class) {
            return json instanceof Number ? ((Number) json).floatValue() : Float.parseFloat(text);
        }
        return NO_VALUE;
    }

    private static long toLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(text);
        }
    }

    private static Object toBoolean(Object json) {
        if (json instanceof Boolean) {
            return json;
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue() != 0;
        }
        String text = json.toString().trim();
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            return Boolean.FALSE;
        }
        return NO_VALUE;
    }

    @SuppressWarnings("unchecked")
    private static Object toCollection(Object json, Class<?> cls, Type type, Object outer) throws Exception {
        JSONArray array;
        if (json instanceof JSONArray) {
            array = (JSONArray) json;
        } else {
            String text = json.toString().trim();
            if (!text.startsWith("[")) {
                return NO_VALUE;
            }
            array = new JSONArray(text);
        }
        Type itemType = Object.class;
        if (type instanceof ParameterizedType) {
            itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (itemType instanceof WildcardType) {
                itemType = ((WildcardType) itemType).getUpperBounds()[0];
            }
        }
        Collection<Object> collection;
        if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) {
            collection = new ArrayList<Object>(array.length());
        } else {
            collection = (Collection<Object>) cls.newInstance();
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = toFieldValue(array.opt(i), itemType, outer);
            if (item != NO_VALUE) {
                collection.add(item);
            }
        }
        return collection;
    }
}
