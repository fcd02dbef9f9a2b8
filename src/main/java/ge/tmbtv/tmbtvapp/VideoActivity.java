/*
 * Plays a stream whose address arrives in the launching Intent's extras under stream_url. The
 * activity finishes at once when the connectivity check fails. Otherwise a non-cancelable progress
 * dialog stays up until the player is prepared or reports an error. Playback and the media
 * controller start only after preparation.
 */
package ge.tmbtv.tmbtvapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoActivity extends Activity{
	String stream_url;
	VideoView video;
	MediaController mc;
	ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Boolean inetAvailable = new isInternetAvailable().isInternet(VideoActivity.this);
		if (!inetAvailable) {
			// No layout is set on this path, so the activity closes without showing anything.
			finish();
		} else {
			setContentView(R.layout.video_view);
			Intent i = getIntent();
			// Callers must put stream_url in the extras; getExtras() returns null when the Intent
			// has none.
			stream_url = i.getExtras().getString("stream_url");
			video = findViewById(R.id.videoView);
			video.setVideoURI(Uri.parse(stream_url));
			mc = new MediaController(VideoActivity.this);
			video.setMediaController(mc);
			
			dialog = new ProgressDialog(VideoActivity.this);
			dialog.setCancelable(false);
			dialog.setIndeterminate(false);
			dialog.setMessage("подключение к сервису...");
			dialog.show();
			
			video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// mp is MediaPlayer instance.
					dialog.dismiss();
					mc.show();
					video.start();
				}
			});
			// Returning false lets VideoView run its default error handling.
			video.setOnErrorListener((mp, what, extra) -> {
				dialog.dismiss();
				return false;
			});
			
		}
		
	}

}
