package com.briralia.handshop.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/** Plays one sound at a time (a music preview); a new one, or stop(), ends the one playing. */
public final class NotifyRingtoneManager {
    public static final NotifyRingtoneManager INSTANCE = new NotifyRingtoneManager();

    private MediaPlayer player;
    private Uri playing;

    private NotifyRingtoneManager() {
    }

    /** Starts [uri] once it is prepared; a sound that can't be played is dropped. */
    public void playMusic(Context context, Uri uri) {
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        playing = uri;
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(mp -> stop());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stop();
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    public void stop() {
        if (player != null) player.release();
        player = null;
        playing = null;
    }

    /** The sound being played, or null. */
    public Uri getPlaying() {
        return playing;
    }
}
