package org.obvotec.tool.graph.mgplot;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleNumberUtil;
import org.obvotec.tool.graph.PlotterException;

/**
 * Static front end to gnuplot. All state is kept in class-wide tables indexed by a 1-based window
 * ID, plus a frame number when the window is in multiplot mode. With a pipe, each open window owns
 * one gnuplot process that is fed through its standard input. Without a pipe, commands collect in
 * a per-window buffer and are run as a script file.
 */
public class Mgplot {

	/**
	 * Bounds the window tables, and window IDs run from 1 to this value.
	 */
	private final static int MAX_WIN = 100; // The number of windows
	/**
	 * Bounds the frame columns, and frames run from 1 to this value.
	 */
	private final static int MAX_FRAME = 100;// The number of frames	
	/**
	 * True selects one gnuplot process per window fed through a pipe. False selects buffered
	 * commands run as a script file on "plot" or "replot".
	 */
	private static boolean HAVE_PIPE = true;//The flag if a pipe to gnuplot is used
	/**
	 * Chooses between data file names like "mgplot-123-w1-f0-l0" and "w1f0l0.dat".
	 */
	private static boolean HAVE_LONG_FILENAME = true;// The flag if a file name is long
	
	private static boolean WINDOWS_OS = false; //The flag if you use Windows OS
	/**
	 * Set by the first init and cleared only by quit().
	 */
	private static boolean isRunning=false; //The flag if Mgplot is running
	
	/**
	 * Starts at 1 and is never set to 0 or less.
	 */
	private static int currentWindow = 1;// The current window ID
	
	/** Window ID */
	private static HashMap<Integer,Writer> windowID = new HashMap<Integer,Writer>();//Window ID
	/** What gnuplot prints (its error stream) */
	private static HashMap<Integer,BufferedReader> answers = new HashMap<Integer,BufferedReader>();
	/** Data number */
	private static IntMatrix dataNumberData = new IntMatrix(MAX_WIN, MAX_FRAME);//Data number
	/** Multiplot status */
	private static IntMatrix multiplotData = new IntMatrix(MAX_WIN, 2);//Multiplot status
	/** Log scale */
	private static IntMatrix logModeData = new IntMatrix(MAX_WIN, MAX_FRAME);//Log scale
	/** Flag of hold status */
	private static BooleanMatrix holdOn = new BooleanMatrix(1, MAX_WIN);//Flag of hold status
	/** Flag of grid */
	private static BooleanMatrix gridOn = new BooleanMatrix(1, MAX_WIN);//Flag of grid
	/** Flag of key */
	private static BooleanMatrix keyOn = BooleanMatrix.ones(1, MAX_WIN);//Flag of key
	/** Flag of parametric */
	private static BooleanMatrix parametricOn = BooleanMatrix.ones(1, MAX_WIN);//Flag of parametric
	/** Flag of hidden3d */
	private static BooleanMatrix hidden3dOn = BooleanMatrix.ones(1, MAX_WIN);//Flag of hidden3d
	
	/** The strings of gnuplot in the case of no pipes */
	private static MatxList stringsData = new MatxList(MAX_WIN);;
	/** The window option strings */
	private static MatxList windowOptionsData = new MatxList(MAX_WIN);
	/** The plot command strings */
	private static MatxList plotStringsData = new MatxList(MAX_WIN);;
	/** The size command strings */
	private static MatxList sizeStringsData = new MatxList(MAX_WIN);;
	/** The title command strings */
	private static MatxList titleStringsData = new MatxList(MAX_WIN);;
	/** The plot terminal method */
	private static String plotTerm;	

    /**
     * Every command sent ends with the platform line separator.
     */
    private final static String newLine = System.getProperty("line.separator");
    
    static{
    	
		// A backslash separator selects pgnuplot through cmd.exe and the "windows" terminal.
		if (System.getProperty("file.separator").equals("\\")) {
			WINDOWS_OS = true;
		}

		// Each window gets its own frame lists at positions 1 to MAX_WIN. stringsData is left
		// unset, so every window starts out closed in non-pipe mode.
		for (int i = 0; i < MAX_WIN; i++) {
			titleStringsData.set((i + 1), new MatxList(MAX_WIN));
			sizeStringsData.set((i + 1), new MatxList(MAX_WIN));
			plotStringsData.set((i + 1), new MatxList(MAX_WIN));
		}

    }
	
	/**
	 * Return the current window ID
	 * @return The current window ID
	 */
	public static int getCurrentWindow() {
		return currentWindow;
	}


	/*
	 * Opens a window
	 * @param windowId The window ID
	 * @exception IOException			
	 */
	private static void init(int windowId) throws IOException {										
		init(windowId,"");		
	}
	
	/*
	 * Opens a window with options
	 * @param windowId The window ID
	 * @param options The window options
	 * @exception IOException			
	 */	
	private static void init(int windowId, String options) throws IOException {
		if (!isRunning) {			
			isRunning = true;
		}

		// Options from the MGPLOT_OPTIONS property come first. For example, a property of "-bg
		// white" with options "-geometry 300x200" gives "-bg white -geometry 300x200".
		String allOptions = options;
		if (System.getProperty("MGPLOT_OPTIONS") != null)
			allOptions = System.getProperty("MGPLOT_OPTIONS")+" "+allOptions;
		setWindowOption(windowId,allOptions);

		// The terminal is chosen once, on the first init of any window, and then shared by all
		// windows.
		if (plotTerm == null) {
			plotTerm = System.getProperty("MGPLOT_TERM");
			if (plotTerm == null) {
				if (WINDOWS_OS)
					plotTerm = "windows";
				else
					plotTerm = "x11";
			}
		}
		
		if (HAVE_PIPE) {
			// An already open window keeps its process. Options stored above for it therefore take
			// no effect until the window is destroyed and reopened.
			if (windowID.containsKey(windowId))
				return;

			String gnuplot;
			if (WINDOWS_OS)
				gnuplot = "cmd.exe /c pgnuplot.exe -";
			else {
				gnuplot = System.getProperty("MATX_GNUPLOT");
				if (gnuplot == null)
					gnuplot = "gnuplot";
			}

			String cmd;
			String win_options = getWindowOption(windowId); // The window option
			
			int pid = 123; /* The unique used number */
			
			// For window 2 with no options this gives "gnuplot -geometry 380x280 -title
			// mgplot-2-123".
			if (win_options.length() == 0)
				cmd = gnuplot + " -geometry 380x280 -title mgplot-" + windowId + "-" + pid;
			else
				cmd = gnuplot + " -geometry 380x280 -title mgplot-" + windowId + "-" + pid + " " + win_options;						
			
			// Runtime.exec(String) splits the command on whitespace. Quotes in options do not keep
			// an argument with spaces together.
			Process process = Runtime.getRuntime().exec(cmd); 					
			Writer writer = new OutputStreamWriter(process.getOutputStream());
			// The writer must be registered before the first out() call, because out() throws for
			// a window with no entry in windowID.
			windowID.put(windowId, writer);				
			answers.put(windowId, new BufferedReader(new InputStreamReader(process.getErrorStream())));
			// The terminal is chosen before any other command, so the reset commands and plots go
			// to it.
			out(windowId, "set term " + plotTerm + ";" + newLine);						
			
			
		} else {
			// In non-pipe mode "@" marks a window that is not open. The first open replaces it
			// with an empty buffer, so isOpened reports true from then on.
			if (strings(windowId) != "@")
				return;
			strings(windowId, "");
		}
		// Every first open ends in reset. reset calls init again, and that call returns early only
		// because the window was registered just above. Moving this line before registration would
		// recurse.
		reset(windowId);
	} 
	
	/**
	 * Displays a simple plot of vector Y versus vector X. If windowId > 0, then a new 
	 * window is created. If ::windowId == 0, then the current plot
	 * window is activated.
	 * @param windowId The object ID
	 * @param X The x-vector
	 * @param Y The y-vector
	 * @exception IOException	         
	 */	
	private static void plotMode(int windowId, DoubleMatrix X, DoubleMatrix Y) throws IOException {		   
		int win;
		win = windowId;
		// Window IDs of 0 or less map to window 1.
		if (win <= 0)
			win = 1;
		init(win);
		currentWindow = win;
	
		int frame;
		// In multiplot the target frame is cleared before it is drawn again; gnuplot's x11 window
		// ends on a clear before the first plot.
		if ((frame = multiplot(win)) != 0 && data_num(win, frame) != 0)
			clear(win);

		String log_mode_cmd;
		// The mode is per window and frame: 0 linear, 1 log x, 2 log y, 4 log-log. Any other
		// value, including 3, throws. Modes 2 and 4 read Y, so they need a non-null Y.
		switch (logMode(win, frame)) {
		case 0: // Normal
			log_mode_cmd = "unset logscale xyz";
			break;
		case 1: // Semi-log x
			// The range comes from X's first row. For example, [0.1 1 10] gives "set xrange
			// [0.1:10.0]; set logscale x; unset logscale yz".
			double xmin = ((DoubleMatrix) X.getRowVector(1)).min().doubleValue();
			double xmax = ((DoubleMatrix) X.getRowVector(1)).max().doubleValue();
			log_mode_cmd = "set xrange [" + xmin + ":" + xmax + "]; set logscale x; unset logscale yz";
			break;
		case 2: // Semi-log y
			double ymin = ((DoubleMatrix) Y.getRowVector(1)).min().doubleValue();
			double ymax = ((DoubleMatrix) Y.getRowVector(1)).max().doubleValue();
			log_mode_cmd = "set yrange [" + ymin + ":" + ymax + "]; set logscale y; unset logscale xz";
			break;
		case 4: // Log-log
			xmin = ((DoubleMatrix) X.getRowVector(1)).min().doubleValue();
			xmax = ((DoubleMatrix) X.getRowVector(1)).max().doubleValue();
			ymin = ((DoubleMatrix) Y.getRowVector(1)).min().doubleValue();
			ymax = ((DoubleMatrix) Y.getRowVector(1)).max().doubleValue();
			log_mode_cmd = "set xrange [" + xmin + ":" + xmax + "]; set yrange [" + ymin + ":" + ymax
					+ "]; set logscale xy; unset logscale z";
			break;
		default:
			throw new RuntimeException(Messages.getString("Mgplot.0")); //$NON-NLS-1$
		}
		// command() appends ";" and a line break, so the whole log setup is sent as one line.
		command(win, log_mode_cmd);
	}
	
	/*
	 * Displays a simple plot of vector X, having the index vector as abscissa.
	 * @param windowId The object ID (IN)
	 * @param X The data vector (IN)
	 * @exception PlotterException
	 */
	public static void plot(int windowId, DoubleMatrix X) {
		try {
			plotMode(windowId, X, null);
			d1_plot(windowId, X);
		} catch (IOException e) {
			throw new PlotterException(e);
		}
		// This clears up to 22 characters of the current console line and moves back to its start.
		System.out.print("\r                      \r"); //$NON-NLS-1$
	}
	
	/*
	 * Displays a simple plot of vector Y versus vector X.
	 * @param windowId The object ID (IN)
	 * @param X The x-vector (IN)
	 * @param Y The y-vector (IN)
	 * @exception PlotterException
	 */
	public static void plot(int windowId, DoubleMatrix X, DoubleMatrix Y) {
		try {
			plotMode(windowId, X, Y);
			d2_plot(windowId, X, Y);
		} catch (IOException e) {
			throw new PlotterException(e);
		}
		System.out.print("\r                      \r"); //$NON-NLS-1$
	}
	
