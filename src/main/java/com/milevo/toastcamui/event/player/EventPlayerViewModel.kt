/*
 * Tracks the playback position of an event clip. After initialize, a coroutine ticks every second
 * and advances elapsed by 1000 ms while playing is true. Every position change goes through
 * moveTo, which clamps the position to the clip length and refreshes the progress and time texts
 * through update. Button actions either move the position or post a LiveData value for the screen
 * to act on.
 */
package com.milevo.toastcamui.event.player

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamui.event.list.model.EventItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * One event clip being played: where in the clip it is (a second a second while it plays), and
 * the screen's buttons: play/pause, seek, rotate, close and back to the timeline.
 */
class EventPlayerViewModel : ViewModel(), LifecycleObserver {
    val currentEvent = MutableLiveData<EventItem?>()
    val seekTime = MutableLiveData<Long?>()
    val progress = MutableLiveData<Int?>()
    val elapsedText = MutableLiveData<String>()
    val durationText = MutableLiveData<String>()
    val timeText = MutableLiveData<String>()
    val closeEvent = MutableLiveData<Unit>()
    val playPauseClickEvent = MutableLiveData<Unit?>()
    val goToTimelineEvent = MutableLiveData<Unit?>()
    val isLandscape = MutableLiveData<Boolean>()
    val rotateEvent = MutableLiveData<Unit>()
    val toastMessage = MutableLiveData<String?>()

    private var playing = false
    private var elapsed = 0L
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.US)

    fun initialize(camera: Camera, eventItem: EventItem, hasSound: Boolean, shopId: String?) {
        // A second call returns here, so only one ticking loop is ever launched and the position
        // is not reset.
        if (currentEvent.value != null) return
        // Without a camera time zone, the format keeps the default time zone.
        camera.timezone?.let { timeFormat.timeZone = TimeZone.getTimeZone(it) }
        durationText.value = clock(eventItem.length())
        playing = true
        update(eventItem)
        currentEvent.value = eventItem
        viewModelScope.launch {
            // The loop ends when viewModelScope is cancelled as the model is cleared.
            while (isActive) {
                delay(1000)
                if (playing) currentEvent.value?.let { moveTo(it, elapsed + 1000) }
            }
        }
    }

    /**
     * A positive duration wins; otherwise the length is the span from start to end. For example,
     * start 10,000 and end 55,000 give 45,000.
     */
    private fun EventItem.length(): Long = duration.takeIf { it > 0 } ?: (endTime - startTime)

    /**
     * Minutes are not wrapped at 60: 125,000 ms gives 02:05, and 3,725,000 ms gives 62:05.
     */
    private fun clock(millis: Long) = String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60)

    private fun update(item: EventItem) {
        // maxOf keeps the divisor at least 1. With a length of 45,000, an elapsed time of 9,000
        // gives 20, and only 45,000 gives 100.
        progress.value = (elapsed * 100 / maxOf(item.length(), 1)).toInt()
        elapsedText.value = clock(elapsed)
        timeText.value = timeFormat.format(item.startTime + elapsed)
    }

    /** Playing stops at the end of the clip. */
    private fun moveTo(item: EventItem, position: Long) {
        elapsed = position.coerceIn(0, item.length())
        if (elapsed == item.length()) playing = false
        update(item)
    }

    /** At the end of the clip this plays it again from its start. */
    fun playPause() {
        val item = currentEvent.value ?: return
        // This is 100 only when elapsed equals the length, which is the same point where moveTo
        // stopped playing.
        if (progress.value == 100) {
            moveTo(item, 0)
            playing = true
        } else {
            playing = !playing
        }
        playPauseClickEvent.value = Unit
    }

    fun seekTo(percent: Int) {
        val item = currentEvent.value ?: return
        // Converts percent to milliseconds: 50 on a 60,000 ms clip moves to 30,000. seekTime then
        // gets the absolute time, the clip start plus the new elapsed time.
        moveTo(item, item.length() * percent / 100)
        playing = true
        seekTime.value = item.startTime + elapsed
    }

    fun seekBy(millis: Long) {
        val item = currentEvent.value ?: return
        // The step passes through a whole percent. From 0 on a 45,000 ms clip, +10,000 becomes 22
        // percent and then 9,900 ms.
        seekTo(((elapsed + millis).coerceIn(0, item.length()) * 100 / maxOf(item.length(), 1)).toInt())
    }

    fun rotate() {
        rotateEvent.value = Unit
    }

    fun close() {
        closeEvent.value = Unit
    }

    fun goToTimeline() {
        goToTimelineEvent.value = Unit
    }
}
