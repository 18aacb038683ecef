package app.locket.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * A Flow that runs [query] on the IO dispatcher once at collection and again each time Room's
 * invalidation tracker reports a change in one of [tables].
 */
fun <T> observeQuery(db: RoomDatabase, tables: Array<String>, query: Callable<T>): Flow<T> = callbackFlow {
    val signal = Channel<Unit>(Channel.CONFLATED)
    val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(changed: MutableSet<String>) {
            signal.trySend(Unit)
        }
    }
    signal.trySend(Unit)
    val job = launch(Dispatchers.IO) {
        db.invalidationTracker.addObserver(observer)
        for (ignored in signal) {
            send(query.call())
        }
    }
    awaitClose {
        db.invalidationTracker.removeObserver(observer)
        job.cancel()
    }
}
