/*
 * Stands in for Google Play services' MetadataBuffer (com.google.android.gms.drive), which can't be had
 * here: the Metadata of a listing on the local Drive.
 */
package com.google.android.gms.drive;

import java.util.Iterator;
import java.util.List;

public final class MetadataBuffer implements Iterable<Metadata> {

	private final List<Metadata> items;

	MetadataBuffer(List<Metadata> items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Iterator<Metadata> iterator() {
		return items.iterator();
	}
}
