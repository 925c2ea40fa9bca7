/*
 * Lets the user pick a destination folder for a copy, move or upload. onCreate reads the source
 * path and operation from the intent, labels the done button to match, and starts
 * ContainerLoadTask on the root folder when a token is stored and the network is up. The static
 * items list and itemAdapter back the folder list. onBackPressed steps back one folder level using
 * the "_extraStructCounter" value and the "_previousJList" snapshots, and at the root level asks
 * whether to cancel.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Copy_Move extends SherlockActivity {
	/**
	 * Both start as empty strings, but onCreate replaces them with the intent extras, which
	 * getStringExtra returns as null when an extra is absent.
	 */
	String oldPath = "", operation = "";
	protected static String destinationPath;
	com.lanvalio.helper.ConnectivityChecker networkHelper;
	/**
	 * Static, so the list and its adapter can be reached without an instance of this activity;
	 * each onCreate replaces both.
	 */
	static ArrayList<JSONObject> items;
	static ArrayAdapter<JSONObject> itemAdapter;
	
	
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copy_move_layout);
		networkHelper 	= new com.lanvalio.helper.ConnectivityChecker(getApplicationContext());
		oldPath = getIntent().getStringExtra("_oldPath");
		operation = getIntent().getStringExtra("oldOperation");

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbarbg));
	    getSupportActionBar().setHomeButtonEnabled(true);
	    getSupportActionBar().setTitle(com.lanvalio.helper.AppHelper.getString(this,"USERLOGIN"));
	    
	    ListView folderList 	= (ListView)findViewById(R.id._folder_list);
	    Button done 			= (Button)findViewById(R.id.done);
	    Button cancel 			= (Button)findViewById(R.id.cancel);
	    // A missing operation extra means an upload. "COPY" and "MOVE" get their own labels, and
	    // any other value leaves the layout's default text.
	    if(operation == null)
	    	done.setText("Upload Here");
	    else if (operation.equals("COPY"))
	    	done.setText("Paste Here");
	    else if (operation.equals("MOVE"))
	    	done.setText("Move Here");
	    
	    // CREATE HEADER LAYOUT as List view Header
	    LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);	// Get LayoutInflater View
	    LinearLayout headerLayout = (LinearLayout)layoutInflater.inflate(R.layout.header_layout, null, false);
	    folderList.addHeaderView(headerLayout);
	    TextView networkStatus	= (TextView)headerLayout.findViewById(R.id.nwConnection);
	    networkStatus.setText("Content Name Copied");
	    
	    // CHECK IF TOKEN IS NOT EMPTY LOAD ROOT FOLDER STRUCTURE
	    if(!"".equals(com.lanvalio.helper.AppHelper.getString(this,"tokenString")) && com.lanvalio.helper.AppHelper.getString(this,"tokenString") != null) {
	    	// Resets the depth counter to 1, the root level; onBackPressed only steps back while
	    	// it is above 1.
	    	com.lanvalio.helper.AppHelper.putInt(this,"_extraStructCounter", 1); 
	    	if(networkHelper.isNetworkAvailable()) new ContainerLoadTask(this, false).execute(new String[]{com.lanvalio.helper.AppHelper.getString(this,"cURLresponseURL"), com.lanvalio.helper.AppHelper.getString(this,"tokenString"), ""});	// Start the thread to fetch Root folder and load
	    	else networkStatus.setText("No Network Connection!");
	    } else {
	    	Toast.makeText(this, "Please Login to eNilght Space !", Toast.LENGTH_SHORT).show();
	    	com.google.analytics.tracking.android.p.a(getApplicationContext()).a("EmptyTokenString", "1");
	    	// finish() does not return from onCreate, so the list, adapter and button listeners
	    	// below are still set up.
	    	this.finish();
	    } 	// End TOKEN Check
	    
	    items = new ArrayList<JSONObject>();
	    itemAdapter = new FolderPickerAdapter(this, items);
	    folderList.setAdapter(itemAdapter);
	    
	    done.setOnClickListener(new PasteButtonListener(this, networkStatus));
 	
	    cancel.setOnClickListener(new CancelCopyListener(this));
	}	// End of onCreate()
	
	

  @Override
  public void onBackPressed() {
  	int currentStructCount 		= com.lanvalio.helper.AppHelper.getInt(this, "_extraStructCounter");
  	if(currentStructCount > 1) {
  		try {
  			// Reads the snapshot for the current depth. For example, at depth 3 it parses
  			// "_previousJList3", and if that succeeds the counter becomes 2.
  			JSONArray jArray 				= new JSONArray(com.lanvalio.helper.AppHelper.getString(this, "_previousJList" + currentStructCount));
  			// An empty snapshot, or a JSONException while parsing, leaves the list and the counter
  			// unchanged, so back stays at the same level.
  			if(jArray.length() > 0) {
  				items.clear();
  				for (int k = 0; k < jArray.length(); k++)
  				    items.add(jArray.getJSONObject(k));
  				// items is cleared and refilled in place, so the existing adapter only needs to be
  				// notified.
  				itemAdapter.notifyDataSetChanged();
  				com.lanvalio.helper.AppHelper.putInt(this, "_extraStructCounter", (currentStructCount - 1));
  			}
  		} catch (JSONException e) {
  			e.printStackTrace();
  		}
  	} else {
 //		confirmation with user 
      	AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
           myAlertDialog.setTitle("Cancel this Operation?");
           myAlertDialog.setNegativeButton("No", new ContinueOperationListener(this));
           myAlertDialog.setPositiveButton("Yes", new FinishDialogListener(Copy_Move.this));
           myAlertDialog.create();
           myAlertDialog.show();
  	}
  } 	// End of onBackPressed()
		
	/******************************************* Activity Lifecycle Method ***************************************************************/
		    
	/**
	 * <code> onDestroy()</code>
	 * 
	 * 
	 */
		@Override
		protected void onDestroy() {
			System.gc();
			System.gc();
			System.runFinalization();
			Runtime.getRuntime().gc();
			super.onDestroy();
		}	// End Of onDestroy().
		    
	/**
	 * <code> onResume()</code>
	 * 
	 * 
	 */
		@Override
		protected void onResume() {
			super.onResume();
			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();	
		}	// End Of onResume().

	/**
	 * <code> onStart()</code>
	 * 
	 * 
	 */
		@Override
		protected void onStart(){
			super.onStart();
			com.google.analytics.tracking.android.p.a(getApplicationContext()).a(this);
		}	// End Of onStart().
		    

	/**
	 * <code> onStop()</code>
	 * 
	 * 
	 */
		@SuppressLint("NewApi") 
		@Override
		protected void onStop(){
			super.onStop();	
				com.google.analytics.tracking.android.p.a(getApplicationContext()).a();	
				// onTrimMemory and TRIM_MEMORY_UI_HIDDEN come from API 14, so the call is made
				// only on those versions.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
				}
			
			System.gc();	// Call for Garbage Collector to free the unused objects 
			System.runFinalization();
			Runtime.getRuntime().gc();
		}	// End Of onStop()

	/******************************************* End of Activity Lifecycle Method ***************************************************************/
	
}
