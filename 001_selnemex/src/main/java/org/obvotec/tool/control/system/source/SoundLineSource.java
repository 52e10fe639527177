/*
 * Records from the audio input as a signal. processImport opens a TargetDataLine in the configured
 * format, reads it one sample at a time and turns each sample's bytes into an int. It hands each
 * sample on through publish until the output buffer is full or close is called.
 */
package org.obvotec.tool.control.system.source;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * 音を入力信号として扱うクラスです．
 */
public final class SoundLineSource extends FixedRateAsynchronousSource {

	private static final float DEFAULT_SAMPLE_RATE = 4410f;

	/**
	 * Signed 16-bit PCM, one channel, two-byte frames, little-endian.
	 */
	private static final AudioFormat DEFAULT_AUDIO_FORMAT = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, DEFAULT_SAMPLE_RATE, /* sampleSizeInBits */16, /* channels */1, /* frameSize */2, DEFAULT_SAMPLE_RATE, false);

	static public SoundLineSource createFromTime(AudioFormat audioFormat, long timeMillis) {
		// The buffer length is the record time in samples, rounded up: 1000 ms at the default rate
		// gives 4410.
		int size = (int) Math.ceil(timeMillis / 1000.0 * audioFormat.getSampleRate());
		return new SoundLineSource(audioFormat, size);
	}

	static public SoundLineSource createFromTime(long timeMillis) {
		return createFromTime(DEFAULT_AUDIO_FORMAT, timeMillis);
	}

	/**
	 * Written by close, possibly on another thread, and read by the reading loop; volatile makes
	 * the write visible there.
	 */
	private volatile boolean closed;

	private AudioFormat audioFormat;

	/**
	 * インスタンスを生成します．
	 * @param size 出力バッファのサイズ
	 */
	public SoundLineSource(int size) {
		this(DEFAULT_AUDIO_FORMAT, size);
	}

	public SoundLineSource(AudioFormat audioFormat, int size) {
		super(size, 1.0 / audioFormat.getSampleRate());
		this.audioFormat = audioFormat;
	}

	/**
	 * データ受信処理を行います．
	 * @throws LineUnavailableException 
	 */
	@Override
	protected void processImport() throws LineUnavailableException {

		TargetDataLine line = AudioSystem.getTargetDataLine(this.audioFormat);

		// Bytes per sample, rounded up: 16 bits gives 2.
		byte[] buf = new byte[(this.audioFormat.getSampleSizeInBits() + 7) / 8];

		try {
			line.open();
			line.start();

			while (!isClosed() && !isOutputDataFilled()) {
				int size = line.read(buf, 0, buf.length);
				// A short read ends the recording.
				if (size < buf.length) {
					break;
				}
				// 形式のバイト順に従ってバイト列を1サンプルに組み立てる
				int sample = 0;
				for (int i = 0; i < buf.length; i++) {
					int b = this.audioFormat.isBigEndian() ? buf[i] : buf[buf.length - 1 - i];
					sample = (sample << 8) | (b & 0xFF);
				}
				if (AudioFormat.Encoding.PCM_SIGNED.equals(this.audioFormat.getEncoding())) {
					// Sign-extends the assembled value: with 2 bytes the shift is 16, so 0xFFFE
					// becomes -2.
					int shift = 32 - buf.length * 8;
					sample = (sample << shift) >> shift;
				}
				publish(sample);
			}
		} finally {
			// The line is stopped and closed even when the loop throws.
			line.stop();
			line.close();
		}
	}

	private final boolean isClosed() {
		return this.closed;
	}

	@Override
	public void close() {
		this.closed = true;
	}

	/**
	 * Records one second and, on a second thread, prints the output at times 0, 0.1 and so on.
	 * Because the 0.1 steps add up inexactly, the loop runs 11 times.
	 */
	public static void main(String[] args) {
		int recTimeSec = 1;
		final SoundLineSource source = SoundLineSource.createFromTime(/* timeMillis = */1000L);
		source.open();
		new Thread() {
			@Override
			public void run() {
				for (double i = 0; i < 1; i += 0.1) {
					try {
						Matrix m = source.outputEquation(i);
						m.print();
					} catch (SolverStopException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
