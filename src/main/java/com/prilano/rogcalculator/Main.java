/*
 * Builds the app's tab screen, where each tab hosts one activity started from an Intent: Home,
 * Calculators, MWI Calculator, Literature and More. The loop runs six times, but index 5 has no
 * case, so only five tabs are added. A new intent delivered to this activity returns to the Home
 * tab. The tab, focus and dialog listener callbacks do nothing.
 */
package com.prilano.rogcalculator;

import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import com.symenex.Common;

public class Main extends TabActivity implements OnTabChangeListener, OnFocusChangeListener, OnClickListener
{
	/**
	 * Static handle set by init during onCreate.
	 */
	public static Main mMain;
	/**
	 * Static tab host; onNewIntent uses it to switch tabs.
	 */
	public static TabHost thMain;
		
	protected void init() {
		mMain = this;
	}
	
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		init();
		// Called after init and before any tab activity is created.
		Common.initialize(this);
			
		thMain = getTabHost();
		thMain.setOnTabChangedListener(this);
        thMain.setOnFocusChangeListener(this);

        for (int i = 0; i < 6; i++) {
			Intent intent = null;
			// Tags are "tabId-0" through "tabId-5", matching the loop index.
			TabSpec tspec = thMain.newTabSpec("tabId-" + i);
			Drawable dw = null;
			String strTabName = "";
			
			switch (i) {
				case 0:
					strTabName = "Home";
					intent = new Intent(this, Home.class);
					dw = this.getResources().getDrawable(R.drawable.ic_launcher);
					break;
				case 1:
					strTabName = "Calculators";
					intent = new Intent(this, Calculators.class);
					dw = this.getResources().getDrawable(R.drawable.ic_launcher);
					break;
				case 2:
					strTabName = "MWI Calculator";
					intent = new Intent(this, MWICalculator.class);
					dw = this.getResources().getDrawable(R.drawable.ic_launcher);					
					break;
				case 3:
					strTabName = "Literature";
					intent = new Intent(this, Literature.class);
					dw = this.getResources().getDrawable(R.drawable.ic_launcher);					
					break;
				case 4:
					strTabName = "More";
					intent = new Intent(this, More.class);
					dw = this.getResources().getDrawable(R.drawable.ic_launcher);					
					break;
				default:
					// No tab
					break;	
			}
			
			// The default case leaves intent null, so iteration 5 adds no tab.
			if ((intent != null) && (!strTabName.equals(""))) {
				tspec.setIndicator(strTabName, dw);
				tspec.setContent(intent);
				thMain.addTab(tspec);
			}
        }		
    }
    
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
    	// Index 0 is the first tab added, Home.
    	thMain.setCurrentTab(0);  // Set to home tab
	}

    @Override
	public void onTabChanged(String tabId) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {		
	}	
}
