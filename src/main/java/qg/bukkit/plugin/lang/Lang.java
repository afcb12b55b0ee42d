/*
 * Keeps the plug-in's message texts in the static Msg, which every other class reads, and fills it
 * from a YAML resource inside the jar named by Act.SelLang. LoadLang must run before the first
 * message is sent; calling it again replaces Msg as a whole.
 */
package qg.bukkit.plugin.lang;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import qg.bukkit.plugin.Act;

public class Lang {

	public static FileConfiguration Msg;

	/**
	 * Loads the language file that Act.SelLang names ("Lang_EN" or "Lang_TW") from the plug-in's
	 * own jar.
	 */
	public void LoadLang(){
		// A SelLang that names no resource makes getResourceAsStream return null, and the
		// InputStreamReader constructor then throws NullPointerException; the text is read as
		// UTF-8 so the Traditional Chinese messages load intact.
		Msg = YamlConfiguration.loadConfiguration(new InputStreamReader(
				Lang.class.getResourceAsStream("/"+Act.SelLang+".yml"), StandardCharsets.UTF_8));
	}
}
