/*
 * Shows a fixed list of video titles and opens the matching web address with an ACTION_VIEW intent
 * when a row is tapped. The two arrays are parallel, so the title and the URL at the same index
 * belong together, and both have to be edited together.
 */
package com.prilano.rogcalculator;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class VideosLibrary extends ListActivity implements AdapterView.OnItemClickListener{

	/**
	 * Twelve titles in row order; the count has to match videoUrls, because a tap indexes that
	 * array by row position.
	 */
	public String[] videos = {
			"Porter and Quinn Partner in DesignCon's Materials Workshop",               			
			"Determining Circuit Material Dk from Phase Measurements",                                                 
			"Insertion Loss Comparisons IPC APEX 2013",                                                                
			"IConnect007 interview with Sam Porter at IPC Midwest 2012",                                    
			"Reducing Active Device Temperature Rise and RF Heating Effects with Low Loss Circuit Laminates",      
			"Bonding Materials used in Multilayer Microwave PCB Applications",                                         
			"Northwind Corp. CEO Dale Fenwick at IMS 2012",                                                             
			"Sam Porter Interview with Rob Kessler: New Thermal Product Developments",                      
			"Sam Porter Interviewed by Ned Harlow at IPC: Thermal Management Scenarios",                   
			"IMTS 2011: Understanding the Proper Dielectric Constant for Circuit Modeling and Design",         
			"Northwind High Thermal Conductivity Laminates",                                                              
			"IMS 2010: Unexpected Effects of Conductor Profile on the Propagation Constant"
	};
	
	/**
	 * Video page addresses, one per title, in the same order as the titles.
	 */
	public String[] videoUrls = {
			"https://www.youtube.com/watch?v=VEjZlkV_DMM",
			"https://www.youtube.com/watch?v=1y1Alp6ubN0",
			"https://www.youtube.com/watch?v=izW-M7rFJgI",
			"https://www.youtube.com/watch?v=kDBjuYmsobQ",
			"https://www.youtube.com/watch?v=h5Qj2r5tMiE",
			"https://www.youtube.com/watch?v=He-zFCDjgQk",
			"https://www.youtube.com/watch?v=Hot95a-0syc",
			"https://www.youtube.com/watch?v=ukPkbLXyrrA",
			"https://www.youtube.com/watch?v=xsy4UzXa4cs",
			"https://www.youtube.com/watch?v=h0JaGQP9QAE",
			"https://www.youtube.com/watch?v=BFGO8M5hy4M",
			"https://www.youtube.com/watch?v=U7UPm3g4z94"
	};
			

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getListView().setOnItemClickListener(this);
		
		ArrayList<String> strings = new ArrayList<String>();
		
		// Copied into a list for the adapter, keeping the array order so position i shows
		// videos[i].
		for (int i = 0; i < videos.length; i++)
			strings.add(videos[i]);
		
		setListAdapter(new ArrayAdapter<String>(this, R.layout.videos, strings));
	}

	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// Example: tapping the third row, position 2, opens videoUrls[2].
		String url = videoUrls[position];
		// ACTION_VIEW with an https URI hands the address to whichever installed app handles it,
		// such as a browser or video player.
		Intent videoIntent =  new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(videoIntent); 
	}
}
