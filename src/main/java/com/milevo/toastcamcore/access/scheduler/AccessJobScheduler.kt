/*
 * Schedules and cancels a periodic system job whose service only asks for the queued reports to be
 * sent. The job id ties schedule and cancel to the same job.
 */
package com.milevo.toastcamcore.access.scheduler

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.milevo.toastcamcore.access.service.enqueueReportingWork
import java.util.concurrent.TimeUnit

/** The periodic access job: every 15 minutes it sends again what is still queued. */
object AccessJobScheduler {
    /**
     * Distinct from the beacon job's 1026, because scheduling under an id already in use replaces
     * that job.
     */
    internal const val JOB_ID = 1025

    fun schedule(context: Context) {
        // 15 minutes is the shortest period JobScheduler allows for periodic jobs.
        val info = JobInfo.Builder(JOB_ID, ComponentName(context, AccessJobService::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPeriodic(TimeUnit.MINUTES.toMillis(15))
            .build()
        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(info)
    }

    fun cancel(context: Context) {
        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancel(JOB_ID)
    }
}

class AccessJobService : JobService() {
    /**
     * The work is handed to enqueueReportingWork, so returning false marks the job finished at
     * once and nothing is held open.
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        enqueueReportingWork()
        return false
    }

    /**
     * A stopped job is not rescheduled; the next period still runs.
     */
    override fun onStopJob(params: JobParameters?): Boolean = false
}
