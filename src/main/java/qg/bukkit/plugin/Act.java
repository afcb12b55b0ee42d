/*
 * Runs the plugin's life cycle and its act command. On enable it registers itself for join events,
 * writes config defaults, maps the configured language to a name in SelLang and loads messages;
 * Reload repeats those last two steps in the same order. Joining operators start an update check
 * on a new thread. The act command rejects non-players, shows version info when given no
 * arguments, handles reload itself and hands every other subcommand to MainCommand.
 */
package qg.bukkit.plugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

import qg.bukkit.plugin.command.MainCommand;
import qg.bukkit.plugin.lang.Lang;

public class Act extends JavaPlugin implements Listener{
	
	
	public static String ver ="1.2.3";
	public static String prefix = "[VipAct] ";
	public static String SelLang;
	String[] args;
	Player player;


		@Override
		public void onEnable(){
			getServer().getPluginManager().registerEvents(this, this);
			// Merges the default values into the loaded configuration and saves it, so the file
			// exists with its defaults before ChangeLang reads the Lang key.
			this.getConfig().options().copyDefaults(true);
			this.saveConfig();
			ChangeLang();
			new Lang().LoadLang();
			getLogger().info(Lang.Msg.getString("Act.onEnable.A"));
			getLogger().info(Lang.Msg.getString("Act.onEnable.B"));
			getLogger().info(Lang.Msg.getString("Act.onEnable.C"));
			getLogger().info(Lang.Msg.getString("Act.onEnable.D")+ver);
			getLogger().info(Lang.Msg.getString("test"));
		}
		
		@Override
		public void onDisable(){
			getLogger().info(Lang.Msg.getString("Act.onDisable.A"));
			getLogger().info(Lang.Msg.getString("Act.onDisable.B"));
			getLogger().info(Lang.Msg.getString("Act.onDisable.C"));
			getLogger().info(Lang.Msg.getString("Act.onDisable.D")+ver);
		}
		/**
		 * Only the exact, case-sensitive value EN selects Lang_EN; any other value, such as en or
		 * TW, selects Lang_TW.
		 */
		public void ChangeLang(){
			SelLang = getConfig().getString("Lang");
			if(SelLang.equals("EN")){
				SelLang="Lang_EN";
			}else{
				SelLang="Lang_TW";
			}
		}
		
		@EventHandler
		public void onPlayerJoin(PlayerJoinEvent e){
			player = e.getPlayer();
			// Only operators get the update check on join. It reads the release list on its own
			// thread, so a slow update server does not hold up the server.
			if(player.isOp()){
				// A lambda can capture only an effectively final local, and the player field is
				// overwritten by later joins and commands, so the joining player is copied first.
				Player op = player;
				new Thread(() -> new Update().autocheckUpdate(op)).start();
			}
		}
		
		public void Reload(){
			reloadConfig();
			ChangeLang();
			new Lang().LoadLang();
		}
		
		public boolean onCommand(CommandSender sender,Command cmd,String label,String[] args){
			if(label.equals("act")){
				if (!(sender instanceof Player)){
					sender.sendMessage(ChatColor.RED+prefix+Lang.Msg.getString("Act.onCommand.A"));
			        return true;
			    }
				player = (Player) sender;
				if(args.length==0){
					player.sendMessage(ChatColor.DARK_GREEN+prefix+ChatColor.GOLD+Lang.Msg.getString("Act.onCommand.B.A")+ver+
							Lang.Msg.getString("Act.onCommand.B.B")+ChatColor.DARK_GREEN +Lang.Msg.getString("Act.onCommand.B.C")+ChatColor
							.GOLD+Lang.Msg.getString("Act.onCommand.B.D"));
					player.sendMessage(ChatColor.DARK_GREEN+prefix+ChatColor.GOLD+Lang.Msg.getString("Act.onCommand.C"));
					return true;
				}
				// The reload subcommand is answered and returned here, so MainCommand never
				// receives it.
				if(args[0].equals("reload")){
					if(player.hasPermission("act.reload")){
					player.sendMessage(ChatColor.DARK_GREEN+prefix+ChatColor.GREEN+Lang.Msg.getString("Act.onCommand.D"));
					Reload();
					player.sendMessage(ChatColor.DARK_GREEN+prefix+ChatColor.GOLD+Lang.Msg.getString("Act.onCommand.E"));
					}
					else {
						qg.bukkit.plugin.Error.PerError(player);
					}
					return true;
				}
				new MainCommand(player,cmd,label,args);
				return true;
			}
			return false;
		}
}
