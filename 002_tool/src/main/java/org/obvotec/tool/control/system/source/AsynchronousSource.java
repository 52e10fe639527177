package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * {@link org.obvotec.tool.control.system.source.ContinuousSource}要継承された，別スレッドでデータの取り込みを行うクラス．<br>
 * 別スレッドで行うデータの取り込み処理は{@link #processImport()}で実装される．<br>
 * 取り込まれたデータは{@link #outputEquation(RealNumericalScalar)}で取得され，出力される．{@link #outputEquation(RealNumericalScalar)}では積分時刻に対応したデータが取り込まれているかを{@link #isReadyFor(RealNumericalScalar)}で判断し，必要に応じて{@link #getOutput(RealNumericalScalar)}で出力を取得する．<br>
 * 取り込み処理中のJavaのExceptionは{@link #setThrown(Throwable)}でためておき，{@link AsynchronousSource#outputEquation(RealNumericalScalar)}時に問題を報告する．
 * 
 * @param <RS> {@link RealNumericalScalar}の具象クラス
 * @param <RM> {@link RealNumericalMatrix}の具象クラス
 * @param <CS> {@link ComplexNumericalScalar}の具象クラス
 * @param <CM> {@link ComplexNumericalMatrix}の具象クラス
 */
public abstract class AsynchronousSource<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends ContinuousSource<RS, RM, CS, CM> implements Importer {

	/**
	 * Written by the importer thread through setThrown and read by the solver thread in
	 * checkSourceError after the wait loop has ended.
	 */
	Throwable thrown;

	/**
	 * IMPORTANT: we need a custom lock to synchronize between data importer thread and ODE solver thread.
	 */
	private final Object inputSourceLock = new Object();

	/**
	 * Set once by open; a second call to open throws IllegalStateException.
	 */
	private boolean opened;

	/**
	 * Set only by done(), which runs after processImport returns or throws; nothing here clears it
	 * again, so once it is true waiters in outputEquation stop waiting.
	 */
	private boolean done;

	/**
	 * コンストラクタ
	 * 
	 * @param sunit スカラーの単位系
	 */
	protected AsynchronousSource(RS sunit) {
		super(sunit);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param outputSize 出力サイズ
	 * @param sunit スカラーの単位系
	 */
	protected AsynchronousSource(int outputSize, RS sunit) {
		super(outputSize, sunit);
	}

	/**
	 * 指定された時刻のデータが取り込まれるか取り込みが終了するまで待ち，その時刻の出力を返す．
	 */
	@Override
	public final RM outputEquation(RS t) throws SolverStopException {
		// Note: this method should not acquire lock on any other monitor
		// in order to prevent possible deadlocks

		synchronized (this.inputSourceLock) {
			// A loop, not a single wait, because notifyAll also wakes waiters for other times and
			// wakeups can be spurious. The loop ends when data for t is in or importing has
			// finished.
			while (!isReadyFor(t) && !isDone()) {
				try {
					this.inputSourceLock.wait();
				} catch (InterruptedException e) {
					// An interrupt of the solver thread stops the solver instead of being
					// swallowed.
					throw new SolverStopException(Messages.getString("AsynchronousSource.0"), e); //$NON-NLS-1$
				}
			}
		}

		// Checked after the wait, so an import failure is reported before getOutput is asked for
		// data that may never have arrived.
		checkSourceError();

		// gather output data and return
		try {
			return getOutput(t);
		} catch (Exception ex) {
			// Any exception from getOutput, for example when importing finished before t, becomes
			// a solver stop.
			throw new SolverStopException(Messages.getString("AsynchronousSource.2"), ex); //$NON-NLS-1$
		}
	}

	private void checkSourceError() throws SolverStopException {

		// check for errors in source
		Throwable th = getThrown();
		if (th != null) {
			throw new SolverStopException(Messages.getString("AsynchronousSource.1"), th); //$NON-NLS-1$
		}

	}

	/**
	 * データの取込みが終わり，バッファが変化したことを通知的ために呼び出される．<br>
	 * このメソッドでは{@link #isReadyFor(RealNumericalScalar)}がtrueとなる可能性があれば常にnotifyしなければならない．
	 */
	protected void bufferChanged() {
		synchronized (this.inputSourceLock) {
			// notifyAll because each waiter must recheck its own time.
			this.inputSourceLock.notifyAll();
		}
	}

	/**
	 * 出力が終了しているかを返す．
	 * 
	 * @return 出力が終了していればtrue，まだ終わっていなければfalse
	 */
	protected final boolean isDone() {
		return this.done;
	}

	/*
	 * Mark importing as done (or finished, complete etc)
	 */
	final void done() {
		// Set before notifying so woken waiters see the loop's exit condition.
		this.done = true;
		bufferChanged();
	}

	/**
	 * 指定された時刻の出力が取り込まれているかを判断する．
	 * 
	 * @param t 時間
	 * @return 指定された時間の出力が取り込まれていればtrue，まだ取り込まれていなければfalse
	 */
	// Subclasses implementation
	protected abstract boolean isReadyFor(RS t);

	/**
	 * 指定した時刻の出力を返す．<br>
	 * 正常に動作させるためには{@link #isReadyFor(RealNumericalScalar)}がtrueを返すようにしなければならない．
	 * 
	 * @param t 時間
	 * @return 指定した時刻の出力
	 */
	protected abstract RM getOutput(RS t);

	/**
	 * Overridden to prevent subclasses from doing here something unwanted subclasses use processImport() method (instead of open()) to do their import job
	 * 
	 * @see org.obvotec.tool.control.system.source.Importer#open()
	 */
	// START Importer interface:
	@Override
	public final void open() {

		if (this.opened) {
			// open already called
			throw new IllegalStateException();
		}

		// processImport runs on its own thread, so open returns at once and outputEquation blocks
		// until data arrives.
		Thread importerThread = new ImporterThread();
		importerThread.start();

		this.opened = true;
	}

	@Override
	/**
	 * {@inheritDoc} 
	 */
	public final void importData() {
	}

	/**
	 * 異常が起きた場合を記録するメソッド．
	 * 
	 * @param thrown 発生した例外
	 */
	protected final void setThrown(Throwable thrown) {
		this.thrown = thrown;
	}

	/**
	 * 発生した例外を返す．
	 * 
	 * @return thrown 発生した例外
	 */
	protected final Throwable getThrown() {
		return this.thrown;
	}

	/**
	 * 出力しているかどうかを返す．
	 * 
	 * @return 出力中ならtrue，そうでなければfalse
	 */
	@Override
	public final boolean isActive() {
		return this.opened && !isDone();
	}

	// END Importer interface

	/**
	 * このメソッドで実際の取り込み処理を行う．<br>
	 * 時間がかかる場合を想定して別スレッドで実行する．
	 * 
	 * @throws Throwable 取り込み中に発生した例外
	 */
	protected abstract void processImport() throws Throwable;

	class ImporterThread extends Thread {

		@Override
		public void run() {
			try {
				// Any Throwable is kept so the solver thread can report it.
				processImport();
			} catch (Throwable th) {
				setThrown(th);
			}
			// Runs on both success and failure, so a waiting solver is always woken.
			done();
		}

	}
}
