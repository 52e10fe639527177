package org.obvotec.tool.control.system.continuous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Continuous linear elements: the linear system set on an empty element, their tags, and a
 * user's initialize method.
 */
public class DoubleContinuousLinearDynamicSystemTest {

	@Test
	public void linearSystemSetOnAnEmptyElementGivesItsSizes() {
		final DoubleContinuousPIDSystem pid = new DoubleContinuousPIDSystem();
		pid.setLinearSystem(2, 1, 0, 10);
		assertEquals(1, pid.getInputSize());
		assertEquals(1, pid.getOutputSize());
	}

	@Test
	public void aStoredElementIsFoundAfterItsTagChanges() {
		final DoubleContinuousLinearDynamicSystem plant = ClosedLoopTest.lag(1, 0);
		final Set<DoubleContinuousLinearDynamicSystem> stored = new HashSet<>(Arrays.asList(plant));
		plant.setTag("plant"); //$NON-NLS-1$
		assertTrue(stored.contains(plant));
	}

	/** A user's object whose initialize method counts its calls. */
	public static class Counter {
		public int count;

		public void reset() {
			this.count++;
		}
	}

	@Test
	public void userInitializeMethodRunsOnInitialize() throws Exception {
		final Counter counter = new Counter();
		final DoubleUserDefinedContinuousLinearDynamicSystem system = new DoubleUserDefinedContinuousLinearDynamicSystem(counter);
		system.setInitializeFunction(Counter.class.getMethod("reset")); //$NON-NLS-1$
		system.initialize();
		assertEquals(1, counter.count);
	}
}
