package org.obvotec.tool.graph.mgplot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * mgplotを利用しやすくするラッパークラスです.
 * 
 */
public class Gplot {

    /**
     * 
     * Plot the data in X versus the numbers along the x-axis.
     * 
     * @param X
     *            DoubleMatrix
     */
    public static void plot(DoubleMatrix X) {
        // Each call looks up the current window when it runs. Switching windows between two calls
        // sends the second call to the new window. This class has no fields and keeps no window of
        // its own.
        Mgplot.plot(Mgplot.getCurrentWindow(), X);
    }

    /**
     * 
     * Plot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     */
    public static void plot(DoubleMatrix X, DoubleMatrix Y) {
        // Unlike loglog and the semilog methods, plot uses the matching shorter Mgplot overload
        // and does not pad with empty lists.
        Mgplot.plot(Mgplot.getCurrentWindow(), X, Y);
    }

    /**
     * 
     * Plot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     */
    public static void plot(DoubleMatrix X, DoubleMatrix Y, String[] titles) {
        // The array is copied into a new ArrayList, which can grow and is separate from the
        // caller's array. A null array throws NullPointerException here, before Mgplot is reached.
        // Null elements are copied as they are.
        Gplot.plot(X, Y, new ArrayList<String>(Arrays.asList(titles)));
    }

    /**
     * 
     * Plot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     */
    public static void plot(DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
        // No copy is made here. The caller's list itself is handed to Mgplot.
        Mgplot.plot(Mgplot.getCurrentWindow(), X, Y, titles);
    }

    /**
     * 
     * Plot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     */
    public static void plot(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
        // Both lists are handed on as given, with no copy and no padding.
        Mgplot.plot(Mgplot.getCurrentWindow(), X, Y, titles, cmds1);
    }

