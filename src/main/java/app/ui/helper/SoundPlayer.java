/*
 * Plays spoken-digit prompts from one shared SoundPool holding ten preloaded clips, indexed 0 to 9
 * in soundIds. play2 and playNumber start a single clip right away. playTune starts a background
 * thread that plays a fixed eleven-clip sequence, sleeping for each clip's length between clips;
 * those lengths come from loadDurations, which has to run before playTune. The isPlaying flag
 * keeps one sequence at a time, and release frees the pool and clears the singleton so the next
 * getInstance builds a fresh one.
 */
package app.ui.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;

import com.prinonia.xbd.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 提示音管理器
 */

public final class SoundPlayer {

    private SoundPool soundPool;

    private Handler handler = new Handler();

    private static SoundPlayer instance;

    /**
     * Clip length in milliseconds, keyed by SoundPool sample id rather than by digit.
     */
    private Map<Integer, Integer> durations = new HashMap<>();

    /**
     * volatile because the worker thread clears it while other threads read it in playTune.
     */
    private volatile boolean isPlaying = false;

    /**
     * The index is the digit: soundIds[d] holds the sample id of the clip for d.
     */
    private int[] soundIds = new int[10];

    private SoundPlayer(Context context) {

        loadSounds(context);
    }

    public static SoundPlayer getInstance(Context context) {

        synchronized (SoundPlayer.class) {
            if (instance == null) {
                // Only the application context is passed on to the loaders.
                instance = new SoundPlayer(context.getApplicationContext());
            }
        }
        return instance;
    }

    private int getDuration(Context context, int id) {

        int duration = 0;
        try {
            // The clip is opened and prepared synchronously just to read its length in ms; a
            // failed read leaves the result at 0.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(context, uri);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.prepare();
            duration = mp.getDuration();
            mp.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }

    private void loadSounds(Context context) {

        // Up to 11 streams may play at once.
        soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 100);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });

        // load returns a sample id at once while decoding goes on in the background, so a play
        // call made too early can stay silent.
        soundIds[0] = soundPool.load(context, R.raw.voice_0, 1);
        soundIds[1] = soundPool.load(context, R.raw.voice_1, 1);
        soundIds[2] = soundPool.load(context, R.raw.voice_2, 1);
        soundIds[3] = soundPool.load(context, R.raw.voice_3, 1);
        soundIds[4] = soundPool.load(context, R.raw.voice_4, 1);
        soundIds[5] = soundPool.load(context, R.raw.voice_5, 1);
        soundIds[6] = soundPool.load(context, R.raw.voice_6, 1);
        soundIds[7] = soundPool.load(context, R.raw.voice_7, 1);
        soundIds[8] = soundPool.load(context, R.raw.voice_8, 1);
        soundIds[9] = soundPool.load(context, R.raw.voice_9, 1);
    }

    /**
     * 加载音频，返回 {音频id, 时长}
     */
    private Integer[] loadSound(SoundPool soundPool, Context context, int sound_resource_id) {

        // Returns {sample id, duration in ms} for one raw resource.
        int soundId = soundPool.load(context, sound_resource_id, 1);
        int duration = getDuration(context, sound_resource_id);
        return new Integer[]{soundId, duration};
    }

    /**
     * 只播放数字
     *
     * @param number 单个数字
     */
    public void play2(int number) {

        if (soundPool == null) {
            return;
        }
        // The range check keeps number a valid index into soundIds; other values are ignored
        // without error.
        if (number <= 9 && number >= 0) {
            soundPool.play(soundIds[number], 1.0f, 1.0f, 1, 0, 1);
        }
    }

    /**
     * Plays the digit typed last (play2).
     */
    public void playNumber(Integer number) {
        // A null Integer is skipped, since passing it on would unbox it.
        if (number != null) {
            play2(number);
        }
    }

    /**
     * 释放音频资源
     */
    public void release() {

        if (soundPool != null) {
            // Once soundPool is null, play2 returns early and a running PlayTask stops at its next
            // clip.
            soundPool.autoPause();
            soundPool.release();
            soundPool = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 读取 0-8 各数字音频的时长
     */
    public void loadDurations(Context context) {

        // Runs only while the map is empty, so later calls do nothing; it covers digits 0 to 8,
        // which includes every digit PlayTask plays, 1 to 8.
        if (durations.size() == 0) {
            durations.put(soundIds[0], getDuration(context, R.raw.voice_0));
            durations.put(soundIds[1], getDuration(context, R.raw.voice_1));
            durations.put(soundIds[2], getDuration(context, R.raw.voice_2));
            durations.put(soundIds[3], getDuration(context, R.raw.voice_3));
            durations.put(soundIds[4], getDuration(context, R.raw.voice_4));
            durations.put(soundIds[5], getDuration(context, R.raw.voice_5));
            durations.put(soundIds[6], getDuration(context, R.raw.voice_6));
            durations.put(soundIds[7], getDuration(context, R.raw.voice_7));
            durations.put(soundIds[8], getDuration(context, R.raw.voice_8));
        }
    }

    /**
     * 在新线程中依次播放一串数字音，正在播放时忽略
     */
    public void playTune() {

        // Checking and setting the flag under one lock means two near-simultaneous calls start
        // only one thread.
        synchronized (this) {
            if (isPlaying) {
                return;
            }
            isPlaying = true;
        }
        PlayTask playTask = new PlayTask();
        playTask.start();
    }

    public class PlayTask extends Thread {

        private PlayTask() {
        }

        @Override
        public void run() {

            isPlaying = true;
            // Fixed digit order: 1, 3, 8, then 1 through 8, eleven clips in all.
            Integer[] soundPlayInfo = new Integer[]{
                    soundIds[1], soundIds[3], soundIds[8],
                    soundIds[1], soundIds[2], soundIds[3], soundIds[4],
                    soundIds[5], soundIds[6], soundIds[7], soundIds[8],
            };
            for (int i = 0; i < 11; i++) {
                Integer soundId = soundPlayInfo[i];
                // The field is read into a local once per clip, so the null check and the play
                // call use the same reference.
                SoundPool pool = soundPool;
                if (pool == null) {
                    break;
                }
                pool.play(soundId, 1.0f, 1.0f, 0, 0, 1);
                try {
                    // Sleeping for the clip's measured length keeps the next clip from starting
                    // over it; an interrupt only cuts this pause short and the loop goes on.
                    Thread.sleep(durations.get(soundId));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Clearing the flag lets the next playTune call start a new sequence.
            isPlaying = false;
        }
    }

}
