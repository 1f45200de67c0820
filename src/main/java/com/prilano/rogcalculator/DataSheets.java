/*
 * Lists data sheets in a ListActivity. updateList rebuilds the rows in aryStrings from
 * MainActivity's static data-sheet status, percentage and list, and one adapter built around that
 * list shows them. A Timer started in onCreate refreshes the rows every 50 ms on the UI thread
 * until loading finishes, and onDestroy stops it. downloadingPDF marks a row under download and
 * blocks clicks meanwhile, and the DownloadedPDF callback clears it.
 */
package com.prilano.rogcalculator;

import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.symenex.Common;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DataSheets extends ListActivity implements AdapterView.OnItemClickListener
{
	protected Timer timer;
	public static long dataSheetsTimerStartTime = 0;
	/**
	 * Newest instance, used by the timer task and by DownloadedPDF as the context for displaying a
	 * PDF.
	 */
	public static DataSheets main = null;
	protected int previousDataSheetsStatus = MainActivity.NetworkStatus.NO_INTERNET;
	protected ArrayAdapter<String> list = null;
	protected ArrayList <String> aryStrings = new ArrayList<String>();
	public int downloadingPDF;  // -1 when not downloading, otherwise index of the datasheets item being downloaded

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		main = this;
		downloadingPDF = -1;

		// Needs to precede getListView, which sets the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(this);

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
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * NO_INTERNET, GETTING_LIST, DOWNLOADING or NO_SDCARD each give a single status row. Otherwise
	 * each data sheet gives its title, except the downloadingPDF row, which shows progress such as
	 * "Downloading...75%".
	 */
	public void updateList()
	{
		if (MainActivity.datasheetsStatus == MainActivity.NetworkStatus.NO_INTERNET)
		{
			aryStrings.clear();
			aryStrings.add("No internet connection detected!");
		}
		else
		if (MainActivity.datasheetsStatus == MainActivity.NetworkStatus.GETTING_LIST)
		{
			aryStrings.clear();
			aryStrings.add("Getting list of data sheets " + MainActivity.datasheetsDlStatus + "%");
		}
		else
		if (MainActivity.datasheetsStatus == MainActivity.NetworkStatus.DOWNLOADING)
		{
			aryStrings.clear();
			aryStrings.add("Downloading data sheets " + MainActivity.datasheetsDlStatus + "%");
		}
		else
		if (MainActivity.datasheetsStatus == MainActivity.NetworkStatus.NO_SDCARD)
		{
			aryStrings.clear();
			aryStrings.add("No SD card available. Unable to view data sheets.");
		}
		else
		{
		int sz = MainActivity.main.datasheets.size();

		aryStrings.clear();
		for( int i = 0; i < sz; i++ )
		{
			if( downloadingPDF != -1 )
			{
				if( downloadingPDF == i )
				{
					aryStrings.add("Downloading..." + MainActivity.datasheetsDlStatus + "%");
				}
				else
				{
					aryStrings.add(MainActivity.main.datasheets.get(i).title);
				}
			}
			else
			{
				aryStrings.add(MainActivity.main.datasheets.get(i).title);
			}
		}
		}

		// Built once over aryStrings, so later calls just edit that list and notify the adapter.
		if( list == null )
		{
			list = new ArrayAdapter<String>(this, R.layout.datasheets, aryStrings);
			setListAdapter(list);
		}
		else
			list.notifyDataSetChanged();
	}

	/**
	 * First tick after 10 ms, then every 50 ms. Refreshes are posted to the UI thread from the
	 * timer thread. The timer stops on DOWNLOADED with no PDF in progress, on NO_SDCARD, or when
	 * the screen is destroyed.
	 */
	public void updateListInterval()
	{
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						main.updateList();
					}
				});

				dataSheetsTimerStartTime = System.currentTimeMillis();

				// Checked after posting the refresh, so the final state is still drawn on the tick
				// that cancels.
				if (MainActivity.datasheetsStatus == MainActivity.NetworkStatus.DOWNLOADED)
				{
					if( downloadingPDF == -1 )
						timer.cancel();
				}
				if (MainActivity.datasheetsStatus == MainActivity.NetworkStatus.NO_SDCARD)
				{
					timer.cancel();
				}
			}
		}, 10, 50);
	}

	public void onItemClick(AdapterView <?> arg0, View arg1, int index, long arg3)
	{
		try
		{
			if( downloadingPDF != -1 )
				return;

			// The click index is used directly as a data-sheet index, and an out-of-range index,
			// as with a status row, is caught and printed.
			Common.s13OpenDefaultWebBrowser(MainActivity.main.datasheets.get(index).url);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public class DownloadedPDF implements Downloaders.DownloadEvent
	{
		public void finished(String strFile)
		{
			// Reset first so the list shows the title again and accepts clicks once the PDF is
			// opened.
			downloadingPDF = -1;
			MainActivity.displayPDF(strFile, DataSheets.main);
		}

		public void update(int percentage)
		{
			// Written from the download thread and read by updateList on the UI thread.
			MainActivity.datasheetsDlStatus = percentage;
		}
	}
}
