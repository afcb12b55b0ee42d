// Stand-in of the Bukkit server API for the console host in stubs/: only what the plug-in and the host call; not the real API.
package org.bukkit.command;

/** A typed command; the plug-in reads only the label it is handed beside it. */
public class Command {

	/**
	 * The name is dropped, unlike Bukkit's Command.
	 */
	public Command(String name) {
	}
}
