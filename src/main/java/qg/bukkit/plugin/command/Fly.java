/*
 * Turns flight on or off for the sender, one named online player, every online player, or every
 * player in one world. check reads the arguments into the shared fields per, players, on_off and
 * msg. The constructor then tests the permission Act.Fly plus per and applies the change, so check
 * must succeed before those fields are read.
 */
package qg.bukkit.plugin.command;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import qg.bukkit.plugin.Act;
import qg.bukkit.plugin.lang.Lang;

public class Fly {

	boolean on_off;
	String msg;
	String per;
	Object[] players;
	private boolean check(Player player,String[] args){
		// The argument count picks the target. With two arguments the sender is the target and per
		// is use; a third argument names a player or says all; a fourth is allowed only after all
		// and names a world. For example, off as the second argument and Steve as the third gives
		// per set and a players array holding only Steve.
		switch (args.length){
		case 2:
			per = "use";
			break;
		case 3:
		case 4:
			if(args[2].equals("all")){
				per = "set.all";
				// toArray gives Object[], so targets are cast to Player.
				players=Bukkit.getOnlinePlayers().toArray();
			}else{
				per = "set";
				if(Bukkit.getPlayer(args[2])==null){
					qg.bukkit.plugin.Error.NoPlayerError(player);
					return false;
				}
				players=new Player[1];
				players[0]=Bukkit.getPlayer(args[2]);
			}
			if(args.length==4){
				if(args[2].equals("all")){
					if(Bukkit.getWorld(args[3])!=null){
					players=Bukkit.getWorld(args[3]).getPlayers().toArray();
						break;
					}else{
						qg.bukkit.plugin.Error.NoWorldError(player);
						return false;
					}
				}else{
					qg.bukkit.plugin.Error.EnterError(player);
					return false;
				}
				
			}
			break;
		default:
			qg.bukkit.plugin.Error.EnterError(player);
			return false;
		}
		try{
			switch(args[1]){
			case "on":
				on_off = true;
				msg="A";
				break;
			case "off":
				on_off = false;
				msg="B";
				break;
			default:
				qg.bukkit.plugin.Error.EnterError(player);
				return false;
			}
		}catch(ArrayIndexOutOfBoundsException ex){
		}
		return true;
	}
	public Fly(Player player,String[] args){
		if(check(player,args)){
			// For example, all with a world name needs Act.Fly.set.all, and the targets are
			// already collected before this test.
			if(player.hasPermission("Act.Fly."+per)){
				if(args.length!=2){
					for(int i=0;i<players.length;i++){
						// Targets other than the sender get a notice naming the sender, and every
						// target, the sender included, gets the new flight setting.
						if(players[i]!=player){
							((Player)players[i]).sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GOLD+player.getName()+
									Lang.Msg.getString("Fly.D"));
						}
						((Player)players[i]).setAllowFlight(on_off);
					}
					if(args[2].equals("all")){
						if(args.length==4){
						player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GOLD+Lang.Msg.getString("Fly.C.A")+
								Lang.Msg.getString("Fly.C.D")+args[3]+Lang.Msg.getString("Fly.C.E"));
						}else{
						player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GOLD+Lang.Msg.getString("Fly.C.A")+
								Lang.Msg.getString("Fly.C.C"));
						}
					}else{
						player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GOLD+Lang.Msg.getString("Fly.C.A")+
								((Player)players[0]).getName()+Lang.Msg.getString("Fly.C.B"));
					}
				}else{
				player.setAllowFlight(on_off);
				player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GOLD+Lang.Msg.getString("Fly."+msg));
				}
			}else{
				qg.bukkit.plugin.Error.PerError(player);
			}
		}
	}
}
