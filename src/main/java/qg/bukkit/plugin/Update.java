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
	protected long curVer;
	protected long updateVer;
	
	/**
	 * Takes the last entry of the file list (after the last "},"), its seventh comma field, the
	 * text after the colon with quotes removed, and the second space-separated word. For example,
	 * "X 1.2.4" gives updateVersion "1.2.4" and updateVer 1002004000.
	 */
	public void autocheckUpdate(Player player){
		try{
			URL url = new URL(System.getProperty("act.update.url","https://api.curseforge.com/servermods/files?projectIds=297544"));
			URLConnection yc = url.openConnection();
			// A slow or silent server gives up after these times instead of holding the thread.
			yc.setConnectTimeout(5000);
			yc.setReadTimeout(5000);
			try(BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()))){
				String inputLine = in.readLine();
				inputLine=inputLine.split("\\},")[(inputLine.split("\\},").length)-1];
				inputLine=inputLine.split(",")[6];
				inputLine=inputLine.split(":")[1];
				inputLine=inputLine.replaceAll("\"", "");
				updateVersion=inputLine.split(" ")[1];
				updateVer=number(updateVersion);
				curVer=number(Act.ver);
			}
			if(updateVer>curVer){
				player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GREEN+Lang.Msg.getString("Update.autocheckUpdate.A.A")+
						updateVersion+Lang.Msg.getString("Update.autocheckUpdate.A.B"));
				player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GREEN+Lang.Msg.getString("Update.autocheckUpdate.B")+Act.ver);
				player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.GREEN+Lang.Msg.getString("Update.autocheckUpdate.C"));
			}
		}catch(Exception e){
			// checkUpdate reads a null updateVersion as "the release list could not be read".
			updateVersion=null;
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reads up to four parts of a version, split at punctuation, as three digits each, so "1.3"
	 * (1003000000) is above "1.2.3" (1002003000) whatever the number of parts.
	 */
	static long number(String version){
		String[] part=version.split("[\\pP\\p{Punct}]");
		long number=0;
		for(int i=0;i<4;i++){
			number=number*1000+(i<part.length?Integer.parseInt(part[i]):0);
		}
		return number;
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
			if(updateVersion==null){
				player.sendMessage(ChatColor.DARK_GREEN+Act.prefix+ChatColor.RED+Lang.Msg.getString("Update.checkUpdate.E"));
			}else if(updateVer<curVer){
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
