// Stands in for Play Games' entry point: leaderboards i, achievements g and saves r, each kept in
// memory in its public static store; they answer only a connected client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.i;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class c {
	public static final Leaderboards i = new Leaderboards();
	public static final Achievements g = new Achievements();
	public static final Snapshots r = new Snapshots();

	/** A player's score on a leaderboard and its rank (1 = best) among the scores held. */
	public static final class Score {
		public final long score, rank;

		Score(long score, long rank) {
			this.score = score;
			this.rank = rank;
		}
	}

	public static final class Leaderboards {
		/** Leaderboard id -> player -> best score; a test may add other players' scores. */
		public static final HashMap<String, HashMap<String, Long>> scores = new HashMap<>();

		public final Intent a(ApiClient client, String leaderboardId) {
			client.e();
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}

		public final Intent a(ApiClient client) {
			client.e();
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		public final void a(ApiClient client, String leaderboardId, long score) {
			client.e();
			HashMap<String, Long> board = scores.get(leaderboardId);
			if (board == null) {
				scores.put(leaderboardId, board = new HashMap<>());
			}
			Long best = board.get(ApiClient.PLAYER);
			if (best == null || best < score) {
				board.put(ApiClient.PLAYER, score);
			}
		}

		/** The player's score, or a null result when the player has none there. */
		public final PendingResult<Score> b(ApiClient client, String leaderboardId) {
			client.e();
			HashMap<String, Long> board = scores.get(leaderboardId);
			Long own = board == null ? null : board.get(ApiClient.PLAYER);
			if (own == null) {
				return new PendingResult<>(null);
			}
			long rank = 1;
			for (long other : board.values()) {
				if (other > own) {
					rank++;
				}
			}
			return new PendingResult<>(new Score(own, rank));
		}
	}

	public static final class Achievements {
		/** The unlocked achievement ids. */
		public static final HashSet<String> unlocked = new HashSet<>();

		public final void a(ApiClient client, String achievementId) {
			client.e();
			unlocked.add(achievementId);
		}

		public final Intent a(ApiClient client) {
			client.e();
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}

	public static final class Snapshots {
		/** Save name -> its versions; one normally, two or more while in conflict. */
		public static final HashMap<String, ArrayList<Snapshot>> saves = new HashMap<>();
		static int failResolves;

		/** Test hook: puts one more version of a save there; a second one makes a conflict. */
		public static void addVersion(String name, byte[] bytes, long value) {
			if (!saves.containsKey(name)) {
				saves.put(name, new ArrayList<>());
			}
			saves.get(name).add(new Snapshot(name, value, bytes));
		}

		/** Test hook: the next count conflict resolutions fail. */
		public static void failResolves(int count) {
			failResolves = count;
		}

		static Snapshot copy(Snapshot snapshot) {
			return new Snapshot(snapshot.b().a, snapshot.b().k(), snapshot.c());
		}

		/** Opens a copy of the save, a new empty one when missing; a conflict names the save. */
		static i open(String name) {
			ArrayList<Snapshot> versions = saves.get(name);
			if (versions == null || versions.isEmpty()) {
				return new i(0, new Snapshot(name, 0, new byte[0]), null, null);
			}
			if (versions.size() > 1) {
				return new i(4004, copy(versions.get(0)), name, copy(versions.get(1)));
			}
			return new i(0, copy(versions.get(0)), null, null);
		}

		public final PendingResult<i> a(ApiClient client, String name) {
			client.e();
			return new PendingResult<>(open(name));
		}

		/** Keeps the given version in place of the two in conflict, then opens the save again. */
		public final PendingResult<i> a(ApiClient client, String conflictId, Snapshot snapshot) {
			client.e();
			ArrayList<Snapshot> versions = saves.get(conflictId);
			if (failResolves > 0) {
				failResolves--;
				versions = null;
			}
			if (versions == null || versions.size() < 2) {
				return new PendingResult<>(new i(1, null, null, null));
			}
			versions.subList(0, 2).clear();
			versions.add(0, copy(snapshot));
			return new PendingResult<>(open(conflictId));
		}

		/** Writes the save's bytes, its value the time of the commit, and closes it. */
		public final void b(ApiClient client, Snapshot snapshot) {
			client.e();
			ArrayList<Snapshot> versions = new ArrayList<>();
			versions.add(new Snapshot(snapshot.b().a, System.currentTimeMillis(), snapshot.c()));
			saves.put(snapshot.b().a, versions);
		}

		/** Closes an open save without keeping its changes: the store holds only committed bytes. */
		public final void a(ApiClient client, SnapshotMetadata metadata) {
			client.e();
		}
	}
}
