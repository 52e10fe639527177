/*
 * Reads and writes a DoubleTransportDelay's parameters by name through its parameter containers.
 * It checks that an unknown name throws NoSuchParameterException, that a value of the wrong type
 * throws ParameterAccessException, and that a rejected value leaves the old one in place.
 */
package org.obvotec.tool.control.system.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.continuous.DoubleTransportDelay;

/**
 * Parameters of a system read and written by name.
 */
public class ParameterTest {

	@Test
	public void parametersAreReadAndWrittenByName() throws Exception {
		// The constructor argument becomes timeDelay, which getParameter then reports as 1.5.
		final DoubleTransportDelay delay = new DoubleTransportDelay(1.5);
		final List<String> names = new ArrayList<>();
		for (DoubleParameterContainer parameter : delay.getParameters()) {
			names.add(parameter.getName());
		}
		// The list is compared in order, so the order that getParameters returns is part of what
		// is tested.
		assertEquals(Arrays.asList("initialBufferSize", "initialOutput", "timeDelay"), names);
		assertEquals(1.5, delay.getParameter("timeDelay").getValue());

		delay.setParameter("timeDelay", 2.5);
		assertEquals(2.5, delay.getTimeDelay(), 0);

		// initialOutput has update = true: the system resizes itself to the new value
		delay.setParameter("initialOutput", new DoubleMatrix(new double[][] {{1}, {2}}));
		assertEquals(2, delay.getInputSize());
		assertEquals(2, delay.getOutputSize());
	}

	@Test
	public void wrongNamesAndValuesAreRejected() {
		final DoubleTransportDelay delay = new DoubleTransportDelay();
		assertThrows(NoSuchParameterException.class, () -> delay.getParameter("delay"));
		assertThrows(NoSuchParameterException.class, () -> delay.setParameter("delay", 1.0));
		// A String is the wrong type for timeDelay, so setting it fails and the value stays at the
		// 1.0 that the no-argument constructor set.
		assertThrows(ParameterAccessException.class, () -> delay.setParameter("timeDelay", "one"));
		assertEquals(1.0, delay.getTimeDelay(), 0);
	}
}
