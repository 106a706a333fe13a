// Stand-in for the Bukkit API (not the real one): the colours the plug-in uses, as section-sign codes.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), AQUA('b'), WHITE('f'), RED('c'), GREEN('a');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}
}
