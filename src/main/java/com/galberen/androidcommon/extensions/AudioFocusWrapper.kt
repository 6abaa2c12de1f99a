/*
 * Two ways to take and give up audio focus for a listener, both asking for full, lasting gain for
 * music playback. The base class calls the older stream-based AudioManager methods. The API 26
 * subclass builds an AudioFocusRequest and keeps it per listener, so abandon must be called with
 * the same listener object that was used to request. Both do nothing when context.audioManager is
 * null.
 */
package com.galberen.androidcommon.extensions

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The base class calls the stream-type focus methods, which are deprecated from API 26 on.
 */
@Suppress("DEPRECATION")
open class AudioFocusWrapperBaseImpl {

    /**
     * Asks for lasting focus on the music stream, and does not pass back whether focus was
     * granted.
     */
    open fun requestAudioFocus(context: Context, focusChangeListener: AudioManager.OnAudioFocusChangeListener) {
        context.audioManager?.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    open fun abandonAudioFocus(context: Context, focusChangeListener: AudioManager.OnAudioFocusChangeListener) {
        context.audioManager?.abandonAudioFocus(focusChangeListener)
    }
}

/**
 * Keeps the request made for each listener, so that giving up focus gives up that same request.
 */
@RequiresApi(Build.VERSION_CODES.O)
class AudioFocusWrapperApi26Impl : AudioFocusWrapperBaseImpl() {

    /**
     * A second request with the same listener replaces the stored request, so a later abandon
     * gives up only the newest one.
     */
    private val requests = mutableMapOf<AudioManager.OnAudioFocusChangeListener, AudioFocusRequest>()

    override fun requestAudioFocus(context: Context, focusChangeListener: AudioManager.OnAudioFocusChangeListener) {
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build())
            .setOnAudioFocusChangeListener(focusChangeListener)
            .build()
        requests[focusChangeListener] = request
        context.audioManager?.requestAudioFocus(request)
    }

    override fun abandonAudioFocus(context: Context, focusChangeListener: AudioManager.OnAudioFocusChangeListener) {
        // remove yields null for a listener that was never stored, so nothing is abandoned.
        // Removing the entry also makes a second abandon do nothing.
        requests.remove(focusChangeListener)?.let { context.audioManager?.abandonAudioFocusRequest(it) }
    }
}
