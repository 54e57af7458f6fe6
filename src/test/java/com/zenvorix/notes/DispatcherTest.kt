/*
 * Checks how the dispatcher promotes ready async calls. Each test puts calls in readyAsyncCalls,
 * then finishes an in-flight sync call through finishCall. It then checks which calls moved to
 * runningAsyncCalls and ran on the executor, which stayed ready, and which failed. The tests
 * expect that promotion stops at maxRequests and needs a per-host allowance, that executor
 * rejection becomes an InterruptedIOException failure, and that finishing a call that is not in
 * flight throws.
 */
package com.zenvorix.notes

import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.Call
import unnamed.Dispatcher

class DispatcherTest {

    private val dispatcher = Dispatcher()
    /**
     * Names of the threads the calls ran on, filled from the executor's threads.
     */
    private val threads = ConcurrentLinkedQueue<String>()
    /**
     * Counts down once for each of the three calls made by finishWithThreeReady.
     */
    private val ran = CountDownLatch(3)

    /** These ready calls and one running call; finishing that call promotes the ready ones. */
    private fun finishWithReady(calls: List<Call.AsyncCall>, dispatcher: Dispatcher = this.dispatcher): List<Call.AsyncCall> {
        dispatcher.readyAsyncCalls.addAll(calls)
        // The sync call is added before it is finished, because finishCall throws for a call that
        // is not in flight, as the last test shows.
        val call = Call()
        dispatcher.runningSyncCalls.add(call)
        dispatcher.finishCall(dispatcher.runningSyncCalls, call)
        return calls
    }

    /**
     * Each of the three calls records its thread name and counts down ran; their failure handlers
     * do nothing.
     */
    private fun finishWithThreeReady() =
        finishWithReady(List(3) { Call.AsyncCall({ threads.add(Thread.currentThread().name); ran.countDown() }, {}) })

    @Test
    fun finishingACallPromotesTheReadyCallsAndRunsThem() {
        val calls = finishWithThreeReady()
        // All three calls move over in their ready order, and the ready queue is left empty.
        assertEquals(calls, dispatcher.runningAsyncCalls.toList())
        assertTrue(dispatcher.readyAsyncCalls.isEmpty())
        // Promoted calls run on other threads, so this waits up to five seconds for all three
        // runs.
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        assertEquals(List(3) { "OkHttp Dispatcher" }, threads.toList())
    }

    @Test
    fun promotionStopsAtMaxRequestsAndNeedsAPerHostAllowance() {
        // With room for two running calls, the first two of three are promoted and the third stays
        // ready.
        dispatcher.maxRequests = 2
        val calls = finishWithThreeReady()
        assertEquals(calls.take(2), dispatcher.runningAsyncCalls.toList())
        assertEquals(calls.drop(2), dispatcher.readyAsyncCalls.toList())

        val noHosts = Dispatcher()
        // A per-host allowance of zero holds the call back even though maxRequests has room.
        noHosts.maxRequestsPerHost = 0
        finishWithReady(listOf(Call.AsyncCall({}, {})), noHosts)
        assertTrue(noHosts.runningAsyncCalls.isEmpty())
        assertEquals(1, noHosts.readyAsyncCalls.size)
    }

    @Test
    fun rejectedCallsFailWithTheRejectionAndStopRunning() {
        // A shut-down executor rejects every submission with RejectedExecutionException.
        dispatcher.executorService = Executors.newSingleThreadExecutor().apply { shutdown() }
        val failures = ConcurrentLinkedQueue<IOException>()
        finishWithReady(List(2) { Call.AsyncCall({}, { failures.add(it) }) })
        // Each rejected call gets its own failure, carrying the rejection as its cause.
        assertEquals(List(2) { "executor rejected" }, failures.map { it.message })
        assertTrue(failures.all { it is InterruptedIOException && it.cause is RejectedExecutionException })
        assertTrue(dispatcher.runningAsyncCalls.isEmpty())
    }

    @Test
    fun finishingACallThatIsNotInFlightThrows() {
        // This Call was never added to runningSyncCalls.
        val error = assertThrows(AssertionError::class.java) { dispatcher.finishCall(dispatcher.runningSyncCalls, Call()) }
        assertEquals("Call wasn't in-flight!", error.message)
    }
}
