/*
 * Static helpers for a JNI-backed app, covering dialogs, browser launch, file and directory
 * operations and path normalization. initialize stores a Context in cMain, and it must run before
 * any helper that uses cMain: s13OpenDefaultWebBrowser, the two-argument s13MsgBox, s13ErrorBox,
 * and s13GetHomeDirectory on Android R and above. The file helpers turn exceptions into a false or
 * null result instead of throwing. s13CopyAllFilesToDirectory builds on
 * s13ListAllFilesInDirectory, s13IsFile and s13CopyFile.
 */
package com.symenex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class Common
{
	public static native void destroyJNI();

	public static native void createJNI();

	/**
	 * Cache for s13GetHomeDirectory, filled on its first call that finds a base directory.
	 */
	public static String strHomeDir = "";
	protected static Context cMain;

	public static void s13OpenDefaultWebBrowser(String strUrl)
	{
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
		cMain.startActivity(i);
	}

	public static void initialize(Context _c)
	{
		cMain = _c;
	}

	public static void s13MsgBox(String strMsg, String strTitle)
	{
		s13MsgBox(strMsg, strTitle, cMain);
	}

	public static void s13MsgBox(String strMsg, String strTitle, Context c)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(c).create();
		alertDialog.setTitle(strTitle);
		alertDialog.setMessage(strMsg);

		// A null listener means the button only closes the dialog.
		alertDialog.setButton("Ok", (DialogInterface.OnClickListener) null);

		alertDialog.show();
	}

	public static void s13ErrorBox(String strMsg)
	{
		s13MsgBox(strMsg, "Error");
	}

	public static boolean s13Mkdir(String strFileName)
	{
		try
		{
			File f = new File(strFileName);
			// Also true when the directory already existed, so repeated calls still report
			// success.
			return f.mkdirs() || f.isDirectory();
		}
		catch (Exception err)
		{
			return false;
		}
	}

	public static boolean s13MoveFile(String srcfolder, String targetFolder)
	{
		try
		{
			File from = new File(srcfolder);
			File to = new File(targetFolder);

			return from.renameTo(to);
		}
		catch (Exception ex)
		{
		}
		return false;
	}

	public static boolean s13Rm(String oldDirectory)
	{
		try
		{
			File f = new File(oldDirectory);
			return f.delete();
		}
		catch (Exception err)
		{
			return false;
		}
	}

	public static boolean s13Rmdir(String oldDirectory)
	{
		try
		{
			File f = new File(oldDirectory);
			// File.delete removes a directory only when it is empty.
			return f.delete();
		}
		catch (Exception err)
		{
			return false;
		}
	}

	public static String[] s13ListAllFilesInDirectory(String directoryPath)
	{
		File dir = null;
		try
		{
			dir = new File(directoryPath);
			// File.list returns null when the path is not a readable directory, and callers treat
			// that as failure.
			return dir.list();
		}
		catch (Exception err)
		{
			return null;
		}
	}

	public static boolean s13CopyFile(String sourceFilePath, String destinationFilePath, boolean bAllowUpdatingExistingFiles)
	{
		FileChannel source = null;
		FileChannel destination = null;

		try
		{
			source = (new FileInputStream(sourceFilePath)).getChannel();
			destination = (new FileOutputStream(destinationFilePath)).getChannel();
			// Copies source.size() bytes starting at position 0. FileOutputStream has already
			// truncated any existing destination.
			destination.transferFrom(source, 0, source.size());
			source.close();
			destination.close();
		}
		catch (Exception ex)
		{
			try {
				source.close();
				destination.close();
			} catch (Exception ex2) {
			}

			return false;
		}
		return true;
	}

	public static boolean s13CopyAllFilesToDirectory(String strFromFolder, String strToFolder, boolean bAllowUpdatingExistingFiles)
	{
		String[] strFilesInFolder = s13ListAllFilesInDirectory(strFromFolder);
		boolean bSuccess = false;
		if (strFilesInFolder == null)
			return false;

		for (int i = 0; i < strFilesInFolder.length; i++)
		{
			String strFileName = strFilesInFolder[i];
			// Names are joined by plain concatenation, so both folder arguments need a trailing
			// slash.
			String strSrcFile = strFromFolder + strFileName;
			String strDestFile = strToFolder + strFileName;

			if (bAllowUpdatingExistingFiles || (!s13IsFile(strDestFile)))
			{
				// Only the last attempted copy decides the result. With files a and b, if a fails
				// and b succeeds, the method returns true.
				bSuccess = s13CopyFile(strSrcFile, strDestFile, bAllowUpdatingExistingFiles);
			}
		}

		return bSuccess;
	}

	public static boolean s13IsFile(String strFilePath)
	{
		File file = new File(strFilePath);

		// Also true for directories, since only existence is checked.
		if (file.exists())
		{
			return true;
		}
		return false;
	}

	public static boolean s13IsDirectory(String strFilePath)
	{
		File file = new File(strFilePath);

		if (file.isDirectory())
		{
			return true;
		}
		return false;
	}

	public static String s13GetHomeDirectory()
	{
		if (strHomeDir == "")
		{
			String strSlash = "/";
			File f = null;
			// On API 30 and above the app's private files directory is the base; below that it is
			// the external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			{
				f = cMain.getFilesDir();
			}
			else
			{
				f = Environment.getExternalStorageDirectory();
			}

			if (f == null)
			{
				// Returns before caching, so a later call tries again.
				return null;
			}
			else
			{
				String strDir = f.getAbsolutePath();
				strHomeDir = strDir + strSlash + "com.prilano.rogcalculator" + strSlash + "files";
			}
		}
		return strHomeDir;
	}

	public static void s13CreateEntireDirectoryPath(String strDir)
	{
		File fNew = new File(strDir);
		fNew.mkdirs();
	}

	public static CharSequence getCharSequenceFromString(String str)
	{
		return str;
	}

	public static String getStringFromCharSequence(CharSequence cs)
	{
		return cs.toString();
	}

	public static String System_GetParentDirectoryFromFilePath(String strDir)
	{
		return System_NormalizeDirectoryPath(strDir, 1);
	}

	public static String System_NormalizeDirectoryPath(String strDir)
	{
		return System_NormalizeDirectoryPath(strDir, 0, true);
	}

	public static String System_NormalizeDirectoryPath(String strDir, int iDeleteFromEnd)
	{
		return System_NormalizeDirectoryPath(strDir, iDeleteFromEnd, true);
	}

	// Collapses "." and ".." segments, then drops iDeleteFromEnd trailing segments.
	public static String System_NormalizeDirectoryPath(String strDir, int iDeleteFromEnd,boolean bIncludeEndSlash)
	{
		ArrayList<String> res = new ArrayList<String>();

		// A path with no slash leaves res empty, and the method then returns "".
		int i = strDir.indexOf("/");

		if (i > -1)
		{
			// split drops trailing empty strings, and a leading slash gives an empty first
			// segment. For "/a/b/../c/" this yields ["", "a", "b", "..", "c"].
			String[] dirs = strDir.split("/");
			for (int j = 0; j < dirs.length; j++)
			{
				res.add(dirs[j]);
			}
		}

		// The last segment is never checked. A ".." at index i removes itself and the segment
		// before it, so ["", "a", "b", "..", "c"] becomes ["", "a", "c"].
		for (i = 0; i < res.size() - 1; i++)
		{
			if (".".equals(res.get(i)))
			{
				res.remove(i);
				i--;
			}
			else if ("..".equals(res.get(i)))
			{
				if (i - 1 > 0)
				{
					res.remove(i - 1);
					i--;
					res.remove(i);
					i--;
				}
			}
		}

		String strRet = "";
		i = 0;
		// Emits all segments except the last iDeleteFromEnd. For ["", "a", "c"], 0 gives "/a/c/"
		// and 1 gives "/a/".
		while (i < res.size() - iDeleteFromEnd)
		{
			if (i + 1 == res.size())
			{
				if (bIncludeEndSlash)
					strRet = strRet + res.get(i) + "/";
				else
					strRet = strRet + res.get(i);
			}
			else
			{
				strRet = strRet + res.get(i) + "/";
			}

			i++;
		}

		return strRet;
	}
}