	/*
	 * Displays a simple plot of vector Y versus vector X.
	 * @param win The object ID (IN)
	 * @param X The x-vector (IN)
	 * @param Y The y-vector (IN)
	 * @param titles title strings for legend display (IN)
	 * @exception PlotterException
	 */
	public static void plot(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
		try {
			plotMode(win, X, Y);
			d2_plot(win, X, Y, titles);
		} catch (IOException e) {
			throw new PlotterException(e);
		}
		System.out.print("\r                      \r"); //$NON-NLS-1$
	}
						
	
	/*
	 * Displays a simple plot of vector Y versus vector X. If option_flag > 0, then a new 
	 * window is created. If ::ID == 0, then the current plot
	 * window is activated.
	 * @param windowId The object ID (IN)
	 * @param X The x-vector (IN)
	 * @param Y The y-vector (IN)
	 * @param titles title strings for legend display (IN)
	 * @param cmds  gnuplot commands (IN)
	 * @return Nothing 
	 * @exception PlotterException, RuntimeException                     
	 */
	public static void plot(int windowId, DoubleMatrix X, DoubleMatrix Y, List<String> titles,
			List<String> cmds1) {
		try {
			plotMode(windowId, X, Y);
			d2_plot(windowId, X, Y, titles, false, cmds1);
						
		} catch (IOException e) {
			throw new PlotterException(e);
		}
		System.out.print("\r                      \r"); //$NON-NLS-1$
	}
	
