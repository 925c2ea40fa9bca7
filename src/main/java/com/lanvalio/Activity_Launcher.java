package com.lanvalio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;


/**
 * 
 * This is the launch activity when an application is opened from <code>Launcher screen</code>
 * It opens the main screen if the login file exists, else the login screen
 * 
 */
public class Activity_Launcher extends Activity
{
	
//**************************** Activity Methods ****************************
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
/* 	Check the existence of the login file,
 * 	if not exist redirect to Act_Login activity */
		String filePath = getResources().getString(R.string.get_file_path);
	    // Only the file's presence is checked, never its contents. The path comes from the
	    // get_file_path string resource.
	    File file = new File(filePath);
	    if (file.exists()){
	    	Intent intent = new Intent(Activity_Launcher.this, Act_main.class);
	    	// Either branch finishes this activity right after starting the next one, so it never
	    	// stays on the back stack.
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);	// Launch the MainActivity class
	    	System.gc();
	    	this.finish();
	    } else {
			Intent intent = new Intent(Activity_Launcher.this, Act_Login.class);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);	// Launch the LoginActivity class
	    	System.gc();
	    	this.finish();
	    }	// End of if...else
	}	// End of onCreate()
	
	@Override
	public void onStart(){
	  super.onStart();
	  // Paired with the call in onStop, as in every activity here.
	  com.google.analytics.tracking.android.p.a((Context) this).a(this);
	}	// End of onStart()

	@Override
	public void onStop(){
	  super.onStop();
	  com.google.analytics.tracking.android.p.a((Context) this).a();
	}	// End of onStop()
	
//**************************** End of Activity Methods ****************************
	
}	// End of Activity_Launcher Class
