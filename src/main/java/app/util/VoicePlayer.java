/*
 * Speaks the digits of a text by writing recorded digit clips into one streaming AudioTrack. The
 * first obtain call stores the context, loads two sets of digit clips from raw resources into
 * static maps, and builds the track. speak strips the text to its digits and writes, on an
 * AsyncTask, one clip per digit in groups of three, four and four with short pauses between
 * groups. A Handler can also write a stored clip chosen by message code.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.prinonia.xbd.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;

public class VoicePlayer {
    /**
     * Null until obtain or getInstance(Context) has run once.
     */
    private static VoicePlayer instance;
    /**
     * Created in the constructor and shared by every write, from both playDigits and the handler.
     */
    private static AudioTrack audioTrack;
    /**
     * Static so that the constructor's loaders can read it. It is replaced on every obtain call,
     * even when the instance already exists.
     */
    private static Context context;
    // 采样率
    public static final int SAMPLE_RATE = 44100;
    // 一个采样点占16位，内部以双字节存储
    public static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    // 双声道配置
    private int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    // 读取数字大中小对应音文字
    private  char[] text;
    private int position = 0;
    private String requestId = "";
    // 存储单个数字音片段
    private static final HashMap<Character, byte[]> digitClips = new HashMap<>();

    /**
     * The clips speak plays, one byte array per digit, keyed by the digit character itself.
     */
    private static final HashMap<Character, byte[]> digitClipsPn = new HashMap<>();
    private byte[] clip2;
    private byte[] clip3;
    private byte[] clip4;
    private byte[] clip5;
    private byte[] clip6;
    private byte[] clip7;
    private byte[] clip8;
    private byte[] clip9;
    private byte[] clip10;
    private byte[] clip11;
    /**
     * The clip most recently chosen in playDigits. It is written to the track right after being
     * set and is also what handler message 1 writes.
     */
    private byte[] currentClip;
    // 私有构造函数，防止外部实例化
    private VoicePlayer() {
        // 加载所有数字大中小的片段 手机号
        loadDigitClipPn('0',R.raw.zeropn);
        // Each digit character '0' to '9' is given its own raw resource, so playDigits can look
        // clips up by the characters of the text.
        loadDigitClipPn('1',R.raw.none);
        loadDigitClipPn('2',R.raw.twopn);
        loadDigitClipPn('3', R.raw.threepn);
        loadDigitClipPn('4',R.raw.fourpn);
        loadDigitClipPn('5',R.raw.fivepn);
        loadDigitClipPn('6',R.raw.sixpn);
        loadDigitClipPn('7',R.raw.sevenpn);
        loadDigitClipPn('8',R.raw.eightpn);
        loadDigitClipPn('9',R.raw.ninepn);

        // 加载所有数字大中小的片段 纯数字
        loadDigitClip('0',R.raw.zerop);
        loadDigitClip('1',R.raw.none);
        loadDigitClip('2',R.raw.twop);
        loadDigitClip('3',R.raw.threep);
        loadDigitClip('4',R.raw.fourp);
        loadDigitClip('5',R.raw.fivep);
        loadDigitClip('6',R.raw.sixp);
        loadDigitClip('7',R.raw.sevenp);
        loadDigitClip('8',R.raw.eightp);
        loadDigitClip('9',R.raw.ninep);
        // 获取AudioTrack的最小缓冲区大小
        int minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, channelConfig, ENCODING);

        // 创建AudioTrack对象
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, channelConfig, ENCODING, minBufferSize, AudioTrack.MODE_STREAM);
        audioTrack.getState();
    }

    // 获取实例作为入口的方法
    public static VoicePlayer obtain(Context appContext) {
        // Stored before the instance is built because the constructor's loaders read resources
        // through it.
        context = appContext;
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public static VoicePlayer getInstance() {
        // Returns null until obtain has run once.
        return instance;
    }

    /**
     * The player, created on first use with the application context (obtain).
     */
    public static VoicePlayer getInstance(Context context) {
        // Passing the application context means the static context field holds it rather than the
        // caller's own context.
        return obtain(context.getApplicationContext());
    }

    // 加载单个数字音片段
    private void  loadDigitClip(char digit,int resourceId) {
        // 资源ID，应为应用资源文件中的生字或数字
        // 从资源中读取音频文件
        InputStream inputStream = null;
        try{
            // Reads the whole resource into memory one byte at a time. The bytes are kept
            // unchanged and later written to the track as 16-bit stereo PCM at SAMPLE_RATE.
            inputStream = context.getResources().openRawResource(resourceId);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(264848);
            int nextByte = 0;
            // 将输入流写入到字节数组输出流中
            while ((nextByte = inputStream.read()) != -1){
                bos.write(nextByte);
            }
            // 将音频数据添加到映射中
            digitClips.put(digit, bos.toByteArray());
            // A load that throws stores nothing for that digit.
            inputStream.close();

        } catch (IOException e) {
        } catch (Throwable e) {
            try {
                inputStream.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }
    }
    // 加载单个数字音片段
    private void  loadDigitClipPn(char digit,int resourceId) {
        // 资源ID，应为应用资源文件中的生字或数字
        // 从资源中读取音频文件
        InputStream inputStream = null;
        try{
            inputStream = context.getResources().openRawResource(resourceId);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(264848);
            int nextByte = 0;
            // 将输入流写入到字节数组输出流中
            while ((nextByte = inputStream.read()) != -1){
                bos.write(nextByte);
            }
            // 将音频数据添加到映射中
            digitClipsPn.put(digit, bos.toByteArray());

            // A load that throws stores nothing for that digit in digitClipsPn.
            inputStream.close();

        } catch (IOException e) {
        } catch (Throwable e) {
            try {
                inputStream.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }
    }

    /**
     * 播放语音
     *
     * @param textToSpeech 要转换为语音的文本
     */
    @SuppressLint("StaticFieldLeak")
    public void play(String textToSpeech) {
        speak(textToSpeech);
    }

    /**
     * Does nothing for null or empty text, or when the track is not initialized. Otherwise it
     * stores the text and a fresh random request id in fields, and starts background playback with
     * the text passed to the task as its argument.
     */
    public void speak(String textToSpeech) {
        // 检查音乐流是否正常
        if (getAudioTrack().getState() == AudioTrack.STATE_INITIALIZED &&
                textToSpeech != null && !textToSpeech.equals("")) {
            // 将字符串转换为字符数组
            text = textToSpeech.toCharArray();

            // 生成一个唯一的随机标识
            requestId = UUID.randomUUID().toString();

            // 启动一个后台线程来 [播放数字音]
            // 使用 AsyncTask 在后台执行任务
            new AsyncTask<String, Void, Boolean>() {
                // 在后台线程中执行的任务
                @Override
                public Boolean doInBackground(String... strings) {
                    // AsyncTask.execute() runs tasks one at a time on the shared serial executor.
                    // A second speak() waits for the first task, and each task reads its own copy
                    // of the text it was given.
                    return playDigits(strings);
                }

                // 播放数字音的方法
                private Boolean playDigits(String... strings) {
                    // Only digits are spoken: "123-4567-8901" becomes the eleven characters
                    // 12345678901.
                    final char[] digits = strings[0].replaceAll("[^0-9]", "").toCharArray();
                    // 停止并播放音频轨道
                    getAudioTrack().stop();
                    getAudioTrack().play();

                    // 遍历字符数组中的每个字符
                    for (int i = 0; i < digits.length; i++) {
                        // Digits 0 to 2 are written straight away, while 3 to 6 and 7 to 10 each
                        // start after a 100 ms sleep, so "12345678901" is heard as 123, pause,
                        // 4567, pause, 8901. Digits past index 10 are not written.
                        if (i >= 0 && i <= 2) { // 前三个数字照常读
                            // The digit char is autoboxed to match the Character keys of
                            // digitClipsPn. Setting currentClip on the shared instance is what
                            // handler message 1 later reads.
                            setCurrentClip(VoicePlayer.this, (byte[]) getDigitClipsPn().get(digits[i]));
                            // In stream mode this write blocks until the clip is queued, so clips
                            // play one after another in loop order and each sleep holds back the
                            // next clip.
                            getAudioTrack().write(getCurrentClip(VoicePlayer.this), 0, getCurrentClip(VoicePlayer.this).length);
                        }
                        if (i >= 3 && i <= 6) { // 每四位数
                            try {
                                if (i == 3) Thread.sleep(100);
                                setCurrentClip(VoicePlayer.this, (byte[]) getDigitClipsPn().get(digits[i]));
                                getAudioTrack().write(getCurrentClip(VoicePlayer.this), 0, getCurrentClip(VoicePlayer.this).length);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (i >= 7 && i <= 10) {// 每四位数
                            try {
                                if (i == 7) Thread.sleep(100);
                                setCurrentClip(VoicePlayer.this, (byte[]) getDigitClipsPn().get(digits[i]));
                                getAudioTrack().write(getCurrentClip(VoicePlayer.this), 0, getCurrentClip(VoicePlayer.this).length);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    // The task always returns false, and onPostExecute only calls super, so
                    // nothing reacts when playback finishes.
                    return false;
                }

                // 在后台任务完成后执行的操作
                @Override
                public void onPostExecute(Boolean bGetFile) {
                    super.onPostExecute(bGetFile);
                }
            }.execute(textToSpeech);
        }
    }




    // 获取音频轨道实例
    public static AudioTrack getAudioTrack() {
        return VoicePlayer.audioTrack;
    }
    public static char[] getText(VoicePlayer instance){
        return instance.text;
    }



    // 获取数字音效实例
    public static HashMap getDigitClipsPn() {
        return VoicePlayer.digitClipsPn;
    }
    // 获取当前要播放的音效
    public static byte[] getClip2(VoicePlayer instance){
        return instance.clip2;
    }
    public static byte[] getClip3(VoicePlayer instance){
        return instance.clip3;
    }
    public static byte[] getClip4(VoicePlayer instance){
        return instance.clip4;
    }
    public static byte[] getClip5(VoicePlayer instance){
        return instance.clip5;
    }
    public static byte[] getClip6(VoicePlayer instance){
        return instance.clip6;
    }
    public static byte[] getClip7(VoicePlayer instance){
        return instance.clip7;
    }
    public static byte[] getClip8(VoicePlayer instance){
        return instance.clip8;
    }
    public static byte[] getClip9(VoicePlayer instance){
        return instance.clip9;
    }

    public static byte[] getClip10(VoicePlayer instance) {
        return instance.clip10;
    }

    public static byte[] getClip11(VoicePlayer instance) {
        return instance.clip11;
    }

    public static byte[] getCurrentClip(VoicePlayer instance) {
        return instance.currentClip;
    }
    /**
     * Stores the clip on the given instance and returns that same array.
     */
    public static byte[] setCurrentClip(VoicePlayer instance,byte[] clip){
        instance.currentClip = clip;
        return instance.currentClip;
    }










    // 播放语音的处理类
    @SuppressLint("HandlerLeak")
    public  Handler handler = new Handler() {
        // Built with the no-argument Handler constructor, so it handles messages on the looper of
        // the thread that created the VoicePlayer.
        @SuppressLint("SwitchIntDef")
        // 使用Message消息服务 完成所有数据的播放
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String mn = "what" + msg.what;
            // Code 1 writes currentClip, codes 2 to 11 write the clip field of the same number,
            // and any other code does nothing. Each case goes through the static instance rather
            // than the enclosing object and blocks while its write is queued.
            switch (msg.what) {
                case 1: {
                    getAudioTrack().write(getCurrentClip(instance), 0, getCurrentClip(instance).length);
                }
                break;
                case 2: {
                    getAudioTrack().write(getClip2(instance), 0, getClip2(instance).length);

                }
                break;

                case 3: {
                    getAudioTrack().write(getClip3(instance), 0, getClip3(instance).length);
                }
                break;
                case 4: {
                    getAudioTrack().write(getClip4(instance), 0, getClip4(instance).length);
                }

                break;

                case 5: {
                    getAudioTrack().write(getClip5(instance), 0, getClip5(instance).length);
                }

                break;

                case 6: {
                    getAudioTrack().write(getClip6(instance), 0, getClip6(instance).length);
                }

                break;

                case 7: {
                    getAudioTrack().write(getClip7(instance), 0, getClip7(instance).length);
                }

                break;

                case 8: {
                    getAudioTrack().write(getClip8(instance), 0, getClip8(instance).length);

                }

                break;

                case 9: {
                    getAudioTrack().write(getClip9(instance), 0, getClip9(instance).length);

                }
                break;

                case 10: {
                    getAudioTrack().write(getClip10(instance), 0, getClip10(instance).length);
                }
                break;

                case 11: {
                    getAudioTrack().write(getClip11(instance), 0, getClip11(instance).length);
                }
                break;
                default: {

                }
                break;
            }
        }
    };

}
