package com.milevo.toastcamcore.access.service

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import androidx.annotation.Keep
import androidx.core.app.JobIntentService
import com.milevo.toastcamcore.access.FirestoreLog
import com.milevo.toastcamcore.access.getAccessApi
import com.milevo.toastcamcore.access.getOnAccessReportListener
import com.milevo.toastcamcore.access.logAccess
import com.milevo.toastcamcore.access.recever.setAccessState
import com.milevo.toastcamcore.access.store.AccessLog
import com.milevo.toastcamcore.access.store.AccessLogStore
import kotlin.concurrent.thread

@Keep
internal class ReportingService : JobIntentService() {

	/**
	 * Debounce: each enqueue restarts a 1 s delay, also one set by an earlier instance, so a burst
	 * of enqueued work leads to one pass over the store.
	 */
	override fun onHandleWork(intent: Intent) {
		lastHandler?.removeMessages(0)
		lastHandler = handler
		handler.removeMessages(0)
		handler.sendEmptyMessageDelayed(0, 1000)
	}

	private fun reportQueued() {
		AccessLogStore.getAll(this) { logs ->
			logs
				.groupBy { it.shopId }
				// {"shopId": [log1, log2] }
				.forEach {
					val toReport = ArrayList<AccessLog>()
					var lastItem: AccessLog? = null
					// Walks from the last index down. Each run of entries with the same isEnter
					// collapses to its lowest-index entry, so toReport alternates enter and exit. E.g.
					// [E0, E1, X2, X3] gives [E0, X2].
					for (index in it.value.lastIndex downTo 0) {
						// 마지막 아이템을 찾아서 기준으로 한다
						if (lastItem == null) {
							if (!it.value[index].isSubTrigger) lastItem = it.value[index]
						} else {
							if (lastItem.isEnter != it.value[index].isEnter) {
								// 이전에 Item이 같은 타입이라면 큐에서 삭제
								if (toReport.isNotEmpty() && toReport[0].isEnter == lastItem.isEnter) {
									toReport.removeAt(0)
								}
								// 최신 아이템을 큐에 추가
								toReport.add(0, lastItem)
								// After a type change, sub-trigger entries are skipped until a
								// non-sub entry starts the next run.
								if (!it.value[index].isSubTrigger) lastItem = it.value[index] else lastItem = null
							} else {
								lastItem = it.value[index]
							}
						}
					}
					if (lastItem != null) {
						// 이전에 Item과 타입이 같으면 이전 아이템삭제
						if (toReport.isNotEmpty() && toReport[0].isEnter == lastItem.isEnter) {
							toReport.removeAt(0)
						}
						// 큐에 기존에 아이템이 없을경우 추가, 혹은 타입을 변경
						toReport.add(0, lastItem)
					}
					// Superseded entries are deleted now. Kept ones are deleted only after a
					// successful report, so failed ones stay for the next pass.
					AccessLogStore.delete(this, *(it.value - toReport).toTypedArray())
					report(this@ReportingService, toReport)
				}
		}
	}

	private fun report(context: Context, toReport: List<AccessLog>) {
		// execute() blocks, so the calls run on a separate thread, one at a time in toReport order and
		// one pass at a time; what another pass reported meanwhile is gone from the store and
		// skipped here. A failure does not stop later items.
		thread {
			synchronized(reporting) { toReport.forEach {
				var queued = false
				AccessLogStore.getAll(context) { logs -> queued = it in logs }
				if (!queued) return@forEach
				context.logAccess(FirestoreLog("ReportingService", "try", accessLog = it.toString(), timestamp = it.time))
				try {
					val response = getAccessApi().reportAccess(it).execute()
					if (response.isSuccessful && response.body()?.isSuccessful == true) {
						AccessLogStore.delete(context, it)
						context.saveReportTime(it.shopId, it.time)
						context.setAccessState(it.shopId, if (it.isEnter) 1 else 2)
						getOnAccessReportListener().invoke(it)
						context.logAccess(FirestoreLog("ReportingService", "ok", accessLog = it.toString(), timestamp = it.time))
					} else {
						context.logAccess(FirestoreLog("ReportingService", "nok", accessLog = it.toString(), timestamp = it.time))
					}
				} catch (e: Exception) {
					context.logAccess(FirestoreLog("ReportingService", "onFailure", accessLog = e.localizedMessage, timestamp = it.time))
				}
			} }
		}
	}

	private val handler = DelayedWorkHandler()

	private companion object {
		@Volatile
		var lastHandler: Handler? = null
		val reporting = Any()
	}

	private inner class DelayedWorkHandler : Handler() {
		override fun handleMessage(msg: Message) {
			// Drops any duplicate message queued since this one.
			removeMessages(0)
			reportQueued()
		}
	}
}
