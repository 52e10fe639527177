package org.obvotec.tool.control;

/**
 * A pair of an input and an output of a system, e.g. the key of the line that draws the response
 * from the one to the other.
 */
public class SystemInputOutputKey {

    private final int inputNumber;
    private final int outputNumber;

    /**
     * @param inputNumber the input
     * @param outputNumber the output
     */
    public SystemInputOutputKey(int inputNumber, int outputNumber) {
        this.inputNumber = inputNumber;
        this.outputNumber = outputNumber;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SystemInputOutputKey && ((SystemInputOutputKey) other).inputNumber == this.inputNumber && ((SystemInputOutputKey) other).outputNumber == this.outputNumber;
    }

    @Override
    public int hashCode() {
        return this.inputNumber * 31 + this.outputNumber;
    }
}
