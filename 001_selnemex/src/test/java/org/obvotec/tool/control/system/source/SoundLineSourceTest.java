package org.obvotec.tool.control.system.source;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * The sound line source, reading the capture line of the sound input (on this machine the
 * stand-in that reads the audio file named by SOUND_LINE_FILE).
 */
public class SoundLineSourceTest {

	@Test
	public void outputsTheCapturedSamplesInOrder() throws Exception {
		final short[] samples = {0, 100, -100, 32767, -32768, 5, -7, 1234};
		final ByteBuffer bytes = ByteBuffer.allocate(2 * samples.length).order(ByteOrder.LITTLE_ENDIAN);
		for (short s : samples) {
			bytes.putShort(s);
		}
		final AudioFormat format = new AudioFormat(4410f, 16, 1, true, false);
		final File wav = File.createTempFile("samples", ".wav"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes.array()), format, samples.length), AudioFileFormat.Type.WAVE, wav);
			System.setProperty("SOUND_LINE_FILE", wav.getAbsolutePath()); //$NON-NLS-1$
			final SoundLineSource source = new SoundLineSource(samples.length);
			source.open();
			for (int k = 0; k < samples.length; k++) {
				// sample k covers [k, k + 1) sampling periods
				final DoubleMatrix y = (DoubleMatrix)source.outputEquation((k + 0.5) / 4410);
				assertEquals(samples[k], y.getDoubleElement(1), 0);
			}
		} finally {
			System.clearProperty("SOUND_LINE_FILE"); //$NON-NLS-1$
			wav.delete();
		}
	}
}
