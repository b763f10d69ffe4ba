package com.example.polaritychecker

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import kotlin.math.PI
import kotlin.math.cos

// Loops one second of a tone whose positive peaks stand twice as high as its negative ones.
class AudioGenerator {
    private var track: AudioTrack? = null

    // "1k2Hz" is 1.2 kHz, "300Hz" is 300 Hz.
    fun start(freq: String, inverted: Boolean) {
        stop()
        val f = freq.dropLast(2).replace('k', '.').toDouble() * if ('k' in freq) 1000 else 1
        val sign = if (inverted) -1 else 1
        val bytes = ByteArray(2 * 44100)
        for (i in 0 until 44100) {
            val x = 2 * PI * f * i / 44100
            val s = sign * (9333 * (cos(x) + cos(2 * x) / 2)).toInt()
            bytes[2 * i] = s.toByte()
            bytes[2 * i + 1] = (s shr 8).toByte()
        }
        track = AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bytes.size, AudioTrack.MODE_STATIC).apply {
            write(bytes, 0, bytes.size)
            setLoopPoints(0, 44100, -1)
            play()
        }
    }

    fun stop() {
        track?.release()
        track = null
    }
}
