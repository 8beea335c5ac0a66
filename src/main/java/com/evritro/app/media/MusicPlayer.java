/*
 * Every method checks the player first, so after a failed create or after releaseMusic all calls
 * do nothing. Play and pause also check isPlaying, so repeated calls change nothing.
 */
package com.evritro.app.media;

import android.content.Context;
import android.media.MediaPlayer;

/** The gallery's background music: a raw resource played in a loop. A file that can't be played stays silent. */
public class MusicPlayer {
	private MediaPlayer player;

	public MusicPlayer(Context context, int resId) {
		player = MediaPlayer.create(context, resId);
		if (player != null) {
			player.setLooping(true);
		}
	}

	public void playMusic() {
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}

	public void pauseMusic() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public void releaseMusic() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
