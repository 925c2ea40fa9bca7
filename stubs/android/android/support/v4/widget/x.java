/*
 * Stand-in for the support library's sliding pane listener, under the name the app's code calls.
 * a() is told when the pane opens, b() when it closes.
 */
package android.support.v4.widget;

public interface x {
	void a();

	void b();
}
