/*
 * Fetches a URL with an HTTP POST on a background thread and collects the response body as text.
 * The constructor stores the URL. runHttpsConnection starts an AsyncTask that builds a fresh
 * client through getHttpsClient, posts with no body, and appends each line of a 200 response to a
 * buffer. onPostExecute then passes control to logResult on the UI thread. Each instance runs at
 * most one task at a time.
 */
package com.app.shanjiang.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtils {

	/**
	 * Holds the running or last task; runHttpsConnection checks its status, so a call made while a
	 * task is pending or running starts nothing.
	 */
	private HttpsTask httpsTask;
	
	private String httpsUrl;
	
	
	public HttpUtils(String httpsUrl){
		this.httpsUrl = httpsUrl;
	}
	
	/**
	 * Builds a new client on every call: HTTP/1.1, plain sockets on port 80 and TLS on 443, pooled
	 * by a thread-safe connection manager so one client can serve several threads.
	 */
	public static HttpClient getHttpsClient() {
		BasicHttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		HttpProtocolParams.setUseExpectContinue(params, true);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);

		return new DefaultHttpClient(conMgr, params);
	}
	
	
	
	public void runHttpsConnection() {
		// An AsyncTask can execute only once, so a finished task is replaced by a new instance
		// rather than run again.
		if (httpsTask == null || httpsTask.getStatus() == AsyncTask.Status.FINISHED) {
			httpsTask = new HttpsTask();
			httpsTask.execute();
		}
	}
	
	private class HttpsTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * The buffer belongs to the task, so each run starts empty; readLine strips line breaks,
		 * so the lines are joined without separators.
		 */
		private StringBuffer content = new StringBuffer();
		

		@Override
		protected Void doInBackground(Void... params){
	
			HttpPost httpRequest = new HttpPost(httpsUrl);
			HttpClient httpClient = HttpUtils.getHttpsClient();

			try {
				HttpResponse httpResponse = httpClient.execute(httpRequest);

				if (null != httpResponse){
					StatusLine status = httpResponse.getStatusLine();

					// Only a 200 status reads the body; any other status, or a missing status
					// line, leaves content empty.
					if (null != status && status.getStatusCode() == HttpStatus.SC_OK) {
						
						BufferedReader reader = null;
						
						try {
							reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
				            String buf;
				            while ((buf = reader.readLine())!= null) {
				                content.append(buf);
				            }    
				            
				        } catch (Exception e) {
				        	
				        } finally {
				        	// Closing in finally releases the entity stream even when reading
				        	// throws partway through.
				        	if (reader != null){
				        		reader.close();
				        	}
				        }
					}
				}
			} catch (Exception e) {
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			logResult(result);
			
		}

		
		protected void logResult(Void result) {
			
			
			if (!TextUtils.isEmpty(content.toString()))
			{
			
			}
				
		}
	}

}
