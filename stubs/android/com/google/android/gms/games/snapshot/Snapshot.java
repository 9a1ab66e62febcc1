// Stands in for Play Games' save: its metadata b(), its bytes c() to read and a(bytes) to write.
package com.google.android.gms.games.snapshot;

public final class Snapshot {
	final SnapshotMetadata a;
	byte[] b;

	public Snapshot(String name, long value, byte[] bytes) {
		this.a = new SnapshotMetadata(name, value);
		this.b = bytes.clone();
	}

	public final SnapshotMetadata b() {
		return a;
	}

	public final byte[] c() {
		return b.clone();
	}

	public final void a(byte[] bytes) {
		b = bytes.clone();
	}
}
