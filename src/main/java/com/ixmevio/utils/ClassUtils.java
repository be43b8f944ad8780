package com.ixmevio.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection helpers: the class a subclass gives as its parent's type argument, and instances
 * made through a no-argument constructor.
 */
public class ClassUtils {

    /**
     * Walks up from cls to the first parent declared with a concrete type argument and returns
     * that argument's class: for {@code class A extends Base<Bean>} it gives Bean.class. Null when
     * no parent has one.
     */
    public static Class<?> getParameterizedClassClass(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Class<?> arg = toClass(((ParameterizedType) type).getActualTypeArguments()[0]);
                if (arg != null) {
                    return arg;
                }
            }
        }
        return null;
    }

    /**
     * The class of a type argument; a type variable (still generic) gives null.
     */
    public static Class<?> toClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return toClass(((ParameterizedType) type).getRawType());
        }
        return null;
    }

    public static Object newInstanceofClass(Class<?> cls) {
        return newInstanceofClass(cls, null);
    }

    /**
     * A new instance through the no-argument constructor, private ones included. An inner
     * (non-static) class gets outer as its enclosing instance when it fits, else none. Null when
     * the class cannot be made.
     */
    public static Object newInstanceofClass(Class<?> cls, Object outer) {
        if (cls == null || cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) {
            return null;
        }
        try {
            Class<?> enclosing = cls.getEnclosingClass();
            if (enclosing != null && cls.isMemberClass() && !Modifier.isStatic(cls.getModifiers())) {
                Constructor<?> constructor = cls.getDeclaredConstructor(enclosing);
                constructor.setAccessible(true);
                return constructor.newInstance(enclosing.isInstance(outer) ? outer : null);
            }
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            AndroidUtils.ERROR("ClassUtils", "cannot create ", cls, ": ", e);
            return null;
        }
    }
}
