/*
 * Gives scan feedback with a shutter sound and a vibration. The constructor prepares a MediaPlayer
 * for the raw shutter resource only when the ringer mode is normal. playShutter replays the sound
 * from the start. onError either closes the activity or drops the player, so later plays do
 * nothing. The methods that touch the player are synchronized.
 */
package com.netease.mpay.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.netease.codescanner.common.Logging;

import java.io.IOException;

final class ScanFeedback implements MediaPlayer.OnErrorListener {
	
	private final Activity activity;
	private boolean soundEnabled;
	private MediaPlayer player;

	public ScanFeedback(Activity activity) {
		this.activity = activity;
		player = null;
		AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Sound is decided once, here; a later change of ringer mode has no effect.
		if (audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			soundEnabled = true;
		} else {
			soundEnabled = false;
		}
		if (soundEnabled && player == null) {
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			player = createPlayer(activity);
		}
	}

	private MediaPlayer createPlayer(Context context) {
		MediaPlayer player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnErrorListener(this);
		// The raw resource is looked up by name at run time.
		int shutterId = context.getResources().getIdentifier("netease_mpay__login_scanner_shutter", "raw",
				context.getPackageName());
		AssetFileDescriptor file = context.getResources().openRawResourceFd(shutterId);
		try {
			player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			file.close();
			player.setVolume(0.2f, 0.2f);
			player.prepare();
		} catch (IOException e) {
			Logging.e(e.toString());
			player = null;
		}
		return player;
	}

	synchronized void playShutter() {
		if (soundEnabled && player != null) {
			player.seekTo(0);
			player.start();
		}
	}
	
	synchronized void vibrate2() {
		Vibrator vibrator = (Vibrator) this.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 200 milliseconds.
		vibrator.vibrate(200L);
	}

	@Override
	public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
		// If the media server died, the activity is closed; any other error releases the player.
		// Returning true marks the error as handled.
		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			activity.finish();
		} else {
			mp.release();
			player = null;
		}
		return true;
	}
}
