/*
 * Shows the article list as a ListActivity. updateList rebuilds aryStrings from MainActivity's
 * static article status, percentage and list, and a single adapter built around aryStrings
 * displays those rows. onCreate starts a Timer that refreshes the rows every 50 ms on the UI
 * thread until loading ends, and onDestroy cancels it. While a PDF downloads, downloadingPDF marks
 * its row and blocks clicks, and DownloadedPDF receives the progress and completion callbacks.
 */
package com.prilano.rogcalculator;

import android.app.ListActivity;
import android.content.Context;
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

public class Articles extends ListActivity implements AdapterView.OnItemClickListener
{
	protected Timer timer;
	public static long articlesTimerStartTime = 0;
	/**
	 * Set to the newest instance in onCreate so the timer task calls updateList on it.
	 */
	public static Articles main = null;
	protected int previousArticlesStatus = MainActivity.NetworkStatus.NO_INTERNET;
	protected ArrayAdapter<String> list = null;
	protected ArrayList <String> aryStrings = new ArrayList<String>();
	public int downloadingPDF;  // -1 when not downloading, otherwise index of the article item being downloaded

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		main = this;
		downloadingPDF = -1;

		// Must run before getListView, which installs the list layout and so fixes the window
		// features.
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
	 * Each of the four non-ready states gives a single message row; otherwise there is one row per
	 * article. For example, with four articles and downloadingPDF at 2, the rows read title,
	 * title, "Downloading...40%", title.
	 */
	public void updateList()
	{
		if (MainActivity.main.articlesStatus == MainActivity.NetworkStatus.NO_INTERNET)
		{
			aryStrings.clear();
			aryStrings.add("No internet connection detected!");
		}
		else
		if (MainActivity.main.articlesStatus == MainActivity.NetworkStatus.GETTING_LIST)
		{
			aryStrings.clear();
			aryStrings.add("Getting list of articles " + MainActivity.articlesDlStatus + "%");
		}
		else
		if (MainActivity.main.articlesStatus == MainActivity.NetworkStatus.DOWNLOADING)
		{
			aryStrings.clear();
			aryStrings.add("Downloading articles " + MainActivity.articlesDlStatus + "%");
		}
		else
		if (MainActivity.main.articlesStatus == MainActivity.NetworkStatus.NO_SDCARD)
		{
			aryStrings.clear();
			aryStrings.add("No SD card available. Unable to view data sheets.");
		}
		else
		{
			int sz = MainActivity.main.articles.size();

			aryStrings.clear();
			for( int i = 0; i < sz; i++ )
			{
				if( downloadingPDF != -1 )
				{
					if( downloadingPDF == i )
					{
						aryStrings.add("Downloading..." + MainActivity.articlesDlStatus + "%");
					}
					else
					{
						aryStrings.add(MainActivity.main.articles.get(i).title);
					}
				}
				else
				{
					aryStrings.add(MainActivity.main.articles.get(i).title);
				}
			}
		}

		// The adapter is made once around aryStrings, and later calls change that same list and
		// only notify, so the view redraws without a new adapter.
		if( list == null )
		{
			list = new ArrayAdapter<String>(this, R.layout.articles, aryStrings);
			setListAdapter(list);
		}
		else
			list.notifyDataSetChanged();
	}

	/**
	 * First tick after 10 ms, then every 50 ms. The timer runs on its own thread, so each refresh
	 * is posted to the UI thread. The timer is cancelled once the status is DOWNLOADED with no
	 * PDF in progress, on NO_SDCARD, or when the screen is destroyed.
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

				articlesTimerStartTime = System.currentTimeMillis();

				// The refresh is posted before this check, so the tick that cancels still draws
				// the final list.
				if (MainActivity.articlesStatus == MainActivity.NetworkStatus.DOWNLOADED)
				{
					if( downloadingPDF == -1 )
						timer.cancel();
				}
				if (MainActivity.articlesStatus == MainActivity.NetworkStatus.NO_SDCARD)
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

			// Rows map to articles by index, so an index with no article, as when only a status
			// row shows, throws and is printed below.
			Common.s13OpenDefaultWebBrowser(MainActivity.main.articles.get(index).url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Download callbacks, where ctx is the context handed to MainActivity.displayPDF when the file
	 * is ready.
	 */
	public class DownloadedPDF implements Downloaders.DownloadEvent
	{
		public Context ctx;

		DownloadedPDF(Context context)
		{
			this.ctx = context;
		}
		public void finished(String strFile)
		{
			// Clearing the index restores the title row on the next tick and lets clicks through
			// again.
			downloadingPDF = -1;
			MainActivity.displayPDF(strFile, ctx);
		}

		public void update(int percentage)
		{
			// Feeds the shared percentage that updateList prints in the downloading row.
			MainActivity.articlesDlStatus = percentage;
		}
	}
}
