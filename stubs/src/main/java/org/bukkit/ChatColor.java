// Stand-in of the Bukkit server API for the console host in stubs/: only what the plug-in and the host call; not the real API.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), BLUE('9'), GOLD('6'), GREEN('a'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/**
	 * Only lower-case codes are stripped here; Bukkit also strips upper-case ones.
	 */
	public static String stripColor(String text) {
		return text.replaceAll("\u00a7[0-9a-fk-or]", "");
	}
}
