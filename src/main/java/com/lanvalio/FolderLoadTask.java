/*
 * Lists one folder level inside a container and loads the entries into the main screen's list or
 * the copy/move picker's list. doInBackground splits dataArray[2] into a container name and an
 * inner path, sends a GET for the container listing filtered by that path with the token in
 * dataArray[1], and returns the body. onPostExecute may first push the current list onto a saved
 * history under an incremented counter, then replaces the shared static list with entries parsed
 * from the JSON array. The counters "structureCounter" and "_extraStructCounter" are shared with
 * ContainerLoadTask, which saves to the current level without incrementing.
 */
package com.lanvalio;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lanvalio.helper.AppHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FolderLoadTask extends AsyncTask<String, Void, String>
{

	Context 	     context;
	ProgressDialog   progressDialog;
	/**
	 * In the main view this decides whether the current list is saved as history before it is
	 * replaced; the copy/move branch ignores it.
	 */
	boolean			 saveHistory;
	boolean			 isMainView;
	/**
	 * Set on the background thread and read in onPostExecute to prefix each entry's name.
	 */
	String			 containerName;
	String			 responseBody;
	
	///////////////////////////////////////////////Executes On Constructor  ///////////////////////////////////////////
	
	FolderLoadTask(Context context,boolean historyFlag,boolean isMainView)
	{
		this.context= context;
		this.saveHistory=historyFlag;
		this.isMainView   =  isMainView;
		this.progressDialog= new ProgressDialog(context);
	}
	
	///////////////////////////////////////////////Executes On DoInBackground  ///////////////////////////////////////////
	
	@Override
	protected String doInBackground(String... dataArray) 
	{
        StringBuffer sb=new StringBuffer("");
        BufferedReader reader = null;
        // For "docs/a/b/" the split gives container "docs" and dynamicPath "a/b/", which the
        // trailing-slash step cuts to "a/b"; for "docs" alone the replace leaves an empty path.
        String[] temPaths=dataArray[2].split("/");
        containerName=temPaths[0];
        String dynamicPath;
        if(dataArray[2].contains("/"))
    	    	 dynamicPath=dataArray[2].substring(temPaths[0].length()+1);
        else
    	  	 	dynamicPath=dataArray[2].replace(temPaths[0], "");
        // The length check keeps charAt from failing on an empty path.
        if(dynamicPath.length()>0 && dynamicPath.charAt(dynamicPath.length()-1)=='/')
        {
        	dynamicPath=dynamicPath.substring(0,dynamicPath.length()-1);
        }
        try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 50000);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet();
			String url=dataArray[0];
			// Builds <url>/<container>?format=json&path=<dynamicPath>, with the container and the
			// path percent-encoded.
			URI base=new URI(url);
			URI container=new URI(base.getScheme(), base.getAuthority(), base.getPath()+"/"+temPaths[0], null, null);
			// URLEncoder uses form encoding, so "a/b" is sent as "a%2Fb" and a space becomes "+".
			request.setURI(new URI(container.toASCIIString()+"?format=json&path="+URLEncoder.encode(dynamicPath, "UTF-8")));
			request.addHeader("X-Auth-Token", dataArray[1]);
			HttpResponse response = client.execute(request);
	        InputStream in = response.getEntity().getContent();
	        reader = new BufferedReader(new InputStreamReader(in));
	        String line = reader.readLine();
	        
	        while(line != null)
	        {
	        	sb.append(line).append("\n");
	        	line = reader.readLine();
	        }
	        
	        responseBody= sb.toString();
          	  
		} 
        catch (Exception e) 
        {
        	// Any exception returns what responseBody held, which is null if nothing was read.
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
		if(progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		if (isMainView)
		{
			Act_main.pullToRefreshLayout.a();
			// With counter 3, the counter is saved as 4, read back, and the old list is stored
			// under "previousJList4" before the list is cleared.
			if(saveHistory && (Act_main.folderItems.size()>0 || Act_main.pendingItems.size()>0))
			{
				int tempCounter=AppHelper.getInt(context, "structureCounter");
				AppHelper.putInt(context, "structureCounter",++tempCounter);
				tempCounter=AppHelper.getInt(context, "structureCounter");
				AppHelper.saveString(context,"previousJList"+tempCounter,Act_main.folderItems.toString());
			}
		
			Act_main.folderItems.clear();
			if(Act_main.loaded && Act_main.pendingItems!=null)
			{
				Act_main.pendingItems.clear();
			}
			try 
			{
				JSONObject jsonObject=null;
				JSONObject obj;
				JSONArray jsonArrray=new JSONArray(jsonString);
			    for(int k=0;k<jsonArrray.length();k++)
			    {
			    	obj = new JSONObject();
			    	jsonObject=jsonArrray.getJSONObject(k);
					// Names are prefixed with the container, e.g. "docs/a/b/file.txt", and
					// MoveFilesTask later uses this full fname as the copy source and delete path.
					if(containerName.length()>0)
						obj.put("fname",containerName+"/"+jsonObject.getString("name"));
					else
						 obj.put("fname", jsonObject.getString("name"));

					obj.put("fbytes",jsonObject.getString("bytes"));
					// content_type is kept as ffolderic and sent by MoveFilesTask as Content-Type.
					// A missing name, bytes or content_type throws outside the inner try, so the
					// outer catch stops the loop and entries added so far stay.
					obj.put("ffolderic",jsonObject.getString("content_type"));
					try 
					{					
				 		if(jsonObject.has("count"))
				         obj.put("fcount",jsonObject.getString("count"));
				 		else
					     obj.put("fcount","*");
				 		
				 		///////////////////////////////////  Insert Into Main List /////////////////////////////////

				 		
						Act_main.folderItems.add(obj);
						
						 ///////////////////////////////////  Handle Pending List /////////////////////////////////
						if(Act_main.loaded && Act_main.pendingItems!=null)
						{
							Act_main.pendingItems.add(obj);
							
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
			    }
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}

			Act_main.folderAdapter.notifyDataSetChanged();
			// The upload and home icons are reset to their normal images after each folder load.
			Act_main.uploadMenuIcon.setImageResource(R.drawable.menu_upload);
			Act_main.homeMenuIcon.setImageResource(R.drawable.menu_home);

		}
		else //////////////////////////////////////////////////////  Used For Copy-Move ////////////////////////////////////////
		{
			JSONObject jsonObject=null;
			JSONObject obj;
			
			// History is saved here whenever the picker list is non-empty, with the same
			// increment-then-read-back steps on the "_extraStructCounter" key.
			if(Copy_Move.items.size()>0)
			{
				int tempCounter=AppHelper.getInt(context, "_extraStructCounter");
				AppHelper.putInt(context, "_extraStructCounter",++tempCounter);
				tempCounter=AppHelper.getInt(context, "_extraStructCounter");
				AppHelper.saveString(context,"_previousJList"+tempCounter,Copy_Move.items.toString());
			}
		
			Copy_Move.items.clear();
			try 
			{
			
				JSONArray jsonArrray=new JSONArray(jsonString);
			    for(int k=0;k<jsonArrray.length();k++)
			    {
			    	obj = new JSONObject();
			    	jsonObject=jsonArrray.getJSONObject(k);
					if(containerName.length()>0)
						obj.put("fname",containerName+"/"+jsonObject.getString("name"));
					else
						 obj.put("fname", jsonObject.getString("name"));
					obj.put("fbytes",jsonObject.getString("bytes"));
					obj.put("ffolderic",jsonObject.getString("content_type"));
					try 
					{					
				 		if(jsonObject.has("count"))
				         obj.put("fcount",jsonObject.getString("count"));
				 		else
					     obj.put("fcount","*");
				 		
				 		///////////////////////////////////  Insert Into Copy-Move List /////////////////////////////////

				 		
						Copy_Move.items.add(obj);	
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
			    }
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

		}
		
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		progressDialog.setMessage("Opening Folder,Please wait...");
		progressDialog.show();
	}
}
