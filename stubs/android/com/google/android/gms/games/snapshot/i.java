// Stands in for Play Games' save open result: b() status (0, 4002 contents unavailable, 4004
// conflict), c() the save, d() the conflict id, e() the conflicting save.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.Status;

public final class i {
	final Status a;
	final Snapshot b;
	final String c;
	final Snapshot d;

	public i(int status, Snapshot snapshot, String conflictId, Snapshot conflictingSnapshot) {
		this.a = new Status(status);
		this.b = snapshot;
		this.c = conflictId;
		this.d = conflictingSnapshot;
	}

	public final Status b() {
		return a;
	}

	public final Snapshot c() {
		return b;
	}

	public final String d() {
		return c;
	}

	public final Snapshot e() {
		return d;
	}
}
