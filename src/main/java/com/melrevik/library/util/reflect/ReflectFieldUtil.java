package com.melrevik.library.util.reflect;

import java.lang.reflect.Field;

/**
 * Reads and writes (also private) fields by name, searching the class and its superclasses.
 */
public class ReflectFieldUtil {

    public static Object readField(Object target, String fieldName) throws IllegalAccessException {
        return findField(target, fieldName).get(target);
    }

    /**
     * Reads the field; with forceAccess a non-accessible field is made accessible first.
     */
    public static Object readFieldForced(Object target, String fieldName, boolean forceAccess) throws IllegalAccessException {
        Field field = findField(target, fieldName);
        if (forceAccess) {
            field.setAccessible(true);
        }
        return field.get(target);
    }

    public static void writeField(Object target, String fieldName, Object value) throws IllegalAccessException {
        findField(target, fieldName).set(target, value);
    }

    private static Field findField(Object target, String fieldName) {
        if (target == null || fieldName == null) {
            throw new ReflectIllegalArgumentsException("target and field name must not be null");
        }
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new ReflectIllegalArgumentsException("no field " + fieldName + " in " + target.getClass().getName());
    }
}
