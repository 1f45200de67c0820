/*
 * Lists video categories from the map MainActivity.main.videos, or a single status row while the
 * video list is not ready. A repeating timer calls updateList through the static main reference so
 * the status text and percentage from MainActivity.videosStatus and videosDlStatus stay current. A
 * tap turns the row position back into a key by walking the key set in the same order updateList
 * used. It stores that key in VideosCoonrodsCorner.selectedVideoCategory and opens that screen.
 */
package com.prilano.rogcalculator;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class Videos extends ListActivity implements AdapterView.OnItemClickListener {
		
	protected int previousVideosStatus = MainActivity.NetworkStatus.NO_INTERNET;
    protected Timer timer;
    protected ArrayAdapter<String> list = null;
    protected ArrayList<String> aryStrings = new ArrayList<String>();
    /**
     * Wall-clock time of the latest timer tick.
     */
    public static long videosTimerStartTime;
	
	/**
	 * Most recently created instance; the timer's UI runnable refreshes through it.
	 */
	public static Videos main;
	/**
	 * Set to -1 in onCreate and not changed anywhere in this class, so only videosStatus decides
	 * when the timer stops.
	 */
	public int downloadingPDF;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		main = this;
		
		downloadingPDF = -1;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		ListView listView;
		
		listView = getListView();
		
		listView.setTextFilterEnabled(true);
		
		listView.setOnItemClickListener(this);	
		
		updateList();
		
		updateListInterval();
	}
	
	public void onResume() {
       super.onResume();
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	public void onDestroy() {
       timer.cancel();
       super.onDestroy();
	}
	  
	/**
	 * Status comes from videosStatus, with videosDlStatus as the percentage. Any status other
	 * than the four named ones lists the category keys in the map's iteration order.
	 */
	public void updateList()
	{
			if (MainActivity.videosStatus == MainActivity.NetworkStatus.NO_INTERNET)
			{
				aryStrings.clear();
				aryStrings.add("No internet connection detected!");
			}
			else if (MainActivity.videosStatus == MainActivity.NetworkStatus.GETTING_LIST)
			{
				aryStrings.clear();
				// Example: at 25 percent the row reads "Getting list of videos 25%".
				aryStrings.add("Getting list of videos " + MainActivity.videosDlStatus + "%");
			}
			else if (MainActivity.videosStatus == MainActivity.NetworkStatus.DOWNLOADING)
			{
				aryStrings.clear();
				aryStrings.add("Downloading videos " + MainActivity.videosDlStatus + "%");
			}
			else if (MainActivity.videosStatus == MainActivity.NetworkStatus.NO_SDCARD)
			{
				aryStrings.clear();
				aryStrings.add("No SD card available. Unable to view data sheets.");
			}
			else 
			{
					// onItemClick walks this same key set to map a position back to a key, so the
					// two agree only while the map is unchanged between the refresh and the tap.
					Set<String> keys = MainActivity.main.videos.keySet();
					aryStrings.clear();
					for (String key : keys)
						aryStrings.add(key);
			}
			// The adapter wraps aryStrings directly, so later passes refill that list and notify
			// instead of replacing it.
			if (list == null)
			{
				list = new ArrayAdapter<String>(this, R.layout.videos, aryStrings);
				setListAdapter(list);
			}
			else
				list.notifyDataSetChanged();
    }
	
	/**
	 * Same refresh as the reports list: every 50 ms after 10 ms, posted to the UI thread, and
	 * stopped on DOWNLOADED with nothing downloading, on NO_SDCARD, or when the screen is destroyed.
	 */
	public void updateListInterval()
	{
	     timer = new Timer();
	     timer.scheduleAtFixedRate(new TimerTask() {
	         @Override
	         public void run() {	
	        	 runOnUiThread(new Runnable() {
	        		 public void run() {
	        			 main.updateList();
	        		 }
	        	 });
	        	 // Records the time of this tick in the shared static field.
	        	 videosTimerStartTime = System.currentTimeMillis();
	        	 // The checks run after the refresh is posted, so the final state is drawn once
	        	 // before the timer ends.
	        	 if (MainActivity.videosStatus == MainActivity.NetworkStatus.DOWNLOADED &&  downloadingPDF == -1)
	        		 timer.cancel();
	        	 if (MainActivity.videosStatus == MainActivity.NetworkStatus.NO_SDCARD)
	        		 timer.cancel();
	         }
	     }, 10, 50);
	 }  
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) 
	{
		try
		{		
			// Example: a tap on position 2 skips the first two keys and opens the third; a
			// position past the last key opens nothing.
			int count = 0;
			Set<String> keys = MainActivity.main.videos.keySet();
			for (String key : keys)
			{	
				if (count == position)
				{
					// Passed through a static field that VideosCoonrodsCorner reads in its
					// onCreate, so it must be set before startActivity.
					VideosCoonrodsCorner.selectedVideoCategory = key;
					startActivity(new Intent(Videos.this, VideosCoonrodsCorner.class));
					break;
				}
				count++;
			}
		}
		catch (Exception e)
		{
			// Any exception is printed and the tap does nothing further.
			e.printStackTrace();
		}
	}
	
}
