/*
 * Shows the broadcast history as plain text rows. Each page from
 * ExtraStreamRepository.getBroadcasts is appended to rows, which the ArrayAdapter shows directly.
 * When the last row comes into view, the scroll listener calls load with the saved page token, and
 * the loading flag keeps one request in flight at a time. The empty view doubles as the error
 * display: it gets the empty-history text on success, and the platform's message on failure after
 * the rows are cleared.
 */
package com.milevo.toastcamui.player.extrastream

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.milevo.toastcamcore.net.model.YouTubeLiveBroadcasts
import com.milevo.toastcamui.R
import com.milevo.toastcamui.player.model.CameraInfo

/**
 * The broadcast history: the broadcasts of the platform account the player signed in with (its
 * token comes along from the player's live re-broadcast), a page at a time as the list reaches its
 * end. A failure shows the platform's message in place of the list.
 */
class ExtraStreamActivity : AppCompatActivity() {
    companion object {
        fun startForResult(activity: Activity, camera: CameraInfo, requestCode: Int) {
            // The token is read from the calling activity's own ExtraStreamViewModel. The caller
            // must therefore be a ComponentActivity whose model already holds the bound account;
            // with no account the token extra is null.
            val account = ViewModelProvider(activity as ComponentActivity)[ExtraStreamViewModel::class.java].boundAccount.value
            // The camera goes in as a Parcelable, which CameraInfo writes through its serialized
            // form.
            activity.startActivityForResult(Intent(activity, ExtraStreamActivity::class.java).putExtra("camera", camera as Parcelable)
                .putExtra("token", account?.token), requestCode)
        }
    }

    private val rows = ArrayList<String>()
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var empty: TextView
    /**
     * Token of the next page. Null means there are no more pages, and it also keeps the scroll
     * listener from loading.
     */
    private var next: String? = null
    /**
     * Guards load against repeated onScroll calls, which keep firing while the end of the list
     * stays visible.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extra_stream)
        val list = findViewById<ListView>(R.id.lv_extra_stream)
        empty = findViewById(R.id.tv_extra_stream_empty)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        list.emptyView = empty
        list.adapter = adapter
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            override fun onScroll(view: AbsListView, first: Int, visible: Int, total: Int) {
                // With rows 10 to 19 visible out of 20, 10 + 10 >= 20, so the next page loads.
                if (first + visible >= total && next != null) load(next)
            }
        })
        // The first page is requested with no page token.
        load(null)
    }

    private fun load(page: String?) {
        if (loading) return
        loading = true
        ExtraStreamRepository.getBroadcasts(intent.getStringExtra("token").orEmpty(), getString(R.string.tcui_extra_stream_client_id),
            false, page, { answer ->
                loading = false
                // The token is replaced, not merged, so the last page's null token ends paging.
                next = answer.nextPageToken
                rows += answer.items.orEmpty().map(::row)
                empty.setText(R.string.tcui_extra_stream_history_empty)
                adapter.notifyDataSetChanged()
            }, { error, message ->
                loading = false
                // Clearing next and rows stops paging and leaves the empty view, now holding the
                // error, in the list's place.
                next = null
                rows.clear()
                // The platform's own error message is preferred; the second callback argument is
                // used when the error body has none.
                empty.text = error?.error?.message ?: message
                adapter.notifyDataSetChanged()
            })
    }

    private fun row(item: YouTubeLiveBroadcasts.Item): String {
        val started = item.snippet.actualStartTime
        // A started broadcast shows its actual start time; one not yet started shows its scheduled
        // time instead.
        val format = if (started != null) R.string.tcui_extra_stream_history_started else R.string.tcui_extra_stream_history_scheduled
        return getString(format, item.snippet.title, item.status.lifeCycleStatus, started ?: item.snippet.scheduledStartTime)
    }
}
