/*
 * Finds and calls methods by name through reflection, matching parameter types against argument
 * types. findMethod scans a class's declared methods, then walks up its superclasses, and makes
 * the match accessible. invokeStatic derives the types from the arguments, unwrapping
 * TypedArgument to use an explicit type, and calls the method with no receiver. compareArguments
 * lets boxed arguments match primitive parameters through wrapperToPrimitive.
 */
package app.util2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtil {
    /**
     * Maps each wrapper class and each primitive class to its primitive class, so Integer.class
     * and int.class both map to int.class.
     */
    public static final Map<Class<?>, Class<?>> wrapperToPrimitive = new HashMap<Class<?>, Class<?>>();

    public static Method findMethod(Class<?> clazz, String name, Class... paramTypes) throws NoSuchMethodException {
        Method method = null;
        // getDeclaredMethods includes private methods but not inherited ones; the recursion below
        // covers superclasses, but interfaces are never searched.
        Method[] methods = clazz.getDeclaredMethods();
        if (name == null) {
            throw new NullPointerException("Method name must not be null.");
        }

        // The first match wins. getDeclaredMethods returns methods in no particular order, so two
        // overloads that both match may resolve either way.
        for (Method m : methods) {
            if (m.getName().equals(name) && compareArguments(m.getParameterTypes(), paramTypes)) {
                method = m;
                break;
            }
        }

        // not declared here: keep searching up the class hierarchy
        if (method == null) {
            // Object's superclass is null, so the search ends there.
            if (clazz.getSuperclass() != null) {
                return findMethod(clazz.getSuperclass(), name, paramTypes);
            } else {
                throw new NoSuchMethodException();
            }
        }

        // setAccessible lets private and package-private methods be invoked.
        method.setAccessible(true);
        return method;
    }

    public static void invokeStatic(Class<?> clazz, String name, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // types stays null when there are no arguments, and compareArguments treats that as
        // matching only parameterless methods.
        Class[] types = null;
        if (args != null && args.length > 0) {
            types = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                // TypedArgument gives the argument an explicit type, which lets a null value still
                // match a specific parameter type.
                if (arg != null && arg instanceof TypedArgument) {
                    types[i] = ((TypedArgument) arg).type;
                } else {
                    // A plain null argument records a null type, which compareArguments matches
                    // against any non-primitive parameter.
                    types[i] = arg == null ? null : arg.getClass();
                }
            }
        }

        Method method = findMethod(clazz, name, types);
        Object[] values = null;
        if (args != null && args.length > 0) {
            values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg != null && arg instanceof TypedArgument) {
                    values[i] = ((TypedArgument) arg).value;
                } else {
                    values[i] = arg;
                }
            }
        }
        // Passing null as the receiver works for static methods; for an instance method found
        // here, invoke throws NullPointerException.
        method.invoke(null, values);
    }

    public static void invokeStaticByClassName(String className, String name, Object... args) {
        try {
            Class<?> clazz = Class.forName(className);
            invokeStatic(clazz, name, args);
        } catch (Exception ignored) {
        }
    }

    // Parameter types match if assignable or if both map to the same primitive type.
    private static boolean compareArguments(Class<?>[] left, Class[] right) {
        // The null cases come first: null or empty on both sides matches, and a null argument list
        // matches only a parameterless method.
        if (left == null && (right == null || right.length == 0)) {
            return true;
        } else if (left == null) {
            return false;
        } else if (right == null) {
            return left.length == 0;
        } else if (left.length != right.length) {
            return false;
        } else {
            for (int i = 0; i < left.length; i++) {
                // A null argument has no type: it matches any parameter but a primitive one.
                if (right[i] == null ? left[i].isPrimitive() : !left[i].isAssignableFrom(right[i])) {
                    // For an int parameter and an Integer argument, isAssignableFrom fails, but
                    // both map to int.class, so the pair matches. A null argument against a
                    // primitive looks up get(null), which returns null, so it is rejected.
                    if (wrapperToPrimitive.containsKey(left[i]) && wrapperToPrimitive.get(left[i]).equals(wrapperToPrimitive.get(right[i]))) {
                        continue;
                    }
                    return false;
                }
            }
        }

        return true;
    }

    static {
        // Keys cover both boxed and primitive classes, so either side of a comparison can be
        // looked up.
        wrapperToPrimitive.put(Boolean.class, Boolean.TYPE);
        wrapperToPrimitive.put(Byte.class, Byte.TYPE);
        wrapperToPrimitive.put(Character.class, Character.TYPE);
        wrapperToPrimitive.put(Short.class, Short.TYPE);
        wrapperToPrimitive.put(Integer.class, Integer.TYPE);
        wrapperToPrimitive.put(Float.class, Float.TYPE);
        wrapperToPrimitive.put(Long.class, Long.TYPE);
        wrapperToPrimitive.put(Double.class, Double.TYPE);
        wrapperToPrimitive.put(Boolean.TYPE, Boolean.TYPE);
        wrapperToPrimitive.put(Byte.TYPE, Byte.TYPE);
        wrapperToPrimitive.put(Character.TYPE, Character.TYPE);
        wrapperToPrimitive.put(Short.TYPE, Short.TYPE);
        wrapperToPrimitive.put(Integer.TYPE, Integer.TYPE);
        wrapperToPrimitive.put(Float.TYPE, Float.TYPE);
        wrapperToPrimitive.put(Long.TYPE, Long.TYPE);
        wrapperToPrimitive.put(Double.TYPE, Double.TYPE);
    }

    /**
     * Pairs a value with the class to match it against; the type may differ from the value's
     * runtime class, such as int.class for an Integer value.
     */
    public static class TypedArgument<T> {
        public Class<? extends T> type;
        public T value;
    }
}
