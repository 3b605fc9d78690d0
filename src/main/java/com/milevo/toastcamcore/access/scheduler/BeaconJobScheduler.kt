/*
 * cancel removes whatever job the scheduler holds under id 1026 and does nothing if none is
 * pending.
 */
package com.milevo.toastcamcore.access.scheduler

import android.app.job.JobScheduler
import android.content.Context

/** The timed beacon-scan job; the engine stops it whenever it starts or hands over to a direct access. */
object BeaconJobScheduler {
    internal const val JOB_ID = 1026

    fun cancel(context: Context) {
        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancel(JOB_ID)
    }
}
