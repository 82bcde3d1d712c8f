/*
 * Stands in for Google Play services' MetadataChangeSet (com.google.android.gms.drive), which can't be
 * had here: the title and mime type to give a file on the local Drive (null leaves one as it is).
 */
package com.google.android.gms.drive;

public final class MetadataChangeSet {

	final String title;
	final String mimeType;

	private MetadataChangeSet(String title, String mimeType) {
		this.title = title;
		this.mimeType = mimeType;
	}

	public static class Builder {
		private String title;
		private String mimeType;

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMimeType(String mimeType) {
			this.mimeType = mimeType;
			return this;
		}

		public MetadataChangeSet build() {
			return new MetadataChangeSet(title, mimeType);
		}
	}
}
