package org.selrivo;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: run with `mvn -B test -Dtest=AppStart` while `java stubs/ChatServer.java` runs.
 * Robolectric creates MyGlobal from the manifest; a login goes out through MyHttpConnection.post.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws InterruptedException {
		MyGlobal app = (MyGlobal) RuntimeEnvironment.getApplication();
		RequestParams params = new RequestParams();
		params.put("userPhone", "13800000000");
		params.put("userPass", "123456");
		List<Bundle> answers = new ArrayList<Bundle>();
		new MyHttpConnection().post(app, MyHttpConnection.loginUser, params, MyHttpConnectionTest.answerHandler(answers));

		Bundle answer = MyHttpConnectionTest.await(answers);
		System.out.println(answer == null ? "no answer" : "state " + answer.getInt("state") + ": " + answer.getString("content"));
	}
}
