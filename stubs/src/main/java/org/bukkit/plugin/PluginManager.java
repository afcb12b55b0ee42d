// Stand-in of the Bukkit server API for the console host in stubs/: only what the plug-in and the host call; not the real API.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public interface PluginManager {
	/**
	 * Bukkit's takes any Plugin.
	 */
	void registerEvents(Listener listener, JavaPlugin plugin);
}
