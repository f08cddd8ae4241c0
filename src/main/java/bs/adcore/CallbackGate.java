package bs.adcore;

/**
 * Runs the callback whenever it is set or a hold is released while no holds remain. Callers can
 * acquire a hold before asynchronous work and release it when done.
 */
public class CallbackGate {

	public synchronized void acquire() {
		holdCount++;
	}

	public synchronized void release() {
		holdCount--;
		runCallbackIfIdle();
	}

	public void setCallback(Runnable callback) {
		this.callback = callback;
		runCallbackIfIdle();
	}

	/**
	 * Runs on every call made while holdCount is zero or below, so the callback can fire more than
	 * once. A negative count also counts as idle.
	 */
	public final void runCallbackIfIdle() {
		if (holdCount <= 0) {
			Runnable callback = this.callback;
			if (callback != null) {
				callback.run();
			}
		}
	}

	public Runnable callback;
	public int holdCount = 0;
}
