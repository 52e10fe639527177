package org.obvotec.tool.graph.gnuplot;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.obvotec.tool.graph.PlotterException;
import org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent;

/**
 * <p>
 * Java上でGNUPLOTを制御するクラスです．
 * </p>
 */
public class Gnuplot {

	// GNUPLOT出力用ストリーム
	private Writer gnuplotWriter;

	// 作成したGNUPLOTプロセス
	private Process gnuplotProcess;

	// メインの描画領域
	private Canvas mainCanvas;

	// 詳細な描画領域
	private Canvas[][] canvases;

	// 複数の描画領域があるか否か
	private boolean hasMultipleCanvas = false;

	// GNUPLOTが閉じられているかどうか
	private boolean gnuplotClosed = false;

	// 表示のバッファリングをするか否か
	private boolean buffering = false;

	/**
	 * Never null after construction. It chooses the child's working directory and, on Windows, the
	 * executable path.
	 */
	private Environment environment;

	/**
	 * <p>
	 * GNUPLOTを制御する{@code Gnuplot}オブジェクトを生成します．
	 * </p>
	 * <p>
	 * オプションは指定されず，描画はプロセス生成時に生成されるプロパティから行われます．
	 * </p>
	 * 
	 * @throws IOException
	 *           入出力エラー
	 */
	public Gnuplot() throws IOException {
		this(Environment.getSharedEnvironment(), "");
	}

	/**
	 * <p>
	 * GNUPLOTを制御する{@code Gnuplot}オブジェクトを生成します．
	 * </p>
	 * <p>
	 * 指定のオプションに従って，GNUPLOTが起動されます．
	 * </p>
	 * 
	 * @param options
	 *          GNUPLOTオプション
	 * @throws IOException
	 *           入出力エラー
	 */
	public Gnuplot(final String options) throws IOException {
		this(Environment.getSharedEnvironment(), options);
	}
	
	
	/**
	 * The steps must run in this order. The writer must exist before the terminal is set, and
	 * reset uses mainCanvas, so it comes after initializeCanvas.
	 */
	public Gnuplot(Environment env, final String options) throws IOException {
		if (env == null) throw new IllegalArgumentException();
		this.environment = env;


		// GNUPLOTプロセスの起動

		runGnuplotProcess(options);

		// GNUPLOTの出力先が開くのを待つ。
		waitForWindowOpen();

		initializeIO();

		initializeCanvas();
		
		reset();
	}

