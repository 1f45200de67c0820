/*
 * Shows a title-less list of five menu labels and opens the matching activity when one is tapped;
 * positions 0 to 4 map in order to Articles, Videos, Samples, ContactUs and About.
 */
package com.prilano.rogcalculator;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class More extends ListActivity implements AdapterView.OnItemClickListener
{
    @SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getListView().setOnItemClickListener(this);  
	    // The order of these labels must match the position checks in onItemClick.
	    ArrayList al = new ArrayList();
	    al.add("Articles");
	    al.add("Videos");
	    al.add("Samples");
	    al.add("Contact Us");
	    al.add("About");
	    setListAdapter(new ArrayAdapter(this, R.layout.more, al));
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
    	Intent intent = null;
        if (position == 0)
        {
        	intent = new Intent(this, com.prilano.rogcalculator.Articles.class);
        }
        if (position == 1)
        {
        	intent = new Intent(this, com.prilano.rogcalculator.Videos.class);
        }
        if (position == 2)
        {
        	intent = new Intent(this, com.prilano.rogcalculator.Samples.class);
        }
        if (position == 3)
        {
        	intent = new Intent(this, com.prilano.rogcalculator.ContactUs.class);
        }
        if (position == 4)
        {
        	intent = new Intent(this, com.prilano.rogcalculator.About.class);
        }
        // CLEAR_TOP brings back an instance of the target activity already on the back stack and
        // finishes the activities above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
