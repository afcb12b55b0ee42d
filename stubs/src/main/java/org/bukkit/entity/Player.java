// Stand-in of the Bukkit server API for the console host in stubs/: only what the plug-in and the host call; not the real API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	void setAllowFlight(boolean flight);

	void setFlySpeed(float speed);

	void setWalkSpeed(float speed);
}
