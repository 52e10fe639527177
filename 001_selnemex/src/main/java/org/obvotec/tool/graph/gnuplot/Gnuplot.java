/*
 * Starts a gnuplot child process and drives it by writing text commands to its standard input,
 * either for one main canvas or for a row-by-column grid of canvases drawn with gnuplot's
 * multiplot. The constructor builds the command line from options, system properties and the
 * environment, launches the process, waits, selects the screen terminal and resets the main
 * canvas. Every command goes through doCommand or sendString, which write and flush at once, so
 * gnuplot sees commands in call order. The hasMultipleCanvas flag picks between drawing mainCanvas
 * and drawing the grid. export switches terminal and output file, draws, then returns to the
 * screen terminal; close sends quit and releases the writer and process once.
 */
package org.obvotec.tool.graph.gnuplot;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.tool.graph.PlotterException;
import org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent;

/**
 * Gnuplotのインターフェースクラス.
 * <br><br>
 * 以下システムプロパティによるGnuplotの起動モードの指定が可能です。<br>
 * <ul>
 * <li>追加起動オプションの指定<br>
 * システムプロパティ GNUPLOT_OPTIONS にGnuplotの起動オプションを記述。<br>
 * Gnuplot 起動時のコマンドライン引数を指定して下さい。<br>
 * 例：-noend /path/to/plotfile<br><br>
 * </li>
 * <li>Gnuplotの設置場所の指定<br>
 * Windows環境の場合Gnuplotの設置場所を指定できます。<br>
 * Gnuplotのホームディレクトリをシステムプロパティまたは環境変数 GNUPLOT_HOME に指定して下さい。<br>
 * </ul>
 * 
 * 
 */
public class Gnuplot {

	/**
	 * Writer on the process's standard input; created only after the startup pause and set to null
	 * by close or by a failed terminal setup.
	 */
	private Writer gnuplotWriter;

	/**
	 * Cleared by destroy only if the process was still running at that moment; an exited process
	 * keeps its reference.
	 */
	private Process gnuplotProcess;

	/**
	 * Drawn when hasMultipleCanvas is false; its frame starts at 0,0 with width 0.98 and height 1.
	 */
	private Canvas mainCanvas;

	/**
	 * Grid indexed [row][column], with row 0 placed at the top of the window; reset replaces it
	 * with an empty 0x0 array and removeCanvases sets it to null.
	 */
	private Canvas[][] canvases;

	/**
	 * True from createCanvas(rows, columns) until createCanvas(); reset leaves it unchanged.
	 */
	private boolean hasMultipleCanvas = false;

	/**
	 * Set once the writer is closed, so a second close (for example from finalize) returns at
	 * once.
	 */
	private boolean gnuplotClosed = false;

	/**
	 * While true, redraw sends nothing, although update still sends its frame and component
	 * commands.
	 */
	private boolean buffering = false;

	/**
	 * May be null, in which case the process starts in the JVM's current directory.
	 */
	private File workingDirectory;

	/**
	 * デフォルトのオプションを使用して <code>Gnuplot</code> オブジェクトを構築します.
	 * 
	 * @throws IOException Gnuplotの起動に失敗した場合
	 */
	public Gnuplot() throws IOException {
		// With empty options only the GNUPLOT_OPTIONS property adds extra arguments.
		this(null, "");
	}

	/**
	 * 追加のオプションを使用して <code>Gnuplot</code> オブジェクトを構築します.
	 * 
	 * @param options オプション
	 * @throws IOException Gnuplotの起動に失敗した場合
	 */
	public Gnuplot(String options) throws IOException {
		this(null, options);
	}

