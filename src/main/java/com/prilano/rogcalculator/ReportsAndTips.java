/*
 * Lists fixed report and tip titles and opens the matching document, downloading it first when no
 * local copy exists. The three string arrays are parallel by index, so a tapped row picks the same
 * entry in the names, file names and URLs. updateList builds the rows from the shared
 * MainActivity.datasheetsStatus and datasheetsDlStatus, and a repeating timer started by
 * updateListInterval keeps calling it so the status line or download percentage stays current.
 * onItemClick records the tapped index in downloadingPDF, restarts the timer and starts a
 * Downloaders.DownloadFile. Its DownloadedPDF callback feeds the percentage back and, when
 * finished, clears the index and shows the file.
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

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ReportsAndTips extends ListActivity implements AdapterView.OnItemClickListener {
	
	protected int previousReportsAndTipsStatus = MainActivity.NetworkStatus.NO_INTERNET;
    protected Timer timer;
    protected ArrayAdapter<String> list = null;
    protected ArrayList<String> aryStrings = new ArrayList<String>();
    /**
     * Wall-clock time of the latest timer tick, written on every run of the refresh task.
     */
    public static long reportsAndTipsTimerStartTime;
	/**
	 * The timer's UI runnable refreshes through this static reference, so it reaches whichever
	 * instance ran onCreate last.
	 */
	public static ReportsAndTips main;
	/**
	 * Index of the row whose document is being fetched, or -1 when none; while it is set, taps are
	 * ignored, that row shows the percentage and the timer keeps running.
	 */
	public int downloadingPDF;
	
	/**
	 * Titles shown as rows; there must be at least as many as aryReportsPDFs, whose length bounds
	 * the loop in updateList.
	 */
	protected String[] aryReportsNames = {
	   	"Practical Measurements of Dielectric and Loss of PCB Materials at High Frequencies",   
		"Electrical Challenges for PCB Millimeter-Wave Applications",
		"Impact of Conductor Roughness on Insertion Loss & Propagation Constant of High Speed Signals",
		"Insertion Loss Comparisons of Common High Frequency PCB Constructions",                     
		"Overview and Comparison of Microwave PCB Transmission Line Circuits",                                   
		"Bonding Materials used in Multilayer Microwave PCB Applications",                              
		"New Developments in PCB Laminates",                            
		"Thermal Characteristics of PCB Laminates used in High Frequency Applications",                    
		"Measurement and modeling of the effect of laminate thermal conductivity and dielectric loss on the temperature rise of HF transmission lines and active devices",
		"Design Dk",                                                            
		"Understanding the Variables of Dielectric Constant for PCB Materials used at Microwave Frequencies", 
		"General Design Dielectric Constant Value for Northwind Corporation's High Frequency Circuit Materials", 
		"General Information of Dielectric Constants for Circuit Design using Northwind High Frequency Materials", 
		"Comprehensive Information of Dielectric Constants for Circuit Design usin Northwind High Frequency Materials",  
		"Are mixed RO4000(R) FR4 multilayer constructions prone to warping and, if so, are there practiced ways of minimizing the warp?", 
		"Aren't RT/duroid microwave materials just for military applications?",        
		"How does Northwind Measure the Tg (Glass Transition Temperature of RO4000(R) Materials?", 
		"I am in the process of designing circuitry for space applications. Which Northwind high frequency materials should I be evaluating?",
		"My current design is on RO4350(tm) Can I use RO4350B(tm) material without re-qualifying?", 
		"What is the advantage of using RO4000(R) laminate system to build high frequency/high speed multilayer printed circuit boards?",
		"Why should I use the RO3000(R) family of products to design my linear power amplifier?"
	};

	/**
	 * Local file names, one per title, each joined to the home directory plus /reports/ to find or
	 * store the copy.
	 */
	protected String[] aryReportsPDFs = {
			"2014DesignCon_Joint_presentation_PracticalMeasurementsofDielectrics_Final_%20021314.pdf",
			"2013_PCB_West_mmWave_presentation_final081313a.pdf",
			"2013_Edicon_Lee_Marsh_presentation_final.pdf",
			"IPC_2013_PCB_losses_Sam_Porter_Final_100412.pdf",
			"PCB_West_2012_Microwave_Overview.pdf",
			"2012_Sam_Porter_IMS_MicroApps_final053112.pdf",
			"IPC_2012_new_laminate_developments_rev3_final_110411.pdf",
			"IPC_2012_thermal_presentation_v2_final_102811.pdf",
			"Lee_Marsh_DesignCon_High_TC_Presentation120511.pdf",
			"Design_dk_customer_presentation_rev2.pdf",
			"EuropeanMicrowaveWeekVariablesofDkfinal_071311EUMW_Ref.pdf",
			"General_%20Design_Dielectric_Constant_rev6.pdf",
			"General_information_of_design_dk_rev4.pdf",
			"Comprehensive_information_of_design_dk_rev1.pdf",
			"Are-mixed-RO4000-FR4-multilayer-constructions-prone-to-warping-and-if-so-are-there-practiced-ways-of-minimizing-the-warp.aspx",
			"Aren-39-t-RT-duroid-microwave-materials-just-for-military-applications.aspx",
			"How-does-Northwind-Measure-the-Tg-Glass-Transition-Temperature-of-RO4000-Materials.aspx",
			"I-am-in-the-process-of-designing-circuitry-for-space-applications.-Which-Northwind-high-frequency-materials-should-I-be-evaluating.aspx",
			"My-current-design-is-on-RO4350-Can-I-use-RO4350B-material-without-re-qualifying.aspx",
			"What-is-the-advantage-of-using-RO4000-laminate-system-to-build-high-frequency-high-speed-multilayer-printed-circuit-boards.aspx",
			"Why-should-I-use-the-RO3000-family-of-products-to-design-my-linear-power-amplifier.aspx"
	};
	
	/**
	 * Download sources, matched to the titles by index.
	 */
	protected String[] aryReportsUrls = {
			"http://files.example/docs/2014DesignCon_Joint_presentation_PracticalMeasurementsofDielectrics_Final_%20021314.pdf",
			"http://files.example/docs/2013_PCB_West_mmWave_presentation_final081313a.pdf",
			"http://files.example/docs/2013_Edicon_Lee_Marsh_presentation_final.pdf",
			"http://files.example/docs/IPC_2013_PCB_losses_Sam_Porter_Final_100412.pdf",
			"http://files.example/docs/PCB_West_2012_Microwave_Overview.pdf",
			"http://files.example/docs/2012_Sam_Porter_IMS_MicroApps_final053112.pdf",
			"http://files.example/docs/IPC_2012_new_laminate_developments_rev3_final_110411.pdf",
			"http://files.example/docs/IPC_2012_thermal_presentation_v2_final_102811.pdf",
			"http://files.example/docs/Lee_Marsh_DesignCon_High_TC_Presentation120511.pdf",
			"http://files.example/docs/Design_dk_customer_presentation_rev2.pdf",
			"http://files.example/docs/EuropeanMicrowaveWeekVariablesofDkfinal_071311EUMW_Ref.pdf",
			"http://files.example/docs/General_%20Design_Dielectric_Constant_rev6.pdf",
			"http://files.example/docs/General_information_of_design_dk_rev4.pdf",
			"http://files.example/docs/Comprehensive_information_of_design_dk_rev1.pdf",
			"http://www.materials.example/documents/660/acm/Are-mixed-RO4000-FR4-multilayer-constructions-prone-to-warping-and-if-so-are-there-practiced-ways-of-minimizing-the-warp.aspx",
			"http://www.materials.example/documents/655/acm/Aren-39-t-RT-duroid-microwave-materials-just-for-military-applications.aspx",
			"http://www.materials.example/documents/661/acm/How-does-Northwind-Measure-the-Tg-Glass-Transition-Temperature-of-RO4000-Materials.aspx",
			"http://www.materials.example/documents/657/acm/I-am-in-the-process-of-designing-circuitry-for-space-applications.-Which-Northwind-high-frequency-materials-should-I-be-evaluating.aspx",
			"http://www.materials.example/documents/659/acm/My-current-design-is-on-RO4350-Can-I-use-RO4350B-material-without-re-qualifying.aspx",
			"http://www.materials.example/documents/656/acm/What-is-the-advantage-of-using-RO4000-laminate-system-to-build-high-frequency-high-speed-multilayer-printed-circuit-boards.aspx",
			"http://www.materials.example/documents/658/acm/Why-should-I-use-the-RO3000-family-of-products-to-design-my-linear-power-amplifier.aspx"
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before the timer starts so its first tick finds an instance to refresh.
		main = this;
		
		// No download is in flight at start, so every row shows its plain title.
		downloadingPDF = -1;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		ListView listView;
		
		listView = getListView();
		
		listView.setTextFilterEnabled(true);
		
		listView.setOnItemClickListener(this);	
		
		// The first fill creates the adapter; later timer ticks only refresh it.
		updateList();
		
		updateListInterval();
	}
	
	public void onResume() {
       super.onResume ();
       // Clears any fixed orientation so the screen follows the device again.
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	public void onDestroy() {
       // The timer is never null here because onCreate always starts one.
       timer.cancel();
       super.onDestroy ();
	}
	  
	public void updateList()
	{
			int i;			
			
			// Status is read from MainActivity.datasheetsStatus and the percentage from
			// datasheetsDlStatus; each branch clears the rows before rebuilding them.
			if (MainActivity.datasheetsStatus == MainActivity.NetworkStatus.NO_INTERNET)
			{
				aryStrings.clear();
				aryStrings.add("No internet connection detected!");
			}
			else if (MainActivity.datasheetsStatus == MainActivity.NetworkStatus.GETTING_LIST)
			{
				aryStrings.clear();
				// Example: with datasheetsDlStatus at 35 the single row reads "Please wait,
				// getting list of data sheets 35%".
				aryStrings.add("Please wait, getting list of data sheets " + MainActivity.datasheetsDlStatus + "%");
			}
			else
			{
				// Any other status, including DOWNLOADED and NO_SDCARD, shows the titles.
				final int NUM_REPORTS = aryReportsPDFs.length;
				aryStrings.clear();
				// Example: with downloadingPDF at 2 and the percentage at 40, row 2 reads
				// "Downloading...40%" and the other rows keep their titles.
				for (i = 0; i < NUM_REPORTS; i++)
					if (downloadingPDF != -1)
					{
						if (downloadingPDF == i)
							aryStrings.add("Downloading..." + MainActivity.datasheetsDlStatus + "%");
						else
							aryStrings.add(aryReportsNames[i]);
					}
					else
						aryStrings.add(aryReportsNames[i]);
			}
			// The adapter wraps aryStrings itself, so later passes only refill that same list and
			// notify; assigning a new list object would leave the adapter showing the old rows.
			if (list == null)
			{
				list = new ArrayAdapter<String>(this, R.layout.reportsandtips, aryStrings);
				setListAdapter(list);
			}
			else
				list.notifyDataSetChanged();
    }
	
	/**
	 * Refreshes every 50 ms, starting after 10 ms. TimerTask runs off the UI thread, so the list
	 * update is posted with runOnUiThread. Each call creates a new Timer; a tap cancels the previous
	 * one first, and closing the screen cancels the last.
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
	        	 reportsAndTipsTimerStartTime = System.currentTimeMillis();
	        	 // The refresh is posted before these checks, so the final state is still drawn
	        	 // once before cancelling; a download in progress keeps the timer alive even after
	        	 // DOWNLOADED.
	        	 if (MainActivity.datasheetsStatus == MainActivity.NetworkStatus.DOWNLOADED && downloadingPDF == -1)
	        		 timer.cancel();
	        	 if (MainActivity.datasheetsStatus == MainActivity.NetworkStatus.NO_SDCARD)
	        		 timer.cancel();
	         }
	     }, 10, 50);
	 }  
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) 
	{
		try
		{
			// A tap during a running download, or on the status row, is ignored.
			if (downloadingPDF != -1)
				return;
			if (MainActivity.datasheetsStatus == MainActivity.NetworkStatus.NO_INTERNET || MainActivity.datasheetsStatus == MainActivity.NetworkStatus.GETTING_LIST)
				return;			
			// Reset before the timer restarts so the tapped row does not briefly show an earlier
			// percentage.
			MainActivity.datasheetsDlStatus = 0;
			downloadingPDF = position;
			// The previous timer may already have stopped on DOWNLOADED, so a fresh one is needed
			// to show progress; it stops again once downloadingPDF returns to -1.
			timer.cancel();
			updateListInterval();
			
			String strUrl = aryReportsUrls[position];
			// Example: a tap on row 0 looks in the home directory under /reports/ for the first
			// entry of aryReportsPDFs.
			String strFname = Common.s13GetHomeDirectory() + "/reports/" + aryReportsPDFs[position];
			
			File f = new File(strFname);
			// An existing local copy is reused; only a missing file is fetched.
			if (f.exists() == false)
			{
				Downloaders.DownloadFile dl = new Downloaders.DownloadFile(ReportsAndTips.this);           	
				// The callback updates the shared percentage while running and clears
				// downloadingPDF when done.
				dl.downloadEvent = new DownloadedPDF(); 
				dl.execute(strUrl, strFname);
			}
			else
			{
				// Cleared at once because no download starts, letting the timer stop on its next
				// tick when the status is DOWNLOADED.
				downloadingPDF = -1;
				MainActivity.displayPDF(strFname);
			}
		} catch (Exception e )
		{
			// Any exception is printed and the tap ends there.
			e.printStackTrace();
		}
	}

	/**
	 * Receives progress and completion from the download started in onItemClick.
	 */
	public class DownloadedPDF implements Downloaders.DownloadEvent
	{
		@Override
		public void finished(String pdf) 
		{
			// Clearing the index re-enables taps and lets the refresh timer stop.
			downloadingPDF = -1;
			MainActivity.displayPDF(pdf);
		}

		@Override
		public void update(int percentage) 
		{
			// Stored in the shared field that updateList reads on every timer tick.
			MainActivity.datasheetsDlStatus = percentage;
		}
	}
	
}
