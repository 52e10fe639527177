/*
 * Produces output from a background thread. open() starts a thread that runs processImport().
 * outputEquation(time) blocks on a private lock until the subclass reports isReadyFor(time) or the
 * import has finished. Subclasses call bufferChanged() after adding data to wake the waiting
 * solver. When processImport returns or throws, the thread stores any throwable and marks the
 * source done, which also wakes waiters. A stored throwable is rethrown as a SolverStopException
 * before getOutput is reached, and open may be called only once.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * 出力処理が非同期に行われるソースを表すクラスです．
 * 
 * 
 */
public abstract class AsynchronousSource extends ContinuousSource implements Importer {
	private final Object inputSourceLock = new Object();

	/** 例外が発生した場合に，スローされた例外を保存する */
	Throwable thrown;

	/** 出力処理が終了した場合 true に設定する */
	private boolean done;

	private boolean opened;

	protected AsynchronousSource() {}

	protected AsynchronousSource(int outputSize) {
		super(outputSize);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Matrix outputEquation(double time) throws SolverStopException {
		synchronized (this.inputSourceLock) {
			// The condition is checked again after every wake, because notifyAll wakes all
			// waiters. The loop also ends once the import is done, so the solver is not left
			// waiting after the producer thread has ended without data for this time.
			while (!isReadyFor(time) && !isDone()) {
				try {
					this.inputSourceLock.wait();
				} catch (InterruptedException e) {
					throw new SolverStopException(Messages.getString("AsynchronousSource.0"), e); //$NON-NLS-1$
				}
			}
		}
		// This check runs after the wait, so an exception thrown in processImport stops the solver
		// instead of letting it read a partial buffer.
		checkSourceError();

		try {
			return getOutput(time);
		} catch (Exception ex) {
			throw new SolverStopException(Messages.getString("AsynchronousSource.2"), ex); //$NON-NLS-1$
		}
	}

	private void checkSourceError() throws SolverStopException {
		Throwable thrownInSource = getThrown();
		if (thrownInSource != null) {
			throw new SolverStopException(Messages.getString("AsynchronousSource.1"), thrownInSource); //$NON-NLS-1$
		}
	}

	/**
	 * バッファの状態が変化したことを待機中のスレッドに通知します．
	 */
	protected void bufferChanged() {
		synchronized (this.inputSourceLock) {
			this.inputSourceLock.notifyAll();
		}
	}

	protected final boolean isDone() {
		return this.done;
	}

	/**
	 * インポートを完了する．
	 */
	private final void done() {
		this.done = true;
		bufferChanged();
	}

	protected abstract boolean isReadyFor(double time);

	protected abstract Matrix getOutput(double time);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void open() {
		// A second call throws, so at most one importer thread runs per source.
		if (this.opened) throw new IllegalStateException();
		Thread importerThread = new ImporterThread();
		importerThread.start();
		this.opened = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void importData() {
		// 何もしない。
	}

	/**
	 * 例外をセットします．
	 * 
	 * @param thrown 例外
	 */
	protected final void setThrown(Throwable thrown) {
		this.thrown = thrown;
	}

	/**
	 * 例外を取得します．
	 * 
	 * @return 例外
	 */
	protected final Throwable getThrown() {
		return this.thrown;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isActive() {
		// The source is active from open until the importer thread finishes, whether the import
		// succeeded or failed.
		if (this.opened && !isDone()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * {@link AsynchronousSource#open()}が呼び出された場合に， {@link AsynchronousSource}によって呼び出されます．
	 * 
	 * @throws Throwable すべての例外
	 */
	protected abstract void processImport() throws Throwable;

	class ImporterThread extends Thread {
		@Override
		public void run() {
			try {
				processImport();
			} catch (Throwable e) {
				// The throwable is stored before done() signals the waiters, so a woken solver
				// sees the error.
				setThrown(e);
			}
			done();
		}
	}
}
