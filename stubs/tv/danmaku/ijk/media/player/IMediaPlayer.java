// A small working replacement for ijkplayer (tv.danmaku.ijk.media.player), which this machine's
// registry does not serve: the player interface, with the member the app calls.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    void start();
}
