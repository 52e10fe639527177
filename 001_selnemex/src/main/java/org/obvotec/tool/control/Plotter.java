package org.obvotec.tool.control;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;

/**
 * The common part of the plotters of a system's responses: a line for each pair of an input and
 * an output whose response is not zero, in the order the lines are drawn.
 */
public abstract class Plotter {

    /** the name of each line, in the order of the lines */
    protected Map<SystemInputOutputKey, String> lineNames = new LinkedHashMap<SystemInputOutputKey, String>();
    /** the number of each line, from 1 */
    protected Map<SystemInputOutputKey, Integer> lineNumbers = new LinkedHashMap<SystemInputOutputKey, Integer>();

    /**
     * Names and numbers the lines: G(input,output) for each output (row) of each input whose
     * response is not zero.
     * 
     * @param magnitudes the size of the response of each input, a row for each output
     */
    protected void setupLineNameAndType(List<NumericalMatrixOperator<?>> magnitudes) {
        this.lineNames.clear();
        this.lineNumbers.clear();
        for (int inputNumber = 1; inputNumber <= magnitudes.size(); inputNumber++) {
            final DoubleMatrix magnitude = (DoubleMatrix) magnitudes.get(inputNumber - 1);
            for (int outputNumber = 1; outputNumber <= magnitude.getRowSize(); outputNumber++) {
                if (((DoubleMatrix) magnitude.getRowVector(outputNumber)).isZero()) {
                    continue;
                }
                final SystemInputOutputKey key = new SystemInputOutputKey(inputNumber, outputNumber);
                this.lineNames.put(key, "G(" + inputNumber + "," + outputNumber + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                this.lineNumbers.put(key, Integer.valueOf(this.lineNumbers.size() + 1));
            }
        }
    }

    /**
     * Gives each line the line type of its number, the first type to the first line.
     */
    protected void initializeLineTypes() {
        for (Integer lineNumber : this.lineNumbers.values()) {
            setGraphLineType(lineNumber.intValue(), lineNumber.intValue() - 1);
        }
    }

    /** @param lineNumber line @param width width */
    public abstract void setGraphLineWidth(int lineNumber, int width);

    /** @param lineNumber line @return width */
    public abstract int getGraphLineWidth(int lineNumber);

    /** @param lineNumber line @param type type */
    public abstract void setGraphLineType(int lineNumber, int type);

    /** @param lineNumber line @return type */
    public abstract int getGraphLineType(int lineNumber);

    /** @param lineNumber line @param visible whether the line is drawn */
    public abstract void setGraphLineVisible(int lineNumber, boolean visible);

    /** @param lineNumber line @return whether the line is drawn */
    public abstract boolean isGraphLineVisible(int lineNumber);

    /** @param lineNumber line @param name name */
    public abstract void setGraphLineName(int lineNumber, String name);

    /** @param lineNumber line @return name */
    public abstract String getGraphLineName(int lineNumber);

    /** @param fontSize font size */
    public abstract void setGraphFontSize(int fontSize);

    /** @return font size */
    public abstract int getGraphFontSize();
}
