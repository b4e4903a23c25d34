/*
 * Samples the microphone as 16 kHz mono 16-bit PCM on its own thread, turns each buffer into an
 * RMS loudness and reports detection, level changes and failures to one AudioSoundListener. The
 * loop in performLevelListening runs while soundListener is non-null, so unregisterListener stops
 * it by clearing that field and joining the thread. Each report is a Runnable posted to the main
 * looper that re-reads soundListener, so reports still queued after unregistering are dropped.
 */
package com.obbelix.live;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

/**
 * 音量检测
 */
public class AudioLevelMonitor {
	// 采样频率
	private static final int SAMPLE_RATE = 16000;
	// 声音检测超时时间
	private static final long CHECK_RECORDING_SOUND_TIME = 5 * 1000;
	// 最大音量值
	private static final int MAX_SIGNAL_VALUE = 15000;
	// 最大音量级别
	private static final int MAX_VOLUME_LEVEL = 1000;
	private static volatile AudioLevelMonitor instance = null;
	
	/**
	 * Bound to the main looper, so every listener callback runs on the main thread rather than on
	 * the recording thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

    private Thread thread;

	/**
	 * 据值得到对应的音量级别百分比
	 * 
	 * @param signalValue   短声音信号值
	 * @return              [0 - 1000]
	 */
	private static int getVolumeLevel(int signalValue) {
		// Clamps to 15000, then scales to 0..1000 with integer division: 7500 gives
		// 7500*1000/15000 = 500, 20000 gives 1000, and 14 gives 0.
		return Math.min(MAX_SIGNAL_VALUE, signalValue) * MAX_VOLUME_LEVEL / MAX_SIGNAL_VALUE;
	}

	/**
	 * 计算音频RMS(均方根——反映音量大小)
	 */
	public static int computeRms(byte[] buffer) {
		long v = 0;
		// Reads little-endian 16-bit samples and ignores an odd trailing byte; the short cast
		// restores the sign, so bytes 0x00,0x80 give -32768, whose square 2^30 still fits in int
		// before it is added to the long sum.
		for (int i = 0, len = buffer.length / 2; i < len; i++) {
			int low = (buffer[2 * i] & 0xFF) | 0;
			int high = ((buffer[2 * i + 1] << 8) & 0xFF00);
			int sample = (short) (low | high);
			v += sample * sample;
		}

		double s = v;
		// For samples 3 and -4 the mean square is 25/2 = 12.5 and the result is 3 after
		// truncation; a buffer under two bytes divides 0 by 0, giving NaN, which the int cast
		// turns into 0.
		double vrms = Math.sqrt(s / (buffer.length / 2));
		int volume = (int) vrms;
		return volume;
	}
	
	public static AudioLevelMonitor getInstance() {
		if (null != instance) {
			return instance;
		}
		synchronized (AudioLevelMonitor.class) {
			if (null == instance) {
				instance = new AudioLevelMonitor();
			}
		}
		return instance;
	}

