// Stand-in for the Bukkit API (not served here): colour code translation alone.
package org.bukkit;

public class ChatColor
{
	/**
	 * The alternate char followed by a colour or format code (0-9, a-f, k-o, r) becomes the
	 * section sign and that code; any other stays.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate)
	{
		char[] chars = textToTranslate.toCharArray();
		for (int i = 0; i < chars.length - 1; i++)
		{
			if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(chars[i + 1]) >= 0)
			{
				chars[i] = '\u00a7';
			}
		}
		return new String(chars);
	}
}
