package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.AbsPullToRefreshLayout;

/**
 * 
 * This <code> Act_main</code> class handles the home folder view after successful login
 *
 */
@SuppressLint("SimpleDateFormat")
public class Act_main extends SherlockActivity {
/**
 * <b> Variable Definitions </b> 
 */
	public static	TextView 						actionTitle, actionSubtitle, networkStatus, usageText;
	
	/** Root Folder List View Reference **/
	ListView 										folderList;
	
	/** View Root Layout Reference **/
	ViewGroup 										rootView;
	
	/** Input Method Manager Outer Layout Reference **/
	InputMethodManager 								inputMethodManager;
	
    /** Root Folder Json Arraylist **/
    static	ArrayList<JSONObject> 					folderItems; 
    
    /** For pending upload Items if any **/
    static ArrayList 								pendingItems; 
    
    /** Activity Reference **/
    public static Activity 							activity;
    
    /** Folder List Adapter reference **/
    static ArrayAdapter<JSONObject> 				folderAdapter;
    
    /** SlidingPaneLayout reference for the navigation pane **/
    SlidingPaneLayout								slidingPane;
    
    /** Navigation Menu List Reference **/
    ArrayAdapter<String>							panelAdapter;
	
	/** Home Menu Image View Reference **/
	static ImageView 								homeMenuIcon, uploadMenuIcon;
	
	/** Pull to Refresh ActionBar object Reference **/
	public static AbsPullToRefreshLayout 			pullToRefreshLayout;
	
	/**
	 * Passed to setCacheColorHint; a colour value of 0 is fully transparent.
	 */
	private final int 								defaultValue = 0;
    
  
    /** Back button Click Time Reference **/
    long 											lastBackPressTime;
    
    /** Current Folder path **/
    protected static String 						currentPath;
    
    /** Application Main Layout Reference **/
    public static LinearLayout 						mainContainer;
    
    /** Action mode Reference **/
    public static ActionMode 						actionMode;
    
    /** Network Connection Helper Class Reference **/
    com.lanvalio.helper.ConnectivityChecker			networkHelper;
    
/** Is the Root Folder Loaded Once **/
    static boolean 									loaded;
	
/**
 * <code> onCreate()</code>
 *
 */

@SuppressLint("InflateParams")
@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);        
        
	    // Static, so other classes can reach the current screen; every onCreate overwrites it with
	    // the newest instance.
	    activity 			= this;
	    networkHelper 	= new com.lanvalio.helper.ConnectivityChecker(getApplicationContext());
        
     // Create the eNSpace download folder if it is not found
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		// Only created when external storage is mounted; an existing folder is left as it is.
    		File f = new File(Environment.getExternalStorageDirectory() + "/eNSpace_Downloads");
  		  if (!f.exists()) {
  		    if (f.mkdir()) {
  		    }
  		  }
  		} else{
  			Toast.makeText(getApplicationContext(), "No Storage found Download folder not created", Toast.LENGTH_SHORT).show();
  			com.google.analytics.tracking.android.p.a(getApplicationContext()).a("DownloadFolderFail", "1");
  		} 	// End if Else
    	
        ////////////********************* Action Bar related Code *****************////////////////
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbarbg));
        getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.menu_open));
        getSupportActionBar().setHomeButtonEnabled(true);
        
        // The title is blanked so only the custom title view set below shows in the action bar.
        getSupportActionBar().setTitle(""); 
        LayoutInflater inflator = LayoutInflater.from(this);
        View customTitle = inflator.inflate(R.layout.custom_action_layout, null);
        actionTitle = (TextView) customTitle.findViewById(R.id.action_custom_title);
        actionTitle.setText(com.lanvalio.helper.AppHelper.getString(this,"USERLOGIN"));
    	actionSubtitle 			= (TextView) findViewById(R.id.action_custom_subtitle);
    	actionSubtitle.setMovementMethod(new ScrollingMovementMethod()); 
    	actionSubtitle.setText("Home");
    	getSupportActionBar().setCustomView(customTitle);
        getSupportActionBar().setDisplayShowCustomEnabled(true); 
        /////////////////**********End of Action Bar ***********************************************////////////////
   	 
   // GET LAYOUT FILES REFERENCES   
    final LinearLayout homeMenu 	= (LinearLayout) findViewById(R.id.homeMenu);
    final LinearLayout uploadMenu	= (LinearLayout) findViewById(R.id.uploadMenu);
    final LinearLayout createMenu 	= (LinearLayout) findViewById(R.id.createMenu);
    
    homeMenuIcon		= (ImageView)findViewById(R.id.home_dMenu);
    uploadMenuIcon		= (ImageView)findViewById(R.id.upload_dMenu);
    
    mainContainer		= (LinearLayout) findViewById(R.id.ll1);
    inputMethodManager 	= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    folderList 			= (ListView) findViewById(R.id.folder_list);	// Get the Root Folder ListView Reference
