package qg.bukkit.plugin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import qg.bukkit.plugin.lang.Lang;

public class Update {

	
	protected String updateVersion;
	protected int curVer;
	protected int updateVer;
	
	/**
	 * Takes the last entry of the file list (after the last "},"), its seventh comma field, the
	 * text after the colon with quotes removed, and the second space-separated word. For example,
	 * "X 1.2.4" gives updateVersion "1.2.4" and updateVer 124.
	 */
	public void autocheckUpdate(Player player){
		try{
			URL url = new URL(System.getProperty("act.update.url","https://api.curseforge.com/servermods/files?projectIds=297544"));
			URLConnection yc = url.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
			String inputLine = in.readLine();
			inputLine=inputLine.split("\\},")[(inputLine.split("\\},").length)-1];
			inputLine=inputLine.split(",")[6];
			inputLine=inputLine.split(":")[1];
			inputLine=inputLine.replaceAll("\"", "");
			updateVersion=inputLine.split(" ")[1];
			updateVer=Integer.parseInt(updateVersion.replaceAll("[\\pP\\p{Punct}]", ""));
			// Dots are dropped, so "1.2.3" compares as 123.
			curVer=Integer.parseInt(Act.ver.replace(".",""));
			
			in.close();
			if(updateVer>curVer){
				player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GREEN+Lang.Msg.getString("Update.autocheckUpdate.A.A")+
						updateVersion+Lang.Msg.getString("Update.autocheckUpdate.A.B"));
				player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GREEN+Lang.Msg.getString("Update.autocheckUpdate.B")+Act.ver);
				player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GREEN+Lang.Msg.getString("Update.autocheckUpdate.C"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * autocheckUpdate already reports a newer release. This adds the messages for an older or
	 * equal one.
	 */
	public void checkUpdate(Player player){
		if(player.hasPermission("act.checkupdate")){
			player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GREEN+Lang.Msg.getString("Update.checkUpdate.A"));
			autocheckUpdate(player);
			// updateVer below curVer means the running build is ahead of the published one.
			if(updateVer<curVer){
				player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GREEN+Lang.Msg.getString("Update.checkUpdate.B")+
						Act.ver);
				player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GREEN+Lang.Msg.getString("Update.checkUpdate.C")+
						updateVersion);
			}else if(updateVer==curVer){
				player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GREEN+Lang.Msg.getString("Update.checkUpdate.D"));
			}
		}else {
			qg.bukkit.plugin.Error.PerError(player);
		}
	}
	
}
