/*
 * Moves stored objects into a destination folder by copying each one with a PUT that carries
 * X-Copy-From, then deleting the source once the copy returns 201. The constructor takes the
 * selection as JSON array text whose entries hold fname and ffolderic. doInBackground passes the
 * storage URL and token to moveFiles on the background thread. onPostExecute shows a toast for the
 * result and finishes the hosting activity, so context must be an Activity. responseCode records
 * the last failing status, and a nonzero value keeps the final result from being "Success".
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MoveFilesTask extends AsyncTask<String, Object, String> 
{
	/**
	 * JSON array text; each entry's fname is the path from the container, used as the copy source
	 * and delete path, and ffolderic is its content type.
	 */
	private String 	 	    sourceJson;
	private String 			destinationFolder;
	private String          fileName;
	
	private Context 		context;
	private int 			responseCode;
	private ProgressDialog  progressDialog;

	///////////////////////////////////////////////Executes On Constructor  ///////////////////////////////////////////
	
	
	public MoveFilesTask(Context context, String sourceJson, String destinationFolder) 
	{
		this.context 		  =  context;
		this.progressDialog   =  new ProgressDialog(context);
	    this.sourceJson 	  =  sourceJson;
	    this.destinationFolder=  destinationFolder;
	    
	    String[] path =sourceJson.split("/");
	  	// fileName is worked out again for each item in moveFiles before it is used.
	  	this.fileName =path[path.length-1];
	  	
	  	
	}
	
	///////////////////////////////////////////////Executes On doInBackground  ///////////////////////////////////////////

	@SuppressLint("SdCardPath")
	private String moveFiles(String... dataArray) 
	{
		HttpURLConnection conn = null;
		URL url = null;
		String response="";
		if(sourceJson.trim().length()>0)  // Not an Empty Operation
		{
			try
			{
				String storageUrl=dataArray[0];
				JSONObject jsonObject=null;
				JSONArray jsonArrray=new JSONArray(sourceJson);
			    for(int k=0;k<jsonArrray.length();k++)
			    {	
			    	jsonObject=jsonArrray.getJSONObject(k);
   					 /////////////////////////   Name Management ///////////////////////////
   					String[] tempNameSplit=jsonObject.getString("fname").split("/");
   					// For fname "docs/a/report.pdf", fileName is "report.pdf" and the target
   					// becomes storageUrl/destinationFolder/report.pdf.
   					fileName=tempNameSplit[tempNameSplit.length-1];
   					//////////////////////////////////////////////////////////////////////////
   					 url=new URL(storageUrl+"/"+destinationFolder+"/"+fileName);
					 // Rebuilding through the multi-argument URI constructor percent-encodes
					 // characters such as spaces in the path.
					 conn=(HttpURLConnection)new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL().openConnection();

					 conn.setDoOutput(true);
					 conn.setRequestMethod("PUT");
					 conn.setRequestProperty("Connection", "Keep-Alive");
					 conn.addRequestProperty("X-Auth-Token",dataArray[1]);
					 conn.addRequestProperty("X-Copy-From",jsonObject.getString("fname"));
					 conn.addRequestProperty("Content-Type",jsonObject.getString("ffolderic"));
					 conn.setReadTimeout(65*1000);
					 // responseCode is set only by a failed request, so it stays 0 while all succeed.
					 switch(conn.getResponseCode())
					 {
					 	case HttpURLConnection.HTTP_CREATED:
								response="CopySuccess";
								break;
						default:
							// The failing status is kept and the server's message becomes the
							// response.
							responseCode=conn.getResponseCode();
							response=conn.getResponseMessage();
					 }
			
						if(conn!=null)
						{
							conn.disconnect();
						}
						// The source is deleted only after its copy returned 201, so a failed copy
						// leaves the source in place.
						if(response.equals("CopySuccess"))
						{
							url=new URL(storageUrl+"/"+jsonObject.getString("fname")); 
							conn=(HttpURLConnection)new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL().openConnection();
							conn.setRequestMethod("DELETE");
							conn.setRequestProperty("Connection", "Keep-Alive");		
							conn.addRequestProperty("X-Auth-Token",dataArray[1]);
							conn.setReadTimeout(65*1000);
					     	switch(conn.getResponseCode())
							{
						      	// Only 204 counts as a successful delete, and the move as a whole
						      	// succeeds only when no earlier item failed.
						      	case HttpURLConnection.HTTP_NO_CONTENT:
							    	// If one item's copy failed with 404 and the next item copied
							    	// and deleted cleanly, responseCode is still 404, so the
							    	// result is "Error".
							    	response=responseCode==0 ? "Success" : "Error";
							    	break;
							    default:
							    	responseCode=conn.getResponseCode();
							    	response=conn.getResponseMessage();
							}

							if(conn!=null)
							{
								conn.disconnect();
							}
						}
						else
						{
							response="Error";
						}		
			    }

			}
			catch(Exception e)
			{
				// An exception stops the remaining items, and the move is reported as incomplete.
				e.printStackTrace();
				response="Error";
			}
			finally
			{
				if(conn!=null)
				{
					conn.disconnect();
				}
			}

		}
		else 
		{
			// A blank selection returns "Empty Operation", which onPostExecute reports as
			// incomplete.
			response="Empty Operation";
		}
		return response;
	}

	
	///////////////////////////////////////////////Executes On onPostExecute  ///////////////////////////////////////////

	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		
		progressDialog.dismiss();
		
		// Only "Success", given when every item moved, counts as a completed move. Any other
		// text shows the retry message.
		if(result!=null && result.length()>0)
		{
			if (result.equals("Success")) 
			{
				Toast.makeText(context, "Move Successfully !",	Toast.LENGTH_SHORT).show();
					
			} 
			else 
			{
				// responseCode is prefixed as-is, e.g. "404Move Operation Incomplete…", or 0 when
				// only an exception occurred.
				Toast.makeText(context,	responseCode+"Move Operation Incomplete, Please Try Again.",Toast.LENGTH_SHORT).show();
			}
		} 
		else 
		{
			// Reached for a null or empty result; null can come back when a delete fails and the
			// server sends no response message.
			Toast.makeText(context,"Move Operation Failed 01\nPlease Try Again."	,Toast.LENGTH_SHORT).show();
		}
		
		((Activity)context).finish();
	}

	////////////////////////////////////////////// Executes On onPreExecute ////////////////////////////////////////////////

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		progressDialog.setMessage("Moving files ...");
		progressDialog.show();
	}
	
	////////////////////////////////////////////// Executes On onProgressUpdate ////////////////////////////////////////////////
	
	@Override
	protected void onProgressUpdate(Object... values) 
	{
		Integer[] progress=(Integer[])values;
		super.onProgressUpdate(progress);
		// Switches the dialog to a determinate 0–100 bar showing the first value passed.
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgress(progress[0]);
	}

	@Override
	protected String doInBackground(String... params) {
		// All network work goes through moveFiles on this background thread.
		return moveFiles(params);
	}
}
