/*
 * Lists the account's top-level containers on a background thread and loads them into either the
 * main screen's list or the copy/move picker's list. onPreExecute shows a blocking progress dialog
 * and, for the main view, a network status line. doInBackground sends a GET with the given token;
 * on a 401 it logs in again with HttpURLConnection, saves the new token and storage URL through
 * AppHelper, and repeats the GET. onPostExecute parses the returned text as a JSON array, builds
 * one entry per container, totals their byte sizes and saves a snapshot of the list under a
 * counter-based key. The static lists on Act_main and Copy_Move belong to those screens and are
 * changed here on the UI thread.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lanvalio.helper.AppHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContainerLoadTask extends AsyncTask<String, Void, String>
{
	/**
	 * Used for the dialog, the connectivity check and every AppHelper read and write of saved
	 * settings.
	 */
	Context 	     					 context;
	ProgressDialog   					 progressDialog;
	/**
	 * Chooses which screen's static list onPostExecute fills: Act_main when true, Copy_Move
	 * otherwise.
	 */
	boolean			 					 isMainView;
	com.lanvalio.helper.ConnectivityChecker  networkChecker;
	/**
	 * What doInBackground returns: the first listing body, the retry's body, or the login step's
	 * message when the retry request throws; it is still null if the first request throws before
	 * the body is read.
	 */
	String								 responseBody;
	
	///////////////////////////////////////////////Executes On Constructor  ///////////////////////////////////////////
	
	ContainerLoadTask(Context context,boolean isMainView)
	{
		this.context= context;
		this.isMainView   =  isMainView;
		this.progressDialog= new ProgressDialog(context);
		// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		this.networkChecker=new com.lanvalio.helper.ConnectivityChecker(context);
	}
	
	///////////////////////////////////////////////Executes On DoInBackground  ///////////////////////////////////////////
	
	@Override
	protected String doInBackground(String... dataArray) 
	{
        StringBuffer sb=new StringBuffer("");
        BufferedReader reader = null;
        try 
        {
			// dataArray[0] is the storage URL and dataArray[1] the token; the connect timeout is 3
			// s and the read timeout 50 s.
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 50000);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet();
			String url=dataArray[0];
			// The format=json query asks for a JSON array, which is what onPostExecute expects to
			// parse.
			request.setURI(new URI(url+"?format=json"));
			request.addHeader("X-Auth-Token", dataArray[1]);
			HttpResponse response = client.execute(request);
			// The status is read first, but the body is always read as well; on a 401 the retry
			// path replaces it.
			int statusCode=response.getStatusLine().getStatusCode();
	        InputStream in = response.getEntity().getContent();
	        reader = new BufferedReader(new InputStreamReader(in));
	        String line = reader.readLine();
	        
	        while(line != null)
	        {
	        	sb.append(line).append("\n");
	        	line = reader.readLine();
	        }
	        
	        responseBody= sb.toString();
	        if(statusCode==HttpStatus.SC_UNAUTHORIZED)
	        {
	        	// Token expired: log in again and repeat the request with the new token
	    		String  authValue="";
	    		String  storeUrlValue="";
	    		String  cdnUrlValue="";
	    		try
	    		{
	    			HttpURLConnection conn = (HttpURLConnection)new URL(AppHelper.getString(context, "LOGIN_URL")).openConnection();
	    			conn.setRequestMethod("GET");
	    			conn.addRequestProperty("X-Auth-User", AppHelper.getString(context, "LOGIN_USERNAME"));
	    			conn.addRequestProperty("X-Auth-Key", AppHelper.getString(context, "LOGIN_PASSWORD"));
	    			conn.connect();
	    			conn.setReadTimeout(60*1000);
	    			
	    			conn.getHeaderFields();
	    			// Both 200 and 204 count as a successful login; any other status clears the
	    			// values and sets "Unauthorized".
	    			int status=conn.getResponseCode();
	    			switch(status)
	    			{
	    		
	    			  case HttpURLConnection.HTTP_OK:
	    				  	authValue=conn.getHeaderField("X-Auth-Token");
	    					storeUrlValue=conn.getHeaderField("X-Storage-Url");
	    					cdnUrlValue=conn.getHeaderField("X-CDN-Management-Url");
	    					responseBody="Login Successful !";
	    					break;
	    				case HttpURLConnection.HTTP_NO_CONTENT:
	    					authValue=conn.getHeaderField("X-Auth-Token");
	    					storeUrlValue=conn.getHeaderField("X-Storage-Url");
	    					cdnUrlValue=conn.getHeaderField("X-CDN-Management-Url");
	    					responseBody="Login Successful !";
	    					break;
	    				default:
	    					authValue="";
	    					storeUrlValue="";
	    					cdnUrlValue="";
	    					responseBody="Unauthorized";
	    					break;
	    			}
	    			
	    		}
	    		catch(IllegalStateException | IOException  e)
	    		{
	    			// Login errors are swallowed here, so the retry below still runs, using
	    			// whatever was saved earlier.
	    			responseBody = e.toString();
	    			e.printStackTrace();
	    		}
	    		// New values are saved only when both the token and the storage URL are non-empty;
	    		// an empty CDN URL is still saved with them.
	    		if (authValue.length() > 0	&& storeUrlValue.length() > 0)
	    		{
	    			AppHelper.saveString(context, "cURLresponseURL",storeUrlValue);
	    			AppHelper.saveString(context, "tokenString",authValue);
	    			AppHelper.saveString(context, "CDN_URL",cdnUrlValue);
	    		}
	    		StringBuffer retryBuffer=new StringBuffer("");
	    		BasicHttpParams retryParameters = new BasicHttpParams();
	    		// Only a 60 s connect timeout is set for the retry; no read timeout is given.
	    		HttpConnectionParams.setConnectionTimeout(retryParameters, 60*1000);
	    		
	    		HttpClient retryClient = new DefaultHttpClient(retryParameters);
	    		
	    		HttpGet retryRequest = new HttpGet();
	    		// The retry reads the URL and token back from saved settings rather than
	    		// dataArray, so after a failed login it repeats the call with the previously saved
	    		// pair.
	    		String cURLUrl=AppHelper.getString(context, "cURLresponseURL");
				retryRequest.setURI(new URI(cURLUrl+"?format=json"));
				retryRequest.addHeader("X-Auth-Token", AppHelper.getString(context, "tokenString"));
				HttpResponse retryResponse = retryClient.execute(retryRequest);
		        InputStream retryIn = retryResponse.getEntity().getContent();
		        
		        BufferedReader retryReader = new BufferedReader(new InputStreamReader(retryIn));
		        // The first reader is done with; the finally block closes the retry's reader.
		        reader.close();
		        reader = retryReader;
		        String retryLine = retryReader.readLine();
		        
		        while(retryLine != null)
		        {
		        	retryBuffer.append(retryLine).append("\n");
		        	retryLine = retryReader.readLine();
		        }
		        
		        // The retry's body replaces the "Login Successful !" text, so the caller gets the
		        // listing JSON.
		        responseBody= retryBuffer.toString();

	        }
		} 
        catch (Exception e) 
        {
        	// Any exception ends the request and returns whatever responseBody held at that point.
        	e.printStackTrace();
        	if(reader!=null)
        	{
                try {
					reader.close();
				} 
                catch (IOException e1) 
                {
					e1.printStackTrace();
				}
        	}
		}
        finally
        {
        	if(reader!=null)
        	{
                try {
					reader.close();
				} 
                catch (IOException e1) 
                {
					e1.printStackTrace();
				}
        	}
        }
        return responseBody;
	}

	@Override
	protected void onPostExecute(String jsonString) 
	{
		super.onPostExecute(jsonString);
		// usedBytes is summed across all entries; for containers of 1024 and 2048 bytes it reaches
		// 3072 before formatSize turns it into text.
		int k=0;
		float usedBytes=0;
		progressDialog.dismiss();
		if (isMainView)
		{
			// The list is cleared before parsing, so a body that fails to parse leaves it empty.
			Act_main.folderItems.clear();
			// pendingItems mirrors folderItems only when Act_main.loaded is set and the list
			// exists.
			if(Act_main.loaded && Act_main.pendingItems!=null)
			{
				Act_main.pendingItems.clear();
			}
			Act_main.pullToRefreshLayout.a();
			try 
			{
				JSONObject jsonObject=null;
				JSONObject obj;
				// A body that is not a JSON array, such as "Unauthorized", throws here; the catch
				// below leaves the list empty and usedBytes at 0.
				JSONArray jsonArrray=new JSONArray(jsonString);
			     for(k=0;k<jsonArrray.length();k++)
			     {
			    	 obj = new JSONObject();
			    	 jsonObject=jsonArrray.getJSONObject(k);
					 try 
					 {					
						// Each entry keeps the name, byte size and count ("*" when count is
						// absent), and is marked "ROOT FOLDER" as its folder type.
						obj.put("fname", jsonObject.getString("name"));
						obj.put("fbytes",jsonObject.getString("bytes"));
						obj.put("ffolderic","ROOT FOLDER");
					 	if(jsonObject.has("count"))
				         obj.put("fcount",jsonObject.getString("count"));
				 	 	else
					     obj.put("fcount","*");
						// A JSONException here is caught inside the loop, so a partly filled entry
						// is still added to the list.
						usedBytes	=Long.parseLong(jsonObject.getString("bytes"))+usedBytes;
					 } 
					 catch (JSONException e) 
					 {
						e.printStackTrace();
					 }
					  Act_main.folderItems.add(obj);
					  if(Act_main.loaded && Act_main.pendingItems!=null)
						{
							Act_main.pendingItems.add(obj);
							
						}
			     }
			     
			     
			     // The snapshot goes under the current counter value without incrementing it, so
			     // it overwrites the history entry for that level; FolderLoadTask increments
			     // before saving.
			     int tempCounter=AppHelper.getInt(context, "structureCounter");
	    		 AppHelper.saveString(context,"previousJList"+tempCounter,Act_main.folderItems.toString());
	    		
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
	
			// The adapter is notified even after a parse failure, so the screen shows the cleared
			// list.
			Act_main.folderAdapter.notifyDataSetChanged();
			// The total is saved first and then read back for the usage label.
			AppHelper.saveString(context, "cloudSpace",AppHelper.formatSize(usedBytes));
			Act_main.usageText.setText(AppHelper.getString(context, "cloudSpace")+" Used");
			
		}
		else    ///////////////////////////////////////////////////  Used For Copy-Move  ///////////////////////////////////////////////////
		{
			// Same parsing as the main branch, but with no pending list and with the
			// "_extraStructCounter" and "_previousJList" keys.
			Copy_Move.items.clear();
			
			try 
			{
				JSONObject jsonObject=null;
				JSONObject obj;
				JSONArray jsonArrray=new JSONArray(jsonString);
			     for(k=0;k<jsonArrray.length();k++)
			     {
			    	 obj = new JSONObject();
			    	 jsonObject=jsonArrray.getJSONObject(k);
					 try 
					 {					
						obj.put("fname", jsonObject.getString("name"));
						obj.put("fbytes",jsonObject.getString("bytes"));
						obj.put("ffolderic","ROOT FOLDER");
					 	if(jsonObject.has("count"))
				         obj.put("fcount",jsonObject.getString("count"));
				 	 	else
					     obj.put("fcount","*");
						usedBytes	=Long.parseLong(jsonObject.getString("bytes"))+usedBytes;
					 } 
					 catch (JSONException e) 
					 {
						e.printStackTrace();
					 }
					  Copy_Move.items.add(obj);	
			     }
			     
			     
			     int tempCounter=AppHelper.getInt(context, "_extraStructCounter");
	    		 AppHelper.saveString(context,"_previousJList"+tempCounter,Copy_Move.items.toString());
	    		
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
			Copy_Move.itemAdapter.notifyDataSetChanged();
			// The space total is saved here too, but no label is updated in this branch.
			AppHelper.saveString(context, "cloudSpace",AppHelper.formatSize(usedBytes));
		
			
		}
		
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		// The dialog is shown for both views; only the main view gets the status line below.
		progressDialog.setMessage("Opening Container,Please wait...");
		progressDialog.show();
		if(isMainView==true)
		{
			if (!networkChecker.isNetworkAvailable())
			{
				Act_main.networkStatus.setText("No Internet Connection");
			}
			else 
			{
				Calendar c = Calendar.getInstance();
		        // The label shows day, short month name and 24-hour time, prefixed with "Updated".
		        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM HH:mm");
				String datetime = dateFormat.format(c.getTime());
				Act_main.networkStatus.setText("Updated "+datetime);
			}
		}
	}

}
