/*
 * Stand-in for a sound input device (this machine has none): a mixer with one capture line,
 * which reads 16-bit signed little-endian mono samples from the audio file that the setting
 * SOUND_LINE_FILE (a system property, else an environment variable) names.
 */
package sound.stub;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

/**
 * A mixer whose only line is a capture line reading an audio file.
 */
public class FileLineMixer implements Mixer {

	static final Mixer.Info INFO = new Mixer.Info("File line", "stand-in", "Captures from the audio file named by SOUND_LINE_FILE", "1") { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// Mixer.Info's constructor is protected.
	};

	/** 16-bit signed little-endian mono at any rate. */
	static final AudioFormat FORMAT = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystemConstants.NOT_SPECIFIED, 16, 1, 2, AudioSystemConstants.NOT_SPECIFIED, false);

	private static final DataLine.Info LINE = new DataLine.Info(TargetDataLine.class, FORMAT);

	/** AudioSystem.NOT_SPECIFIED, named here to keep the format above readable. */
	private static final class AudioSystemConstants {
		static final int NOT_SPECIFIED = javax.sound.sampled.AudioSystem.NOT_SPECIFIED;
	}

	@Override
	public Mixer.Info getMixerInfo() {
		return INFO;
	}

	@Override
	public Line.Info[] getSourceLineInfo() {
		return new Line.Info[0];
	}

	@Override
	public Line.Info[] getTargetLineInfo() {
		return new Line.Info[] {LINE};
	}

	@Override
	public Line.Info[] getSourceLineInfo(Line.Info info) {
		return new Line.Info[0];
	}

	@Override
	public Line.Info[] getTargetLineInfo(Line.Info info) {
		return info.matches(LINE) ? getTargetLineInfo() : new Line.Info[0];
	}

	@Override
	public boolean isLineSupported(Line.Info info) {
		return info.matches(LINE);
	}

	@Override
	public Line getLine(Line.Info info) throws LineUnavailableException {
		if (!isLineSupported(info)) {
			throw new IllegalArgumentException(String.valueOf(info));
		}
		final String file = System.getProperty("SOUND_LINE_FILE", System.getenv("SOUND_LINE_FILE")); //$NON-NLS-1$ //$NON-NLS-2$
		if (file == null) {
			throw new LineUnavailableException("SOUND_LINE_FILE names no audio file"); //$NON-NLS-1$
		}
		return new FileTargetDataLine(new java.io.File(file));
	}

	@Override
	public int getMaxLines(Line.Info info) {
		return isLineSupported(info) ? AudioSystemConstants.NOT_SPECIFIED : 0;
	}

	@Override
	public Line[] getSourceLines() {
		return new Line[0];
	}

	@Override
	public Line[] getTargetLines() {
		return new Line[0];
	}

	@Override
	public void synchronize(Line[] lines, boolean maintainSync) {
		throw new IllegalArgumentException("no synchronization"); //$NON-NLS-1$
	}

	@Override
	public void unsynchronize(Line[] lines) {
		throw new IllegalArgumentException("no synchronization"); //$NON-NLS-1$
	}

	@Override
	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
		return false;
	}

	@Override
	public Line.Info getLineInfo() {
		return new Line.Info(Mixer.class);
	}

	@Override
	public void open() {
		// nothing to open
	}

	@Override
	public void close() {
		// nothing to close
	}

	@Override
	public boolean isOpen() {
		return true;
	}

	@Override
	public Control[] getControls() {
		return new Control[0];
	}

	@Override
	public boolean isControlSupported(Control.Type control) {
		return false;
	}

	@Override
	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException(String.valueOf(control));
	}

	@Override
	public void addLineListener(LineListener listener) {
		// no events
	}

	@Override
	public void removeLineListener(LineListener listener) {
		// no events
	}
}
