/*
 * Robolectric tests for MainActivity and VideoActivity. startMain points the static serviceUrl at
 * a temporary JSON file and waits for the first dialog to close. assertPlays then checks the
 * stream a VideoView got and how the latest dialog reacts to error and prepared callbacks.
 * noNetwork removes the shadow active network before an activity starts.
 */
package ge.tmbtv.tmbtvapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private MainActivity startMain(String json) throws Exception {
		File f = File.createTempFile("streams", ".json");
		// A null json deletes the file, so the URL points at nothing.
		if (json == null) f.delete(); else Files.writeString(f.toPath(), json);
		Field url = MainActivity.class.getDeclaredField("serviceUrl");
		url.setAccessible(true);
		// The field is static, so the target is null; it is set before the activity is built.
		url.set(null, f.toURI().toString());
		// Shown dialogs are global across calls, so the count taken here indexes the first dialog
		// this activity opens.
		int shown = ShadowDialog.getShownDialogs().size();
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		Dialog first = ShadowDialog.getShownDialogs().get(shown);
		// Polls up to 100 times at 50 ms, idling the main looper so posted work runs.
		for (int i = 0; i < 100 && first.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(first.isShowing());
		return a;
	}

	private void assertPlays(Activity a, String stream) {
		ShadowVideoView v = shadowOf((VideoView) a.findViewById(R.id.videoView));
		assertEquals(stream, v.getVideoURIString());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// An error must dismiss the dialog; it is shown again so the prepared callback is tested
		// on its own.
		v.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertFalse(dialog.isShowing());
		dialog.show();
		v.getOnPreparedListener().onPrepared(null);
		assertFalse(dialog.isShowing());
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
	}

	private void noNetwork() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	@Test
	public void playsLiveChannel() throws Exception {
		assertPlays(startMain("{\"a\":\"http://s/a\",\"tmbtv\":\"http://s/tmb\"}"), "http://s/tmb");
	}

	@Test
	public void noVideoWithoutChannelOrService() throws Exception {
		// Both a JSON without the tmbtv key and a missing file leave no VideoView.
		assertNull(startMain("{\"a\":\"http://s/a\"}").findViewById(R.id.videoView));
		assertNull(startMain(null).findViewById(R.id.videoView));
	}

	@Test
	public void warnsWithoutNetwork() {
		noNetwork();
		View warn = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.warn_msg);
		assertEquals(View.VISIBLE, warn.getVisibility());
	}

	@Test
	public void videoActivityPlaysItsStream() {
		Intent i = new Intent().putExtra("stream_url", "http://s/v");
		assertPlays(Robolectric.buildActivity(VideoActivity.class, i).setup().get(), "http://s/v");
		noNetwork();
		// Without a network, setup ends with the activity finishing.
		assertTrue(Robolectric.buildActivity(VideoActivity.class, i).setup().get().isFinishing());
	}
}
