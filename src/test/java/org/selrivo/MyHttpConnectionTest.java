package org.selrivo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyHttpConnectionTest {
	private static Process server;
	private final MyGlobal app = (MyGlobal) RuntimeEnvironment.getApplication();
	private final List<Bundle> answers = new ArrayList<Bundle>();
	private final Handler handler = answerHandler(answers);

	// The stand-in runs in its own JVM, as on the README's start: the JDK's TLS server can't start beside
	// the Conscrypt provider that Robolectric installs. It is up once it prints its address.
	@BeforeClass
	public static void startServer() throws Exception {
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "stubs/ChatServer.java")
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		for (String line = out.readLine(); line != null && !line.startsWith("chat server stand-in"); line = out.readLine()) {
		}
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	// Collects what MyHttpConnection hands to its Handler on the main looper.
	static Handler answerHandler(final List<Bundle> answers) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(msg.getData());
			}
		};
	}

	static Bundle await(List<Bundle> answers) throws InterruptedException {
		for (int i = 0; i < 400 && answers.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		return answers.isEmpty() ? null : answers.get(0);
	}

	private static JSONObject okAnswer(Bundle answer) {
		assertEquals(MyHttpConnection.NET_RESULT_OK, answer.getInt("state"));
		JSONObject json = JSONObject.parseObject(answer.getString("content"));
		assertEquals("1", json.getString("result"));
		return json;
	}

	@Test
	public void signedAsyncPost() throws Exception {
		RequestParams params = new RequestParams();
		params.put("userPhone", "13800000000");
		params.put("userPass", "密码 &=");
		new MyHttpConnection().post(app, MyHttpConnection.loginUser, params, handler);

		Bundle answer = await(answers);
		assertEquals(MyHttpConnection.loginUser, answer.getInt("type"));
		JSONObject json = okAnswer(answer);
		assertEquals("loginUser", json.getString("api"));
		assertEquals("13800000000", json.getJSONObject("params").getString("userPhone"));
		assertEquals("密码 &=", json.getJSONObject("params").getString("userPass"));
	}

	@Test
	public void syncPostHandsBackRelIdx() throws Exception {
		RequestParams params = new RequestParams("isSync", "1");
		new MyHttpConnection().post(app, MyHttpConnection.sendMsgFriend, params, handler, "42");

		Bundle answer = await(answers);
		assertEquals("42", answer.getString("relIdx"));
		assertEquals("sendMsgFriend", okAnswer(answer).getString("api"));
	}

	@Test
	public void getAndGetWithHeaderReachTheApi() throws Exception {
		new MyHttpConnection().get(app, MyHttpConnection.getFriendList, new RequestParams("page", "2"), handler);
		JSONObject json = okAnswer(await(answers));
		assertEquals("getFriendList", json.getString("api"));
		assertEquals("2", json.getJSONObject("params").getString("page"));

		answers.clear();
		Header[] headers = { new BasicHeader("X-Client", "wsy") };
		new MyHttpConnection().getWithHeader(app, MyHttpConnection.getFriendList, new RequestParams("page", "3"), handler, headers);
		assertEquals("3", okAnswer(await(answers)).getJSONObject("params").getString("page"));
	}

	@Test
	public void uploadSendsFileAndUserIdx() throws Exception {
		File file = File.createTempFile("chat", ".jpg");
		Files.write(file.toPath(), new byte[] { 1, 2, 3, 13, 10, 0, 5 });
		app.user.setUserIdx(77L);
		MyHttpConnection con = new MyHttpConnection();
		con.param1 = file.getPath();
		con.param2 = "new.jpg";
		con.param3 = "1";
		con.param4 = "0";
		con.post(app, MyHttpConnection.uploadMsgFile, null, handler);

		JSONObject json = okAnswer(await(answers));
		assertEquals("uploadMsgFile", json.getString("api"));
		assertEquals(7, json.getIntValue("fileSize"));
		assertEquals("77", json.getJSONObject("params").getString("actionIndex"));
		assertEquals("new.jpg", json.getJSONObject("params").getString("fileName"));
	}

	@Test
	public void nullContextAndMissingFileGiveContentError() throws Exception {
		new MyHttpConnection().post(null, MyHttpConnection.loginUser, new RequestParams(), handler);
		assertEquals(MyHttpConnection.NET_RESULT_ERROR_CONTENT, await(answers).getInt("state"));

		answers.clear();
		MyHttpConnection con = new MyHttpConnection();
		con.param1 = new File(app.getCacheDir(), "missing.jpg").getPath();
		con.post(app, MyHttpConnection.uploadUserPortrait, null, handler);
		assertEquals(MyHttpConnection.NET_RESULT_ERROR_CONTENT, await(answers).getInt("state"));
	}

	@Test
	public void mediaUrls() {
		String res = MyHttpConnection.server_resource_url;
		assertEquals(res + "uploads/user/7/photo.png?ts=", MyHttpConnection.getPortraitURL(7L, 0, false, 0, 0));
		assertEquals(res + "uploads/group234/group1234.png?ts=" + MyUtil.getTodayTimestamp(),
				MyHttpConnection.getPortraitURL(1234L, 1, true, 0, 0));
		assertEquals(res + "a/b_raw.png", MyHttpConnection.getPhotoURL("a/b.png", 0, 0));
		assertEquals(res + "a/b.png", MyHttpConnection.getPhotoURL("a/b.png", 100, 100));
		assertEquals(res + "v/c.jpg", MyHttpConnection.getVideoThumbnailURL("v/c.mp4", 0, 0));
		assertEquals("", MyHttpConnection.getRawImagePath("noext"));
	}
}