	/**
	 * Blocks its thread until the listener is cleared, five seconds pass without sound, a read
	 * returns zero or less, or an exception escapes the loop; t1 is the base of every reported
	 * elapsed time, and the recorder is released on each path out.
	 */
	final void performLevelListening() {
		long t1 = System.currentTimeMillis();
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO,  AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audioRecord = null;
		try {
			audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			audioRecord.startRecording();
		} catch (Throwable e) {
			LiveLog.e("performLevelListening: exception = " + e);
			if (null != audioRecord) {
				audioRecord.release();
				audioRecord = null;
			}
			handler.post(new InitExceptionTask(this, t1));
			return;
		}

		// A listener cleared while the recorder was starting means nobody is waiting, so the
		// recorder is released without any report.
		if (null == soundListener) {
			if (null != audioRecord) {
				audioRecord.release();
				audioRecord = null;
			}
			return;
		}
		if (null == audioRecord
				|| AudioRecord.RECORDSTATE_RECORDING == audioRecord
						.getRecordingState()) {
			LiveAudioPlayer audioPlayer = new LiveAudioPlayer(SAMPLE_RATE,
					bufferSize);
			audioPlayer.start();
			byte[] bytes_pkg = new byte[bufferSize];
			int current_level = 0;
			// level keeps the loudest clamped RMS seen so far; from -1 it becomes 0 after a silent
			// buffer, and any value above 0 counts as sound.
			int level = -1;
			boolean signalFound = false;
			long startTime = System.currentTimeMillis();
			while (null != soundListener) {
				try {
					int readSize = audioRecord.read(bytes_pkg, 0,
							bytes_pkg.length);
					if (readSize > 0) {
						int rms = computeRms(bytes_pkg);
                        rms = (rms > MAX_SIGNAL_VALUE)? MAX_SIGNAL_VALUE : rms;
						level = Math.max(level, rms);

						if (!signalFound) {
							if (0 < level) {
								handler.post(new SoundDetectedTask(this, t1));
								signalFound = true;
							} else if (System.currentTimeMillis() - startTime >= CHECK_RECORDING_SOUND_TIME) {
								handler.post(new NoSoundTask(this, t1));
								break;
							}
						}

						// A level is posted only when audioPlayer.write returns false and the
						// 0..1000 value differs from the last one posted, so equal consecutive
						// levels are not repeated.
						if (!audioPlayer.write(bytes_pkg, rms)) {
							int currentCURRENT = getVolumeLevel(rms);
							if (current_level != currentCURRENT) {
								final int findCURRENT  = currentCURRENT;
								handler.post(new LevelChangedTask(this, findCURRENT));
								current_level = currentCURRENT;
							}
						}

					} else {
						signalFound = true;
						handler.post(new ReadErrorTask(this, t1, readSize));
						break;
					}
				} catch (Throwable th) {
					LiveLog.e("performLevelListening: listen loop exception = " + th);
					if (!signalFound) {
						handler.post(new LoopExceptionTask(this, t1));
					}
					break;
				}
			}
			if (null != audioPlayer) {
				audioPlayer.stop();
			}
			LiveLog.e("LiveMediaUtil", "voiceTracker.stop()");
			if (null != audioRecord) {
				audioRecord.release();
				audioRecord = null;
			}
			LiveLog.e("LiveMediaUtil", "audioRecorder.release()");
		} else {
			LiveLog.e("performLevelListening: errState =" + audioRecord.getState());
			audioRecord.release();
			audioRecord = null;
			handler.post(new NoRecordingTask(this, t1));
			return;
		}
	}

	volatile AudioSoundListener soundListener = null;
	
	public void registerListener(final AudioSoundListener l) {
		if (null == l) {
			LiveLog.e("LiveMediaUtil", "registerAudioSoundListener: listener == null");
			return;
		}
		// Only one listener at a time: while one is active, a new registration is just logged and
		// ignored, so no second recording thread starts.
		if (null != soundListener) {
			LiveLog.e("LiveMediaUtil", "soundListener != null, curHash: 0x" + Integer.toHexString(l.hashCode()));
			return;
		}
		LiveLog.e("LiveMediaUtil", "registerAudioSoundListener: hash: 0x" + Integer.toHexString(l.hashCode()));
		soundListener = l;
		thread = new Thread (new LevelListenTask(this));
		thread.start();
	}
	
	
	public void forceStop() {
		if (null == soundListener) {
			LiveLog.e("LiveMediaUtil", "forceStop: soundListener == null");
			return;
		}
		unregisterListener(soundListener);
	}
	
	
	public void unregisterListener(AudioSoundListener listener) {
		if (null == listener) {
			LiveLog.e("LiveMediaUtil", "unregister AudioSoundListener: listener == null");
			return;
		}
		LiveLog.e("LiveMediaUtil", "unregister AudioSoundListener start: hash: 0x" + Integer.toHexString(listener.hashCode()));
		AudioSoundListener current = soundListener;
		if (current != listener) {
			LiveLog.e("LiveMediaUtil", "soundListener != listener, curHash: "
					+ (null == current ? "null" : "0x" + Integer.toHexString(current.hashCode())));
			return;
		}
		if (null == thread) {
			LiveLog.e("LiveMediaUtil", "readThread == null");
			return;
		}
		// Clearing the field first makes the loop's next check fail; join then blocks the caller
		// until that thread has stopped the player and released the recorder, and tasks still
		// queued see null and report nothing.
		soundListener = null;
		// 等待线程退出
		try {
			thread.interrupt();
			thread.join();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
			LiveLog.e("LiveMediaUtil", "readThread exception:" + ex.getMessage());
		}
		thread = null;
		LiveLog.e("LiveMediaUtil", "unregister AudioSoundListener end");
	}
	
}
