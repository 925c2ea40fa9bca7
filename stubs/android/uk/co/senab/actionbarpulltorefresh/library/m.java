/*
 * Stand-in for the pull-to-refresh library's options builder, under the names the app's code
 * calls. The texts and flags change nothing here: the stand-in shows no header.
 */
package uk.co.senab.actionbarpulltorefresh.library;

public class m {
	public m a(String text) {
		return this;
	}

	public m c(String text) {
		return this;
	}

	public m b(String text) {
		return this;
	}

	public m a() {
		return this;
	}

	public m b() {
		return this;
	}

	public m c() {
		return this;
	}

	public m d() {
		return this;
	}

	public m e() {
		return this;
	}
}
