/*
 * Suspends until an RxJava 1 Observable emits its first value, completes empty (returning null),
 * or fails, unsubscribing on coroutine cancellation.
 */
package com.qualazo.qualazo.utils

import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Observable
import rx.Subscription
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun <T> Observable<T>.await(): T? = suspendCancellableCoroutine { cont ->

    var subscription: Subscription? = null
    // take(1) ends the stream after one value, even when subscription is still null during a
    // synchronous emission.
    subscription = this.take(1).subscribe(
        { value ->
            if (cont.isActive) cont.resume(value)
            subscription?.unsubscribe()
        },
        { error ->
            if (cont.isActive) cont.resumeWithException(error ?: RuntimeException("Unknown Rx error"))
        },
        {
            if (cont.isActive) cont.resume(null)
        }
    )

    cont.invokeOnCancellation {
        subscription?.unsubscribe()
    }
}