	/**
	 * 追加のオプションを使用して <code>Gnuplot</code> オブジェクトを構築します.
	 * 
	 * @param workingDirectory ワーキングディレクトリ
	 * @param options オプション
	 * @throws IOException Gnuplotの起動に失敗した場合
	 */
	public Gnuplot(File workingDirectory, String options) throws IOException {
		this.workingDirectory = workingDirectory;

		List<String> commandList;
		try {
			// Each stage rewraps its IOException with a different localized message, so the caller
			// can tell which step failed.
			commandList = createCommands(options);
		} catch (IOException ex) {
			throw new IOException(Messages.getString("Gnuplot.2"), ex);
		}
		try {
			this.gnuplotProcess = startProcess(workingDirectory, commandList);
		} catch (IOException ex) {
			throw new IOException(Messages.getString("Gnuplot.3"), ex);
		}

		try {
			// Fixed 1.5 second pause before the first command is written; an interrupt here kills
			// the process and surfaces as IOException.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			destroy();
			throw new IOException(Messages.getString("Gnuplot.0"), e);
		}
		// No charset is given, so the platform default encoding is used for commands.
		this.gnuplotWriter = new BufferedWriter(new OutputStreamWriter(this.gnuplotProcess.getOutputStream()));
		try {
			// On failure the writer is closed, the object is marked closed and the process is
			// killed before the exception is thrown, so no process is left running.
			setUpTerminal();
		} catch (IOException e) {
			try {
				this.gnuplotWriter.close();
			} finally {
				this.gnuplotWriter = null;
				this.gnuplotClosed = true;
				destroy();
			}
			throw new IOException(Messages.getString("Gnuplot.1"), e);
		}

		this.mainCanvas = new Canvas(this);
		this.mainCanvas.setFrame(0, 0, 0.98D, 1D);
		reset();
	}

	/**
	 * ワーキングディレクトリを取得します。
	 * 
	 * @return ワーキングディレクトリ
	 */
	public File getWorkingDirectory() {
		return this.workingDirectory;
	}

	/**
	 * A non-null directory must exist or FileNotFoundException is thrown; gnuplot's output and
	 * error streams are inherited from the JVM, so only its input is piped.
	 */
	private Process startProcess(File gnuplotWorkingDirectory, List<String> commandList) throws FileNotFoundException, IOException {

		final ProcessBuilder processBuilder = new ProcessBuilder(commandList);
		if (gnuplotWorkingDirectory != null) {//ワーキングディレクトリを変更する
			if (!gnuplotWorkingDirectory.exists()) {
				throw new FileNotFoundException();
			}
			processBuilder.directory(gnuplotWorkingDirectory);
		}
		processBuilder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
		processBuilder.redirectError(ProcessBuilder.Redirect.INHERIT);
		return processBuilder.start();
	}

	/**
	 * The GNUPLOT_OPTIONS property and options are joined with a space and added as separate
	 * arguments, split on spaces.
	 */
	private List<String> createCommands(String options) throws IOException {
		String windowOptions;
		if (System.getProperty("GNUPLOT_OPTIONS") != null) {
			windowOptions = System.getProperty("GNUPLOT_OPTIONS") + " "
					+ options;
		} else {
			windowOptions = options;
		}

		String gnuplotHome = getGnuplotHome();
		final List<String> commandList = new ArrayList<String>();
		// On Windows gnuplot runs under cmd.exe /c; without GNUPLOT_HOME the executable name and
		// "-" are passed together as one argument for cmd.exe to resolve.
		if (isRunningOnWindows()) {
			commandList.add("cmd.exe");
			commandList.add("/c");
			if (gnuplotHome != null) {
				final String pathOfExe = getGnuplotPathForWin(gnuplotHome);
				commandList.add(pathOfExe);
				commandList.add("-");
			} else {
				commandList.add("pgnuplot.exe -");
			}
		} else {
			commandList.add("gnuplot");
		}

		// The window title is built from this object's hashCode, not from a process id.
		int pid = hashCode();

		// Window size and title come before user options on the command line.
		commandList.add("-geometry");
		commandList.add("380x280");
		commandList.add("-title");
		commandList.add("plot-" + pid);

		if (windowOptions.trim().length() > 0) {
			// Runs of whitespace split the arguments, so "  -persist   -noraise " becomes the two
			// arguments "-persist" and "-noraise".
			commandList.addAll(Arrays.asList(windowOptions.trim().split("\\s+")));
		}

		return commandList;
	}

	/**
	 * Accepts the home directory itself if it is named bin or binary, otherwise home/bin, falling
	 * back to home/binary; for home C:\gp with a bin folder the result is C:\gp\bin\pgnuplot.exe,
	 * which must exist.
	 */
	private String getGnuplotPathForWin(String gnuplotHome) throws IOException {
		assert isRunningOnWindows();

		File home = new File(gnuplotHome);

		if (!home.exists()) {
			throw new IOException("GNUPLOT_HOME not exists!");
		}
		File binDir;
		if (home.getName().equals("bin") || home.getName().equals("binary")) {
			binDir = home;
		} else {
			binDir = new File(home, "bin");

			if (!binDir.exists()) {
				binDir = new File(home, "binary");
			}
		}
		if (!binDir.exists()) {
			throw new IOException("GNUPLOT_HOME/bin not exists!");
		}

		File gnuplotExecutable = new File(binDir, "pgnuplot.exe");
		if (!gnuplotExecutable.exists()) {
			throw new IOException(gnuplotExecutable.getAbsolutePath()
					+ " not exists!");
		}
		return gnuplotExecutable.getAbsolutePath();
	}

