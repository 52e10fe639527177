package org.obvotec.tool.control.system.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.obvotec.tool.control.system.DoubleAdjacencyMatrix;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.continuous.DoubleUserDefinedContinuousStaticSystem;

/**
 * Cycle detection on adjacency matrices and the nodes that cut the cycles (the minimum unknowns).
 */
public class DoubleCycleMatrixTest {

	/** @param edges pairs of nodes (from 1) joined by a system */
	private static DoubleAdjacencyMatrix graph(int size, int... edges) {
		final DoubleSystemOperator[][] elements = new DoubleSystemOperator[size][size];
		for (int k = 0; k < edges.length; k += 2) {
			elements[edges[k] - 1][edges[k + 1] - 1] = new DoubleUserDefinedContinuousStaticSystem();
		}
		return new DoubleAdjacencyMatrix(elements);
	}

	@Test
	public void cyclesAreFoundAndGrouped() {
		assertFalse(new DoubleCycleMatrix(graph(4, 1, 2, 2, 3, 3, 4)).hasCycle());

		final DoubleCycleMatrix cycles = new DoubleCycleMatrix(graph(5, 1, 2, 2, 3, 3, 2, 3, 4, 4, 5, 5, 4));
		assertTrue(cycles.hasCycle());
		assertEquals(Arrays.asList(Arrays.asList(2, 3), Arrays.asList(4, 5)), cycles.getLocalMaximumCycles());

		assertTrue(new DoubleCycleMatrix(graph(2, 1, 2, 2, 2)).hasCycle());
	}

	@Test
	public void cuttingNodesBreakEveryCycle() {
		// loops 2-3-4-2 and 4-5-4 share node 4, which cuts both
		List<List<Integer>> nodes = new DoubleMinimumUnknownEquation(graph(5, 1, 2, 2, 3, 3, 4, 4, 5, 4, 2, 5, 4)).getCuttingNodes();
		assertEquals(Arrays.asList(Arrays.asList(4)), nodes);

		// separate loops 2-3 and 4-5 are cut one by one
		nodes = new DoubleMinimumUnknownEquation(graph(5, 1, 2, 2, 3, 3, 4, 4, 5, 3, 2, 5, 4)).getCuttingNodes();
		assertEquals(Arrays.asList(Arrays.asList(3), Arrays.asList(5)), nodes);
	}
}
