/*
 * Shows the fly help page to players with act.help.fly: a title framed by share.line.A, then the
 * HelpFly.B and HelpFly.C lines; others get the share.error.B message instead.
 */
package qg.bukkit.plugin.command.help;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import qg.bukkit.plugin.Act;
import qg.bukkit.plugin.lang.Lang;

/**
 * Package-private, so it is reached through MainHelp's fly topic.
 */
class HelpFly {

	public HelpFly(Player player,String[] args) {
		if(player.hasPermission("act.help.fly")){
			player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.WHITE+Lang.Msg.getString("share.line.A")+
					ChatColor.GOLD+Lang.Msg.getString("HelpFly.A")+ChatColor.WHITE+Lang.Msg.getString("share.line.A"));
			player.sendMessage(ChatColor.GREEN+Act.prefix+ChatColor.DARK_GREEN+Lang.Msg.getString("HelpFly.B"));
			player.sendMessage(ChatColor.GREEN+Act.prefix+ChatColor.DARK_GREEN+Lang.Msg.getString("HelpFly.C"));
		}else {
			player.sendMessage(ChatColor.RED+Act.prefix+Lang.Msg.getString("share.error.B"));
		}
	}
	
}
