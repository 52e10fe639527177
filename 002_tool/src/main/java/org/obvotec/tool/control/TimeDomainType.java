package org.obvotec.tool.control;

/**
 * The time domain of a system.
 */
public enum TimeDomainType {
    /** continuous time */
    CONTINUOUS,
    /** discrete time */
    DISCRETE,
    /** continuous and discrete parts joined by samplers and holds */
    SAMPLED
}
