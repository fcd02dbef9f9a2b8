/*
 * Plays a live video stream whose address is fetched from a JSON web service. On creation a
 * connectivity check picks the path: without a connection the main layout is shown with its
 * warning text visible. With a connection a background task fetches the JSON object and reads the
 * stream address under the key tmbtv. It then swaps in the video layout and starts playback. One
 * progress dialog covers the fetch and a second covers player preparation, closing when the player
 * is prepared or reports an error.
 */
package ge.tmbtv.tmbtvapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{
	private static String serviceUrl = "http://www.myvideo.az/?CIA=1&ci_d=mobile&ci_c=livetv&ci_m=tmbStreams";
	
	VideoView video;
	MediaController mc;
	ProgressDialog dialog;
	String chanName,stream_url;
	
	ImageButton vipTvButton;
	TextView warn_msg;
	
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Only the no-connection branch inflates activity_main; the other branch leaves the layout
		// to the task.
		Boolean inetAvailable = new isInternetAvailable().isInternet(MainActivity.this);
		if (!inetAvailable) {
			setContentView(R.layout.activity_main);
			vipTvButton = findViewById(R.id.viptv);
			warn_msg = findViewById(R.id.warn_msg);
			warn_msg.setVisibility(TextView.VISIBLE);	
		} else {
			// Until onPostExecute runs, the activity has no content view of its own.
			new JSONParse().execute();
		}

    }
    
    /**
     * doInBackground runs off the main thread, while onPreExecute and onPostExecute run on it, so
     * all dialog and view work stays in those two.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("подключение к сервису...");
			// Not cancelable, so the user waits until the fetch returns.
			pDialog.setCancelable(false);
			pDialog.setIndeterminate(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			// Getting JSON from URL
			return new JSONParser().getJSONFromUrl(serviceUrl);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			try {

				chanName = "tmbtv";
				// A missing tmbtv key throws JSONException, which is only logged by the catch
				// below.
				String stream_url = json.getString(chanName);
				setContentView(R.layout.video_view);
				video = findViewById(R.id.videoView);
				video.setVideoURI(Uri.parse(stream_url));
				mc = new MediaController(MainActivity.this);
				video.setMediaController(mc);

				dialog = new ProgressDialog(MainActivity.this);
				dialog.setCancelable(false);
				dialog.setIndeterminate(false);
				dialog.setMessage("подключение к сервису...");
				dialog.show();

				// Playback and the controller start only after preparation, so the dialog stays up
				// for the whole buffering wait.
				video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						dialog.dismiss();
						mc.show();
						video.start();
					}
				});
				// Returning false hands the error on to VideoView's default handling after the
				// dialog is closed.
				video.setOnErrorListener((mp, what, extra) -> {
					dialog.dismiss();
					return false;
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	  }

}
