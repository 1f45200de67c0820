/*
 * Holds the user's email and ID and a list of pending tracking strings, and persists them as text
 * files in Common's home directory. Callers use the shared instance that init creates once.
 * userinfo.txt has three lines: "Version:<number>", the email, and "ID=<id>". loadInfo rejects
 * files written by an older version, and both loaders replace an unreadable file with two blank
 * lines. At most 20 tracking strings are written to disk.
 */
package com.prilano.rogcalculator;

import com.symenex.Common;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

public class Loader {
	/**
	 * Written into userinfo.txt and compared on load; files with a lower number are rejected.
	 */
	protected static double APPVERSION = 1.61;
	public static Loader singleton = null;
	public String strEmail;
	public String strID;
	public boolean bSaveEmailAndPassword;
	public ArrayList<String> aryTrackingStrings;
	public ArrayList<String> aryDataSheetNames;
	public ArrayList<String> aryDataSheetUrls;
	
	public static void init() {
		// Creates the instance only once; later calls keep the existing one.
		if (singleton == null) singleton = new Loader();
	}
	
	public Loader() {
		strEmail = "";
		strID = "";
		bSaveEmailAndPassword = false;
		aryTrackingStrings = new ArrayList<String>();
		aryDataSheetNames = new ArrayList<String>();
		aryDataSheetUrls = new ArrayList<String>();
	}
	
	public boolean loadInfo() {
		// Open file and load
		String strFile = Common.s13GetHomeDirectory() + "/userinfo.txt";
			
		try {
			String strLine;
			
			DataInputStream in = new DataInputStream(new FileInputStream(strFile));
			
			int linenumber = 0;
		
			while ((strLine = in.readLine()) != null) {
				// See if Version Number
				if (linenumber == 0) {
					// Check for correct file version
					if (strLine.indexOf("Version:") >= 0) {
						// Takes everything after the eight characters of "Version:", assuming the
						// prefix starts the line. Example: "Version:1.61" passes against 1.61,
						// while "Version:1.5" returns false.
						String strVersion = strLine.substring(8);
						
						// Check file version
						double nVersion = Double.parseDouble(strVersion);

						if (nVersion >= APPVERSION) {
						} else {
							in.close();
							return false;
						}
					} else {
						// Incorrect file version
						in.close();
						return false;
					}
				}
				
				// See if email
				if (linenumber == 1) {
					strEmail = strLine;
				}

				// See if ID
				if (linenumber == 2) {
					// A missing "ID=" prefix also clears the email, so bSaveEmailAndPassword stays
					// false.
					if (strLine.indexOf("ID=") == -1) {
						strEmail = "";
					} else {
						strID = strLine.substring(3);
					}
				}				
				linenumber++;
			}
			
			if (!strEmail.equals("")) bSaveEmailAndPassword = true;
			
			// Close the input stream
			in.close();
			return true;
		}
		
		catch (Exception e) {
		      try {
		  		// Create an empty file
	    		String strFile1 = Common.s13GetHomeDirectory() + "/userinfo.txt";
				Writer out = new OutputStreamWriter(new FileOutputStream(strFile1));
				
				out.write("\n\n");
				out.close();
	       }
	       catch (Exception e1) {
	       }
		}		 
		 
		return false;
	}
	
	public boolean saveInfo() {
		try {
			// Save
			String strFile = Common.s13GetHomeDirectory() + "/userinfo.txt";
			
			Writer out = new OutputStreamWriter(new FileOutputStream(strFile));
			
			String strInfo;
			
			// Same three-line layout that loadInfo parses.
			strInfo = "Version:" + Double.toString(Loader.APPVERSION) + "\n";
			strInfo += strEmail + "\n";
			strInfo += "ID=" + strID + "\n";
			
			out.write(strInfo);
			
			// Close the writer
			out.close();
		} catch (Exception e){
			return false;
		}
		
		return true;
	}	

	//
	// Tracking Strings
	//
	
	public boolean loadTrackingStrings() {
		// Open file and load
		String strFile = Common.s13GetHomeDirectory() + "/tracking.txt";
			
		try {
			// Starts from a fresh list, so a failed read leaves it empty rather than keeping old
			// entries.
			aryTrackingStrings = new ArrayList<String>();
			String strLine;
			
			DataInputStream in = new DataInputStream(new FileInputStream(strFile));
		
			while ((strLine = in.readLine()) != null) {
				// Blank lines are skipped, so the two-line placeholder file loads as zero strings.
				if (!strLine.equals("")) aryTrackingStrings.add(strLine);
			}
			
			// Close the input stream
			in.close();
		}
		
		catch (Exception e) {
		      try {
		  		// Create an empty file
	    		String strFile1 = Common.s13GetHomeDirectory() + "/tracking.txt";
				Writer out = new OutputStreamWriter(new FileOutputStream(strFile1));
				
				out.write("\n\n");
				out.close();
	       }
	       catch (Exception e1) {
	       }
		}		 
		 
		// Returns true even when the file could not be read.
		return true;
	}
	
	public boolean saveTrackingStrings() {
		try {
			// Save
			String strFile = Common.s13GetHomeDirectory() + "/tracking.txt";
	
			Writer out = new OutputStreamWriter(new FileOutputStream(strFile));
			
			String strInfo = "";
			
			int t = aryTrackingStrings.size();
			
			// Only the first 20 entries are written; example: 25 in memory means 20 lines on disk.
			if (t >= 20) t = 20; // Only saves 20 tracking strings
			
			for (int i = 0; i < t ; i++) {
				strInfo += aryTrackingStrings.get(i) + "\n";
			}
			
			out.write(strInfo);
			
			// Close the writer
			out.close();
		} catch (Exception e){
			return false;
		}
		
		return true;
	}
	
	public void addTrackingString(String strString) {
		// At 20 entries the list is replaced instead of trimmed, so the 21st add leaves just that
		// one entry.
		if (aryTrackingStrings.size() >= 20) aryTrackingStrings = new ArrayList<String>();
		aryTrackingStrings.add(strString);
	}
	
	public String getTrackingString(int index) {
		// Out-of-range indexes throw the usual ArrayList exception.
		return aryTrackingStrings.get(index);
	}
	
	public int getNumberOfTrackingStrings() {
		return aryTrackingStrings.size();
	}
}
