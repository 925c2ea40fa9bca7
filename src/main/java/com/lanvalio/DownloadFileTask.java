package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.Toast;

import com.lanvalio.helper.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Raw AsyncTask: parameters arrive as Object[] and are cast to String[], progress values are
 * Integer arrays, and the result is a status string that is null on success.
 */
@SuppressWarnings("rawtypes")
public final class DownloadFileTask extends AsyncTask{
		//Vars related to app and device
		private Context context;
		private ProgressDialog progressDialog;
		private PowerManager.WakeLock wakeLock;

		@SuppressWarnings("unchecked")
		public DownloadFileTask(Context cont) {
			context = cont;//Initialize the Global Context
			progressDialog = new ProgressDialog(context);//This is to show a progress bar dialog
		}//End of Constructor
		
		/**
		 * This function is used to download the desired file 
		 * @param sUrl the item's object URL followed by the auth token
		 * @return text the status text describing status of download, or null on success
		 */
		@SuppressLint("SdCardPath")
		private String downloadFile(String... sUrl) {
		    InputStream input = null;
		    OutputStream output = null;
		    HttpURLConnection connection = null;
		    try {
		        URL url = new URL(sUrl[0]);
		        // Passing the URL's parts through the multi-argument URI constructor quotes
		        // illegal characters such as spaces in the path and query, which new URL alone
		        // would send as they are.
		        URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());        
		        url = uri.toURL();
		        
		        // The local name is the last "/" segment of the raw URL. split drops trailing
		        // empty strings, so ".../dir/" gives the name "dir".
		        String[] segm = sUrl[0].split("/");
		        String ffilename = segm[segm.length-1];
		        // Callers always pass {fileUrl, token}, so index 1 is the auth token.
		        String tokenStr = sUrl[1];
		        
		        connection = (HttpURLConnection) url.openConnection();
		        connection.setRequestProperty("X-Auth-Token", tokenStr);
		        // 65000 ms applies to each blocking read, not to the whole transfer.
		        connection.setReadTimeout(65000);
		        connection.connect();

		        // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
		        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
		            // A non-200 status is returned as the error text before any file is created.
		            return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
		        }
		        
		        // this will be useful to display download percentage  might be -1: server did not report the length
		        int fileLength = connection.getContentLength();
		        
		        // download the file
		        input = connection.getInputStream();
		        
		        // onPreExecute only makes this folder when storage is mounted, so it is made again
		        // here. mkdir creates the last level only.
		        File direc = new File(Environment.getExternalStorageDirectory()+"/eNSpace_Downloads");
		        if(!direc.exists()){
		        	direc.mkdir();
		        }//End of if
		        String localpath = direc+"/"+ffilename.trim();
		        // A file of the same name is overwritten.
		        output = new FileOutputStream(localpath);
		        
		        byte[] data = new byte[2048];
		        long total = 0;
		        int count;
		        while ((count = input.read(data)) != -1) {
		            // stop if the task was cancelled
		            if (isCancelled()) {
		                input.close();
		                // The partly written file stays on disk. After a cancel AsyncTask calls
		                // onCancelled, not onPostExecute.
		                return null;
		            }
		            total += count;
		            // publishing the progress....
		            if (fileLength > 0){// only if total length is known
		            	// Example: fileLength 1,000,000 and total 250,000 gives 25. total is a
		            	// long, so total * 100 cannot overflow an int.
		            	publishProgress(new Integer[]{(int) (total * 100 / fileLength)});
		            }
		            output.write(data, 0, count);
		        }//End of While
		    } catch (Exception e) {
		        // Any failure, including a malformed URL or missing storage, becomes the status
		        // text shown in the error toast.
		        return e.toString();
		    } finally {
		        try {
		            if (output != null)
		                output.close();
		            if (input != null)
		                input.close();
		        } catch (IOException ignored) {
		        }

		        if (connection != null)
		            connection.disconnect();
		    }
			return null;
		}//End of downloadFile

		@Override
		protected final Object doInBackground(Object... sUrl) {
		    // varargs hands over the caller's String[] itself, which is why this cast succeeds.
		    return downloadFile((String[]) sUrl);
		}//End of doInBackground

		@Override
		protected final void onPostExecute(Object out) {
			String result = (String) out;
		    super.onPostExecute(result);
		    // Pairs with the acquire in onPreExecute.
		    wakeLock.release();
		    progressDialog.dismiss();
		    if (result != null){
		        Toast.makeText(context,"Downloading error : "+ result, Toast.LENGTH_LONG).show();
		    }else{
		        Toast.makeText(context,"File downloaded Sucessfully !", Toast.LENGTH_LONG).show();
				AppHelper.showMessage(context, "File downloaded Sucessfully !");
		    }//End of if
		}//End of onPostExecute

		@Override
		protected final void onPreExecute() {
		    super.onPreExecute();
		    // take CPU lock to keep the CPU running during the download
		    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		    // A partial lock keeps the CPU running while the screen may turn off. The class name
		    // is the lock's tag.
		    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		    wakeLock.acquire();
		    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		    progressDialog.show();
		    
	        String state;
	        state = Environment.getExternalStorageState();
	        
	        if ( state.equals(Environment.MEDIA_MOUNTED))  {//Checks whether the external storage is mounted
	        	File direc = new File(Environment.getExternalStorageDirectory()+"/eNSpace_Downloads");
	        	if(!direc.exists()){
	        		direc.mkdir();
	        	}//End of If
	        }//End of If
		}//End of onPreExecute

		@Override
		protected final void onProgressUpdate(Object... progress) {
		    // progress[0] is a percentage from 0 to 100. It only arrives when the server sent a
		    // content length.
		    super.onProgressUpdate((Integer[]) progress);
		    progressDialog.setIndeterminate(false);
		    progressDialog.setMax(100);
		    progressDialog.setProgress( (Integer) progress[0]);
		}//End of onProgressUpdate

}//End of DownloadFileTask class
