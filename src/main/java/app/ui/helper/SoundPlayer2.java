/*
 * Plays named sound clips through a single-stream SoundPool owned by one lazily created shared
 * instance. init must run before loading or playing, because it creates the pool, the name-to-id
 * map and the AudioManager. loadSound or loadSoundFromAsset then register names. The play methods
 * look those names up, scale the volume to the music stream's level, record stream ids in
 * playingIds, and post a delayed stop through the Handler. release tears this down and clears the
 * instance, so the next getInstance builds a new one.
 */
package app.ui.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SoundPlayer2 {
    private Context context;
    private SoundPool soundPool;
    private Vector<Integer> playingIds;
    private HashMap<String, Integer> soundIds;
    private String sourcePath;
    private AudioManager audioManager;
    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
     * must have one, such as the main thread, or construction throws.
     */
    private Handler handler = new Handler();
    private static SoundPlayer2 sInstance = null;
    /**
     * Time in milliseconds before each posted stop task runs.
     */
    private long playDelay = 1000;
    /**
     * Pause after each clip in playSounds; setPlayInterval sets it to 400, 500 or 700.
     */
    private long sleepInterval = 700;
    private float playbackRate = 1.0f;

    private SoundPlayer2() {
        playingIds = new Vector<Integer>();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. release sets sInstance
     * back to null.
     */
    public static synchronized SoundPlayer2 getInstance() {
        if (sInstance == null) {
            sInstance = new SoundPlayer2();
        }
        return sInstance;
    }

    public void loadSound(String soundName, int resId) {
        // SoundPool loads asynchronously, so a play issued right after loading may produce no
        // sound. Reusing a name replaces its map entry.
        int soundId = soundPool.load(context, resId, 1);
        soundIds.put(soundName, soundId);
    }

    public void loadSoundFromAsset(String soundName, AssetFileDescriptor afd) {
        // Loads only the byte range that the descriptor marks within its file.
        int soundId = soundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1);
        soundIds.put(soundName, soundId);
    }

    /**
     * Afterwards soundPool is null, so this object cannot load or play until init runs again.
     */
    public void release() {
        soundPool.release();
        soundPool = null;
        soundIds.clear();
        audioManager.unloadSoundEffects();
        sInstance = null;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void init(Context context) {
        this.context = context;
        // With maxStreams set to 1, only one clip can sound at a time.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<String, Integer>();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setSourcePathSafely(String sourcePath) throws SAXException, IOException, ParserConfigurationException {
        this.sourcePath = sourcePath;
    }
    
    public void playSound(String soundName) {
        // Volume is the music stream's level as a fraction of its maximum; level 5 of 15 gives
        // about 0.33 on both channels.
        final float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final float volume = streamVolumeCurrent / streamVolumeMax;

        // Loops forever (-1). After playDelay, 1000 ms, the delayed task stops this stream, and
        // only unloadAll clears playingIds. The name must be loaded, because a
        // missing key unboxes null and throws.
        final int id = soundPool.play(soundIds.get(soundName), volume, volume, 1, -1, playbackRate);
        playingIds.add(id);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // If unloadAll has emptied playingIds in the meantime, this looping stream is not
                // stopped here.
                if(!playingIds.isEmpty()) {
                    soundPool.stop(id);
                }
            }
        }, playDelay);
    }

    public void playSounds(String[] soundNames) throws InterruptedException {
        final float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final float volume = streamVolumeCurrent / streamVolumeMax;

        // Names that were never loaded are skipped silently.
        for(String soundName : soundNames) {
            if(!soundIds.containsKey(soundName)) continue;
            final int id = soundPool.play(soundIds.get(soundName), volume, volume, 1, 0, playbackRate);
            // Blocks the calling thread once per clip. Three loaded names at 700 ms block for 2.1
            // s, and an interrupt propagates as InterruptedException.
            Thread.sleep(sleepInterval);
            playingIds.add(id);
        }

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(!playingIds.isEmpty()) {
                    // firstElement is the oldest id still listed, because only unloadAll removes
                    // entries.
                    soundPool.stop(playingIds.firstElement());
                }
            }
        }, playDelay);
    }

    public void playOnce(String soundName) {
        final float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final float volume = streamVolumeCurrent / streamVolumeMax;

        // A loop count of 0 plays the clip once. As in playSound, a name that was never loaded
        // unboxes null and throws.
        final int id = soundPool.play(soundIds.get(soundName), volume, volume, 1, 0, playbackRate);
        playingIds.add(id);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(!playingIds.isEmpty()) {
                    soundPool.stop(playingIds.firstElement());
                }
            }
        }, playDelay);
    }

    public void setSourcePath(String path) {
        this.sourcePath = path;
    }

    /**
     * Only the sign matters: positive gives 700 ms, negative 400 ms and zero 500 ms.
     */
    public void setPlayInterval(int play_interval) {
        if(play_interval > 0) {
            sleepInterval = 700;
        } else if(play_interval < 0) {
            sleepInterval = 400;
        } else {
            sleepInterval = 500;
        }
    }

    /**
     * Only the sign matters: positive gives 1.2, negative 0.8 and zero normal speed.
     */
    public void setPlaybackRate(int playbackRate) { // 播放速度
        if(playbackRate > 0) {
            this.playbackRate = 1.2f;
        } else if(playbackRate < 0) {
            this.playbackRate = 0.8f;
        } else {
            this.playbackRate = 1.0f;
        }
    }

    public void stopSound(int id) {
        soundPool.stop(id);
    }

    public void unloadAll() {
        // Unloads every registered sample, then empties both collections; the pool itself stays
        // usable for new loads.
        if(soundIds.size() > 0) {
            Set<String> keySet = soundIds.keySet();
            for(String key : keySet) {
                soundPool.unload(soundIds.get(key));
            }
        }
        this.playingIds.clear();
        this.soundIds.clear();
    }
}
