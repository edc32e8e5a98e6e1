/*
 * Single-method callback; inside app.listener this name hides java.lang.Runnable.
 */
package app.listener;

public interface Runnable {
	void run();
}
