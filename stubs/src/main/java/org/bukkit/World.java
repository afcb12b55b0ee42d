// Stand-in of the Bukkit server API for the console host in stubs/: only what the plug-in and the host call; not the real API.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {
	List<Player> getPlayers();
}
