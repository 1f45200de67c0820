/*
 * Runs HTTP GETs off the UI thread as AsyncTasks: DownloadString collects a response body as text,
 * and DownloadFile streams one to a file path. Both report progress and completion through a
 * DownloadEvent from inside doInBackground, so the callbacks run on the worker thread. Progress is
 * the share of the Content-Length read so far and stays 0 when that length is unknown.
 */
package com.prilano.rogcalculator;

import android.app.Activity;
import android.os.AsyncTask;

import com.symenex.Common;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Downloaders
{
	/**
	 * Implemented by callers: update gets the current percentage, and finished gets the downloaded
	 * text or the file path.
	 */
	public interface DownloadEvent
	{
		public void finished(String strFile);
		public void update(int percentage);
	}

	public static class DownloadString
			extends AsyncTask <String, Void, String>
	{
		public int percentage = 0;
		/**
		 * Run once the response arrives, before the body is read.
		 */
		public Runnable onConnected = null;
		public DownloadEvent downloadEvent = null;
		public ArrayList <Object> additional = new ArrayList <Object>();

		@Override
		protected String doInBackground(String... paramURL)
		{
			String res = "";
			try
			{
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(paramURL[0]);
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				long len = entity.getContentLength();

				if( onConnected != null )
					onConnected.run();

				BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent()));
				String line = null;
				long progress = 0;
				while((line = in.readLine()) != null)
				{
					// readLine drops line breaks, so the lines are joined directly.
					res += line;
					progress += line.length();
					if( len > 0 )
					{
						// For example, 512 characters read of a 2048 length gives 25.
						percentage = (int)((double)progress / (double)len * 100.0);
					}
					if( downloadEvent != null )
						downloadEvent.update(percentage);
				}
				in.close();

				if( downloadEvent != null )
					downloadEvent.finished(res);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// On failure the text read so far is returned and finished is not called.
			return res;
		}
	}

	public static class DownloadFile
			extends AsyncTask <Object, Void, Void>
	{
		public int percentage = 0;
		public DownloadEvent downloadEvent = null;
		public Activity parentActivity = null;
		public ArrayList <Object> additional = new ArrayList <Object>();

		public DownloadFile(Activity activity)
		{
			parentActivity = activity;
		}

		@Override
		protected Void doInBackground(Object... obj)
		{
			try
			{
				// obj[0] is the URL and obj[1] the destination path.
				String filePath = (String)obj[1];

				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet((String)obj[0]);
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				long nLen = entity.getContentLength();

				BufferedInputStream bis = new BufferedInputStream(entity.getContent());
				File file = new File(filePath);
				FileOutputStream fos = new FileOutputStream(file);
				byte inputBuffer[] = new byte[1024];
				long progress = 0;

				while(true)
				{
					long bytesRead = bis.read(inputBuffer);
					// read returns -1 at end of stream, and bytesRead never exceeds 1024, so the
					// int cast for write keeps its value.
					if(bytesRead == -1)
						break;
					progress += bytesRead;
					if( nLen > 0 )
                    {
                        percentage = (int)((double)progress / (double)nLen * 100.0);
                        if( downloadEvent != null )
                            downloadEvent.update(percentage);
                    }
					fos.write(inputBuffer, 0, (int)bytesRead);
				}

				fos.flush();
				fos.close();

				bis.close();

				if( downloadEvent != null )
					downloadEvent.finished(filePath);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// The failure is reported on the UI thread, where the message box is shown, and
				// then MainActivity.setupAssets is called.
				parentActivity.runOnUiThread(new Runnable (){
					@Override
					public void run() {
						Common.s13MsgBox("Cannot download file, need access to local files to download.", "Error", parentActivity);
					MainActivity.setupAssets();
					}
				});
			}
			return null;
		}
	}
}
