/*
 * Immutable holder of a listing entry's name, read by PopupMenuHelper.
 */
package com.lanvalio.helper;

/**
 * An entry of the cloud listing, by its full name.
 */
public final class FileEntry {
	final String name;

	public FileEntry(String name) {
		this.name = name;
	}
}
