/*
 * Shows the product selector guides that MainActivity keeps in shared static fields. updateList
 * turns the current network status into list rows: one status message, or one row per guide
 * followed by a "Data Sheets" row. updateListInterval starts a Timer that re-runs updateList on
 * the UI thread every 50 ms. The timer stops once the guides are downloaded and no PDF is in
 * progress, or when there is no SD card. A click opens the guide's URL in the external browser, or
 * opens DataSheets for the last row, and clicks are ignored while downloadingPDF is set.
 */
package com.prilano.rogcalculator;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.symenex.Common;
import com.prilano.rogcalculator.Downloaders.DownloadEvent;
import com.prilano.rogcalculator.MainActivity.NetworkStatus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Literature extends ListActivity implements OnItemClickListener {
	protected ArrayAdapter<String> list = null;
	protected ArrayList<String> aryStrings = new ArrayList<String>();
	protected Timer timer;
	/**
	 * Static handle to the latest instance; the timer's UI runnable calls updateList through it.
	 */
	public static Literature main;
	/**
	 * Index of the guide row that shows download progress, or -1 when none. While it is set,
	 * clicks are ignored and the timer keeps running after the guides are DOWNLOADED.
	 */
	public int downloadingPDF;
	/**
	 * Overwritten with the wall-clock time on every timer tick.
	 */
	public static long productSelectorGuidesTimerStartTime;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before the timer starts, because the timer callback reaches the activity only
		// through this static field.
		main = this;
        downloadingPDF = -1;

		// Requested before updateList calls setListAdapter, since a window feature has to be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    ListView lv = getListView();
	    lv.setTextFilterEnabled(true);
	    lv.setOnItemClickListener(this);
	    
	    // Fills the list at once, so it is not empty during the timer's first 10 ms delay.
	    updateList();
	    updateListInterval();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public void onDestroy()
	{
		// Stops further ticks, which would otherwise keep calling updateList on this destroyed
		// activity.
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Each non-final status replaces every row with one message. Otherwise it builds one row per
	 * guide plus "Data Sheets" at index size, which onItemClick relies on. Example: with 3 guides,
	 * downloadingPDF = 1 and 40%, the rows are title0, "Downloading...40%", title2, "Data Sheets".
	 */
	public void updateList() {
		if (MainActivity.productSelectorGuidesStatus == NetworkStatus.NO_INTERNET) {
			aryStrings.clear();
			aryStrings.add("No internet connection detected!");
		}
		else if (MainActivity.productSelectorGuidesStatus == NetworkStatus.GETTING_LIST) {
			aryStrings.clear();
			aryStrings.add("Getting list of guides " + MainActivity.productSelectorGuidesDlStatus + "%");
		} else if (MainActivity.productSelectorGuidesStatus == NetworkStatus.DOWNLOADING) {
			aryStrings.clear();
			aryStrings.add("Downloading guides " + MainActivity.productSelectorGuidesDlStatus + "%");
		} else if (MainActivity.productSelectorGuidesStatus == NetworkStatus.NO_SDCARD) {
			aryStrings.clear();
			aryStrings.add("No SD card available. Unable to view data sheets.");
		} else {
			// A download has been completed or no other status
			
	    	// Dynamically generate list
	    	int size = MainActivity.main.productSelectionGuides.size();
		    
		    aryStrings.clear();
		    for (int i = 0; i < size; i++) {
		    	// See if should display "downloading" status
		    	if (downloadingPDF != -1) {
		    		if (downloadingPDF == i) {
		    			aryStrings.add("Downloading..." + MainActivity.productSelectorGuidesDlStatus + "%");
		    		}
		    		else {
		    			aryStrings.add(MainActivity.main.productSelectionGuides.get(i).title);
		    		}
		    	}
		    	else {
		    		aryStrings.add(MainActivity.main.productSelectionGuides.get(i).title);
		    	}
		    }
		    aryStrings.add("Data Sheets");
		}
    
	    // The adapter is created once and wraps aryStrings directly, so later calls only mutate
	    // that list and notify.
	    if (list == null) {
	    	list = new ArrayAdapter<String>(this, R.layout.literature, aryStrings);
	 	    setListAdapter(list);
	    }
	    else {
	    	list.notifyDataSetChanged();
	    }
	}

	public void updateListInterval() {
		timer = new Timer();
		
		// First tick after 10 ms, then every 50 ms at a fixed rate on the Timer's own thread.
		timer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run() {
				// Must be run on main thread
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Literature.main.updateList();
					}
				});
				
				// Save the time of this check
				productSelectorGuidesTimerStartTime = System.currentTimeMillis();
				
				// Check to see if guides have been downloaded. If yes, stop the repeating task
				if (MainActivity.productSelectorGuidesStatus == NetworkStatus.DOWNLOADED && downloadingPDF == -1) {
					// Polling stops only when both the guide download and any PDF download are
					// done.
					timer.cancel();
				}
				
				// Check to see if there is no SD card
				if (MainActivity.productSelectorGuidesStatus == NetworkStatus.NO_SDCARD) {
					timer.cancel();
				}
			}
		}, 10, 50); // 10 ms delay, then every 50 ms
	}

	/**
	 * Download callback for a single PDF: update feeds the shared percentage that updateList
	 * shows, and finished opens the file.
	 */
	public class DownloadedPDF implements DownloadEvent {
		
        public Context ctx;
		
		// Constructor
		DownloadedPDF(Context ctx) {
			this.ctx = ctx;
		}
		
		@Override
		public void finished(String fileName) {
			// Cleared before the PDF is shown, so the row shows its title again and clicks are
			// accepted.
			downloadingPDF = -1;	// Clear at start
			MainActivity.displayPDF(fileName, ctx);
		}

		@Override
		public void update(int percentComplete) {
			// Save the percentage
			MainActivity.productSelectorGuidesDlStatus = percentComplete;
		}		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Detect if already downloading a PDF, and, if so, disable until is finished
		if (downloadingPDF != -1) {
			return;
		}
		
		try {
			// See if clicked on the Data Sheets entry
			if (MainActivity.main.productSelectionGuides.size() == position) {
				startActivity(new Intent(this, DataSheets.class));
				return;
			}
			
			// Open in external program
		    Common.s13OpenDefaultWebBrowser(MainActivity.main.productSelectionGuides.get(position).url);
		} catch (Exception e){
			e.printStackTrace();
		}
	}	
}
