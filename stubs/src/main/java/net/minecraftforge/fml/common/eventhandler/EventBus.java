// Stand-in for Forge's EventBus (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private final Map<Object, List<Listener>> byTarget = new IdentityHashMap<>();
    private volatile List<Listener> listeners = new ArrayList<>();

    public synchronized void register(Object target) {
        if (byTarget.containsKey(target)) return;
        boolean statics = target instanceof Class;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        List<Listener> found = new ArrayList<>();
        for (Method m : cls.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event");
            }
            Class<?> filter = null;
            if (GenericEvent.class.isAssignableFrom(params[0])) {
                Type t = m.getGenericParameterTypes()[0];
                if (t instanceof ParameterizedType) filter = rawClass(((ParameterizedType) t).getActualTypeArguments()[0]);
            }
            try {
                m.setAccessible(true);
            } catch (RuntimeException ignored) {
            }
            found.add(new Listener(statics ? null : target, m, params[0], filter, sub.priority(), sub.receiveCanceled()));
        }
        byTarget.put(target, found);
        List<Listener> next = new ArrayList<>(listeners);
        next.addAll(found);
        next.sort(Comparator.comparingInt(l -> l.priority.ordinal()));
        listeners = next;
    }

    public synchronized void unregister(Object target) {
        List<Listener> gone = byTarget.remove(target);
        if (gone == null) return;
        List<Listener> next = new ArrayList<>(listeners);
        next.removeAll(gone);
        listeners = next;
    }

    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.eventType.isInstance(event)) continue;
            if (l.genericFilter != null && !l.genericFilter.equals(((GenericEvent<?>) event).getGenericType())) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            // Forge first hands a listener's throwable to the bus's exception handler and wraps a
            // checked one in RuntimeException; this stub has no exception handler and rethrows the
            // listener's own exception unwrapped, even a checked one.
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                throw EventBus.<RuntimeException>sneaky(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    private static Class<?> rawClass(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return rawClass(((ParameterizedType) t).getRawType());
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneaky(Throwable t) throws E {
        throw (E) t;
    }

    private static final class Listener {
        final Object target;
        final Method method;
        final Class<?> eventType;
        final Class<?> genericFilter;
        final EventPriority priority;
        final boolean receiveCanceled;

        Listener(Object target, Method method, Class<?> eventType, Class<?> genericFilter, EventPriority priority, boolean receiveCanceled) {
            this.target = target;
            this.method = method;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
        }
    }
}