	/*
	 * Displays a simple plot of vector Y versus vector X. If option_flag > 0, then a new 
	 * window is created. If ::ID == 0, then the current plot
	 * window is activated.
	 * @param windowId The object ID (IN)
	 * @param X The x-vector (IN)
	 * @param Y The y-vector (IN)	 
	 * @param titles title strings for legend display (IN)
	 * @param cmds  gnuplot commands (IN)
	 * @return Nothing 
	 * @exception PlotterException, RuntimeException                     
	 */
	public static void plot(int windowId, DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1) {
		plot(windowId, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)));
	}

	
	
	/*
	 * Displays a simple plot of vector Y versus vector X. If option_flag > 0, then a new 
	 * window is created. If ::ID == 0, then the current plot
	 * window is activated.
	 * @param windowId The object ID (IN)
	 * @param X The x-vector (IN)
	 * @param Y The y-vector (IN)
	 * @param titles title strings for legend display (IN)
	 * @return Nothing 
	 * @exception PlotterException, RuntimeException                     
	 */
	public static void plot(int windowId, DoubleMatrix X, DoubleMatrix Y, String[] titles) {
		plot(windowId, X, Y, new ArrayList<String>(Arrays.asList(titles)));
	}
	
	/*
	 * Displays a simple plot of vector Y versus vector X. If option_flag > 0, then a new 
	 * window is created. If ::ID == 0, then the current plot
	 * window is activated.
	 * @param windowId The object ID (IN)
	 * @param X The x-vector (IN)
	 * @param Y The y-vector (IN)
	 * @param titles title strings for legend display (IN)	 
	 * @param cmds1  gnuplot commands (IN)
	 * @param cmds2  gnuplot commands (IN)	 
	 * @return Nothing 
	 * @exception PlotterException, RuntimeException                     
	 */
	public static void plot(int win, DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
		plot(win, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2)));		
	}
	
	/**
	 * Displays a simple plot of vector Y versus vector X. If windowId > 0, then a new 
	 * window is created. If ::windowId == 0, then the current plot
	 * window is activated.

	 * @param win The object ID
	 * @param X The x-vector
	 * @param Y The y-vector
	 * @param titles title strings for legend display
	 * @param cmds1  gnuplot commands 
	 * @param cmds2  gnuplot commands 
	 * @exception PlotterException, RuntimeException  
	 */
	public static void plot(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
		try { 
			plotMode(win, X, Y);
			d2_plot(win, X, Y, titles, false, cmds1, cmds2);
										
		}catch(IOException e) {
			throw new PlotterException(e);
		}
		System.out.print("\r                      \r"); //$NON-NLS-1$
	}				

	
	/*
	 * Prepares the log mode of the window before a replot.
	 * @param win The window ID (IN)
	 * @param X The x-vector (IN)
	 * @param Y The y-vector (IN)
	 * @exception RuntimeException                     
	 */	
	private static void replotMode(int win, DoubleMatrix X, DoubleMatrix Y) {
		// Unlike plotMode, this neither opens the window nor maps 0 to 1. win must already be a
		// valid 1-based ID.
		currentWindow = win;
		int frame;
		if ((frame = multiplot(win)) != 0) {
			clear(win);
		}
		String log_mode_cmd = null;
		switch (logMode(win, frame)) {
		case 0:
			log_mode_cmd = "unset logscale xyz";
			break;
		case 1:
			double xmin = ((DoubleMatrix) X.getRowVector(1)).min().doubleValue();
			double xmax = ((DoubleMatrix) X.getRowVector(1)).max().doubleValue();
			log_mode_cmd = "set xrange [" + xmin + ":" + xmax + "]; set logscale x; unset logscale yz";
			break;
		case 2:
			double ymin = ((DoubleMatrix) Y.getRowVector(1)).min().doubleValue();
			double ymax = ((DoubleMatrix) Y.getRowVector(1)).max().doubleValue();
			log_mode_cmd = "set yrange [" + ymin + ":" + ymax + "]; set logscale y; unset logscale xz";
			break;
		case 4: 
			xmin = ((DoubleMatrix) X.getRowVector(1)).min().doubleValue();
			xmax = ((DoubleMatrix) X.getRowVector(1)).max().doubleValue();
			ymin = ((DoubleMatrix) Y.getRowVector(1)).min().doubleValue();
			ymax = ((DoubleMatrix) Y.getRowVector(1)).max().doubleValue();
			log_mode_cmd = "set xrange [" + xmin + ":" + xmax + "]; set yrange [" + ymin + ":" + ymax
					+ "]; set logscale xy; unset logscale z";
			break;
		default:
			throw new RuntimeException(Messages.getString("Mgplot.20"));
		}
		command(win, log_mode_cmd);
	}
	
	/**
	 * Displays a simple plot of vector Y versus vector X. If windowId > 0, then a new 
	 * window is created. If ::windowId == 0, then the current plot
	 * window is activated.
	 * 
	 * @param win The window ID
	 * @param X The data vector 
	 * @exception PlotterException, RuntimeException
	 */	
	public static void replot(int win, DoubleMatrix X) {
		// replotflag true adds X as a further data set to the existing plot instead of replacing
		// it.
		replotMode(win, X, null);
				
		try {
			d1_plot(win, X, new ArrayList<String>(), true);
		} catch (IOException e) {
			throw new PlotterException(e);
		}
	}						
	
	/**
	 * Displays a simple plot of vector Y versus vector X. If windowId > 0, then a new 
	 * window is created. If ::windowId == 0, then the current plot
	 * window is activated.
	 * 
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @exception PlotterException, RuntimeException
	 */	
	public static void replot(int win, DoubleMatrix X, DoubleMatrix Y) {		
		replotMode(win, X, Y);
				
		try {
			d2_plot(win, X, Y, new ArrayList<String>(), true);
		}catch(IOException e) {
			throw new PlotterException(e);
		}
	}		
	
	/**
	 * Displays a simple plot of vector Y versus vector X. If windowId > 0, then a new 
	 * window is created. If ::windowId == 0, then the current plot
	 * window is activated.
 
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector  
	 * @param titles The title strings for a legend display 
	 * @exception PlotterException, RuntimeException
	 */				
	public static void replot(int win, DoubleMatrix X, DoubleMatrix Y,
			List<String> titles) {
		replotMode(win, X, Y);
		
		try {
			d2_plot(win, X, Y, titles, true);			
		} catch (IOException e) {
			throw new PlotterException(e);
		}
	}					
	
	/**
	 * Displays a simple plot of vector Y versus vector X. If windowId > 0, then a new 
	 * window is created. If ::windowId == 0, then the current plot
	 * window is activated.
	 *  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @exception PlotterException, RuntimeException
	 */					
	public static void replot(int win, DoubleMatrix X, DoubleMatrix Y, String[] titles) {
		replot(win, X, Y, new ArrayList<String>(Arrays.asList(titles)));
	}		
									
	/**
	 * Displays a simple plot of vector Y versus vector X. If windowId > 0, then a new
	 * window is created. If ::windowId == 0, then the current plot
	 * window is activated.
	 * 
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 gnuplot commands
	 * @exception PlotterException, RuntimeException
	 */					
	public static void replot(int win, DoubleMatrix X, DoubleMatrix Y,
			List<String> titles, List<String> cmds1) {
		replotMode(win, X, Y);

		try {
			d2_plot(win, X, Y, titles, true, cmds1);			
		} catch (IOException e) {
			throw new PlotterException(e);
		}		
	}
	
	/**
	 * Displays a simple plot of vector Y versus vector X. If windowId > 0, then a new
	 * window is created. If ::windowId == 0, then the current plot
	 * window is activated.
	 * 
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 gnuplot commands
	 * @exception PlotterException, RuntimeException
	 */					
	public static void replot(int win, DoubleMatrix X, DoubleMatrix Y,
			String[] titles, String[] cmds1) {
		replot(win, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)));
	}
	
	/**
	 * Displays a simple plot of vector Y versus vector X. If windowId > 0, then a new
	 * window is created. If ::windowId == 0, then the current plot
	 * window is activated.
	 * 
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 gnuplot commands
	 * @param cmds2 gnuplot commands
	 * @exception PlotterException, RuntimeException
	 */					
	public static void replot(int win, DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1,String[] cmds2) {
		replot(win,X,Y,new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2)));
	}

	/**
	 * Displays a simple plot of vector Y versus vector X. If windowId > 0, then a new
	 * window is created. If ::windowId == 0, then the current plot
	 * window is activated.
	 * 
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 gnuplot commands
	 * @param cmds2 gnuplot commands
	 * @exception PlotterException, RuntimeException
	 */						
	public static void replot(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
		replotMode(win,X,Y);		
								
		try {
			d2_plot(win, X, Y, titles, true, cmds1, cmds2);			
		} catch (IOException e) {
			throw new PlotterException(e);
		}
	}
	
	
	/**
	 * Allows to send a generic command to gnuplot. If windowId > 0, the command is applied to the new window. If windowId = 0, the command 
	 * is applied to the current plot window.
	 * 
	 * @param windowId The window ID
	 * @param cmd The command gnuplot
	 * @exception PlotterException
	 */
	public static void command(int windowId, String cmd) {	
		int win = windowId;
		if(win <= 0){
			win = 1;
		}
		
		try {
			// The window is opened first if needed, so any command can be the first call for a
			// window.
			init(win);
		} catch (IOException e) {			
			throw new PlotterException(e);
		}
		
		// Each command is terminated with ";" and a line break, so gnuplot runs it as a separate
		// statement.
		out(win, cmd + ";" + newLine);

		// Sending a command makes its window the current one.
		currentWindow = win;	
	}
	
	/*
	 * Displays a simple plot of vector Y, having the index vector as abscissa. 
	 * @param win The window ID
	 * @param Y The y-vector 	 
	 * @return Nothing 
	 * @exception PlotterException                    	
	 */	
	//Data line
	private static void d1_plot(int win, DoubleMatrix Y) throws IOException {
		d1_plot(win, Y, new ArrayList<String>(), false, new ArrayList<String>(), new ArrayList<String>()); 
	}
	
	/*
	 * Displays a simple plot of vector Y, having the index vector as abscissa.
	 *  
	 * @param win The window ID
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param replotflag[in] If true, the last data file is displayed, if there is.
	 * If false, the last data file is not displayed.
	 * @return Nothing 
	 * @exception PlotterException                    	
	 */
	private static void d1_plot(int win, DoubleMatrix Y, List<String> titles, boolean replotflag) throws IOException {
		d1_plot(win, Y, titles, replotflag, new ArrayList<String>(), new ArrayList<String>());
	}

	/*
	 * Displays a simple plot of vector Y, having the index vector as abscissa.  
	 * @param win The window ID
	 * @param Y The y-vector 
	 * @param titles title strings for legend display
	 * @param replotflag(IN) If true, the last data file is displayed, if there is. If false, the last data data file is not displayed.
	 * @param cmds[in] gnuplot commands
	 * @return Nothing 
	 * @exception PlotterException                    	
	 */
	private static void d1_plot(int win, DoubleMatrix Y, List<String> titles, boolean replotflag, List<String> cmds1, List<String> cmds2) throws IOException {		
		int ydim = 0;

		// Window IDs of 0 or less map to window 1, as in plotMode.
		if (win <= 0)
			win = 1;
		init(win);

		int frame = multiplot(win);

		// The replot path counts existing data sets, and a fresh plot restarts at index 0.
		if (replotflag) {
			ydim = data_num(win, frame);
		}			
		
		data_num(win, frame, ydim + 1);
		
		String tit;
		String cmd1 = null;
		String cmd2 = null;
		String str;
		
		String datafile;
		if (HAVE_LONG_FILENAME) {
			int pid = 123; // The unique used number

			datafile = "mgplot-" + pid + "-w" + win + "-f" + frame + "-l" + ydim;			
		}else {
			datafile = "w" + win + "f" + frame + "l" + ydim + ".dat";			
		}
		
								
		Y.writeMatFormat(new File(datafile));
		// Data set i is data column i plotted against gnuplot's pseudo-column 0, which is the
		// point index. This follows the d2_plot layout with no x rows.
		for (int i = 1; i <= Y.getRowSize(); i++) {			
			if (i <= titles.size()) {
				tit = titles.get(i-1);
			} else {
				tit = "data-" + (ydim + 1) + "-" + i;
			}

			if (i <= cmds1.size()) {
				cmd1 = cmds1.get(i-1);
			} else {
				cmd1 = "";
			}

			if (i <= cmds2.size()) {
				cmd2 = cmds2.get(i-1);
			} else {
				cmd2 = "";
			}

			// For example, "'w1f0l0.dat' u 0:1  t 'data-1-1' " when cmd1 and cmd2 are empty.
			str = "'" + datafile + "' u 0:" + i + " " + cmd1 + " t '" + tit + "' " + cmd2;
			
			// A fresh plot overwrites the frame's plot string, and a replot appends with ", ".
			if ((i == 1) && (ydim == 0)) {
				plot_strings(win, frame, str);
			} else {
				plot_strings(win, frame, plot_strings(win, frame) + ", " + str);
			}
		}

		// The loop spins here until the data file is visible before gnuplot is told to read it.
		while (!(new File(datafile).exists())) {}
		// The whole accumulated plot string is resent, so every data set of the frame is redrawn.
		out(win, "plot " + plot_strings(win, frame) + newLine);
		// If pipe is closed, then plot has to be released
		if (!HAVE_PIPE) {
			if (!hold(win)) {
				out(win, "plot");
			}
		}
	}
	
	/*
	 * Displays a simple plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector 
	 * @param Y The y-vector 
	 * @return Nothing 
	 * @exception PlotterException                    	
	 */	 
	private static void d2_plot(int win, DoubleMatrix X, DoubleMatrix Y) throws IOException {
		d2_plot(win, X, Y, new ArrayList<String>(), false, new ArrayList<String>(), new ArrayList<String>());
	}
	
	/*
	 * Displays a simple plot of vector Y versus vector X. 
	 * @param win The window ID 
	 * @param X The x-vector 
	 * @param Y The y-vector 	 
	 * @param titles The title strings for a legend display
	 * @return Nothing 
	 * @exception PlotterException	               	
	 */
	private static void d2_plot(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles) throws IOException {
		d2_plot(win, X, Y, titles, false, new ArrayList<String>(), new ArrayList<String>());
	}
	
	/*
	 * Displays a simple plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector 
	 * @param Y The y-vector 
	 * @param replotflag If true, the last data file is displayed, if there is. If false, the last data file is not displayed.	 
	 * @return Nothing 
	 * @exception PlotterException                    	
	 */
	private static void d2_plot(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, boolean replotflag) throws IOException {
		d2_plot(win, X, Y, titles, replotflag, new ArrayList<String>(), new ArrayList<String>());
	}
	
	/*
	 * Displays a simple plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector 
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param replotflag If true, the last data file is displayed, if there is. If false, the last data file is not displayed.
	 * @param cmds1  gnuplot commands 
	 * @return Nothing 
	 * @exception PlotterException                    	
	 */
	private static void d2_plot(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, boolean replotflag, List<String> cmds1) throws IOException {
		d2_plot(win, X, Y, titles, replotflag, cmds1, new ArrayList<String>());
	}
	
	/*
	 * Displays a simple plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector 
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param replotflag If true, the last data file is displayed, if there is. If false, the last data file is not displayed.
	 * @param cmds1  gnuplot commands
	 * @param cmds2  gnuplot commands 
	 * @return Nothing 
	 * @exception PlotterException                    	
	 */		
	private static void d2_plot(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles,
			boolean replotflag, List<String> cmds1, List<String> cmds2) throws IOException {		
	
		int ydim;

		int m = X.getRowSize();
		int n = Y.getRowSize();

		// X and Y must share a row count, unless one of them has a single row. For example, 2
		// x-rows with 3 y-rows is rejected.
		if (m != 1 && n != 1 && m != n) {
			throw new RuntimeException(Messages.getString("Mgplot.41"));
		}

		if (win <= 0)
			win = 1;
		init(win);

		int frame = multiplot(win);

		// When replotting, ydim is the number of data sets already in this frame. The new file
		// gets the next "-l" index, and the new entries are appended to the frame's plot string.
		if (replotflag) {
			ydim = data_num(win, frame);
		} else {
			ydim = 0;
		}			
		
		// This stores the count including the new set, so removeDatafile will later delete files
		// l0 to ydim.
		data_num(win, frame, ydim + 1);
		
		String tit;
		String cmd1;
		String cmd2;
		String str = null;
		
		String datafile;
		// For example, window 2, frame 0 and ydim 0 give "mgplot-123-w2-f0-l0", or "w2f0l0.dat"
		// with short names.
		if (HAVE_LONG_FILENAME) {
			int pid = 123; // The unique used number
			
			datafile = "mgplot-" + pid + "-w" + win + "-f" + frame + "-l" + ydim;			
		} else {
			datafile = "w" + win + "f" + frame + "l" + ydim + ".dat";
		}
		
		// Y is stacked under X, and the using specs below address row k of the stacked matrix as
		// data column k. Only the file is built from this, so X and Y themselves are not changed.
		X.appendDown(Y).writeMatFormat(new File(datafile));
		// The loop runs max(m, n) times, so it covers every data set in whichever matrix has more
		// rows.
		for (int i = 1; i <= Math.max(m, n); i++) {
			if (i <= titles.size()) {
				tit = titles.get(i-1);
			} else {
				// A missing title defaults to "data-<set>-<row>". For example, the first replot of
				// two rows gets "data-2-1" and "data-2-2".
				tit = "data-" + (ydim + 1) + "-" + i;
			}

			// A cmds1 or cmds2 list shorter than the row count leaves the remaining rows with
			// empty text. The text goes before and after the title clause.
			if (i <= cmds1.size()) {
				cmd1 = cmds1.get(i-1);
			} else {
				cmd1 = "";
			}

			if (i <= cmds2.size()) {
				cmd2 = cmds2.get(i-1);
			} else {
				cmd2 = "";
			}

			// One shared x row: x is column 1 and data set i is column i+1. For example, m=1 and
			// n=3 give "u 1:2", "u 1:3" and "u 1:4". When m and n are both 1, this branch gives "u
			// 1:2".
			if (m == 1) {
				str = "'" + datafile + "' u 1:" + (i + 1) + " " + cmd1 + " t '" + tit +  "' " + cmd2;
			} else if (n == 1) {
				str = "'" + datafile + "' u " + i + ":" + (m + 1) + " " + cmd1 + " t '" + tit +  "' " + cmd2;
			} else if (m == n) {
				str = "'" + datafile + "' u " + i + ":" + (m + i) + " " + cmd1 + " t '" + tit +  "' " + cmd2;
			}
			
			// A fresh plot overwrites the frame's plot string and so drops earlier data sets. Only
			// a replot appends, using ", ".
			if ((i == 1) && (ydim == 0)) {
				plot_strings(win, frame, str);
			} else {
				plot_strings(win, frame, plot_strings(win, frame) + ", " + str);
			}
		}
		
		// Waits until the data file has been written
				following: for(;;){ 
		         // The loop spins here until the data file is visible, so gnuplot is not asked to
		         // read a file that does not exist yet.
		         if (new File(datafile).exists () == true){
		      	   break following;
		         }
				}
		
		str = plot_strings(win, frame);
		// The whole accumulated plot string is resent, so gnuplot redraws every data set in the
		// frame, not only the new one.
		out(win, "plot " + str + newLine);
		
		// If pipe is closed, then plot has to be released
				
		if (!HAVE_PIPE) {
			// A bare "plot" is the signal that makes out() write and run the script in non-pipe
			// mode. It is sent only while the window is not held.
			if (!hold(win)) {
				out(win, "plot");
			}
		}
	}	
	
	/*
	 * Determines the current hold status.
	 * @param win The window ID
	 * @return true if the plot window is waiting for new data.
	 * @exception PlotterException                    	
	 */	
	public static boolean hold(int win){
		try {
			init(win);
		} catch (IOException e) {
			throw new PlotterException(e);
		}

		return false;
	}		
						
	/*
	 * Determines the current hold status for windows.
	 * @param windowId The window ID
	 * @param flag true if the plot window is to be held for new data	          
	 * @return True if the plot window is waiting for new data.
	 * @exception PlotterException                    	
	 */	
	public static boolean hold(int windowId, boolean flag){
		// Called only to open the window. The flag is then stored at the window's 1-based
		// position.
		hold(windowId);
		holdOn.setElement(windowId, flag);
		return holdOn.getElement(windowId);
	}	
	
	/*
	 * Send a string to GNUPLOT.
	 * @param windowId	The window ID	
	 * @param string	The string to be sent to GNUPLOT
	 */	
	public static void out(int windowId,  String string) {		
		if (HAVE_PIPE) {
			// Output to a window that was never opened throws instead of opening it. Callers go
			// through init first.
			if (!isOpened(windowId))
				throw new RuntimeException("Window-" + windowId + Messages.getString("Mgplot.43"));

			try {				
				// Each write is flushed at once, so gnuplot acts on the command without waiting
				// for a buffer to fill.
				windowID.get(windowId).write(string);
				windowID.get(windowId).flush();
			} catch (IOException e) {
				throw new PlotterException(e);
			}
		} else {
			// Only the exact strings "plot" and "replot" run the script. Every other string is
			// only appended to the buffer, so the plot commands themselves are already in it.
			if (string.equals("plot") || string.equals("replot")) {
				String fileName = "mgplot_" + windowId + ".plt";
				File file = new File(fileName);
				if (file.exists()) {
					file.delete();
				}
				
				try(Writer writer = new FileWriter(fileName)) {
					writer.write(strings(windowId));
					// While multiplot is active the script closes the layout before pausing.
					// Without this the frames would not be shown.
					if (multiplot(windowId) != 0) {
						writer.write("unset multiplot;" + newLine);
					}
					// "pause -1" keeps the gnuplot window up until return is pressed. waitFor
					// below therefore blocks the caller until then.
					writer.write("pause -1 \"Hit return to continue\";" + newLine);
					writer.write("quit;" + newLine);
				}catch(IOException e) {
					throw new PlotterException(e);
				}
				
				// This mode reads the MATXGNUPLOT property and falls back on an empty value. Pipe
				// mode reads MATX_GNUPLOT.
				String gnuplot = System.getProperty("MATXGNUPLOT");
				if (gnuplot == null || gnuplot.length() == 0) {
					gnuplot = "gnuplot";
				}
				
				try {
					Process process = Runtime.getRuntime().exec(gnuplot + " " + fileName);
					process.waitFor();
				} catch (IOException e) {
					throw new PlotterException(e);
				} catch (InterruptedException e) {
					throw new PlotterException(e);
				}
				
			} else { // Accumulate all the commands
				strings(windowId, strings(windowId) + string);
			}
		}
	}	
	
	/*
	 * Get the gnuplot command strings when no pipes is used
	 * @param win The window ID
	 * @return The gnuplot command strings 
	 */
	// GetString;	
	private static String strings(int win) {
		// An entry never set reads back as an Integer. The window then counts as not open, the
		// same as one explicitly marked "@" by destroy.
		if(stringsData.getObject(win) instanceof Integer) {
			return "@";
		}

		return (String)stringsData.getString(win);
	}
		
	
	/*
	 * Set the gnuplot command strings when no pipes is used
	 * @param win The window ID
	 * @param str The gnuplot command strings
	 */
	// PutString;
	private static void strings(int win, String str) {
		stringsData.set(win, str);
	}
	
	/*
	 * Initializes its string to 0
	 * @param win The window ID 
	 */
	private static void plot_strings(int win) {
		// This replaces the window's whole frame list, dropping the stored plot strings of every
		// frame.
		plotStringsData.set(win, new MatxList(MAX_FRAME));		
	}
	
	/*
	 * Gets its plot string for plot
	 * @param windowId The window ID 
	 * @param frameId The frame number
	 * @return The plot string
	 */
	private static String plot_strings(int windowId, int frameId) {
		int frame = frameId;
		// Frame 0 (single-plot mode) shares storage slot 1 with frame 1. data_num and logMode map
		// frames the same way.
		if (frame == 0) {
			frame = 1;
		}

		// A slot that was never set reads back as an Integer, which stands for an empty plot
		// string.
		if (plotStringsData.getList(windowId).getObject(frame) instanceof Integer) {
			return "";
		}

		return plotStringsData.getList(windowId).getString(frame);
	}
	
	/*
	 * Sets its plot string for plot
	 * @param windowId The window ID 
	 * @param frameId The frame number
	 * @param str The plot string
	 */	
	private static void plot_strings(int windowId, int frameId, String str) {
		int frame = frameId;
		if (frame == 0) {
			frame = 1;
		}

		MatxList ll = (MatxList)plotStringsData.getList(windowId);
		ll.set(frame, str);
		plotStringsData.set(windowId, ll);
	}
	
	/*
	 * Gets the data number to be drawn
	 * @param windowId The window ID 
	 * @return The data number
	 */
	private static int data_num(int windowId) {
		// IDs from 0 to MAX_WIN pass this check.
		if (windowId < 0 || MAX_WIN < windowId)
			throw new RuntimeException(Messages.getString("Mgplot.44") + windowId); //$NON-NLS-1$

		// This is the total number of data sets across all frames of the window, and update() uses
		// it to skip empty windows.
		return ((IntMatrix) dataNumberData.getRowVector(windowId)).intSum();
	}
	
							
	/*
	 * Gets the number of data to be drawn
	 * @param windowId The window ID 
	 * @param frameId The frame number
	 * @return The number of data
	 */
	private static int data_num(int windowId, int frameId) {
		if (windowId < 0 || MAX_WIN < windowId)
			throw new RuntimeException(Messages.getString("Mgplot.45") + windowId); //$NON-NLS-1$
		if (MAX_FRAME < frameId)
			throw new RuntimeException(Messages.getString("Mgplot.46") + frameId); //$NON-NLS-1$

		// A negative frame clears the counts of every frame in the window.
		if (frameId < 0) {
			dataNumberData.setRowVector(windowId, new IntMatrix(1, MAX_FRAME));
			return 0;
		}
		if (frameId == 0)
			return dataNumberData.getIntElement(windowId, 1);
		else
			return dataNumberData.getIntElement(windowId, frameId);
	}

	/*
	 * Puts the number of data to be drawn
	 * @param windowId The window ID
	 * @param frameId The frame number
	 * @param num The number of data
	 */
	private static void data_num(int windowId, int frameId, int num) {
		if (windowId < 0 || MAX_WIN < windowId)
			throw new RuntimeException(Messages.getString("Mgplot.47") + windowId); //$NON-NLS-1$
		if (MAX_FRAME < frameId)
			throw new RuntimeException(Messages.getString("Mgplot.48") + frameId); //$NON-NLS-1$

		if (frameId == 0)
			dataNumberData.setElement(windowId, 1, num);
		else
			dataNumberData.setElement(windowId, frameId, num);
	}
	
	
	
	/*
	 * Determines whether the plotter window is open or not.		
	 * @param windowId The window ID
	 * @return	If open then true, else false 
	 */
	private static boolean isOpened(int windowId){
		if (HAVE_PIPE) {
			return windowID.containsKey(windowId);
		} else {			
			return !strings(windowId).equals("@");
		}
	}

	
	/*
	 * Clear the plot window.
	 * @param win The window ID
	 */ 
	public static void clear(int win){
		// Without this check, command() would open a new window just to clear it.
		if( isOpened(win) == false ) return ;
		
		command(win,"clear");
	}
	
	/*
	 * Gets a flag whether the plot has to be drawn in multiplot mode, or not
	 * @param windowId The window ID
	 * @return The flag storing the multiplot status; non-zero means multiplot mode
	 */
	private static int multiplot(int windowId){
		// Column 1 holds the current frame, and 0 means single-plot mode.
		return multiplotData.getIntElement(windowId, 1);
	}	
	
	/*
	 * Sets a flag whether the plot has to be drawn in multiplot mode, or not
	 * @param windowId The window ID
	 * @param nframe The frame number
	 * @return The current flag of multiplot
	 */
	private static int multiplot(int windowId, int nframe) {
		// Three transitions. Leaving multiplot (current frame non-zero, nframe 0) deletes the data
		// files and, in pipe mode, restores the single-plot layout. Entering multiplot (current 0,
		// nframe > 0) deletes the single plot's files and sends "set multiplot". A negative nframe
		// is only a query for the highest frame used, and it changes nothing. Switching from one
		// non-zero frame to another sends nothing and keeps the files.
		if ((multiplotData.getIntElement(windowId, 1) != 0) && (nframe == 0)) {
			removeDatafile(windowId);
			if (HAVE_PIPE) {
				out(windowId, "unset multiplot;" + newLine);
				out(windowId, "set size 0.98,1.0;" + newLine);
				out(windowId, "set origin 0,0;" + newLine);
			}
		} else if ((multiplotData.getIntElement(windowId, 1) == 0) && (0 < nframe)) {
			removeDatafile(windowId);
			out(windowId, "set multiplot;" + newLine);
		} else if (nframe < 0) {
			return multiplotData.getIntElement(windowId, 2);
		}

		// Column 2 keeps the highest frame used since multiplot was entered, and it drops back to
		// 0 on leaving. For example, frames 1, 3, 2 leave it at 3. removeDatafile relies on this
		// to reach every frame's files.
		if ((multiplotData.getIntElement(windowId, 2) < nframe) || (nframe == 0))
			multiplotData.setElement(windowId, 2, nframe);

		// Column 1 is the current frame, and 0 means single-plot mode. It is written last so that
		// removeDatafile above still sees the old state.
		multiplotData.setElement(windowId, 1, nframe);

		return multiplotData.getIntElement(windowId, 1);
	}

	/*
	 * Removes all the data file 
	 * @param windowId The window ID
	 */
	private static void removeDatafile(int windowId) {
		// This reads the highest frame through the query form of multiplot, so it must run before
		// the counters or multiplot state are cleared. Otherwise the loops below find nothing to
		// delete.
		int frame = multiplot(windowId, -1);
		int i0;
		// In single-plot mode only frame 0 is visited. data_num maps frame 0 to slot 1, the same
		// slot frame 1 uses.
		if (frame == 0)
			i0 = 0;
		else
			i0 = 1;

		for (int i = i0; i <= frame; i++) {		
			int num = data_num(windowId, i) - 1;
			// Line indices 0 to count-1 match the "-l" suffix that d1_plot and d2_plot gave each
			// data set. For example, a frame count of 3 deletes l0, l1 and l2.
			for (int j = 0; j <= num; j++) {

				if (HAVE_PIPE) {
					// Files are deleted only while the window still has a writer, so destroy calls
					// this before removing the map entry.
					if (windowID.containsKey(windowId)) {
						String datafile;
						// This must build exactly the name that d1_plot and d2_plot build,
						// including the fixed number. Otherwise the file is not found and stays on
						// disk.
						if (HAVE_LONG_FILENAME) {
							int pid = 123; // The unique used number

							datafile = "mgplot-" + pid + "-w" + windowId + "-f" + i + "-l" + j;
						} else {
							datafile = "w" + windowId + "f" + i + "l" + j + ".dat";
						}

						(new File(datafile)).delete();
					}
				} else {				
					if (strings(windowId).equals("@") == false) {
						String datafile;

						if (HAVE_LONG_FILENAME) {
							datafile = "mgplot-w" + windowId + "-f" + i + "-l" + j;
						} else {
							datafile = "w" + windowId + "f" + i + "l" + j + ".dat";
						}

						(new File(datafile)).delete();
					}
				}
			}
		}
	}
	
	/*
	 * Gets a flag to use the log axis mode
	 * @param windowId The window ID
	 * @param frameId The frame number
	 * @return The mode of drawing graph.0: Normal, 1: Semi-log (X axis in log scale), 2: Semi-log (Y axis in log scale), 4: Log-log
	 */
	private static int logMode(int windowId, int frameId) {
		int frame = frameId;

		if (frame == 0)
			frame = 1;
		return logModeData.getIntElement(windowId, frame);
	}	
	
	/*
	 * Sets a flag to use the log axis mode
	 * @param windowId The window ID
	 * @param frameId The frame number
	 * @param mode The mode of drawing graph. 0: Normal, 1: Semi-log (X axis in log scale), 2: Semi-log (Y axis in log scale), 4: Log-log
	 * @return The mode that has been set
	 */
	private static int logMode(int windowId, int frameId, int mode) {
		int frame = frameId;

		if (frame == 0)
			frame = 1;
		logModeData.setElement(windowId, frame, mode);
		return logModeData.getIntElement(windowId, frame);
	}			
	
	/*
	 * Gets the window options
	 * @param windowId The window ID
	 * @return The window options
	 */
	// GetString;
	private static String getWindowOption(int windowId) {
		if (windowOptionsData.getObject(windowId) instanceof Integer)
			return "";

		return windowOptionsData.getString(windowId);
	}
	
	/*
	 * Sets the window options
	 * @param windowId The window ID
	 * @param option The window options
	 * @return The window options
	 */
	// PutString;
	private static String setWindowOption(int windowId, String option) {
		windowOptionsData.set(windowId, option);
		return option;
	}
	
	//-------------------------------------------------------------------
	// Basic procedures

	/*
	 * Clear the plot window, deletes all the data files, and resets the several flags to default.
	 * @param windowId The window ID
	 */
	public static void reset(int windowId) {
		int win;

		win = windowId;
		if (win <= 0) // If ::windowId == 0, then set the first window as default
			win = 1;
		// A window that is not open is left closed, so reset never spawns a process.
		if (isOpened(win) == false)
			return;

		removeDatafile(win);

		if (!HAVE_PIPE) {
			File f = new File("mgplot_" + win + ".plt");
			if (f.exists()) {
				f.delete();
			}
			// The buffer is emptied rather than set to "@", so the window stays open in non-pipe
			// mode.
			strings(win, "");
		}

		// The order matters. Data files are deleted while the counters still hold the file counts,
		// and only after that are the counters cleared and multiplot left.
		try {
			init(win);
		} catch (IOException e) {
			throw new PlotterException(e);
		}
		// windowID is filled only in pipe mode, so the counters are cleared here only for a pipe
		// window.
		if (windowID.containsKey(win))
			data_num(win, -1);
		// Leaving multiplot calls removeDatafile again. This finds nothing now, because the
		// counters were cleared just before.
		multiplot(win, 0);
		grid(win, false);
		hold(win, false);
		key(win, true);
		
		resetCode(win);
	}
	
	private static void resetCode(int windowId) {
		out(windowId, "unset logscale xyz;" + newLine);
		out(windowId, "set autoscale;" + newLine);
		out(windowId, "unset label;" + newLine);
		out(windowId, "set xlabel;" + newLine);
		out(windowId, "set ylabel;" + newLine);
		out(windowId, "set zlabel;" + newLine);
		out(windowId, "set title;" + newLine);
		// "set zero" sets the magnitude below which gnuplot treats a value as zero.
		out(windowId, "set zero 1e-20;" + newLine);
		out(windowId, "set style data lines;" + newLine);
	}
	
	/*
	 * Set the grid toggle.
	 * @param win The window ID
	 */
	public static void grid(int win) {
		try {
			init(win);
		} catch (IOException e) {
			throw new PlotterException(e);
		}
		// gridOn starts false, so the first toggle sends "set grid".
		if (gridOn.getElement(win)) {
			command(win, "unset grid");
			gridOn.setElement(win, false);
		} else {
			command(win, "set grid");
			gridOn.setElement(win, true);
		}
	}
		
	/*
	 * Toggle the grid according to flag (true means show the grid; false means hide the grid).
	 * @param windowId The window ID
	 * @param on Set the grid toggle
	 */
	public static void grid(int windowId, boolean on) {
		try {
			init(windowId);
		} catch (IOException e) {
			throw new PlotterException(e);
		}

		if (on) {
			command(windowId, "set grid");
		} else {
			command(windowId, "unset grid");
		}
		gridOn.setElement(windowId, on);

		// In pipe mode the plot is redrawn at once, so the change is visible without a new plot
		// call.
		if (HAVE_PIPE)
			update(windowId);
	}
	
	/*
	 * Toggles the display of the plot key.
	 * @param windowId The window ID
	 */
	public static void key(int windowId){		
		int win = windowId;
		if (win <= 0) // If ::windowId == 0, then set the first window as default
			win = 1;		
		
		try {
			init(win);
		} catch (IOException e) {
			throw new PlotterException(e);
		}
		
		// keyOn starts true, so the first toggle sends "unset key".
		if(keyOn.getElement(win)){
			command(win, "unset key");
			keyOn.setElement(win,false);
		} else {
			command(win, "set key");
			keyOn.setElement(win,true);
		}
	}
		
	/*
	 * Sets the next plot key to display the last title, or not to display title.
	 * @param win The window ID
	 * @param flag Set the key toggle
	 */
	public static void key(int win, boolean flag){		
		if (win <= 0) // If ::windowId == 0, then set the first window as default
			win = 1;		
		
		try {
			init(win);
		} catch (IOException e) {
			throw new PlotterException(e);
		}

		if(flag){
			command(win, "set key");
		} else {
			command(win, "unset key");			
		}
		keyOn.setElement(win,flag);
		
		// In pipe mode the plot is redrawn so the key change shows.
		if (HAVE_PIPE)
			update(win);
	}	
	
	/*
	 * Update the current plot window.
	 * @param windowId The window ID
	 */
	public static void update(int windowId) {
		if (!isOpened(windowId))
			return;
		// A window with no data in any frame is not redrawn, since there is nothing to replot.
		if (data_num(windowId) == 0)
			return;
		// Multiplot windows are not redrawn here, because a replot would draw only the last frame.
		if (multiplot(windowId) != 0)
			return;
		// command() only buffers "replot;" in non-pipe mode. The bare "replot" sent below is what
		// runs the script.
		command(windowId, "replot");
		System.out.print("\r                      \r"); //$NON-NLS-1$
		if (!HAVE_PIPE) {
			out(windowId, "replot");
		}
	}		
	
	/*
	 * Initializes its string to 0
	 * @param windowId The window ID 	 
	 */	
	private static void size_strings(int windowId) {
		sizeStringsData.set(windowId, new MatxList(MAX_FRAME));
	}	

	/*	
	 * Gets its size string for multiplot
	 * @param windowId The window ID 
	 * @param frameId The frame number
	 * @return The size string
	 */
	private static String size_strings(int windowId, int frameId) {
		if (sizeStringsData.getList(windowId).getObject(frameId) instanceof Integer)
			return "";

		return (String)sizeStringsData.getList(windowId).getString(frameId);
	}
	
	/*
	 * Sets its size string for multiplot
	 * @param win The window ID 	 
	 * @param frame The frame number
	 * @param str The size string
	 */	
	private static void size_strings(int win, int frame, String str) {
		MatxList ll = (MatxList)sizeStringsData.getList(win);
		ll.set(frame, str);
		sizeStringsData.set(win, ll);
	}
	
	/*
	 * Initializes its string to 0
	 * @param windowId The window ID
	 */	
	private static void title_strings(int windowId) {
		titleStringsData.set(windowId, new MatxList(MAX_FRAME));
	}
			
	/*
	 * Gets its title string for multiplot	 
	 * @param windowId The window ID
	 * @param frameId The frame number
	 * @return The title string
	 */
	private static String title_strings(int windowId, int frameId){
		if(titleStringsData.getList(windowId).getObject(frameId) instanceof Integer)
			return "";
		
		return (String)titleStringsData.getList(windowId).getString(frameId);
	}
	
	/*
	 * Sets its title string for multiplot 	 
	 * @param windowId The window ID
	 * @param frameId The frame number
	 * @param string The title string
	 */
	private static void title_strings(int windowId, int frameId, String string){
		MatxList ll = (MatxList)(titleStringsData.getList(windowId));
		ll.set(frameId, string);
		titleStringsData.set(windowId, ll);
	}
	
	/**
	 * Generates a new window.
	 * @return A new window ID. If no more windows can be opened, then returns 0.
	 */
	public static int newWindow() {
		// This returns the lowest ID with no writer but does not open that window. In non-pipe
		// mode windowID stays empty, so the result is always 1.
		for (int id = 1; id <= MAX_WIN; id++) {
			if (!windowID.containsKey(id)) {
				return id;
			}
		}
		
		// 0 means all MAX_WIN IDs are in use.
		return 0;
	}
	
	/*
	 * Destroys the open plot windows.
	 * @exception IOException                        
	 */
	private static void destroyAll() throws IOException {
		for (int id = 1; id <= MAX_WIN; id++) {
			if (HAVE_PIPE) {
				if (windowID.containsKey(id)) {
					destroy(id);
				}
			}else {
				if (strings(id) != "@") {
					destroy(id);
				}				
			}
		}
		
		// After closing everything, the current window is set back to the default window 1.
		currentWindow = 1;		
	}
	
	/*
	 * Closes the plot window.  
	 * @param window_id The window ID
	 * @exception IOException                        
	 */
	private static void destroy(int window_id) throws IOException {
		int oldWindow;

		// Files must go first, while the window is still registered and its counters are intact.
		removeDatafile(window_id);
		// command() below sets currentWindow to this window, so the previous value is saved here
		// to be restored afterwards.
		oldWindow = currentWindow;

		if (HAVE_PIPE) {
			if (windowID.containsKey(window_id)) {
				Writer wt;	
				// "quit" is sent before the writer is closed, while out() still finds the window
				// open.
				command(window_id, "quit");	
				wt = windowID.get(window_id);
				wt.close();				
			}
			// The counters are cleared even for a window that was never opened, so a later reopen
			// starts at data set 0.
			data_num(window_id, -1);
			windowID.remove(window_id);
		} else {
			File f = new File("mgplot_" + window_id + ".plt");
			if (f.exists()) {
				f.delete();
			}
			// "@" marks the window as closed in non-pipe mode.
			strings(window_id, "@");
		}
		// If the closed window was current, the current window falls back to 1. Otherwise it goes
		// back to what it was before command() changed it.
		if (oldWindow == window_id) {
			currentWindow = 1;
		}else {
			currentWindow = oldWindow;
		}
	}	
	
	
	// User authorized procedures.	
	/*
	 * Sets the next plot as parametric, or not.
	 * @param win The window ID
	 */
	public static void parametric(int win) {
		if (win <= 0) // If ::windowId == 0, then set the first window as default
			win = 1;

		try {
			init(win);
		} catch (IOException e) {
			throw new PlotterException(e);
		}

		// parametricOn starts true, so the first toggle sends "unset parametric".
		if (parametricOn.getElement(win)) {
			command(win, "unset parametric");
			parametricOn.setElement(win, false);
		} else {
			command(win, "set parametric");
			parametricOn.setElement(win, true);
		}
	}
	
	/*
	 * Sets the parameter as parametric, or not.
	 * @param win The window ID
	 * @param flag Set the parametric toggle
	 */
	public static void parametric(int win, boolean flag) {
		if (win <= 0) // If ::windowId == 0, then set the first window as default
			win = 1;

		try {
			init(win);
		} catch (IOException e) {
			throw new PlotterException(e);
		}

		if (flag) {
			command(win, "set parametric");
		} else {
			command(win, "unset parametric");
		}
		parametricOn.setElement(win, flag);

		// In pipe mode the plot is redrawn so the change shows.
		if (HAVE_PIPE)
			update(win);
	}
								
	/*
	 * Set 3D mode hidden lines on or off
	 * @param win The window ID
	 */
	public static void hidden3d(int win) {
		if (win <= 0) // If ::windowId == 0, then set the first window as default
			win = 1;

		try {
			init(win);
		} catch (IOException e) {
			throw new PlotterException(e);
		}

		// hidden3dOn starts true, so the first toggle sends "unset hidden3d".
		if (hidden3dOn.getElement(win)) {
			command(win, "unset hidden3d");
			hidden3dOn.setElement(win, false);
		} else {
			command(win, "set hidden3d");
			hidden3dOn.setElement(win, true);
		}
	}
	
	/*
	 * Set 3D mode hidden lines on or off
	 * @param win The window ID
	 * @param flag Set the hidden3d toggle
	 */
	public static void hidden3d(int win, boolean flag) {
		if (win <= 0) // If ::ID == 0, then set the first window as default
			win = 1;

		try {
			init(win);
		} catch (IOException e) {
			throw new PlotterException(e);
		}

		if (flag) {
			command(win, "set hidden3d");
		} else {
			command(win, "unset hidden3d");
		}
		hidden3dOn.setElement(win, flag);

		// In pipe mode the plot is redrawn so the change shows.
		if (HAVE_PIPE)
			update(win);
	}
	
	/*
	 * Displays a log-log plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 	 
	 */
	public static void loglog(int win, DoubleMatrix X, DoubleMatrix Y){
		loglog(win, X, Y, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>()); 
	}
	
	/*
	 * Displays a log-log plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles title strings for legend display
	 */
	public static void loglog(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
		loglog(win, X, Y, titles, new ArrayList<String>(), new ArrayList<String>());
	}
	
	/*
	 * Displays a log-log plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles title strings for legend display
	 */		
	public static void loglog(int win, DoubleMatrix X, DoubleMatrix Y, String titles[]) {
		loglog(win, X, Y, new ArrayList<String>(Arrays.asList(titles)));
	}
		
	/*
	 * Displays a log-log plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */
	public static void loglog(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
		loglog(win, X, Y, titles, cmds1, new ArrayList<String>());
	}
	
	/*
	 * Displays a log-log plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void loglog(int win, DoubleMatrix X, DoubleMatrix Y, String titles[], String cmds1[]) {
		loglog(win, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)));
	}
	
	/*
	 * Displays a log-log plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 * @param cmds2 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void loglog(int win, DoubleMatrix X, DoubleMatrix Y, String titles[], String cmds1[], String cmds2[]) {
		loglog(win, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2)));
	}
	
	/*
	 * Displays a log-log plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 * @param cmds2 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void loglog(int win, DoubleMatrix X, DoubleMatrix Y,List<String> titles, List<String> cmds1, List<String> cmds2) {
		//Replaces 0 by very small number
		IntMatrix idxx = X.compareElementWise(".==", 0).find();
		// Zeros anywhere in X and Y are replaced in place by EPS, so the caller's matrices are
		// changed. gnuplot cannot place 0 on a log axis.
		if(idxx.length() != 0)
			X.setSubVector(idxx, DoubleMatrix.ones(idxx.length(), 1).multiply(DoubleNumberUtil.EPS));
		IntMatrix idxy = Y.compareElementWise(".==", 0).find();
		if(idxy.length() != 0)
			Y.setSubVector(idxy, DoubleMatrix.ones(idxy.length(), 1).multiply(DoubleNumberUtil.EPS));
		
		// Log plots always turn the grid on, and in pipe mode this also redraws any existing plot.
		grid(win,true);		
		// The log mode is stored for the current frame before plotting, because plotMode reads it
		// there. It is set back to 0 afterwards, so later plain plots are linear.
		logMode(win,multiplot(win), 4);		
		plot(win,X,Y,titles,cmds1, cmds2);
		logMode(win,multiplot(win), 0);
	}
	
	/*
	 * Displays a log-log plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 */
	public static void replot_loglog(int win, DoubleMatrix X, DoubleMatrix Y) {
		replot_loglog(win, X, Y, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
	}
		

	/*
	 * Displays a log-log plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles title strings for legend display
	 */		
	public static void replot_loglog(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
		replot_loglog(win, X, Y, titles, new ArrayList<String>(), new ArrayList<String>());
	}
	
	/*
	 * Displays a log-log plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles title strings for legend display
	 */		
	public static void replot_loglog(int win, DoubleMatrix X, DoubleMatrix Y, String titles[]) {
		replot_loglog(win, X, Y, new ArrayList<String>(Arrays.asList(titles)));
	}
		
	/*
	 * Displays a log-log plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */	
	public static void replot_loglog(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
		replot_loglog(win, X, Y, titles, cmds1, new ArrayList<String>());
	}
	
	/*
	 * Displays a log-log plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */	
	public static void replot_loglog(int win, DoubleMatrix X, DoubleMatrix Y, String titles[], String cmds1[]) {
		replot_loglog(win, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)));
	}
	
	/*
	 * Displays a log-log plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through, and say precisely what to do with the extra options by passing literal postfix
	 * @param cmds2 Pass the option strings pass-through, and say precisely what to do with the extra options by passing literal postfix
	 */	
	public static void replot_loglog(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
		//Replaces 0 by very small number
		IntMatrix idxx = X.compareElementWise(".==", 0).find();
		// Zeros anywhere in X and Y are replaced in place by EPS, so the caller's matrices are
		// changed.
		if(idxx.length() != 0)
			X.setSubVector(idxx, DoubleMatrix.ones(idxx.length(), 1).multiply(DoubleNumberUtil.EPS));
		IntMatrix idxy = Y.compareElementWise(".==", 0).find();
		if(idxy.length() != 0)
			Y.setSubVector(idxy, DoubleMatrix.ones(idxy.length(), 1).multiply(DoubleNumberUtil.EPS));
				
		grid(win,true);
		// The mode must be stored before replot, which reads it through replotMode, and it is
		// cleared again after.
		logMode(win, multiplot(win), 4);
		replot(win,X,Y,titles,cmds1, cmds2);
		logMode(win, multiplot(win), 0);
	}
	
	/*
	 * Displays a log-log plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass through the option strings, with precisely what to do with the extra options by passing literal postfix
	 * @param cmds2 Pass through the option strings, with precisely what to do with the extra options by passing literal postfix
	 */	
	public static void replot_loglog(int win, DoubleMatrix X, DoubleMatrix Y, String titles[], String cmds1[], String cmds2[]) {
		replot_loglog(win, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2)));
	}
	
	/*
	 * Sets the terminal for exporting the current graph.
	 * @param win The window ID
	 * @param mode Set up the file type and fontsize, ps: postscript, eps: encapsulated postscript, psplus: postscript with Japanese font, epsplus: encapsulated postscript with Japanese font, fig: fig format
	 */	
	private static void export_mode(int win, String mode) {
		if (mode.equals("ps")) {
                command(win, "set terminal postscript monochrome 'Times-Roman' 16");
		} else if(mode.equals("psplus")) {
			command(win,"set terminal postscript plus monochrome 'Times-Roman-Mincho' 16");
		} else if(mode.equals("eps")) {
			command(win,"set terminal postscript eps monochrome 'Times-Roman' 22");
		} else if(mode.equals("epsplus")) {
			command(win,"set terminal postscript eps plus monochrome 'Times-Roman-Mincho' 22");
		} else if(mode.equals("fig")) {
			command(win,"set terminal fig monochrome portrait fontsize 16 size 5,3");
		}else {
			// Any mode other than the five listed throws before the output file is set.
			throw new RuntimeException(Messages.getString("Mgplot.111")); //$NON-NLS-1$
		}
	}

	/*
	 * Export current graph.
	 * @param win The window ID
	 * @param filename Set up the file name
	 * @param mode Set up the file type and fontsize, ps: postscript, eps: encapsulated postscript, psplus: postscript with Japanese font, epsplus: encapsulated postscript with Japanese font, fig: fig format
	 */	
	public static void export(int win, String filename, String mode) {
		export(win, filename, mode, "");
	}
		
	/*
	 * Export current graph.
	 * @param win The window ID
	 * @param filename Set up the file name
	 * @param mode Set up the file type and fontsize, ps: postscript, eps: encapsulated postscript, psplus: postscript with Japanese font, epsplus: encapsulated postscript with Japanese font, fig: fig format
	 * @param cmd  Additional command string
	 */	
	public static void export(int win,String filename, String mode, String cmd) {
		int i;
		
		// Multiplot must be closed before the terminal changes. Sending this does not change
		// multiplotData, so the test further down still sees the frame.
		if(multiplot(win) != 0)
			command(win,"unset multiplot");

		export_mode(win, mode);
		command(win,"set output '" + filename + "'");
		if (cmd.length() != 0)
			command(win,cmd);
		
		if(multiplot(win) != 0){			
			// The frames are replayed at full width 1.0 for the file, unlike the 0.98 used on
			// screen.
			command(win,"set size 1.0,1.0");
			command(win,"set origin 0,0");
			command(win,"set multiplot");
		
			// Each stored frame is replayed in order: its size and origin with accumulated
			// settings, then its title, then its plot string. Frames with nothing stored are
			// skipped.
			for(i=1; i<=MAX_FRAME; i++){
				String str = size_strings(win,i);
				if(str.length() > 0)
					out(win,str);
				
				str = title_strings(win,i);
				if(str.length() > 0)
					out(win,str);

				str = plot_strings(win,i);
				if(str.length() > 0)
					out(win, "plot " + str + newLine);			
			} 
			// Closing multiplot completes the file output.
			command(win,"unset multiplot");
		}else{			
		  // In single-plot mode, the replot draws the current plot into the file.
		  update(win);
		}
		// Output goes back to the screen terminal chosen at start, and the plot is redrawn there
		// below.
		command(win,"set output");
		command(win,"set terminal " + plotTerm);
		
		if(multiplot(win) != 0){
			command(win,"set size 0.98,1.0");
			command(win,"set origin 0,0");
			command(win,"set multiplot");

			for(i=1; i<=MAX_FRAME; i++){
				String str = size_strings(win,i);
				if(str.length() > 0)
					out(win, str);
				
				str = title_strings(win,i);
				if(str.length() > 0)
					out(win, str);
					
				str = plot_strings(win,i);
				if(str.length() > 0)
					out(win, "plot " + str + newLine);
			} 
		}else{
			update(win);
		}
		// gnuplot answers once it has read the data files, which quit() or the next plot may change;
		// after a terminal that failed to open it may drop the first letter and echo the command
		command(win, "print 'mgplot-exported'");
		try {
			String line;
			while ((line = answers.get(win).readLine()) != null && !line.contains("mgplot-exported"))
				;
		} catch (IOException e) {
			throw new PlotterException(e);
		}
	}
	
	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 */		
	public static void semilogx(int win, DoubleMatrix X, DoubleMatrix Y){
		semilogx(win, X, Y, new ArrayList<String>(),new ArrayList<String>(), new ArrayList<String>()); 
	}	

	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles title strings for legend display
	 */			
	public static void semilogx(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles){
		semilogx(win, X, Y, titles, new ArrayList<String>(), new ArrayList<String>()); 
	}	

	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 */				
	public static void semilogx(int win, DoubleMatrix X, DoubleMatrix Y, String titles[]){
		semilogx(win, X, Y, new ArrayList<String>(Arrays.asList(titles))); 
	}		
	
	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void semilogx(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1){
		semilogx(win, X, Y, titles, cmds1, new ArrayList<String>()); 
	}		
			
	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void semilogx(int win, DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1){
		semilogx(win, X, Y, new ArrayList<String>(Arrays.asList(titles)),new ArrayList<String>(Arrays.asList(cmds1))); 
	}			
	
	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 * @param cmds2 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void semilogx(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
		// 0 to a very small number (for Log plot)
		IntMatrix idx = X.compareElementWise(".==", 0).find();
		// Only X is adjusted, because semilog x puts only the x axis on a log scale. The caller's
		// X is changed in place.
		if(idx.length() != 0)
			X.setSubVector(idx, DoubleMatrix.ones(idx.length(), 1).multiply(DoubleNumberUtil.EPS));
		
		grid(win,true);		
		// Mode 1 is set so plotMode adds the x range and logscale x, then it is cleared after the
		// plot.
		logMode(win, multiplot(win),1);
		
		plot(win,X,Y,titles,cmds1, cmds2);
		logMode(win, multiplot(win),0);
	}		
	
	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 * @param cmds2 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void semilogx(int win, DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
		semilogx(win, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2))); 
	}
	
	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 */		
	public static void replot_semilogx(int win, DoubleMatrix X, DoubleMatrix Y) {
		replot_semilogx(win, X, Y, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>()); 
	}	

	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles title strings for legend display
	 */			
	public static void replot_semilogx(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
		replot_semilogx(win, X, Y, titles, new ArrayList<String>(), new ArrayList<String>()); 
	}	

	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 */				
	public static void replot_semilogx(int win, DoubleMatrix X, DoubleMatrix Y, String titles[]) {
		replot_semilogx(win, X, Y, new ArrayList<String>(Arrays.asList(titles))); 
	}		
	
	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void replot_semilogx(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
		replot_semilogx(win, X, Y, titles, cmds1, new ArrayList<String>()); 
	}		
			
	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void replot_semilogx(int win, DoubleMatrix X, DoubleMatrix Y, String titles[], String cmds1[]) {
		replot_semilogx(win, X, Y, new ArrayList<String>(Arrays.asList(titles)),new ArrayList<String>(Arrays.asList(cmds1))); 
	}			
	
	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 * @param cmds2 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void replot_semilogx(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
		// 0 to a very small number (for Log plot)
		
		IntMatrix idx = X.compareElementWise(".==", 0).find();
		// Only X is adjusted here, and the caller's X is changed in place.
		if(idx.length() != 0)
			X.setSubVector(idx, DoubleMatrix.ones(idx.length(), 1).multiply(DoubleNumberUtil.EPS));
		
		grid(win,true);		
		// Mode 1 is active only for this replot.
		logMode(win, multiplot(win), 1);
		
		replot(win, X, Y, titles, cmds1, cmds2);
		logMode(win, multiplot(win), 0);
	}		
	
	/*
	 * Displays a semi-log (X-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 * @param cmds2 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void replot_semilogx(int win, DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
		replot_semilogx(win, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2))); 
	}

	/**
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.
	 * 
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 */		
	public static void semilogy(int win, DoubleMatrix X, DoubleMatrix Y) {
		semilogy(win, X, Y, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>()); 
	}	

	/*
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles title strings for legend display
	 */			
	public static void semilogy(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
		semilogy(win, X, Y, titles, new ArrayList<String>(), new ArrayList<String>()); 
	}	

	/*
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 */				
	public static void semilogy(int win, DoubleMatrix X, DoubleMatrix Y, String[] titles) {
		semilogy(win, X, Y, new ArrayList<String>(Arrays.asList(titles))); 
	}		
	
	/*
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void semilogy(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
		semilogy(win, X, Y, titles, cmds1, new ArrayList<String>()); 
	}		
			
	/*
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void semilogy(int win, DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1) {
		semilogy(win, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1))); 
	}			
	
	/*
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 * @param cmds2 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void semilogy(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
		// 0 to a very small number (for Log plot)
		IntMatrix idx = Y.compareElementWise(".==", 0).find();
		// Only Y is adjusted, because semilog y puts only the y axis on a log scale. The caller's
		// Y is changed in place.
		if(idx.length() != 0)
			Y.setSubVector(idx, DoubleMatrix.ones(idx.length(), 1).multiply(DoubleNumberUtil.EPS));
		
		grid(win,true);		
		// Mode 2 needs a non-null Y, because plotMode reads Y's first row for the y range.
		logMode(win, multiplot(win), 2);
		
		plot(win,X,Y,titles,cmds1, cmds2);
		logMode(win, multiplot(win), 0);
	}		
	
	/*
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 * @param cmds2 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void semilogy(int win, DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
		semilogy(win, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2))); 
	}

	/**
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 */		
	public static void replot_semilogy(int win, DoubleMatrix X, DoubleMatrix Y) {
		replot_semilogy(win, X, Y, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>()); 
	}	

	/*
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles title strings for legend display
	 */			
	public static void replot_semilogy(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles) {
		replot_semilogy(win, X, Y, titles, new ArrayList<String>(), new ArrayList<String>()); 
	}	

	/*
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 */				
	public static void replot_semilogy(int win, DoubleMatrix X, DoubleMatrix Y, String[] titles) {
		replot_semilogy(win, X, Y, new ArrayList<String>(Arrays.asList(titles))); 
	}		
	
	/*
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void replot_semilogy(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1) {
		replot_semilogy(win, X, Y, titles, cmds1, new ArrayList<String>()); 
	}		
			
	/*
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void replot_semilogy(int win, DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1) {
		replot_semilogy(win, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1))); 
	}			
	
	/*
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 * @param cmds2 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void replot_semilogy(int win, DoubleMatrix X, DoubleMatrix Y, List<String> titles, List<String> cmds1, List<String> cmds2) {
		// 0 to a very small number (for Log plot)
		IntMatrix idx = Y.compareElementWise(".==", 0).find();
		// Only Y is adjusted here, and the caller's Y is changed in place.
		if(idx.length() != 0)
			Y.setSubVector(idx, DoubleMatrix.ones(idx.length(), 1).multiply(DoubleNumberUtil.EPS));
		
		grid(win,true);		
		// Mode 2 is active only for this replot.
		logMode(win, multiplot(win), 2);
		
		replot(win, X, Y, titles, cmds1, cmds2);
		logMode(win, multiplot(win), 0);
	}		
	
	/*
	 * Displays a semi-log (Y-axis) plot of vector Y versus vector X.  
	 * @param win The window ID
	 * @param X The x-vector
	 * @param Y The y-vector 
	 * @param titles The title strings for a legend display
	 * @param cmds1 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 * @param cmds2 Pass the option strings pass-through and say precisely what to do with the extra options by passing literal postfix
	 */		
	public static void replot_semilogy(int win, DoubleMatrix X, DoubleMatrix Y, String[] titles, String[] cmds1, String[] cmds2) {
		replot_semilogy(win, X, Y, new ArrayList<String>(Arrays.asList(titles)), new ArrayList<String>(Arrays.asList(cmds1)), new ArrayList<String>(Arrays.asList(cmds2))); 
	}
	
	

    /*
     * @param text A text for gnuplot's single-quoted strings
     * @return The text with each ' doubled, as those strings take it
     */
    private static String quoted(String text) {
        return text.replace("'", "''");
    }

    /*
     * Displays a plotted text string within the graphs area.
     * @param win The window ID
     * @param text The text to display.
     * @param x The x location of the text
     * @param y The y location of the text	
     */
    public static void text(int win, String text, double x, double y) {
        
    	text(win, text, x, y, "");
    }

    /*
     * Displays a plotted text string within the graphs area.
     * @param win The window ID
     * @param text The text to display.
     * @param x The x location of the text
     * @param y The y location of the text
     * @param cmds  The string of command pass in
	 */
    public static void text(int win, String text, double x, double y, String cmds) {
    	
        int frame;
        String str;

        // An empty text removes all labels instead of adding one.
        if (text.length()==0) {
        	str = "unset label";
        }else if(cmds.length() == 0){
            // For example, "set label 'A' at 1.0,2.0".
            str = "set label '" + quoted(text) +  "' at " + x + "," + y;
        }else{
        	str = "set label '" + quoted(text) + "' at " + x + "," + y + " " + cmds;
        } 

        command(win,str);
        		
        // In multiplot the command is also appended to the frame's stored settings, so export can
        // replay it.
        if ((frame = multiplot(win)) != 0) {
       	 str = size_strings(win, frame) + str + newLine;
       	 size_strings(win, frame, str);
        }
        if (HAVE_PIPE) update(win);
     }
    
    
    /*
     * Displays a graph title within the graphs area.
     * @param win The window ID
     * @param text The text for a graph title.
     */
    public static void title(int win, String text) {
    	
    	 int frame;
    	 String str = "set title '" + quoted(text) + "'";

		 command(win,str);
         
		 if ((frame = multiplot(win)) != 0) {
			 // A title replaces the frame's stored title, while labels and ranges accumulate in
			 // the size strings.
			 title_strings(win, frame, str + newLine);
         }
		 if (HAVE_PIPE) update(win);		 
     }

    /*
     * Creates a label of some text for the X axis
     * @param win The window ID
     * @param text The text for x-axis.
     */
    public static void xlabel(int win, String text) {
    	 int frame;
       	 String str = "set xlabel '" + quoted(text) + "'";
    	
       	 command(win,str);
      
       	 if ((frame = multiplot(win)) != 0) {
       	 str = size_strings(win, frame) + str + newLine;
       	 size_strings(win, frame, str);
         }
       	 if (HAVE_PIPE) update(win);
    }

    /*
     * Creates a label of some text for the X axis
     * @param win The window ID
     * @param text The text for x-axis.
     * @param xoff  The move east or west in character widths 
     */
     public static void xlabel(int win, String text, int xoff) {
          int frame;
          String str = "set xlabel '" + quoted(text) + "'";

          // For example, offset 2 gives "set xlabel 'T' offset 2".
          str = str + " offset " + xoff;
          
          command(win,str);

          if ((frame = multiplot(win)) != 0) {
        	  str = size_strings(win, frame) + str + newLine;
        	  size_strings(win, frame, str);
          }
          if (HAVE_PIPE) update(win);          
     }

     /*
      * Creates a label of some text for the X axis
      * @param win The window ID
      * @param text The text for x-axis.
      * @param xoff The move east or west in character widths 
      * @param yoff The move north or south in character heights. 
      */
    public static void xlabel(int win, String text, int xoff, int yoff) {
          int frame;
          String str = "set xlabel '" + quoted(text) + "'";
          
          // For example, offsets 2 and 1 give "set xlabel 'T' offset 2,1".
          str = str + " offset "+xoff + "," + yoff;

          command(win,str);

          if ((frame = multiplot(win)) != 0) {
        	  str = size_strings(win, frame) + str + newLine;
        	  size_strings(win, frame, str);
          }
          if (HAVE_PIPE) update(win);
    }
	
    /*
     * Creates a label of some text for the secondary X axis.
     * @param win The window ID
     * @param text The text for x2-axis.
     */
    public static void x2label(int win, String text) {
        int frame;
        String str = "set x2label '" + quoted(text) + "'";
        
        command(win,str);

        if ((frame = multiplot(win)) != 0) {
        	str = size_strings(win, frame) + str + newLine;
        	size_strings(win, frame, str);
        }
        if (HAVE_PIPE) update(win);
     }

    /*
     * Creates a label of some text for the secondary X axis.
     * @param win The window ID
     * @param text The text for x2-axis.
     * @param xoff  The move east or west in character widths 
     */
     public static void x2label(int win, String text, int xoff) {
          int frame;
          String str = "set x2label '" + quoted(text) + "'";

          str = str + " offset " + xoff;
          
          command(win,str);

          if ((frame = multiplot(win)) != 0) {
        	  str = size_strings(win, frame) + str + newLine;
        	  size_strings(win, frame, str);
          }
          if (HAVE_PIPE) update(win);          
     }

     /*
      * Creates a label of some text for the secondary X axis.
      * @param win The window ID
      * @param text The text for x2-axis.
      * @param xoff The move east or west in character widths 
      * @param yoff The move north or south in character heights. 
      */
    public static void x2label(int win, String text, int xoff, int yoff) {
          int frame;
          String str = "set x2label '" + quoted(text) + "'";
          
          str = str + " offset "+xoff + "," + yoff;

          command(win,str);

          if ((frame = multiplot(win)) != 0) {
        	  str = size_strings(win, frame) + str + newLine;
        	  size_strings(win, frame, str);
          }
          if (HAVE_PIPE) update(win);
    }

   /*
	* Creates a label of some text for the specified Y axis.
	* @param win The window ID
	* @param text The text for y-axis.
	*/
    public static void ylabel(int win, String text) {
        int frame;
        String str = "set ylabel '" + quoted(text) + "'";

        command(win,str);

        if ((frame = multiplot(win)) != 0) {
        	str = size_strings(win, frame) + str + newLine;
        	size_strings(win, frame, str);
		}
        if (HAVE_PIPE) update(win);

    }
    
    /*
     * Creates a label of some text for the specified Y axis.
     * @param win The window ID
     * @param text The text for y-axis.
     * @param xoff  The move east or west in character widths 
     */
    public static void ylabel(int win, String text, int xoff) {
         int frame;
         String str = "set ylabel '" + quoted(text) + "'";

         str = str + " offset " + xoff;
         
         command(win,str);

         if ((frame = multiplot(win)) != 0) {
           str = size_strings(win, frame) + str + newLine;
           size_strings(win, frame, str);
         }
         if (HAVE_PIPE) update(win);          
    }

    /*
     * Creates a label of some text for the specified Y axis.
     * @param win The window ID
     * @param text The text for y-axis.
     * @param xoff The move east or west in character widths 
     * @param yoff The move north or south in character heights. 
     */
   public static void ylabel(int win, String text, int xoff, int yoff) {
         int frame;
         String str = "set ylabel '" + quoted(text) + "'";
         
         str = str + " offset "+xoff + "," + yoff;

         command(win,str);

         if ((frame = multiplot(win)) != 0) {
           str = size_strings(win, frame) + str + newLine;
           size_strings(win, frame, str);
         }
         if (HAVE_PIPE) update(win);
   }

	/*
	 * Creates a label of some text for the secondary Y axis.
	 * @param win The window ID
	 * @param text The text for y2-axis.
	 */
    public static void y2label(int win, String text) {
        int frame;
        String str = "set y2label '" + quoted(text) + "'";
        
        command(win,str);

        if ((frame = multiplot(win)) != 0) {
        	str = size_strings(win, frame) + str + newLine;
        	size_strings(win, frame, str);
        }
        if (HAVE_PIPE) update(win);

    }

    /*
     * Creates a label of some text for the secondary Y axis.
     * @param win The window ID
     * @param text The text for y2-axis.
     * @param xoff  The move east or west in character widths 
     */
     public static void y2label(int win, String text, int xoff) {
          int frame;
          String str = "set y2label '" + quoted(text) + "'";

          str = str + " offset " + xoff;
          
          command(win,str);

          if ((frame = multiplot(win)) != 0) {
        	  str = size_strings(win, frame) + str + newLine;
        	  size_strings(win, frame, str);
          }
          if (HAVE_PIPE) update(win);          
     }

     /*
      * Creates a label of some text for the secondary Y axis.
      * @param win The window ID
      * @param text The text for y2-axis.
      * @param xoff The move east or west in character widths 
      * @param yoff The move north or south in character heights. 
      */
    public static void y2label(int win, String text, int xoff, int yoff) {
          int frame;
          String str = "set y2label '" + quoted(text) + "'";
          
          str = str + " offset "+xoff + "," + yoff;

          command(win,str);

          if ((frame = multiplot(win)) != 0) {
        	  str = size_strings(win, frame) + str + newLine;
        	  size_strings(win, frame, str);
          }
          if (HAVE_PIPE) update(win);
    }

    /*
	 * Creates a label of some text for the specified Z axis.
	 * @param win The window ID
	 * @param text The text for z-axis.
	 */
    public static void zlabel(int win, String text) {
        int frame;
        String str = "set zlabel '" + quoted(text) + "'";

        command(win,str);

        if ((frame = multiplot(win)) != 0) {
        	str = size_strings(win, frame) + str + newLine;
        	size_strings(win, frame, str);
		}
        if (HAVE_PIPE) update(win);

    }
    
    /*
     * Creates a label of some text for the specified Z axis.
     * @param win The window ID
     * @param text The text for z-axis.
     * @param xoff  The move east or west in character widths 
     */
    public static void zlabel(int win, String text, int xoff) {
         int frame;
         String str = "set zlabel '" + quoted(text) + "'";

         str = str + " offset " + xoff;
         
         command(win,str);

         if ((frame = multiplot(win)) != 0) {
           str = size_strings(win, frame) + str + newLine;
           size_strings(win, frame, str);
         }
         if (HAVE_PIPE) update(win);          
    }

    /*
     * Creates a label of some text for the specified Z axis.
     * @param win The window ID
     * @param text The text for z-axis.
     * @param xoff The move east or west in character widths 
     * @param yoff The move north or south in character heights. 
     */
   public static void zlabel(int win, String text, int xoff, int yoff) {
         int frame;
         String str = "set zlabel '" + quoted(text) + "'";
         
         str = str + " offset "+xoff + "," + yoff;

         command(win,str);

         if ((frame = multiplot(win)) != 0) {
           str = size_strings(win, frame) + str + newLine;
           size_strings(win, frame, str);
         }
         if (HAVE_PIPE) update(win);
   }
   
   public static void view(int win, double rotate_x){
	   
        int frame;
        String str = "set view " + rotate_x;
        
        command(win,str);
        
        if ((frame = multiplot(win)) != 0) {
       	 	str = size_strings(win, frame) + str + newLine;
       	 	size_strings(win, frame, str);
       	 }       	 
        if (HAVE_PIPE) update(win);
}

   public static void range(int win, double xmin, double xmax){
	   
       int frame;
       String str = "set xrange [" + xmin + ":" + xmax + "]";
       
       command(win,str);
       
       if ((frame = multiplot(win)) != 0) {
      	 	str = size_strings(win, frame) + str + newLine;
      	 	size_strings(win, frame, str);
      }       	 
       if (HAVE_PIPE) update(win);
  }
	
   public static void range(int win, double xmin, double xmax, double ymin, double ymax){
	   
       int frame;
       String str = "set xrange [" + xmin + ":" + xmax + "]";
       
              
       // The two commands are separated by a line break. command() adds ";" only after the last
       // one.
       str = str + newLine + "set yrange [" + ymin + ":" + ymax + "]";
              
       command(win,str);       
       
       if ((frame = multiplot(win)) != 0) {
      	 	str = size_strings(win, frame) + str + newLine;
      	 	size_strings(win, frame, str);
      }       	 
       if (HAVE_PIPE) update(win);
  }
   
   public static void range(int win, double xmin, double xmax, double ymin, double ymax, double zmin, double zmax){
	   
       int frame;
       String str = "set xrange [" + xmin + ":" + xmax + "]";
              
       str = str + newLine + "set yrange [" + ymin + ":" + ymax + "]";
              
	   str = str + newLine + "set zrange [" + zmin + ":" + zmax + "]";
              
       command(win,str);
       
       if ((frame = multiplot(win)) != 0) {
      	 	str = size_strings(win, frame) + str + newLine;
      	 	size_strings(win, frame, str);
      }       	 
       if (HAVE_PIPE) update(win);
  }
   
   public static void xrange(int win, double min, double max){
	   
       int frame;
       String str = "set xrange [" + min + ":" + max + "]";
       
       command(win,str);
       
       if ((frame = multiplot(win)) != 0) {
      	 	str = size_strings(win, frame) + str + newLine;
      	 	size_strings(win, frame, str);
      }       	 
       if (HAVE_PIPE) update(win);
   }
   
   public static void yrange(int win, double min, double max){
	   
       int frame;
       String str = "set yrange [" + min + ":" + max + "]";
       
       command(win,str);
       
       if ((frame = multiplot(win)) != 0) {
      	 	str = size_strings(win, frame) + str + newLine;
      	 	size_strings(win, frame, str);
      }       	 
       if (HAVE_PIPE) update(win);
   }
   
   public static void zrange(int win, double min, double max){
	   
       int frame;
       String str = "set zrange [" + min + ":" + max + "]";
       
       command(win,str);
       
       if ((frame = multiplot(win)) != 0) {
      	 	str = size_strings(win, frame) + str + newLine;
      	 	size_strings(win, frame, str);
      }       	 
       if (HAVE_PIPE) update(win);
   }
   
   public static void view(int win, double rotate_x, double rotate_z){
	   
       int frame;
       String str = "set view " + rotate_x + "," + rotate_z;
       
       command(win,str);
       
       if ((frame = multiplot(win)) != 0) {
      	 	str = size_strings(win, frame) + str + newLine;
      	 	size_strings(win, frame, str);
       }
       if (HAVE_PIPE) update(win);
   }

   public static void view(int win, double rotate_x, double rotate_z, double scale){
	  
	   
       int frame;
       String str = "set view " + rotate_x + "," + rotate_z + "," + scale;
       
       command(win,str);       	 
       
       if ((frame = multiplot(win)) != 0) {
      	 	str = size_strings(win, frame) + str + newLine;
      	 	size_strings(win, frame, str);
       }
       if (HAVE_PIPE) update(win);
   }
   
   public static void view(int win, double rotate_x, double rotate_z, double scale, double scale_z){
   	   
       int frame;
       String str = "set view " + rotate_x + "," + rotate_z + "," + scale + "," + scale_z;
       
       command(win,str);
       
       if ((frame = multiplot(win)) != 0) {
      	 	str = size_strings(win, frame) + str + newLine;
          	size_strings(win, frame, str);
       }
       if (HAVE_PIPE) update(win);
   }   
   
   /*
    * Closes all the plot window.
    */
   public static void quit() {
     // Nothing has been opened since the last quit, so there is nothing to close.
     if (isRunning == false){
       return ;
     }
      
     try {
		destroyAll();
	} catch (IOException e) {
		throw new PlotterException(e);
	} finally {	   
		// The running flag is cleared even if closing a window fails.
		isRunning = false;
	}	     
   }
   
   /*
    * Close the plot window.
    * @param win The window ID
    */
   public static void quit(int win) {
     if (isRunning == false){
       return ;
     }

     try {
    	destroy(win);
     }catch(IOException e) {
    	 throw new PlotterException(e); 
     }     
   }
   
   /*
    * Close the plot window.
    * @param win1 The window ID 
    * @param win2 The window ID 
    */
   public static void quit(int win1, int win2) {
     if (isRunning == false){
       return ;
     }

     try {
    	// Windows are closed in order. An IOException stops the rest, which stay open.
    	destroy(win1);
    	destroy(win2);
     }catch(IOException e) {
    	 throw new PlotterException(e); 
     }     
   }
   
   /*
    * Close the plot window.
    * @param windowId1  The window ID 
    * @param windowId2  The window ID 
    * @param windowId3  The window ID 
    */
	public static void quit(int windowId1, int windowId2, int windowId3) {
		if (isRunning == false) {
			return;
		}

		try {
			destroy(windowId1);
			destroy(windowId2);
			destroy(windowId3);
		} catch (IOException e) {
			throw new PlotterException(e);
		}
	}

	/*
	 * Close the plot window.
	 * @param win1
	 * @param win2
	 * @param win3
	 * @param win4
	 */
	public static void quit(int win1, int win2, int win3, int win4) {
		if (isRunning == false) {
			return;
		}

		try {
			destroy(win1);
			destroy(win2);
			destroy(win3);
			destroy(win4);
		} catch (IOException e) {
			throw new PlotterException(e);
		}
	}

	/*
	 * Close the plot window.
	 * @param win1
	 * @param win2
	 * @param win3
	 * @param win4
	 * @param win5
	 */
	public static void quit(int win1, int win2, int win3, int win4, int win5) {
		// This overload also runs when isRunning is false.
		try {
			destroy(win1);
			destroy(win2);
			destroy(win3);
			destroy(win4);
			destroy(win5);
		} catch (IOException e) {
			throw new PlotterException(e);
		}
	}

	/*
	 * Sets the plot window options, e.g. "-geometry 300x200".
	 * @param win The window ID
	 * @param options The window options
	 */
	public static void options(int win, String options) {
		try {
			// In pipe mode the options apply only if this call opens the window.
			init(win, options);
		} catch (IOException e) {
			throw new PlotterException(e);
		}
	}
	
	/*
	 * Selects the plot frame (sub panel) that subsequent plots will occupy
	 * @param windowId The window ID
	 * @param row The number of rows
	 * @param col The number of columns
	 */
	public static void subplot(int windowId, int row, int col){
		subplot(windowId, row, col, 1);
	}
        
	/*
	 * Selects the plot frame (sub panel) that subsequent plots will occupy
	 * @param win The window ID
	 * @param row The number of rows
	 * @param col The number of columns
	 * @param frame The frame number
	 */
	public static void subplot(int win, int row, int col, int frame){			
		double xorg, yorg, xsize, ysize;
		int x, y;

		if(col < 0){
			throw new RuntimeException(Messages.getString("Mgplot.208"));
		}
		if(row < 0){
			throw new RuntimeException(Messages.getString("Mgplot.209"));
		}
		// The frame must lie within row times col. For example, a 2 by 3 layout accepts frames up
		// to 6.
		if(frame < 0 || (col*row) < frame){
			String mess = Messages.getString("Mgplot.210") + row*col; //$NON-NLS-1$
			throw new RuntimeException("subplot(): "+mess); //$NON-NLS-1$
		}
				
		try {
			init(win);
		} catch (IOException e) {
			throw new PlotterException(e);
		}


		// Returns to normal state when the case of subplot region == 1

		if (row==1 && col==1) {
			// A 1 by 1 layout means leaving multiplot. In non-pipe mode the buffer is restarted
			// with the reset commands instead. All stored frame strings are then dropped.
			if (multiplot(win)!=0) {
				if (HAVE_PIPE) {
					multiplot(win,0);
					command(win,"set size 0.98,1.0");
					command(win,"set origin 0,0");
				} else {
					strings(win,"");
					resetCode(win);
				}
				plot_strings(win);
				size_strings(win);
				title_strings(win);
			}
			return;
		} else {
			// In non-pipe mode, entering multiplot restarts the buffer so the script holds only
			// this layout.
			if (!HAVE_PIPE && (multiplot(win)==0)) {
				strings(win,"");
				resetCode(win);
			}		
		}

		// Deletes prior frame settings, if plot is not in multiplot mode
		if (multiplot(win)==0) {
			plot_strings(win);
		}		
		
		// Frames are numbered row by row from the top left. For example, row=2, col=3 and frame=5
		// give xsize 1/3, ysize 0.5, y=1, x=1, origin (0.333, 0), which is the middle column of
		// the bottom row.
		xsize = 1.0/(double)col;
		ysize = 1.0/(double)row;

		y = (frame-1)/col;
		x = frame - 1 - y*col;
		xorg = xsize*(double) x;
		yorg = ysize*(double) (row-1-y);

		// multiplot is updated only on a change, because entering it deletes the single-plot files
		// and sends "set multiplot".
		if (multiplot(win)!=frame) multiplot(win,frame);

		
		// Width is scaled by 0.98, as in the single-plot "set size 0.98,1.0".
		command(win,"set size "+0.98*xsize+","+ysize);
		command(win,"set origin "+xorg+","+yorg);

		// This overwrites the frame's stored settings, so labels and ranges stored for this frame
		// before the call are dropped.
		size_strings(win,frame, "set size "+0.98*xsize+","+ysize+newLine+"set origin "+xorg+","+yorg+newLine);
	}
}
