/*
 * Lists the titles of the videos in the category named by the static selectedVideoCategory, and
 * opens a tapped video's URL with an ACTION_VIEW intent. The list comes from
 * MainActivity.main.videos, so the category has to be set before this screen starts.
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

public class VideosCoonrodsCorner extends ListActivity implements AdapterView.OnItemClickListener{
	
	public static String selectedVideoCategory = "";
	public ArrayList<MainActivity.Video> videos;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getListView().setOnItemClickListener(this);
		
		// Kept in a field so a row position indexes straight into the same list in onItemClick.
		videos = MainActivity.main.videos.get(selectedVideoCategory);
		
		ArrayList<String> strings = new ArrayList<String>();
		
		// One row per video, in list order, so row i shows the title of videos.get(i).
		for (int i = 0; i < videos.size(); i++)
			strings.add(videos.get(i).title);
		
		setListAdapter(new ArrayAdapter<String>(this, R.layout.videos, strings));
	}

	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		String url = videos.get(position).url;
		// ACTION_VIEW lets the system pick an app that can open the address.
		Intent videoIntent =  new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(videoIntent);   
	}
}