	private void runGnuplotProcess(final String options) throws IOException {
		List<String> commandList = createCommandList(options, this.hashCode());
		try {
			this.gnuplotProcess = startProcess(commandList);
		} catch (IOException ex) {
			// The options are added to the message so that a failed launch shows what was passed.
			throw new IOException(Messages.getString("Gnuplot.3") + " with "+ options, ex); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void waitForWindowOpen() throws IOException {
		try {
			// Fixed 1.5 s pause before the first write. An interrupt kills the process and is
			// reported as an IOException.
			Thread.sleep(1500); // delay for open output stream
		} catch (InterruptedException e) {
			destroy();
			throw new IOException(Messages.getString("Gnuplot.0"), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void initializeIO() throws IOException {
		// GNUPLOTのOutputStreamを設定する。
		this.gnuplotWriter = new BufferedWriter(new OutputStreamWriter(
				this.gnuplotProcess.getOutputStream(), "UTF-8")); //$NON-NLS-1$

		// If the terminal cannot be set, the writer is closed and the object is marked closed, so
		// close() becomes a no-op. The process is destroyed before the rethrow.
		try {
			setUpTerminal();
		} catch (IOException e) {
			try {
				this.gnuplotWriter.close();
			} finally {
				this.gnuplotWriter = null;
				this.gnuplotClosed = true;
				destroy();
			}
			throw new IOException(Messages.getString("Gnuplot.1"), e); //$NON-NLS-1$
		}
	}

	private void initializeCanvas() {
		// メインキャンバスを生成する。
		this.mainCanvas = new Canvas(this);
		// The main canvas starts at the origin with full height and 98% of the width.
		this.mainCanvas.setFrame(0, 0, 0.98, 1.0);

	}

	File getWorkingDirectory() {
		return this.environment.hasWorkingDirectory() ? this.environment.getWorkingDirectory() : null;
	}

	public Environment getEnvironment() {
		return this.environment;
	}

	/**
	 * GNUPLOTによりプロセスを生成します．
	 * 
	 * @param commandList
	 *          GNUPLOTコマンドリスト
	 * @throws FileNotFoundException
	 *           ファイルが見つからない時
	 * @throws IOException
	 *           入出力エラーが生じた時
	 * @return GNUPLOTプロセス
	 */
	private Process startProcess(final List<String> commandList) throws FileNotFoundException,
			IOException {
		final ProcessBuilder processBuilder = new ProcessBuilder(commandList);

		final File gnuplotWorkingDirectory;

		if (this.environment.hasWorkingDirectory()) {
			gnuplotWorkingDirectory = this.environment.getWorkingDirectory();
		} else {
			gnuplotWorkingDirectory = new File(".");
		}
		if (gnuplotWorkingDirectory != null) {
			// A missing directory fails before launch with a FileNotFoundException naming the
			// path.
			if (!gnuplotWorkingDirectory.exists()) {
				throw new FileNotFoundException(gnuplotWorkingDirectory.toString());
			}
			processBuilder.directory(gnuplotWorkingDirectory);
		}

		processBuilder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
		processBuilder.redirectError(ProcessBuilder.Redirect.INHERIT);
		try {
			final Process process = processBuilder.start();
			return process;
		} catch (IOException e) {
			throw new IOException(toConnectedString(commandList), e);
		}
	}

	// Concatenates the command list.
	private String toConnectedString(List<String> commandList) {
		StringBuffer connectedString = new StringBuffer();
		for (String commnad : commandList) {
			connectedString.append(commnad);
		}
		return connectedString.toString();
	}

	/**
	 * GNUPLOT_OPTIONSという環境変数があれば，それを取得し，引数でオプション指定できない項目を付け加えます．
	 * 
	 * @param options
	 *          オプション
	 * @param pid
	 *          プロセス番号
	 * @return GNUPLOTオプションコマンド
	 */
	private List<String> createCommandList(final String options, final int pid) {
		// GNUPLOT_OPTIONS goes before the caller's options with a space between them. For example
		// "-persist" and "-c" become "-persist -c".
		final String gnuplotOptions;
		if (System.getenv("GNUPLOT_OPTIONS") != null) { //$NON-NLS-1$
			gnuplotOptions = System.getenv("GNUPLOT_OPTIONS") + " " + options; //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			gnuplotOptions = options;
		}

		final List<String> commandList = new ArrayList<>();
		// On Windows gnuplot runs through "cmd.exe /c". The executable under the home directory is
		// preferred; otherwise the bare name is resolved through PATH.
		if (isRunningOnWindows()) {
			commandList.add("cmd.exe"); //$NON-NLS-1$
			commandList.add("/c"); //$NON-NLS-1$

			final String pathForGnuplot = getPathOnWindows("gnuplot.exe"); //$NON-NLS-1$
			if (pathForGnuplot != null) {
				commandList.add(pathForGnuplot);
			} else {
				commandList.add("gnuplot.exe"); //$NON-NLS-1$
			}
		} else {
			commandList.add("gnuplot"); //$NON-NLS-1$
		}
		
		// Each whitespace-separated option is passed as its own argument, and an empty string adds none.
		for (String option : gnuplotOptions.trim().split("\\s+")) { //$NON-NLS-1$
			if (option.length() > 0) commandList.add(option);
		}

		return commandList;
	}

	/**
	 * Returns null when there is no home, the home no longer exists, or the executable is absent.
	 * "bin" is tried before "binary".
	 */
	private String getPathOnWindows(String command) {
		assert isRunningOnWindows();

		if(!this.environment.hasHomeDirectory()) return null;
		
		File home = this.environment.getHomeDirectory();
		if(!home.exists()) return null;
		File binDir = new File(home, "bin"); //$NON-NLS-1$
		if(!binDir.exists())
		{
			binDir = new File(home, "binary"); //$NON-NLS-1$
		}

		File gnuplotExecutable = new File(binDir, command);
		if(!gnuplotExecutable.exists()) return null;

		return gnuplotExecutable.getAbsolutePath();
	}

	/**
	 * <p>
	 * GNUPLOTにターミナルを設定します．
	 * </p>
	 * 
	 * @throws IOException 入出力エラー
	 */
	private void setUpTerminal() throws IOException {
		// GNUPLOT_TERM selects the terminal, and an unset or empty value means "qt". export calls
		// this again to restore the screen terminal.
		String plotTerm = System.getenv("GNUPLOT_TERM"); //$NON-NLS-1$

		if (plotTerm == null || plotTerm.equals("")) { //$NON-NLS-1$
			plotTerm = "qt"; //$NON-NLS-1$
		}
		sendString("set term " + plotTerm + ";" + System.getProperty("line.separator")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * <p>
	 * 実行環境が，Windowsかを検証します．
	 * </p>
	 * 
	 * @return 実行環境がWindowsの場合，真
	 */

	private static boolean isRunningOnWindows() {
		final String OS_NAME_OF_WINDOWS = "Windows"; //$NON-NLS-1$
		if (System.getProperty("os.name").startsWith(OS_NAME_OF_WINDOWS)) return true;
		return false;
	}

	/**
	 * <p>
	 * GNUPLOTコマンドを実行します．
	 * </p>
	 * 
	 * @param command
	 *          GNUPLOTコマンド
	 * @exception PlotterException プロッタエラー
	 */
	public void doCommand(final String command) {
		try {
			// Each command ends with ";" and the platform line separator. It is flushed at once so
			// gnuplot acts on it immediately.
			sendString(command + ";" + System.getProperty("line.separator")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			throw new PlotterException(command, e);
		}
	}

	private void sendString(String message) throws IOException {
		try {
			this.gnuplotWriter.write(message);
			this.gnuplotWriter.flush();
		} catch (IOException e) {
			// The unsent text becomes the message, so callers can see which command failed.
			throw new IOException(message, e);
		}
	}

	/**
	 * <p>
	 * 作成された準備済座標スタックをクリアします．
	 * </p>
	 */
	public void clear() {
		doCommand("clear"); //$NON-NLS-1$
	}

	/**
	 * <p>
	 * メインとなる描画領域を示す{@code Canvas}重なっていない{@code Canvas}を生成します．
	 * MULTIPLOTでの描画が前提です．
	 * </p>
	 * 
	 * @return 描画領域オブジェクト
	 */
	public Canvas getCanvas() {
		return this.mainCanvas;
	}

	private boolean hasMultipleCanvas() {
		return this.hasMultipleCanvas;
	}
	
	/**
	 * <p>
	 * 座標を始期化します．
	 * </p>
	 * 
	 * @exception PlotterException プロッタエラー
	 */
	public void reset() {
		// In multiplot mode the sub-canvases are discarded and multiplot stays on. Otherwise only
		// the main canvas is reset.
		if (hasMultipleCanvas()) {
			removeCanvases();
			this.canvases = new Canvas[0][0];
		} else
			this.mainCanvas.reset();
	}

	/**
	 * GNUPLOTをリセットします．
	 */
	void sendResetCode() {
		// Restores the settings this class relies on: linear autoscaled axes, no labels or title,
		// lines as the data style, and UTF-8 to match the writer's encoding.
		doCommand("unset logscale xyz"); //$NON-NLS-1$
		doCommand("set autoscale"); //$NON-NLS-1$
		doCommand("unset label"); //$NON-NLS-1$
		doCommand("set xlabel"); //$NON-NLS-1$
		doCommand("set ylabel"); //$NON-NLS-1$
		doCommand("set zlabel"); //$NON-NLS-1$
		doCommand("set title"); //$NON-NLS-1$
		doCommand("set zero 1e-20"); //$NON-NLS-1$
		doCommand("set style data lines"); //$NON-NLS-1$
		doCommand("set encoding utf8");
	}

	/**
	 * 領域に書き込まれたステータスに基き再表示します．
	 * 
	 * @exception PlotterException プロッタエラー
	 */
	public void redraw() {
		// While buffering nothing is drawn, so call redraw after setBuffering(false). With a
		// single canvas, nothing is sent when it has no lines.
		if (isBuffering()) {
			return;
		}
		try {
			if (hasMultipleCanvas()) {
				drawCanvases();
			} else {
				if (this.mainCanvas.getLineSize() != 0) drawMainCanvas();
			}

		} catch (IOException e) {
			throw new PlotterException("redraw()", e); //$NON-NLS-1$
		}
	}

	/**
	 * GNUPLOTのコマンドで，再プロットします．
	 * 
	 * @exception PlotterException プロッタエラー
	 */
	public void replot() {
		if (isBuffering()) {
			return;
		}
		doCommand("replot"); //$NON-NLS-1$
	}

	/**
	 * The canvas frame is sent before the component so the component applies to that canvas's
	 * area.
	 */
	void update(final Canvas canvas, final GnuplotComponent component) {
		doCommand(canvas.getFrame().getCommand());
		doCommand(component.getCommand());
		redraw();
	}

	/**
	 * Only ps, psplus, eps, epsplus and fig are accepted. Any other mode throws before a command
	 * is sent.
	 */
	private void setExportMode(String mode) {
		final String exportTerm;

		if (mode.equals("ps")) { //$NON-NLS-1$
			exportTerm = "postscript monochrome 'Times-Roman' 16"; //$NON-NLS-1$
		} else if (mode.equals("psplus")) { //$NON-NLS-1$
			exportTerm = "postscript plus monochrome 'Times-Roman-Mincho' 16"; //$NON-NLS-1$
		} else if (mode.equals("eps")) { //$NON-NLS-1$
			exportTerm = "postscript eps monochrome 'Times-Roman' 22"; //$NON-NLS-1$
		} else if (mode.equals("epsplus")) { //$NON-NLS-1$
			exportTerm = "postscript eps plus monochrome 'Times-Roman-Mincho' 22"; //$NON-NLS-1$
		} else if (mode.equals("fig")) { //$NON-NLS-1$
			exportTerm = "fig monochrome portrait fontsize 16 size 5,3"; //$NON-NLS-1$
		} else {
			throw new IllegalArgumentException(mode + " is " //$NON-NLS-1$
					+ Messages.getString("Gnuplot.50")); //$NON-NLS-1$
		}
		doCommand("set terminal " + exportTerm);
	}

	/**
	 * <p>
	 * 描画内容を指定したディレクトリにファイルとしてエクスポートします．
	 * </p>
	 * <p>
	 * このエクスポート・コマンドは特定の環境で，正常に処理されないかもしれません．
	 * </p>
	 * 
	 * @param fileName
	 *          出力ファイル名
	 * @param mode
	 *          出力モード
	 */
	public void export(final String fileName, final String mode) {
		export(fileName, mode, "");
	}

	/**
	 * <p>
	 * 描画内容を指定してたディレクトリにファイルとしてエクスポートします．
	 * GNUPLOTのコマンドにより，カラーやファイルタイプを指定することができます．
	 * </p>
	 * <p>
	 * このエクスポートコマンドは特定の環境で正常に処理されないかもしれません．
	 * </p>
	 * 
	 * @param fileName
	 *          出力ファイル名
	 * @param mode
	 *          出力モード
	 * @param command
	 *          エクスポートを制御する命令
	 */
	public void export(final String fileName, final String mode, final String command) {
		// Sequence: draw into the file, restore the screen terminal, reset the output with "set
		// output", then draw again so the screen shows the plot.
		if (hasMultipleCanvas()) {
			doCommand("unset multiplot"); //$NON-NLS-1$
		}

		setExportMode(mode);
		doCommand("set output '" + fileName + "'"); //$NON-NLS-1$ //$NON-NLS-2$
		if (command.length() != 0) {
			doCommand(command);
		}

		try {
			if (hasMultipleCanvas()) {
				drawCanvases();
				doCommand("unset multiplot"); //$NON-NLS-1$
			} else {
				drawMainCanvas();
			}
			setUpTerminal();
			doCommand("set output"); //$NON-NLS-1$
			if (hasMultipleCanvas()) {
				drawCanvases();
			} else {
				drawMainCanvas();
			}
		} catch (IOException e) {
			throw new PlotterException(e);
		}
	}

	private void drawCanvases() throws IOException {
		// Decorations are sent once outside multiplot and again inside it before each plot. Null
		// cells and empty strings are skipped. Columns are taken from row 0, which is valid
		// because createCanvas builds a rectangular grid.
		doCommand("unset multiplot"); //$NON-NLS-1$

		for (int i = 0; i < this.canvases.length; i++) {
			for (int j = 0; j < this.canvases[0].length; j++) {
				Canvas canvas = this.canvases[i][j];
				if (canvas != null) {
					String decorationCommands = canvas.getDecorationCommands();
					if (decorationCommands.length() > 0) {
						sendString(decorationCommands);
					}
				}
			}
		}

		// the page (an exported file's bounding box) is the whole window, not the last frame
		doCommand("set origin 0,0; set size 1,1"); //$NON-NLS-1$
		doCommand("set multiplot"); //$NON-NLS-1$

		for (int i = 0; i < this.canvases.length; i++) {
			for (int j = 0; j < this.canvases[0].length; j++) {
				Canvas canvas = this.canvases[i][j];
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
		if (decorationCommands.length() > 0) {
			sendString(decorationCommands);
		}

		String plotCommand = this.mainCanvas.getPlotCommand();
		if (plotCommand.length() > 0) {
			doCommand(plotCommand);
		}
	}

	/**
	 * <p>
	 * GNUPLOTを止めます．
	 * </p>
	 */
	@Override
	protected void finalize() {
		// Closes the process when the object is collected. This does nothing if it is already
		// closed.
		close();
	}

	/**
	 * <p>
	 * GNUPLOTのオブジェクトを閉じ，GNUPLOTプロセスを消します．
	 * </p>
	 */
	public void close() {
		// A second call returns immediately. The state is reset before "quit" is sent.
		if (this.gnuplotClosed) {
			return;
		}
		reset();
		try {
			if (this.gnuplotWriter != null) {
				doCommand("quit"); //$NON-NLS-1$
			}
		} finally {
			try {
				this.gnuplotWriter.close();
			} catch (IOException e) {
				throw new PlotterException(e);
			} finally {
				// In finally, so the object is marked closed and the process destroyed even if
				// sending quit or closing the writer throws.
				this.gnuplotWriter = null;
				this.gnuplotClosed = true;
				destroy();
			}
		}
	}

	/**
	 * <p>
	 * GNUPLOTプロセスを消します．
	 * </p>
	 */
	public void destroy() {
		// exitValue throws IllegalThreadStateException while the process runs, and only then is it
		// destroyed and the reference cleared.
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
	 * <p>
	 * GNUPLOTのプロセスが稼動か否かを調べます．
	 * </p>
	 * 
	 * @return true ... プロセスが稼動しています false ... プロセスが停止しています
	 */
	public boolean isRunning() {
		// If exitValue returns normally, the process has ended.
		if (this.gnuplotProcess != null) {
			try {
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
	 * <p>
	 * 表示する座標系を作成します．
	 * </p>
	 * <p>
	 * {@link Gnuplot#createCanvas()}最初に{@code Canvas create(int rows, int
	 * cols)}が呼び出される前に1回呼び出されます．
	 * {@link Gnuplot#createCanvas()}を呼び出すと，メインの描画領域を取得することができ，また2回目の以降の呼び出しを行うと，細分化した描画領域のリストを作成することができます．
	 * </p>
	 * <p>
	 * 詳細の描画領域が，何か所も重なってしまった場合，メインとなる描画領域を参照するように{@link Gnuplot#createCanvas()}を呼ぶことができます．
	 * </p>
	 * 
	 * @return 作成された描画領域
	 */
	public Canvas createCanvas() {
		// Leaving a grid: drop the sub-canvases, leave multiplot, clear, and re-send the main
		// frame. Without a grid the main canvas is returned unchanged.
		if (hasMultipleCanvas()) {
			removeCanvases();
			doCommand("unset multiplot"); //$NON-NLS-1$
			clear();
			this.hasMultipleCanvas = false;
			doCommand(this.mainCanvas.getFrame().getCommand());
		}
		return this.mainCanvas;
	}

	private void removeCanvases() {
		if (this.canvases == null) {
			return;
		}
		// Zero rows leave column at 0. Each cell is reset before it is released.
		int column = 0;
		if (0 < this.canvases.length) {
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
	 * <p>
	 * 細かい描画領域を復数作成します．<code>[rowSize][columnSize]({@link Gnuplot#createCanvas()} == false)</code>
	 * の組み合わせに，描画領域を分割する事ができます．
	 * このメソッドを実行後すぐに，MULTIPLOTモードに入ります．
	 * </p>
	 * <ul>
	 * <li>[0][0] [0][1] [0][2] [0][3]</li>
	 * <li>[1][0] [1][1] [1][2] [1][3]</li>
	 * <li>[2][0] [2][1] [2][2] [2][3]</li>
	 * </ul>
	 * 
	 * @param rowSize
	 *          行分割数
	 * @param columnSize
	 *          列分割数
	 * @exception IllegalArgumentException
	 *              行分割数，列分割数の少なくとも一方が0未満の場合，例外を投げます．
	 * @exception PlotterException プロッタエラー
	 */
	public void createCanvas(final int rowSize, final int columnSize) {
		// Zero is allowed and gives an empty grid.
		if (rowSize < 0) {
			throw new IllegalArgumentException(Messages.getString("Gnuplot.67")); //$NON-NLS-1$
		}
		if (columnSize < 0) {
			throw new IllegalArgumentException(Messages.getString("Gnuplot.68")); //$NON-NLS-1$
		}

		// An existing grid is replaced. Multiplot is entered only on the first switch from the
		// main canvas.
		if (hasMultipleCanvas()) {
			removeCanvases();
		} else {
			this.mainCanvas.reset();
			doCommand("set multiplot"); //$NON-NLS-1$
			this.hasMultipleCanvas = true;
		}

		this.canvases = new Canvas[rowSize][columnSize];
		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < columnSize; j++) {
				// Row 0 is at the top. With 2 rows and 3 columns, cell [0][1] gets xorg 1/3, yorg
				// 0.5, width 0.98 × 1/3 ≈ 0.327 and height 0.5.
				double xsize = 1.0 / columnSize;
				double ysize = 1.0 / rowSize;
				double xorg = xsize * j;
				double yorg = ysize * (rowSize - 1 - i);
				this.canvases[i][j] = new Canvas(this);
				this.canvases[i][j].setFrame(xorg, yorg, 0.98 * xsize, ysize);
			}
		}
	}

	/**
	 * <p>
	 * 特定の描画領域をGNUPLOTオブジェクトで示す描画領域を取り出します．
	 * </p>
	 * 
	 * @param row
	 *          行分割行位置
	 * @param column
	 *          列分割列位置
	 * @return 取り出す描画領域
	 */
	public Canvas getCanvas(final int row, final int column) {
		// Valid only after createCanvas(rows, cols) and for indices inside that grid.
		return this.canvases[row][column];
	}

	/**
	 * <p>
	 * GNUPLOTのコマンドによる表示開始/終了をします．
	 * </p>
	 * <p>
	 * 真の場合，図形のバッファリングを開始します．<code>redraw</code> は，再び<code>false</code>
	 * が設定されるまで何もしません．
	 * </p>
	 * <p>
	 * 初前の値は<code>false</code>です．
	 * </p>
	 * 
	 * @param buffering
	 *          GNUPLOTコマンドでの表示開始/終了を指定します．
	 */
	public void setBuffering(boolean buffering) {
		// Only redraw and replot check this flag. doCommand always sends.
		this.buffering = buffering;
	}

	/**
	 * <p>
	 * GNUPLOTのコマンドによる表示開始/終了を示す情報を返します．
	 * </p>
	 * <p>
	 * 初前値は<code>false</code>です．
	 * </p>
	 * 
	 * @return <code>true</code> の場合，表示されません．<code>false</code> の場合，表示されます．
	 */
	public boolean isBuffering() {
		return this.buffering;
	}
}
