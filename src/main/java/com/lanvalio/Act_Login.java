package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

/**
 * Login screen. The listeners are built with this activity so they can reach its public fields
 * (authToken, storageUrl, authUrl, cdnUrl, serverName, username, password), which all start
 * as empty strings.
 */
public class Act_Login extends Activity {
	
/*********************************** Variable Definitions *************************/
	
	/** Button for Login **/
	Button loginButton;
	
	/** Auth Token **/
	public String authToken  		= "", 
				  
				  /** Storage URL **/
				  storageUrl  		= "", 
				  
				  /** Authentication URL **/
				  authUrl  			= "", 
				  
				  /** CDN Management URL **/
				  cdnUrl 			= "", 
				  
				  /** Service Name **/
				  serverName 		= "", 
				  
				  /** Username **/
				  username			= "", 
				  
				  /** User Password **/
				  password			= "";
	
	/** Google Analytics Tracking Object **/
	com.google.analytics.tracking.android.p analyticsTracker;
	
	/** Is the custom URL entry selected **/
	boolean customUrlSelected;

/********************************************* Activity Overridden Methods *************************************************************/
	
/** 
 * <code> onCreate() </code>
 * 
 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	//Set the Layout file for Login
		setContentView(R.layout.login_layout);
        
        analyticsTracker = com.google.analytics.tracking.android.p.a((Context) this);
     // Get Views references for onClick action handling
        final Spinner spinner 		= (Spinner)findViewById(R.id.urlSpinner);
    	final RelativeLayout urlRL 	= (RelativeLayout)findViewById(R.id.rlUrl);
    	final EditText customURL 	= (EditText)findViewById(R.id.urlcustom); 
    	final EditText uname 		= (EditText)findViewById(R.id.u2); 
    	final EditText pwd 			= (EditText)findViewById(R.id.password);
    	final CheckBox showPassword = (CheckBox)findViewById(R.id.shw_pwd);
    	final ImageView infoIcon 	= (ImageView)findViewById(R.id.ic_info);
    	
    	this.loginButton = (Button)findViewById(R.id.login);
    	
//	Set The Drop down menu List Values
    	String [] urlList 		= {"eNlight Space", "RackSpace US", "RackSpace UK", "OpenStack Swift"};
    	// Spinner positions follow the order of urlList, so reordering or inserting an entry
    	// changes which position each server name has.
    	ArrayAdapter adapter = new SpinnerItemAdapter(this,urlList);
		spinner.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// The custom URL row starts hidden. Only UrlSelectListener is given urlRL and customURL,
		// so any change to its visibility happens there.
		urlRL.setVisibility(View.GONE);
//	Set the list values for drop down button accordingly
		spinner.setOnItemSelectedListener(new UrlSelectListener(this, urlRL, customURL));
		infoIcon.setOnClickListener(new SwiftInfoListener(this));
//	Toggle the Password Visibility
		showPassword.setOnCheckedChangeListener(new PasswordToggleListener(this, pwd));
		   
	//	Hide the soft keyboard
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The login listener reads the same EditText views the other listeners use, including the
		// password field that PasswordToggleListener changes.
		loginButton.setOnClickListener(new LoginClickListener(this, uname, pwd, customURL));
	}	// End of onCreate()
	
//********************************************* Activity Lifecycle Methods  *************************************************************/
	
/**
 * <code> onDestroy()</code>
 * 
 * */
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
	 * */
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
	 * */
	@Override
	protected void onStart(){
		super.onStart();
		com.google.analytics.tracking.android.p.a(getApplicationContext()).a(this);
	}	// End Of onStart().
	
/**
 * <code> onStop()</code>
 * 
 * */
	@SuppressLint("NewApi")
	@Override
	protected void onStop(){
		super.onStop();
		com.google.analytics.tracking.android.p.a(getApplicationContext()).a();	
		// ComponentCallbacks2 and onTrimMemory need API level 14; the guard keeps the call off
		// older devices, and @SuppressLint("NewApi") only silences lint for it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		}
		
//	Call for Garbage Collector to free the unused objects 
		System.gc();
		System.runFinalization();
		Runtime.getRuntime().gc();
	}	// End Of onStop().


/************************************************ End of Activity Lifecycle Method ****************************************************************************/
	
}	// End of Act_Login Class
