/*
 * Stand-in for the pull-to-refresh library's refresh listener, under the name the app's code
 * calls: a() is called when a pull starts a refresh.
 */
package uk.co.senab.actionbarpulltorefresh.library.a;

public interface b {
	void a();
}
