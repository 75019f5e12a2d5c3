// Stand-in for the Bukkit API: the chat colours and formats that the plugin uses, as their section-sign codes.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	BOLD('l'), DARK_RED('4'), RED('c'), GREEN('a');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// Only lowercase codes here; Bukkit also takes uppercase.
		return textToTranslate.replaceAll(Pattern.quote("" + altColorChar) + "(?=[0-9a-fk-or])", "\u00a7");
	}
}