//	LOAD HEADER LAYOUT as List view Header
    LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);	// Get LayoutInflater View
    // Inflated with no parent and added as a list header, so list positions are shifted by one:
    // adapter item 0 sits at list position 1.
    LinearLayout headerLayout = (LinearLayout)layoutInflater.inflate(R.layout.header_layout, null, false);
    folderList.addHeaderView(headerLayout);
    networkStatus	= (TextView)headerLayout.findViewById(R.id.nwConnection);
    	
    folderItems = new ArrayList<JSONObject>();	// Instance the Root Folder ArrayList (JSON objects)
    folderAdapter = new FileListAdapter(this, folderItems);
    folderList.setAdapter(folderAdapter);

    // Depth 1 is the root folder. onBackPressed only steps back while the counter is above 1, and
    // it reads the listing for depth n from the "previousJList" + n key.
    com.lanvalio.helper.AppHelper.putInt(this,"structureCounter", 1);
    
// 	Initialize Navigation Menu items   
    String [] panelListItems 	= {com.lanvalio.helper.AppHelper.getString(this,"USERLOGIN"), 
    			   "Downloads",
    								"About Us", "Logout", getString(R.string.en_space_version)}; 
    
    slidingPane 	= (SlidingPaneLayout) findViewById(R.id.sliding_pane_layout1);	

//  Load the Root folder Structure if Network connection available
    if(networkHelper.isNetworkAvailable()) {
    	Calendar c 					= Calendar.getInstance();
    	// Two-digit day, short month name, then 24-hour time.
    	SimpleDateFormat sdf		= new SimpleDateFormat("dd-MMM HH:mm");
    	String formattedDate 		= sdf.format(c.getTime());
    	networkStatus.setText("Updated " + formattedDate);   	// Show Network Connection Status
    	// Parameters are the server URL, the token and a folder path. An empty path is the root,
    	// matching currentPath being empty at "Home".
    	new ContainerLoadTask(this, true).execute(new String[]{com.lanvalio.helper.AppHelper.getString(this,"cURLresponseURL"), com.lanvalio.helper.AppHelper.getString(this,"tokenString"), ""});	// Start the thread to fetch Root folder and load
    } else networkStatus.setText("No Network Connection !");
      
//	Set the Space usage data label we get as the Shared Preference data    
  	usageText 			= (TextView) findViewById(R.id.t_usage);
  	usageText.setText(com.lanvalio.helper.AppHelper.getString(getApplicationContext(), "cloudSpace") + " Used");

	ListView panelList 	= (ListView)findViewById(R.id.panelList);
	panelList.setCacheColorHint(defaultValue);
	panelAdapter = new PanelListAdapter(this, panelListItems);	// Adapter for the navigation menu items
	panelList.setAdapter(panelAdapter);
	
    // Set up the listener for pull-to-refresh
    rootView = (ViewGroup)getWindow().getDecorView();	// Get Root window view reference
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	// Get SoftInput Method Reference
    
    pullToRefreshLayout = new AbsPullToRefreshLayout(this);
	    
	    uk.co.senab.actionbarpulltorefresh.library.e.a(this)
				  .a(rootView)
	            .a(new View[]{folderList})
	            .a(new uk.co.senab.actionbarpulltorefresh.library.m()
	                    .a("Refreshing Folder list...")
	                    .c("Swipe down to refresh")
	                    .b("Cancel")
	                    .d()
	                    .a()
	                    .b()
	                    .c()
	                    .e())
	            .a(new RefreshListener(this))
	            .a(pullToRefreshLayout);
    
    homeMenu.setOnClickListener(new HomeButtonListener(this));

    uploadMenu.setOnClickListener(new UploadButtonListener(this)); 
    createMenu.setOnClickListener(new CreateItemListener(this));
    
//	Initially Select the first menu Item   
    panelList.setSelection(0);
  // 	Set up panel item click listener
    panelList.setOnItemClickListener(new NavItemListener(this));
   
	slidingPane.setPanelSlideListener(new DrawerStateListener(this));
}   // End of onCreate()