	private String getGnuplotHome() {
		final String GNUPLOT_HOME = "GNUPLOT_HOME";
		// The system property takes precedence over the environment variable; the result is null
		// if neither is set.
		String gnuplotHome = System.getProperty(GNUPLOT_HOME);
		if (gnuplotHome == null) {
			gnuplotHome = System.getenv(GNUPLOT_HOME);
		}
		return gnuplotHome;
	}

	/**
	 * Also called by export to return from a file terminal to the screen; a missing or empty
	 * GNUPLOT_TERM falls back to windows or x11.
	 */
	private void setUpTerminal() throws IOException {
		String plotTerm = System.getProperty("GNUPLOT_TERM");
		if (plotTerm == null || plotTerm.equals("")) {
			if (isRunningOnWindows()) {
				plotTerm = "windows";
			} else {
				plotTerm = "x11";
			}
		}

		sendString("set term " + plotTerm
				+ ";"
				+ System.getProperty("line.separator"));
	}

	private boolean isRunningOnWindows() {
		if (System.getProperty("os.name").startsWith("Windows")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gnuplot のコマンドを実行します.
	 * 
	 * @param command Gnuplotのコマンド
	 */
	public void doCommand(String command) {
		try {
			// Appends ";" and the line separator so each call is one terminated gnuplot command;
			// IOException becomes the unchecked PlotterException.
			sendString(command + ";"
					+ System.getProperty("line.separator"));
		} catch (IOException e) {
			throw new PlotterException(e);
		}
	}

	/**
	 * コマンドを送信します.
	 * 
	 * @param message メッセージ
	 * @throws IOException 送信に失敗した場合
	 */
	private void sendString(String message) throws IOException {
		// Writes the text unchanged, so decoration commands passed here must carry their own
		// terminators; the flush makes gnuplot receive them immediately.
		this.gnuplotWriter.write(message);
		this.gnuplotWriter.flush();
	}

	/**
	 * プロットをクリアします.
	 */
	public void clear() {
		doCommand("clear");
	}

	/**
	 * プロット領域をかえします.
	 * 
	 * @return プロット領域
	 */
	public Canvas getCanvas() {
		return this.mainCanvas;
	}

	private boolean hasMultipleCanvas() {
		return this.hasMultipleCanvas;
	}

	/**
	 * プロット要素をまとめてリセットします.
	 */
	public void reset() {

		// In grid mode the grid is dropped and replaced by an empty array while the multiplot flag
		// stays set.
		if (hasMultipleCanvas()) {
			removeCanvases();
			this.canvases = new Canvas[0][0];
		} else {
			this.mainCanvas.reset();
		}
	}

	/**
	 * リセットのためのコマンドのみを送信します
	 */
	void sendResetCode() {
		// Setting xlabel, ylabel, zlabel and title with no argument clears them; the other
		// commands restore fixed scaling, zero threshold and line style.
		doCommand("unset logscale xyz");
		doCommand("set autoscale");
		doCommand("unset label");
		doCommand("set xlabel");
		doCommand("set ylabel");
		doCommand("set zlabel");
		doCommand("set title");
		doCommand("set zero 1e-20");
		doCommand("set style data lines");
	}

	/**
	 * 再描画を行います.
	 */
	public void redraw() {
		if (isBuffering()) {
			return;
		}
		try {
			if (hasMultipleCanvas()) {
				drawCanvases();
			} else if (this.mainCanvas.getLineSize() != 0) {
				drawMainCanvas();
			}

		} catch (IOException e) {
			throw new PlotterException(e);
		}
	}

	void update(Canvas canvas, GnuplotComponent component) {
		// Frame first, then the component, so the component's setting applies to that canvas's
		// area before the redraw.
		doCommand(canvas.getFrame().getCommand());
		doCommand(component.getCommand());
		redraw();
	}

	private void setExportMode(String mode) {
		String exportTerm;
		// Only these five modes are accepted; any other string throws before any export command is
		// sent.
		if (mode.equals("ps")) {
			exportTerm = "postscript " + "monochrome"
					+ " 'Times-Roman' 16";
		} else if (mode.equals("psplus")) {
			exportTerm = "postscript " + "plus monochrome"
					+ " 'Times-Roman-Mincho' 16";
		} else if (mode.equals("eps")) {
			exportTerm = "postscript eps " + "monochrome"
					+ " 'Times-Roman' 22";
		} else if (mode.equals("epsplus")) {
			exportTerm = "postscript eps plus " + "monochrome"
					+ " 'Times-Roman-Mincho' 22";
		} else if (mode.equals("fig")) {
			exportTerm = "fig " + "monochrome"
					+ " portrait fontsize 16 size 5,3";
		} else {
			throw new RuntimeException(Messages.getString("Gnuplot.50"));
		}
		doCommand("set terminal " + exportTerm);
	}

	/**
	 * 画像をエクスポートします
	 * 
	 * @param fileName エクスポートするファイル名
	 * @param mode モード
	 */
	public void export(String fileName, String mode) {
		export(fileName, mode, "");

	}

	/**
	 * 画像をエクスポートします
	 * 
	 * @param fileName エクスポートするファイル名
	 * @param mode モード
	 * @param command コマンド
	 */
	public void export(String fileName, String mode, String command) {
		// Order matters: leave multiplot, switch to the file terminal, set the output file, apply
		// the optional command, draw into the file, restore the screen terminal, reset output with
		// "set output" and draw again on screen.
		if (hasMultipleCanvas()) {
			doCommand("unset multiplot");
		}
		setExportMode(mode);
		doCommand("set output '" + fileName + "'");
		if (command.length() != 0) {
			doCommand(command);
		}

		try {
			if (hasMultipleCanvas()) {
				// {Plot,Multiplot, unset multiplot} を作成
				drawCanvases();
				// Canvas が 複数の場合は unset multiplot中にdraw表示
				// (export直後にmultiplotに戻す)
				doCommand("unset multiplot");
			} else {
				// Canvas が単数の場合はexport直後にdraw表示
				drawMainCanvas();
			}

			// Without restoring the terminal and output, later plots would keep going to the
			// exported file.
			setUpTerminal();
			doCommand("set output");

			if (hasMultipleCanvas()) {
				drawCanvases();
			} else {
				drawMainCanvas();
			}
		} catch (IOException e) {
			throw new PlotterException(e);
		}

	}

	/**
	 * Two passes: decoration commands first go out outside multiplot, then every non-null cell
	 * sends decorations and its plot inside a fresh multiplot, row by row; every row is read with
	 * the first row's column count.
	 */
	private void drawCanvases() throws IOException {
		doCommand("unset multiplot");

		for (int i = 0; i < canvases.length; i++) {
			for (int j = 0; j < canvases[0].length; j++) {
				Canvas canvas = canvases[i][j];
				if (canvas != null) {
					String decorationCommands = canvas.getDecorationCommands();
					if (decorationCommands.length() > 0) {
						sendString(decorationCommands);
					}
				}
			}
		}

		// the page (an exported file's bounding box) is the whole window, not the last frame
		doCommand("set origin 0,0; set size 1,1");
		doCommand("set multiplot");
		for (int i = 0; i < canvases.length; i++) {
			for (int j = 0; j < canvases[0].length; j++) {
				Canvas canvas = canvases[i][j];
				if (canvas != null) {
					String decorationCommands = canvas.getDecorationCommands();
					if (decorationCommands.length() > 0) {
						sendString(decorationCommands);
					}

					String plotCommand = canvas.getPlotCommand();
					if (plotCommand.length() > 0) {
						doCommand(plotCommand);
					}
				}
			}
		}
	}

	private void drawMainCanvas() throws IOException {
		String decorationCommands = this.mainCanvas.getDecorationCommands();
		// Empty strings are skipped; decorations are sent raw while the plot command is terminated
		// by doCommand.
		if (decorationCommands.length() > 0) {
			sendString(decorationCommands);
		}

		String plotCommand = this.mainCanvas.getPlotCommand();
		if (plotCommand.length() > 0) {
			doCommand(plotCommand);
		}
	}

	/**
	 * 終了します.
	 */
	@Override
	protected void finalize() {
		// Relies on close ignoring repeated calls once gnuplotClosed is set.
		close();
	}

	/**
	 * クローズします.
	 */
	public void close() {

		if (this.gnuplotClosed) {
			return;
		}
		// Reset runs before quit so canvases are released while the process can still take
		// commands.
		reset();

		if (this.gnuplotWriter != null) {
			try {
				doCommand("quit");
			} catch (PlotterException e) {
				// the process may have exited already; the writer and process are still released below
			}
		}

		try {
			this.gnuplotWriter.close();
		} catch (IOException e) {
			throw new PlotterException(e);
		} finally {
			this.gnuplotWriter = null;
			this.gnuplotClosed = true;
			destroy();
		}
	}

	/**
	 * 破壊します.
	 */
	public void destroy() {
		// exitValue throws IllegalThreadStateException only while the process runs, so only a live
		// process is killed and the reference cleared.
		if (this.gnuplotProcess != null) {
			try {
				this.gnuplotProcess.exitValue();
			} catch (IllegalThreadStateException e) {
				this.gnuplotProcess.destroy();
				this.gnuplotProcess = null;
			}
		}
	}

	/**
	 * プロセスが動いているかどうかを表すフラッグを返します
	 * 
	 * @return true : グラフが動いている場合, false : グラフが動いていない場合
	 */
	public boolean isRunning() {
		if (this.gnuplotProcess != null) {
			try {
				// exitValueが例外を投げる場合はプロセスが動作中
				this.gnuplotProcess.exitValue();
				return false;
			} catch (IllegalThreadStateException e) {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * プロット領域を取得します.
	 * 取得した後はmultiplotを解除しリセットした状態とします.
	 * 
	 * @return プロット領域
	 */
	public Canvas createCanvas() {
		// Switching back from a grid drops the cells, leaves multiplot, clears the screen and
		// resends the main frame command; in single mode nothing is sent.
		if (hasMultipleCanvas()) {
			removeCanvases();
			doCommand("set nomultiplot");
			clear();
			this.hasMultipleCanvas = false;
			doCommand(this.mainCanvas.getFrame().getCommand());
		}
		return this.mainCanvas;
	}

	/**
	 * Column count is taken from the first row; each cell is reset before its reference is
	 * dropped.
	 */
	private void removeCanvases() {
		if (this.canvases == null) {
			return;
		}
		int column = 0;
		if (this.canvases.length > 0) {
			column = this.canvases[0].length;
		}
		for (int i = 0; i < this.canvases.length; i++) {
			for (int j = 0; j < column; j++) {
				this.canvases[i][j].reset();
				this.canvases[i][j] = null;
			}
			this.canvases[i] = null;
		}
		this.canvases = null;
	}

	/**
	 * 複数のCanvasを生成します.
	 * 
	 * @param rowSize 行サイズ
	 * @param columnSize 列サイズ
	 */
	public void createCanvas(int rowSize, int columnSize) {
		// Zero rows or columns pass these checks and produce an empty grid.
		if (rowSize < 0) {
			throw new IllegalArgumentException(Messages.getString("Gnuplot.67"));
		}
		if (columnSize < 0) {
			throw new IllegalArgumentException(Messages.getString("Gnuplot.68"));
		}

		if (hasMultipleCanvas()) {
			removeCanvases(); // 既存のCanvasのクリア
		} else {
			this.mainCanvas.reset(); // Canvasのリセット(draw時に2重に出力されるのを防ぐ)
			doCommand("set multiplot");
			this.hasMultipleCanvas = true;
		}

		this.canvases = new Canvas[rowSize][columnSize];

		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < columnSize; j++) {
				// For 2 rows and 3 columns, cell [0][1] gets origin (0.333, 0.5) and size (0.327,
				// 0.5), width being scaled by 0.98.
				double xsize = 1.0 / columnSize;
				double ysize = 1.0 / rowSize;
				double xorg = xsize * j;
				// 描画ルーチンでyorgを上から指定しているため, 下から添字付けに直す.
				double yorg = ysize * (rowSize - 1 - i);

				this.canvases[i][j] = new Canvas(this);
				this.canvases[i][j].setFrame(xorg, yorg, xsize * 0.98D, ysize);
			}
		}
	}

	/**
	 * 指定した位置のプロット領域を返します.
	 * 
	 * @param row 行番号
	 * @param column 列番号
	 * @return プロット領域
	 */
	public Canvas getCanvas(int row, int column) {
		// 複数Canvasの場合のみ対応
		return this.canvases[row][column];
	}

	/**
	 * 描画のバッファリングを行うかを制御します.
	 * @param buffering バッファリングする場合, <code>true</code>。
	 */
	public void setBuffering(boolean buffering) {
		// Turning buffering off does not redraw by itself; call redraw afterwards.
		this.buffering = buffering;
	}

	/**
	 * 描画のバッファリングを行うかを取得します.
	 * @return バッファリングする場合, <code>true</code>。
	 */
	public boolean isBuffering() {
		return this.buffering;
	}
}
