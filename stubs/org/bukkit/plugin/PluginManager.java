// Bukkit API stand-in: the listeners and permissions that plug-ins register.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, Permission> permissions = new HashMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// The plug-in argument is ignored, and listeners are kept for the life of this manager.
		listeners.add(listener);
	}

	// Calls the @EventHandler methods that take this event
	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Listener l : listeners) {
			// Only public methods are found, called in reflection order with no priorities, and a
			// handler's exception escapes wrapped in InvocationTargetException, where Bukkit logs
			// it and carries on.
			for (Method m : l.getClass().getMethods()) {
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
					m.invoke(l, event);
				}
			}
		}
	}

	public Permission getPermission(String name) {
		// Lookup is case-sensitive here; Bukkit lower-cases names in getPermission and
		// addPermission.
		return permissions.get(name);
	}

	public void addPermission(Permission perm) {
		if (permissions.containsKey(perm.getName())) {
			throw new IllegalArgumentException("Already defined: " + perm.getName());
		}
		permissions.put(perm.getName(), perm);
	}
}
