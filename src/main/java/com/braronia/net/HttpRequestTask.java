/*
 * Runs one HTTP request off the main thread and returns the outcome as an HttpResponseData tagged
 * with requestId. setRequestId, setCallback and setPostData must be called before execute, which
 * must receive the URL string as its first parameter. executeRequest sends a GET when no post data
 * is set and a form POST otherwise, reads a 200 body into one string and lets ResponseParser fill
 * the result; onPostExecute then hands it to the listener.
 */
package com.braronia.net;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;

public final class HttpRequestTask extends AsyncTask {
	ResponseListener listener = null;
	private Context context ;
	int requestId=0;
	private String postData=null;
	private boolean enabled = true;//是否启用
	
	public HttpRequestTask() {
		
	}
	
	private HttpResponseData executeRequest(String... urls) {
		HttpResponseData responseData = new HttpResponseData();
		HttpClient httpClient = new DefaultHttpClient();
		String urlString = urls[0];
		try {
			HttpResponse httpResponse;
			// Both methods use 20-second connect and socket timeouts; the POST sends postData as a
			// single UTF-8 form field named update.
			if (postData == null) {
				HttpGet httpGet = new HttpGet(urlString);
				httpGet.getParams().setParameter("http.connection.timeout", 20000);// 设置连接超时的时间
				httpGet.getParams().setParameter("http.socket.timeout", 20000);// 设置Socket超时的时间
				httpResponse = httpClient.execute(httpGet);
			} else {
				HttpPost httpPost = new HttpPost(urlString);
				httpPost.getParams().setParameter("http.connection.timeout", 20000);// 设置连接超时的时间
				httpPost.getParams().setParameter("http.socket.timeout", 20000);// 设置Socket超时的时间
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("update", postData));
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				httpResponse = httpClient.execute(httpPost);
			}

			HttpEntity httpEntity = httpResponse.getEntity();
			// Any status other than 200 yields -1 without reading the body.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream inputStream = httpEntity.getContent();
				try {
					com.braronia.net.ResponseParser.parseResponse(readStream(inputStream), responseData, requestId);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("解析失败");
					// Failure codes are -1 for non-200 and transport errors, -2 when parsing
					// throws JSONException and -3 for a socket timeout; on success the code is
					// whatever ResponseParser sets.
					responseData.statusCode = -2; // 解析失败
					responseData.requestId = requestId;
				}
			} else {
				responseData.statusCode = -1;
				responseData.requestId = requestId;
			}
		} catch (SocketTimeoutException e) {
			// Listed before the IOException catch because it is a subclass, as Java requires;
			// timeouts therefore keep their own code.
			responseData.statusCode = -3; // 网络超时
			responseData.requestId = requestId;
		} catch (ClientProtocolException e) {
			responseData.statusCode = -1;
			responseData.requestId = requestId;
			e.printStackTrace();
		} catch (IllegalStateException e) {
			responseData.statusCode = -1;
			responseData.requestId = requestId;
			e.printStackTrace();
		} catch (IOException e) {
			responseData.statusCode = -1;
			responseData.requestId = requestId;
			e.printStackTrace();
		}

		return responseData;
	}

	/**
	 * readLine drops line terminators, so a multi-line body is joined without separators; a read
	 * error returns whatever was read so far, and the stream is closed either way.
	 */
	private static String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	//设置请求类型
	public final void setRequestId(int id) {
		requestId = id;
	}
	
	public final void setCallback(ResponseListener callback,Context context) {
		listener = callback;
		this.context = context;
	}
	//post请求参数
	public final void setPostData(String data) {
		postData = data;
	}
	
	@Override
	protected final Object doInBackground(Object... urls) {
		return executeRequest((String) urls[0]);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		HttpResponseData data = (HttpResponseData)result;
		// Runs on the main thread; a task without a callback still completes, but its result is
		// discarded.
		if (listener != null) {
			listener.onResponse(data, requestId);
		}
	}
}
