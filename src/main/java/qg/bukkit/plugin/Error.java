/*
 * Each public method only picks a key, and send builds one red line from Act.prefix and the text
 * under "Error.<key>" in Lang.Msg, so Lang.LoadLang must have run before any of them is called.
 */
package qg.bukkit.plugin;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import qg.bukkit.plugin.lang.Lang;

/**
 * The shared error lines. Each sends one red line, read from "Error." and the method's name.
 */
public class Error {

	public static void PerError(Player player){
		send(player,"PerError");
	}

	public static void NoPlayerError(Player player){
		send(player,"NoPlayerError");
	}

	public static void NoWorldError(Player player){
		send(player,"NoWorldError");
	}

	public static void EnterError(Player player){
		send(player,"EnterError");
	}

	private static void send(Player player,String key){
		player.sendMessage(ChatColor.RED+Act.prefix+Lang.Msg.getString("Error."+key));
	}
}
