// Stand-in for Forge 47, not Forge's code: an event bus that calls @SubscribeEvent methods.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public interface IEventBus {
	/** A class registers its static @SubscribeEvent methods, an object its instance ones. */
	void register(Object target);

	boolean post(Event event);

	static IEventBus create() {
		List<Object[]> listeners = new ArrayList<>();
		return new IEventBus() {
			public void register(Object target) {
				boolean isClass = target instanceof Class<?>;
				for (Method m : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
					if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == isClass && m.getParameterCount() == 1)
						listeners.add(new Object[]{isClass ? null : target, m});
				}
			}

			public boolean post(Event event) {
				for (Object[] l : new ArrayList<>(listeners)) {
					Method m = (Method) l[1];
					if (!m.getParameterTypes()[0].isInstance(event)) continue;
					try {
						m.invoke(l[0], event);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException("Listener " + m + " failed", e.getCause() != null ? e.getCause() : e);
					}
				}
				return false;
			}
		};
	}
}
