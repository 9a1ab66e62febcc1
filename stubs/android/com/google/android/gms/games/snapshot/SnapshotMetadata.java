// Stands in for Play Games' save metadata: the save's name and k(), its value (the time of the
// commit that wrote it, unless a test gave one).
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadata {
	public final String a;
	final long b;

	public SnapshotMetadata(String name, long value) {
		this.a = name;
		this.b = value;
	}

	public final long k() {
		return b;
	}
}