    /**
     * 
     * Plot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     */
    public static void plot(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1) {
        // Both arrays are copied in argument order before the call. A null array in either
        // position throws before anything is sent to the window.
        Gplot.plot(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)));
    }

    /**
     * 
     * Plot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     * @param cmds2
     *            String[]
     */
    public static void plot(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
        // All three arrays are converted before Mgplot.plot runs. A null in any of them fails the
        // whole call, and no partial plot is made.
        Gplot.plot(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2)));
    }

    /**
     * 
     * Plot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     * @param cmds2
     *            List<String>
     */
    public static void plot(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
        // Every plot overload that has both command lists ends here.
        Mgplot.plot(Mgplot.getCurrentWindow(), X, Y, titles, cmds1, cmds2);
    }

    /**
     * 
     * Replot the data in X versus the numbers along the x-axis.
     * 
     * @param X
     *            DoubleMatrix
     */
    public static void replot(DoubleMatrix X) {
        // The replot overloads mirror plot. Each one uses the Mgplot.replot overload with the same
        // number of arguments.
        Mgplot.replot(Mgplot.getCurrentWindow(), X);
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     */
    public static void replot(DoubleMatrix X, DoubleMatrix Y) {
        Mgplot.replot(Mgplot.getCurrentWindow(), X, Y);
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     */
    public static void replot(DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
        // The caller's list is handed on as given, with no copy.
        Mgplot.replot(Mgplot.getCurrentWindow(), X, Y, titles);
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     */
    public static void replot(DoubleMatrix X, DoubleMatrix Y, String[] titles) {
        // The array is copied into a new ArrayList. A null array throws before Mgplot is reached.
        Gplot.replot(X, Y, new ArrayList<String>(Arrays.asList(titles)));
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     */
    public static void replot(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
        // Both lists are handed on as given.
        Mgplot.replot(Mgplot.getCurrentWindow(), X, Y, titles, cmds1);
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     */
    public static void replot(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1) {
        // Both arrays are converted before delegating. A null array in either position throws
        // first.
        Gplot.replot(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)));
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     * @param cmds2
     *            String[]
     */
    public static void replot(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
        // All three arrays are converted before the call.
        Gplot.replot(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2)));
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     * @param cmds2
     *            List<String>
     */
    public static void replot(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
        // Every replot overload with two command lists ends here.
        Mgplot.replot(Mgplot.getCurrentWindow(), X, Y, titles, cmds1, cmds2);
    }

    /**
     * 
     * Execute the given command.
     * 
     * @param cmd
     *            String
     */
    public static void command(String cmd) {
        Mgplot.command(Mgplot.getCurrentWindow(), cmd);
    }

    /**
     * 
     * Returns the hold status of the current window.
     * 
     * @return boolean
     */
    public static boolean hold() {
        // Reads the hold status without changing it.
        return Mgplot.hold(Mgplot.getCurrentWindow());
    }

    /**
     * 
     * Sets the hold status of the current window.
     * 
     * @param on
     *            boolean
     * @return the hold status
     */
    public static boolean hold(boolean on) {
        // Returns the status that Mgplot reports after the flag is set.
        return Mgplot.hold(Mgplot.getCurrentWindow(), on);
    }

    /**
     * 
     * Sets the output destination of the current window.
     * 
     * @param str
     *            String
     */
    public static void out(String str) {
        Mgplot.out(Mgplot.getCurrentWindow(), str);
    }

    /**
     * 
     * Delete all plots from the current window.
     */
    public static void clear() {
        Mgplot.clear(Mgplot.getCurrentWindow());
    }

    /**
     * 
     * Reset the current window.
     */
    public static void reset() {
        Mgplot.reset(Mgplot.getCurrentWindow());
    }

    /**
     * 
     * Toggle the grid.
     */
    public static void grid() {
        // Toggles the grid, so the result depends on its previous state. Use grid(boolean) when
        // the final state must be known.
        Mgplot.grid(Mgplot.getCurrentWindow());
    }

    /**
     * 
     * Turn the grid on or off.
     * 
     * @param on
     *            boolean
     */
    public static void grid(boolean on) {
        // Sets the grid state directly, whatever it was before.
        Mgplot.grid(Mgplot.getCurrentWindow(), on);
    }

    /**
     * 
     * Toggle visibility of the legend for the 2D plot.
     */
    public static void key() {
        // Toggles the legend. The outcome depends on its previous state.
        Mgplot.key(Mgplot.getCurrentWindow());
    }

    /**
     * 
     * Toggle visibility of the legend for the 2D plot.
     * 
     * @param on
     *            boolean
     */
    public static void key(boolean on) {
        // Passes the flag on, so the legend state is set rather than flipped.
        Mgplot.key(Mgplot.getCurrentWindow(), on);
    }

    /**
     * 
     * Update the plot in the current window.
     */
    public static void update() {
        Mgplot.update(Mgplot.getCurrentWindow());
    }

    /**
     * 
     * Toggle the parametric mode.
     */
    public static void parametric() {
        // Toggles parametric mode. Use parametric(boolean) to reach a known state.
        Mgplot.parametric(Mgplot.getCurrentWindow());
    }

    /**
     * 
     * Turn the parametric mode on or off.
     * 
     * @param on
     *            boolean
     */
    public static void parametric(boolean on) {
        // Sets parametric mode directly from the flag.
        Mgplot.parametric(Mgplot.getCurrentWindow(), on);
    }

    /**
     * 
     * Remove the hidden parts of the plot.
     */
    public static void hidden3d() {
        // Toggles hidden-part removal. Use hidden3d(boolean) to reach a known state.
        Mgplot.hidden3d(Mgplot.getCurrentWindow());
    }

    /**
     * 
     * Remove the hidden parts of the plot.
     * 
     * @param on
     *            boolean
     */
    public static void hidden3d(boolean on) {
        // Sets hidden-part removal directly from the flag.
        Mgplot.hidden3d(Mgplot.getCurrentWindow(), on);
    }

    /**
     * 
     * Plot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     */
    public static void loglog(DoubleMatrix X, DoubleMatrix Y) {
        // Unlike plot, loglog does not use shorter Mgplot overloads. The missing titles and
        // command lists are filled with new empty lists, so the five-argument overload is the only
        // path to Mgplot.loglog. Each call gets fresh lists, so no list is shared between calls.
        Gplot.loglog(X, Y, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * 
     * Plot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     */
    public static void loglog(DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
        // The two command lists are padded with empty lists, never null.
        Gplot.loglog(X, Y, titles, new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * 
     * Plot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     */
    public static void loglog(DoubleMatrix X, DoubleMatrix Y, String[] titles) {
        // Only the titles are converted here. The List overload then pads the missing command
        // lists.
        Gplot.loglog(X, Y, new ArrayList<String>(Arrays.asList(titles)));
    }

    /**
     * 
     * Plot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     */
    public static void loglog(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
        // The second command list is padded with an empty list. Passing null for cmds1 is not
        // replaced and goes through unchanged.
        Gplot.loglog(X, Y, titles, cmds1, new ArrayList<String>());
    }

    /**
     * 
     * Plot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     */
    public static void loglog(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1) {
        // Goes through the four-argument List overload, which then adds the empty second command
        // list.
        Gplot.loglog(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)));
    }

    /**
     * 
     * Plot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     * @param cmds2
     *            String[]
     */
    public static void loglog(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
        // All three arrays are converted before delegating, so a null array throws before the
        // window is touched.
        Gplot.loglog(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2)));
    }

    /**
     * 
     * Plot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     * @param cmds2
     *            List<String>
     */
    public static void loglog(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
        // Every loglog overload ends here. Logic shared by all of them belongs in this method.
        Mgplot.loglog(Mgplot.getCurrentWindow(), X, Y, titles, cmds1, cmds2);
    }

    /**
     * 
     * Replot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     */
    public static void replot_loglog(DoubleMatrix X, DoubleMatrix Y) {
        // Like loglog, the missing lists become fresh empty lists, and only the five-argument
        // overload calls Mgplot.replot_loglog.
        Gplot.replot_loglog(X, Y, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * 
     * Replot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     */
    public static void replot_loglog(DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
        // Both command lists are padded with empty lists.
        Gplot.replot_loglog(X, Y, titles, new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * 
     * Replot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     */
    public static void replot_loglog(DoubleMatrix X, DoubleMatrix Y, String[] titles) {
        // Only the titles are converted. Padding is left to the List overload.
        Gplot.replot_loglog(X, Y, new ArrayList<String>(Arrays.asList(titles)));
    }

    /**
     * 
     * Replot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     */
    public static void replot_loglog(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
        // The second command list is padded with an empty list.
        Gplot.replot_loglog(X, Y, titles, cmds1, new ArrayList<String>());
    }

    /**
     * 
     * Replot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     */
    public static void replot_loglog(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1) {
        // Delegates through the four-argument List overload, which pads the last list.
        Gplot.replot_loglog(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)));
    }

    /**
     * 
     * Replot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     * @param cmds2
     *            List<String>
     */
    public static void replot_loglog(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
        // Every replot_loglog overload ends here.
        Mgplot.replot_loglog(Mgplot.getCurrentWindow(), X, Y, titles, cmds1, cmds2);
    }

    /**
     * 
     * Replot the data in y versus the values of another column vector x using the log scales for the x and y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     * @param cmds2
     *            String[]
     */
    public static void replot_loglog(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
        // All three arrays are converted before delegating. A null array throws before the window
        // is touched.
        Gplot.replot_loglog(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2)));
    }

    /**
     * 
     * Exports the plot in the current window to the given file in the given mode.
     * 
     * @param filename
     *            String
     * @param mode
     *            String
     */
    public static void export(String filename, String mode) {
        // The filename and mode are passed on unchanged. They are applied to the current window at
        // the time of the call.
        Mgplot.export(Mgplot.getCurrentWindow(), filename, mode);
    }

    /**
     * 
     * Exports the plot in the current window to the given file in the given mode.
     * 
     * @param filename
     *            String
     * @param mode
     *            String
     * @param cmd
     *            String
     */
    public static void export(String filename, String mode, String cmd) {
        // Same as the two-argument export, with the extra command string passed through.
        Mgplot.export(Mgplot.getCurrentWindow(), filename, mode, cmd);
    }

    /**
     * 
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     */
    public static void semilogx(DoubleMatrix X, DoubleMatrix Y) {
        // Like loglog, the missing lists are filled with fresh empty lists, so only the
        // five-argument overload calls Mgplot.semilogx.
        Gplot.semilogx(X, Y, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     */
    public static void semilogx(DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
        // Both command lists are padded with empty lists.
        Gplot.semilogx(X, Y, titles, new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     */
    public static void semilogx(DoubleMatrix X, DoubleMatrix Y, String[] titles) {
        // Only the titles are converted. Padding is left to the List overload.
        Gplot.semilogx(X, Y, new ArrayList<String>(Arrays.asList(titles)));
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     */
    public static void semilogx(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
        // The second command list is padded with an empty list.
        Gplot.semilogx(X, Y, titles, cmds1, new ArrayList<String>());
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     */
    public static void semilogx(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1) {
        // Delegates through the four-argument List overload, which pads the last list.
        Gplot.semilogx(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)));
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     * @param cmds2
     *            List<String>
     */
    public static void semilogx(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
        // Every semilogx overload ends here.
        Mgplot.semilogx(Mgplot.getCurrentWindow(), X, Y, titles, cmds1, cmds2);
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     * @param cmds2
     *            String[]
     */
    public static void semilogx(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
        // All three arrays are converted before delegating.
        Gplot.semilogx(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2)));
    }

    /**
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     */
    public static void replot_semilogx(DoubleMatrix X, DoubleMatrix Y) {
        // Missing lists become fresh empty lists. Only the five-argument overload calls
        // Mgplot.replot_semilogx.
        Gplot.replot_semilogx(X, Y, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     */
    public static void replot_semilogx(DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
        // Both command lists are padded with empty lists.
        Gplot.replot_semilogx(X, Y, titles, new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     */
    public static void replot_semilogx(DoubleMatrix X, DoubleMatrix Y, String[] titles) {
        // Only the titles are converted. Padding is left to the List overload.
        Gplot.replot_semilogx(X, Y, new ArrayList<String>(Arrays.asList(titles)));
    }

    /**
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     */
    public static void replot_semilogx(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
        // The second command list is padded with an empty list.
        Gplot.replot_semilogx(X, Y, titles, cmds1, new ArrayList<String>());
    }

    /**
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     */
    public static void replot_semilogx(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1) {
        // Delegates through the four-argument List overload.
        Gplot.replot_semilogx(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)));
    }

    /**
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     * @param cmds2
     *            List<String>
     */
    public static void replot_semilogx(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
        // Every replot_semilogx overload ends here.
        Mgplot.replot_semilogx(Mgplot.getCurrentWindow(), X, Y, titles, cmds1, cmds2);
    }

    /**
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic x axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     * @param cmds2
     *            String[]
     */
    public static void replot_semilogx(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
        // All three arrays are converted before delegating.
        Gplot.replot_semilogx(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2)));
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     */
    public static void semilogy(DoubleMatrix X, DoubleMatrix Y) {
        // Missing lists become fresh empty lists. Only the five-argument overload calls
        // Mgplot.semilogy.
        Gplot.semilogy(X, Y, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     */
    public static void semilogy(DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
        // Both command lists are padded with empty lists.
        Gplot.semilogy(X, Y, titles, new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     */
    public static void semilogy(DoubleMatrix X, DoubleMatrix Y, String[] titles) {
        // Only the titles are converted. Padding is left to the List overload.
        Gplot.semilogy(X, Y, new ArrayList<String>(Arrays.asList(titles)));
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     */
    public static void semilogy(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
        // The second command list is padded with an empty list.
        Gplot.semilogy(X, Y, titles, cmds1, new ArrayList<String>());
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     */
    public static void semilogy(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1) {
        // Delegates through the four-argument List overload.
        Gplot.semilogy(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)));
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     * @param cmds2
     *            List<String>
     */
    public static void semilogy(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
        // Every semilogy overload ends here.
        Mgplot.semilogy(Mgplot.getCurrentWindow(), X, Y, titles, cmds1, cmds2);
    }

    /**
     * Plot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     * @param cmds2
     *            String[]
     */
    public static void semilogy(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
        // All three arrays are converted before delegating.
        Gplot.semilogy(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2)));
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     */
    public static void replot_semilogy(DoubleMatrix X, DoubleMatrix Y) {
        // Missing lists become fresh empty lists. Only the five-argument overload calls
        // Mgplot.replot_semilogy.
        Gplot.replot_semilogy(X, Y, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     */
    public static void replot_semilogy(DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
        // Both command lists are padded with empty lists.
        Gplot.replot_semilogy(X, Y, titles, new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     */
    public static void replot_semilogy(DoubleMatrix X, DoubleMatrix Y, String[] titles) {
        // Only the titles are converted. Padding is left to the List overload.
        Gplot.replot_semilogy(X, Y, new ArrayList<String>(Arrays.asList(titles)));
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     */
    public static void replot_semilogy(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
        // The second command list is padded with an empty list.
        Gplot.replot_semilogy(X, Y, titles, cmds1, new ArrayList<String>());
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     */
    public static void replot_semilogy(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1) {
        // Delegates through the four-argument List overload.
        Gplot.replot_semilogy(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)));
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            List<String>
     * @param cmds1
     *            List<String>
     * @param cmds2
     *            List<String>
     */
    public static void replot_semilogy(DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
        // Every replot_semilogy overload ends here.
        Mgplot.replot_semilogy(Mgplot.getCurrentWindow(), X, Y, titles, cmds1, cmds2);
    }

    /**
     * 
     * Replot the contents of a column vector y versus the values of another column vector x using a logarithmic y axis.
     * 
     * @param X
     *            DoubleMatrix
     * @param Y
     *            DoubleMatrix
     * @param titles
     *            String[]
     * @param cmds1
     *            String[]
     * @param cmds2
     *            String[]
     */
    public static void replot_semilogy(DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
        // All three arrays are converted before delegating.
        Gplot.replot_semilogy(X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2)));
    }

    /**
     * 
     * Adds text to the current plot.
     * 
     * @param text
     *            String
     * @param x
     *            double
     * @param y
     *            double
     */
    public static void text(String text, final double x, final double y) {
        // Passes an empty command string, so the four-argument overload is the only path to
        // Mgplot.text.
        Gplot.text(text, x, y, "");
    }

    /**
     * 
     * Adds text to the current plot.
     * 
     * @param text
     *            String
     * @param x
     *            double
     * @param y
     *            double
     * @param cmds
     *            String
     */
    public static void text(String text, final double x, final double y, String cmds) {
        Mgplot.text(Mgplot.getCurrentWindow(), text, x, y, cmds);
    }

    /**
     * 
     * Specify the label for the top of the graph.
     * 
     * @param text
     *            String
     */
    public static void title(String text) {
        Mgplot.title(Mgplot.getCurrentWindow(), text);
    }

    /**
     * 
     * Specifies the label for the x-axis.
     * 
     * @param text
     *            String
     */
    public static void xlabel(String text) {
        Mgplot.xlabel(Mgplot.getCurrentWindow(), text);
    }

    /**
     * 
     * Specifies the label for the x-axis.
     * 
     * @param text
     *            String
     * @param xoff
     *            int
     */
    public static void xlabel(String text, final int xoff) {
        // The offset is passed on as an int unchanged.
        Mgplot.xlabel(Mgplot.getCurrentWindow(), text, xoff);
    }

    /**
     * 
     * Specifies the label for the x-axis.
     * 
     * @param text
     *            String
     * @param xoff
     *            int
     * @param yoff
     *            int
     */
    public static void xlabel(String text, final int xoff, final int yoff) {
        // The offsets are passed in x, y order.
        Mgplot.xlabel(Mgplot.getCurrentWindow(), text, xoff, yoff);
    }

    /**
     * 
     * Specifies the label for the second x-axis.
     * 
     * @param text
     *            String
     */
    public static void x2label(String text) {
        Mgplot.x2label(Mgplot.getCurrentWindow(), text);
    }

    /**
     * 
     * Specifies the label for the second x-axis.
     * 
     * @param text
     *            String
     * @param xoff
     *            int
     */
    public static void x2label(String text, final int xoff) {
        Mgplot.x2label(Mgplot.getCurrentWindow(), text, xoff);
    }

    /**
     * 
     * Specifies the label for the second x-axis.
     * 
     * @param text
     *            String
     * @param xoff
     *            int
     * @param yoff
     *            int
     */
    public static void x2label(String text, final int xoff, final int yoff) {
        Mgplot.x2label(Mgplot.getCurrentWindow(), text, xoff, yoff);
    }

    /**
     * 
     * Specifies the label for the y-axis.
     * 
     * @param text
     *            String
     */
    public static void ylabel(String text) {
        Mgplot.ylabel(Mgplot.getCurrentWindow(), text);
    }

    /**
     * 
     * Specifies the label for the y-axis.
     * 
     * @param text
     *            String
     * @param xoff
     *            int
     */
    public static void ylabel(String text, final int xoff) {
        Mgplot.ylabel(Mgplot.getCurrentWindow(), text, xoff);
    }

    /**
     * 
     * Specifies the label for the y-axis.
     * 
     * @param text
     *            String
     * @param xoff
     *            int
     * @param yoff
     *            int
     */
    public static void ylabel(String text, final int xoff, final int yoff) {
        Mgplot.ylabel(Mgplot.getCurrentWindow(), text, xoff, yoff);
    }

    /**
     * 
     * Specifies the label for the second y-axis.
     * 
     * @param text
     *            String
     */
    public static void y2label(String text) {
        Mgplot.y2label(Mgplot.getCurrentWindow(), text);
    }

    /**
     * 
     * Specifies the label for the second y-axis.
     * 
     * @param text
     *            String
     * @param xoff
     *            int
     */
    public static void y2label(String text, final int xoff) {
        Mgplot.y2label(Mgplot.getCurrentWindow(), text, xoff);
    }

    /**
     * 
     * Specifies the label for the second y-axis.
     * 
     * @param text
     *            String
     * @param xoff
     *            int
     * @param yoff
     *            int
     */
    public static void y2label(String text, final int xoff, final int yoff) {
        Mgplot.y2label(Mgplot.getCurrentWindow(), text, xoff, yoff);
    }

    /**
     * 
     * Specifies the label for the z-axis.
     * 
     * @param text
     *            String
     */
    public static void zlabel(String text) {
        Mgplot.zlabel(Mgplot.getCurrentWindow(), text);
    }

    /**
     * 
     * Specifies the label for the z-axis.
     * 
     * @param text
     *            String
     * @param xoff
     *            int
     */
    public static void zlabel(String text, final int xoff) {
        Mgplot.zlabel(Mgplot.getCurrentWindow(), text, xoff);
    }

    /**
     * 
     * Specifies the label for the z-axis.
     * 
     * @param text
     *            String
     * @param xoff
     *            int
     * @param yoff
     *            int
     */
    public static void zlabel(String text, final int xoff, final int yoff) {
        Mgplot.zlabel(Mgplot.getCurrentWindow(), text, xoff, yoff);
    }

    /**
     * 
     * Sets the view angle.
     * 
     * @param rotate_x
     *            double
     */
    public static void view(final double rotate_x) {
        Mgplot.view(Mgplot.getCurrentWindow(), rotate_x);
    }

    /**
     * 
     * Set the range of the plot.
     * 
     * @param xmin
     *            double
     * @param xmax
     *            double
     */
    public static void range(final double xmin, final double xmax) {
        // Only the x bounds are given. Argument order is min then max.
        Mgplot.range(Mgplot.getCurrentWindow(), xmin, xmax);
    }

    /**
     * 
     * Set the range of the plot.
     * 
     * @param xmin
     *            double
     * @param xmax
     *            double
     * @param ymin
     *            double
     * @param ymax
     *            double
     */
    public static void range(final double xmin, final double xmax, final double ymin, final double ymax) {
        // Argument order is x pair, then y pair, each as min then max.
        Mgplot.range(Mgplot.getCurrentWindow(), xmin, xmax, ymin, ymax);
    }

    /**
     * 
     * Set the range of the plot.
     * 
     * @param xmin
     *            double
     * @param xmax
     *            double
     * @param ymin
     *            double
     * @param ymax
     *            double
     * @param zmin
     *            double
     * @param zmax
     *            double
     */
    public static void range(final double xmin, final double xmax, final double ymin, final double ymax, final double zmin, final double zmax) {
        // Argument order is x, y, z pairs, each as min then max.
        Mgplot.range(Mgplot.getCurrentWindow(), xmin, xmax, ymin, ymax, zmin, zmax);
    }

    /**
     * 
     * Specifies the minimum and maximum values of the x-axis.
     * 
     * @param min
     *            double
     * @param max
     *            double
     */
    public static void xrange(final double min, final double max) {
        Mgplot.xrange(Mgplot.getCurrentWindow(), min, max);
    }

    /**
     * 
     * Specifies the minimum and maximum values of the y-axis.
     * 
     * @param min
     *            double
     * @param max
     *            double
     */
    public static void yrange(final double min, final double max) {
        Mgplot.yrange(Mgplot.getCurrentWindow(), min, max);
    }

    /**
     * 
     * Specifies the minimum and maximum values of the z-axis.
     * 
     * @param min
     *            double
     * @param max
     *            double
     */
    public static void zrange(final double min, final double max) {
        Mgplot.zrange(Mgplot.getCurrentWindow(), min, max);
    }

    /**
     * 
     * Sets the view angles.
     * 
     * @param rotate_x
     *            double
     * @param rotate_z
     *            double
     */
    public static void view(final double rotate_x, final double rotate_z) {
        // The x rotation comes before the z rotation.
        Mgplot.view(Mgplot.getCurrentWindow(), rotate_x, rotate_z);
    }

    /**
     * 
     * Sets the view angles and the scale.
     * 
     * @param rotate_x
     *            double
     * @param rotate_z
     *            double
     * @param scale
     *            double
     */
    public static void view(final double rotate_x, final double rotate_z, final double scale) {
        Mgplot.view(Mgplot.getCurrentWindow(), rotate_x, rotate_z, scale);
    }

    /**
     * 
     * Sets the view angles, the scale and the scale of the z-axis.
     * 
     * @param rotate_x
     *            double
     * @param rotate_z
     *            double
     * @param scale
     *            double
     * @param scale_z
     *            double
     */
    public static void view(final double rotate_x, final double rotate_z, final double scale, final double scale_z) {
        // The scales follow the two angles: overall scale first, then the z scale.
        Mgplot.view(Mgplot.getCurrentWindow(), rotate_x, rotate_z, scale, scale_z);
    }

    /**
     * 
     * 現在のウィンドウのグラフの描画オプションを設定します。
     * 
     * @param options
     *            String
     */
    public static void options(String options) {
        Mgplot.options(Mgplot.getCurrentWindow(), options);
    }

    /**
     * 
     * Divide the current window into rowSize x columnSize plots and activate the first one.
     * 
     * @param rowSize
     *            int
     * @param columnSize
     *            int
     */
    public static void subplot(final int rowSize, final int columnSize) {
        // The frame defaults to 1, the first frame. Frame numbers here start at 1, so passing 0
        // would not select the first frame.
        Gplot.subplot(rowSize, columnSize, 1);
    }

    /**
     * 
     * Divide the current window into rowSize x columnSize plots and activate the given frame.
     * 
     * @param rowSize
     *            int
     * @param columnSize
     *            int
     * @param frame
     *            int
     */
    public static void subplot(final int rowSize, final int columnSize, final int frame) {
        // The grid size and the frame number are passed on unchanged. Any range check on frame is
        // left to Mgplot.
        Mgplot.subplot(Mgplot.getCurrentWindow(), rowSize, columnSize, frame);
    }

    /**
     * 
     * Quit gnuplot for the current window.
     */
    public static void quit() {
        // Later calls still look up the current window afresh.
        Mgplot.quit(Mgplot.getCurrentWindow());
    }
}
