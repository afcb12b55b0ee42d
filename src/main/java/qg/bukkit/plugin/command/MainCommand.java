/*
 * Dispatches a player's /act subcommand by its first word to the class that handles it. The player
 * and the whole args array are passed on, so each handler reads its own later words. "checkupdate"
 * runs the update check on a new thread, and any word not listed sends the input error.
 */
package qg.bukkit.plugin.command;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

import qg.bukkit.plugin.Update;
import qg.bukkit.plugin.command.help.MainHelp;
import qg.bukkit.plugin.command.sc.FlySpeedChange;
import qg.bukkit.plugin.command.sc.WalkSpeedChange;

public class MainCommand {

	/**
	 * Routes on args[0], which Act has checked is there: help, fly, sc fly, sc walk or checkupdate.
	 * Any other word is an input error.
	 */
	public MainCommand(Player player,Command cmd,String label,String[] args){
		switch (args[0]){
		case "help":
			new MainHelp(player,args);
			break;
		case "fly":
			new Fly(player,args);
			break;
		case "sc":
			// The length test comes first so that "sc" typed alone gives the input error rather
			// than an ArrayIndexOutOfBoundsException; "sc fly" with no speed still reaches
			// FlySpeedChange, which answers it.
			if(args.length>1&&args[1].equals("fly")){
				new FlySpeedChange(player,args);
			}else if(args.length>1&&args[1].equals("walk")){
				new WalkSpeedChange(player,args);
			}else{
				// Qualified in full because a plain Error in this package would mean
				// java.lang.Error.
				qg.bukkit.plugin.Error.EnterError(player);
			}
			break;
		case "checkupdate":
			// On its own thread, like the check on join, so a slow update server does not hold up the server.
			new Thread(() -> new Update().checkUpdate(player)).start();
			break;
		default:
			qg.bukkit.plugin.Error.EnterError(player);
			break;
		}
	}
}
