/*
 * Stand-in for the B4A JavaObject library: reflection on classes, instances and constructors with boxed
 * arguments, and interface proxies that raise events.
 */
package anywheresoftware.b4j.object;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** The class of that name; a dotted name may name a nested class. */
    private static Class<?> classFor(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            int dot = name.lastIndexOf('.');
            if (dot < 0) {
                throw e;
            }
            return classFor(name.substring(0, dot) + '$' + name.substring(dot + 1));
        }
    }

    private static boolean fits(Executable e, Object[] args) {
        Class<?>[] types = e.getParameterTypes();
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        e.trySetAccessible();
        return true;
    }

    private static Object[] orEmpty(Object[] args) {
        return args == null ? new Object[0] : args;
    }

    private Class<?> target() {
        Object o = getObject();
        if (o == null) {
            throw new RuntimeException("Object should first be initialized (JavaObject).");
        }
        return o instanceof Class ? (Class<?>) o : o.getClass();
    }

    public void InitializeStatic(String className) throws ClassNotFoundException {
        setObject(classFor(className));
    }

    /** The current activity where there is one, else the module's context. */
    public void InitializeContext(BA ba) {
        setObject(ba.currentActivity() != null ? ba.currentActivity() : ba.context);
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        args = orEmpty(args);
        for (Constructor<?> c : classFor(className).getConstructors()) {
            if (fits(c, args)) {
                setObject(c.newInstance(args));
                return this;
            }
        }
        throw new NoSuchMethodException(className + ".<init>");
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        args = orEmpty(args);
        for (Method m : target().getMethods()) {
            if (m.getName().equals(name) && fits(m, args)) {
                return m.invoke(getObject() instanceof Class ? null : getObject(), args);
            }
        }
        throw new NoSuchMethodException(target().getName() + "." + name);
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), RunMethod(name, args));
    }

    public Object GetField(String name) throws Exception {
        return target().getField(name).get(getObject() instanceof Class ? null : getObject());
    }

    public JavaObject GetFieldJO(String name) throws Exception {
        return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), GetField(name));
    }

    /** A proxy of the interface whose calls raise eventName_event(methodName, args), this object being the sender. */
    public Object CreateEvent(BA ba, String interfaceName, String eventName, Object defaultReturn) throws Exception {
        return proxy(ba, interfaceName, eventName, defaultReturn, false);
    }

    /** As CreateEvent, but the event is raised later on the main thread and the call returns defaultReturn. */
    public Object CreateEventFromUI(BA ba, String interfaceName, String eventName, Object defaultReturn)
            throws Exception {
        return proxy(ba, interfaceName, eventName, defaultReturn, true);
    }

    private Object proxy(BA ba, String interfaceName, String eventName, Object defaultReturn, boolean later)
            throws ClassNotFoundException {
        Class<?> type = classFor(interfaceName);
        Object sender = getObject();
        String event = eventName + "_event";
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return interfaceName + " proxy";
                default:
                    Object[] params = {method.getName(), orEmpty(args)};
                    if (later) {
                        ba.raiseEventFromUI(sender, event, params);
                        return defaultReturn;
                    }
                    Object result = ba.raiseEvent2(sender, false, event, false, params);
                    return result == null ? defaultReturn : result;
            }
        });
    }
}
