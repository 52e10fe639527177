/*
 * Stand-in for a sound input device (this machine has none): a javax.sound.sampled mixer provider,
 * found through META-INF/services, whose one mixer captures from an audio file.
 */
package sound.stub;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Provides the file-reading mixer.
 */
public class FileLineMixerProvider extends MixerProvider {

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] {FileLineMixer.INFO};
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info.equals(FileLineMixer.INFO)) {
			return new FileLineMixer();
		}
		throw new IllegalArgumentException(String.valueOf(info));
	}
}
