package com.symenex;

public class Strconv
{
	public static String[] s13StringSplit(String source, String splitter)
	{
		return s13SplitString(source, splitter);
	}

	public static String[] s13SplitString(String source, String splitter)
	{
		String[] retval = source.split(splitter);
		return retval;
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

	public static String[] s13SplitString_WithExceptions(String s, String delimiter, int[] start_exceptions, int[] end_exceptions)
	{
		return null;
	}
}
