/*
 * Shows the sc help page to players with act.help.sc: a title framed by share.line.A, then the
 * HelpSc.B and HelpSc.C lines; others get the share.error.B message instead.
 */
package qg.bukkit.plugin.command.help;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import qg.bukkit.plugin.Act;
import qg.bukkit.plugin.lang.Lang;

/**
 * Package-private, so it is reached through MainHelp's sc topic.
 */
class HelpSc {

	public HelpSc(Player player,String[] args) {
		if(player.hasPermission("act.help.sc")){
			player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.WHITE+Lang.Msg.getString("share.line.A")+
					ChatColor.GOLD+Lang.Msg.getString("HelpSc.A")+ChatColor.WHITE+Lang.Msg.getString("share.line.A"));
			player.sendMessage(ChatColor.GREEN+Act.prefix+ChatColor.DARK_GREEN+Lang.Msg.getString("HelpSc.B"));
			player.sendMessage(ChatColor.GREEN+Act.prefix+ChatColor.DARK_GREEN+Lang.Msg.getString("HelpSc.C"));
		}else {
			player.sendMessage(ChatColor.RED+Act.prefix+Lang.Msg.getString("share.error.B"));
		}
	}

}
