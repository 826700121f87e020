/*
 * Keeps an ordered list of bootstrap steps that can be cleared, appended to or copied out.
 */
package com.tacz.legacy.common.foundation

import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/** Records completed bootstrap steps for diagnostics. */
object BootstrapDiagnostics {
    /**
     * A copy-on-write list lets steps be recorded and read from different threads without locking.
     */
    private val completedSteps: MutableList<BootstrapStep> = CopyOnWriteArrayList<BootstrapStep>()

    internal fun reset() {
        completedSteps.clear()
    }

    internal fun record(step: BootstrapStep) {
        completedSteps.add(step)
    }

    /**
     * The list is copied before wrapping, so the result is read-only and is not changed by later
     * records.
     */
    internal fun snapshot(): List<BootstrapStep> = Collections.unmodifiableList(ArrayList(completedSteps))
}
