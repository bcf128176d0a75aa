/*
 * One shared instance keeps subscriber and method pairs; register adds them, unregister drops all
 * of one object's pairs, and post invokes the matches from a copy, so handlers may register or
 * unregister during delivery.
 */
package com.velvitia.beautiful.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: delivers each posted event, on the posting thread, to every registered
 * {@link Subscribe} method whose parameter is the event's class.
 */
public class BusManager {

    private static final BusManager bus = new BusManager();

    private final List<Object[]> handlers = new ArrayList<>();

    public static BusManager getBus() {
        return bus;
    }

    public synchronized void register(Object subscriber) {
        // getMethods() sees only public methods, inherited ones too; registering one object twice
        // adds its pairs twice and doubles delivery.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                handlers.add(new Object[]{subscriber, method});
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        // Walks backwards so that remove(i) never skips an unchecked entry; matching is by
        // identity.
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (handlers.get(i)[0] == subscriber) {
                handlers.remove(i);
            }
        }
    }

    public void post(Object event) {
        List<Object[]> targets;
        synchronized (this) {
            targets = new ArrayList<>(handlers);
        }
        for (Object[] handler : targets) {
            Method method = (Method) handler[1];
            // Exact class match: subclass events miss superclass parameters, and a null event
            // throws here.
            if (method.getParameterTypes()[0] == event.getClass()) {
                try {
                    method.invoke(handler[0], event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // Rethrows the handler's exception wrapped, which ends delivery to the
                    // remaining handlers.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
