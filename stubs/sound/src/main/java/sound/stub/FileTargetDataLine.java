/*
 * Stand-in for a sound input device (this machine has none): a capture line that reads the
 * samples of an audio file, converted to 16-bit signed little-endian mono, and ends at its end.
 */
package sound.stub;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Reads an audio file as if it were captured.
 */
public class FileTargetDataLine implements TargetDataLine {

	private final File file;
	private AudioInputStream input;
	private AudioFormat format = FileLineMixer.FORMAT;

	FileTargetDataLine(File file) {
		this.file = file;
	}

	@Override
	public void open(AudioFormat wanted, int bufferSize) throws LineUnavailableException {
		open(wanted);
	}

	@Override
	public void open(AudioFormat wanted) throws LineUnavailableException {
		try {
			final AudioInputStream source = AudioSystem.getAudioInputStream(this.file);
			final AudioFormat mono16 = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, source.getFormat().getSampleRate(), 16, 1, 2, source.getFormat().getSampleRate(), false);
			this.input = source.getFormat().matches(mono16) ? source : AudioSystem.getAudioInputStream(mono16, source);
			this.format = wanted;
		} catch (UnsupportedAudioFileException | IOException | IllegalArgumentException e) {
			final LineUnavailableException unavailable = new LineUnavailableException(this.file + ": " + e.getMessage()); //$NON-NLS-1$
			unavailable.initCause(e);
			throw unavailable;
		}
	}

	@Override
	public void open() throws LineUnavailableException {
		open(FileLineMixer.FORMAT);
	}

	/** Reads whole samples; fewer bytes than asked for (or 0) at the end of the file. */
	@Override
	public int read(byte[] buffer, int offset, int length) {
		int read = 0;
		try {
			while (this.input != null && read < length - length % 2) {
				final int n = this.input.read(buffer, offset + read, length - length % 2 - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} catch (IOException e) {
			// a file that can't be read further ends the capture
		}
		return read;
	}

	@Override
	public void close() {
		if (this.input != null) {
			try {
				this.input.close();
			} catch (IOException e) {
				// already unreadable
			}
			this.input = null;
		}
	}

	@Override
	public boolean isOpen() {
		return this.input != null;
	}

	@Override
	public AudioFormat getFormat() {
		return this.format;
	}

	@Override
	public void start() {
		// reading starts on the first read
	}

	@Override
	public void stop() {
		// reading stops when reads stop
	}

	@Override
	public void drain() {
		// nothing buffered
	}

	@Override
	public void flush() {
		// nothing buffered
	}

	@Override
	public boolean isRunning() {
		return isOpen();
	}

	@Override
	public boolean isActive() {
		return isOpen();
	}

	@Override
	public int getBufferSize() {
		return 2;
	}

	@Override
	public int available() {
		try {
			return this.input == null ? 0 : this.input.available();
		} catch (IOException e) {
			return 0;
		}
	}

	@Override
	public int getFramePosition() {
		return 0;
	}

	@Override
	public long getLongFramePosition() {
		return 0;
	}

	@Override
	public long getMicrosecondPosition() {
		return 0;
	}

	@Override
	public float getLevel() {
		return AudioSystem.NOT_SPECIFIED;
	}

	@Override
	public Line.Info getLineInfo() {
		return new DataLine.Info(TargetDataLine.class, FileLineMixer.FORMAT);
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
