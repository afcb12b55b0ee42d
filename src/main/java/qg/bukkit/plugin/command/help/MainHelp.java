/*
 * Answers the help subcommand. With one argument it shows the general help page; with two it sends
 * the named topic to HelpFly, HelpSc or HelpServer; any other argument count or topic gets the
 * input error.
 */
package qg.bukkit.plugin.command.help;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import qg.bukkit.plugin.Act;
import qg.bukkit.plugin.lang.Lang;

public class MainHelp {

	public MainHelp(Player player,String[] args){
		// One argument means no topic was given, so the overview and the list of topic lines are
		// shown without any permission check.
		if(args.length==1){
			player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GOLD+Lang.Msg.getString("MainHelp.A.A")+
					ChatColor.GREEN+Lang.Msg.getString("MainHelp.A.B")+
					ChatColor.GOLD+Lang.Msg.getString("MainHelp.A.C"));
			player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GREEN+Lang.Msg.getString("MainHelp.B.A")+
					ChatColor.GOLD+Lang.Msg.getString("MainHelp.B.B")+ChatColor.BLUE+Lang.Msg.getString("MainHelp.B.C"));
			player.sendMessage(ChatColor.GOLD+Lang.Msg.getString("MainHelp.C"));
			player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.WHITE+Lang.Msg.getString("share.line.A")+
					ChatColor.GOLD+Lang.Msg.getString("MainHelp.D")+ChatColor.WHITE+Lang.Msg.getString("share.line.A"));
			player.sendMessage(ChatColor.GREEN+Act.prefix+ChatColor.DARK_GREEN+Lang.Msg.getString("MainHelp.E"));
			player.sendMessage(ChatColor.GREEN+Act.prefix+ChatColor.DARK_GREEN+Lang.Msg.getString("MainHelp.F"));
			player.sendMessage(ChatColor.GREEN+Act.prefix+ChatColor.DARK_GREEN+Lang.Msg.getString("MainHelp.G"));
		}else if(args.length==2){
			// Topic names are matched exactly, so a topic of Fly falls through to the input error.
			switch (args[1]){
			case "fly":
				new HelpFly(player,args);
				break;
			case "sc":
				new HelpSc(player,args);
				break;
			case "server":
				new HelpServer(player,args);
				break;
			default:
				qg.bukkit.plugin.Error.EnterError(player);
				break;
			}
		}else {
			qg.bukkit.plugin.Error.EnterError(player);
		}
	}
	
}
