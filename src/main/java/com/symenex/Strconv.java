package com.symenex;

import java.util.ArrayList;

public class Strconv
{
	public static String[] s13StringSplit(String source, String splitter)
	{
		return s13SplitString(source, splitter);
	}

	public static String[] s13SplitString(String source, String splitter)
	{
		return source.split(splitter);
	}

	public static long s13StringToHash(String s)
	{
		long hash = 0;
		long pow = 63689;

		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// The multiplier grows by 378551 per character; long overflow wraps silently, and an
			// empty string hashes to 0.
			hash = (hash * pow) + (int) c;
			pow = pow * 378551;
		}

		return hash;
	}

	/**
	 * Splits s at each delimiter, except inside a stretch that opens with start_exceptions[k] and
	 * closes with end_exceptions[k], such as a quoted text or a bracket.
	 */
	public static String[] s13SplitString_WithExceptions(String s, String delimiter, int[] start_exceptions, int[] end_exceptions)
	{
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		// The character that closes the open stretch, or -1 outside one.
		int closing = -1;

		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (closing != -1)
			{
				if (c == closing)
					closing = -1;
				continue;
			}
			for (int k = 0; k < start_exceptions.length && closing == -1; k++)
			{
				if (c == start_exceptions[k])
					closing = end_exceptions[k];
			}
			if (closing == -1 && s.startsWith(delimiter, i))
			{
				parts.add(s.substring(start, i));
				start = i + delimiter.length();
				i = start - 1;
			}
		}
		parts.add(s.substring(start));
		return parts.toArray(new String[parts.size()]);
	}
}