@SuppressLint("ShowToast")
@Override
public void onBackPressed() {
	slidingPane.closePane();
	int currentStructCount 		= com.lanvalio.helper.AppHelper.getInt(this, "structureCounter");
	// A counter above 1 means a subfolder is shown. The listing saved for this depth is restored
	// and the depth drops by one, so at depth 3 it reads "previousJList3" and the counter becomes
	// 2.
	if(currentStructCount > 1) {
		try {
			JSONArray jArray 				= new JSONArray(com.lanvalio.helper.AppHelper.getString(this, "previousJList" + currentStructCount));
			// An empty saved array leaves the list and the counter as they are. A parse failure is
			// only printed. In both cases the path below is still trimmed.
			if(jArray.length() > 0) {
				folderItems.clear();
				for (int k = 0; k < jArray.length(); k++)
				    folderItems.add(jArray.getJSONObject(k));
				// A new adapter is built around the same folderItems list and replaces the static
				// folderAdapter.
				folderAdapter 				= new FileListAdapter(this, folderItems);
				folderAdapter.notifyDataSetChanged();
				folderList.setCacheColorHint(defaultValue);
				folderList.setAdapter(folderAdapter);
				com.lanvalio.helper.AppHelper.putInt(this, "structureCounter", (currentStructCount - 1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Drop the last folder from the current path
		String[] folders 	= currentPath.split("/");
		String nextStepPath	= folders[folders.length - 1];
		if(currentPath.contains("/")) {
			// Only the last folder goes: "c/x/y" gives "c/x", and "c/x/y/" gives "c/x/".
			int lastStep 	= currentPath.lastIndexOf(nextStepPath);
			currentPath = currentPath.substring(0, currentPath.endsWith("/") ? lastStep : lastStep - 1);
		} else {
			currentPath = currentPath.replace(nextStepPath, "");
		}
		actionSubtitle.setText(currentPath);
		// An empty path is the root: the subtitle goes back to "Home" and the dis_menu_* icons are
		// set.
		if(currentPath.length() == 0) {
			actionSubtitle.setText("Home");
			 uploadMenuIcon.setImageResource(R.drawable.dis_menu_upload);
			 homeMenuIcon.setImageResource(R.drawable.dis_menu_home);
		}
	} else {
		// Exit needs two presses within 3000 ms. lastBackPressTime starts at 0, so the first press
		// always shows the toast.
		if(lastBackPressTime + 3000 > System.currentTimeMillis()) {
			System.gc();
			finish();
			System.runFinalization();
			Runtime.getRuntime().gc();
		} else {
			Toast.makeText(getApplicationContext(), "Tap Again to Exit" , 2000).show();
			com.google.analytics.tracking.android.p.a(getApplicationContext()).a("DoubleTapExit", "1");
		}
		// Stamped after both branches, so every back press at root restarts the 3-second window.
		lastBackPressTime = System.currentTimeMillis();	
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
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
			}
				
		System.gc();	// Call for Garbage Collector to free the unused objects 
		System.runFinalization();
		Runtime.getRuntime().gc();
	}	// End Of onStop()

/******************************************* End of Activity Lifecycle Method ***************************************************************/


/**
 * <code> onCreateOptionsMenu()</code>
 * 
 * 
 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 
	 	  getSupportMenuInflater().inflate(R.menu.home_menus, menu);
 	      // The first item of home_menus is always disabled on this screen.
 	      menu.getItem(0).setEnabled(false);
	 	   return super.onCreateOptionsMenu(menu);
	}	// End of onCreateOptionsMenu().

@SuppressLint({ "NewApi", "InflateParams" })
@Override
 public boolean onMenuItemSelected(int pos, MenuItem item) {
      
     switch (item.getItemId()) {
       case android.R.id.home:
       	// Toggle the navigation pane
       	if(slidingPane.isOpen()) {
       		slidingPane.closePane();
       	} else 
       		slidingPane.openPane();
       	break;
       case R.id.menu_search:
       	slidingPane.closePane();
       	break;
         default:
             break;
     }
     // Every item is reported as handled, including ids not listed above.
     return true;
 }


 /**
  * <code> onActivityResult()</code>
  * 
  * 
  */
 @Override
 protected void onActivityResult(int reqCode, int resCode, Intent intent) {
     
     switch (reqCode) {
     // Request code 0 is the only one handled. Anything other than RESULT_OK, such as a cancel,
     // starts no upload.
     case 0:
    	 String selectedFilePath, fileType;
    	 ContentResolver cR;
         if (resCode == RESULT_OK) {
        	 Uri selectedFileUri = intent.getData();
        	 selectedFilePath = ""; 
        	
        try {
       	 	// If getPath throws, the file has no path to upload from and no upload is started.
       	 	selectedFilePath = com.lanvalio.helper.UriPathHelper.getPath(this, selectedFileUri);
     	   } catch (URISyntaxException e) {
     		   e.printStackTrace();
     		   Toast.makeText(getApplicationContext(), "Cannot upload this file", Toast.LENGTH_SHORT).show();
     		   break;
     	   }
        	 cR 	= getContentResolver();
        	 // ContentResolver.getType returns null when the type is unknown, so fileType may be
        	 // null. The upload goes into currentPath, using the stored URL and token.
        	 fileType =  cR.getType(selectedFileUri);
	 
 			// Upload the selected file into the current folder
 			new FileUploadTask(this, fileType, selectedFilePath, false).execute(new String[]{com.lanvalio.helper.AppHelper.getString(this, "cURLresponseURL"), com.lanvalio.helper.AppHelper.getString(this, "tokenString"), currentPath});
         } 	// End resCode if check
         break;
     default:
         break;
	}	// End of Switch

     // Called for every request code, after this screen's own handling.
     super.onActivityResult(reqCode, resCode, intent);
 }   	// End of onActivityResult()

}   // End of Act_main Class
