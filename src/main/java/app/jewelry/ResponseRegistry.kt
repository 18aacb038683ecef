package app.jewelry

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred

/**
 * Connects the response callback with the caller that sent the command
 * and waits for the reply.
 *
 * Both sides meet here via the request's sequence number: the sender
 * registers a CompletableDeferred under its seq, and the receiver
 * completes it when a frame with the same seq arrives.
 */
object ResponseRegistry {
    private val pending = ConcurrentHashMap<Int, CompletableDeferred<ByteArray>>()

    fun register(seq: Int): CompletableDeferred<ByteArray> {
        val deferred = CompletableDeferred<ByteArray>()
        // Overwrites any deferred already under this seq, so complete can no longer reach the
        // earlier one.
        pending[seq] = deferred
        return deferred
    }

    /** Returns false if no one is waiting for this seq. */
    fun complete(seq: Int, rawValue: ByteArray): Boolean {
        // Removing before completing means only the first frame with a given seq completes the
        // deferred; a duplicate finds nothing and returns false.
        val deferred = pending.remove(seq) ?: return false
        deferred.complete(rawValue)
        return true
    }

    /**
     * Drop this caller's registration, but only if it is still the one
     * registered under [seq].
     *
     * The value-scoped remove leaves a registration made by another caller
     * under the same seq untouched, and is a no-op once ours has already
     * been deleted.
     */
    fun unregister(seq: Int, deferred: CompletableDeferred<ByteArray>) {
        pending.remove(seq, deferred)
    }
}
