/*
 * Starts the stub server before each test and stops it after. Each test runs one HttpRequestTask
 * and keeps the listener's data and id in fields. It then checks the status code and parsed result
 * for a GET, a POST, a body that cannot be parsed and a non-200 answer.
 */
package com.braronia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.braronia.host.Host;
import com.braronia.model.SubMenuResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/**
 * HttpRequestTask against the stand-in server, reached through the host names of the code.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
	/**
	 * JUnit makes a new instance for each test, so this starts null and the wait loop in run ends
	 * only once this test's callback has fired.
	 */
	private HttpResponseData received;
	private int receivedId;

	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/**
	 * Both hosts in the tests reach the stub server through the code's own host names.
	 */
	private void run(String url, int requestId, String postData) {
		HttpRequestTask task = new HttpRequestTask();
		task.setRequestId(requestId);
		task.setCallback(new ResponseListener() {
			@Override
			public void onResponse(HttpResponseData data, int id) {
				received = data;
				receivedId = id;
			}
		}, null);
		// Only a non-null postData is handed to the task; the GET tests pass null.
		if (postData != null) {
			task.setPostData(postData);
		}
		task.execute(url);
		// Lets the main looper and the task threads settle in 100 ms rounds, at most 100 of them
		// (about 10 s). It stops as soon as the callback has stored an answer.
		for (int i = 0; i < 100 && received == null; i++) {
			Host.settle(100);
		}
		assertNotNull("the listener got an answer", received);
	}

	@Test
	public void getIsParsedForItsRequest() {
		run("http://api.gamehub.example/shouji/?type=list&ol=0&order=id&limit=0,5", 29, null);
		assertEquals(29, receivedId);
		assertEquals(0, received.statusCode);
		SubMenuResponse list = (SubMenuResponse) received.parsedResult;
		assertEquals(5, list.items.size());
	}

	@Test
	public void postSendsTheUpdateField() {
		run("http://api.gamebox.example/shouji/?type=apk", 31,
				"%5B%7B%22apkname%22%3A%22com.braronia.activity%22%2C%22apkver%22%3A%221.0%22%7D%5D");
		assertEquals(0, received.statusCode);
		List<String> log = StubServer.requests();
		// The newest entry in the server's request log must be this POST to the apk URL.
		assertTrue(log.get(log.size() - 1).startsWith("POST http://api.gamebox.example/shouji/?type=apk"));
		assertNotNull(received.parsedResult);
	}

	@Test
	public void unparsableAnswerGivesMinusTwo() {
		run("http://api.gamebox.example/shouji/?type=list&dtid=999", 7, null);
		assertEquals(-2, received.statusCode);
	}

	@Test
	public void non200AnswerGivesMinusOne() {
		run("http://api.braronia.com/no-such-page", 7, null);
		assertEquals(-1, received.statusCode);
	}
}
