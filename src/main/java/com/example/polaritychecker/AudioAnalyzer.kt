/*
 * Samples the microphone at 44.1 kHz on a worker thread and reports each block's dB level, plus
 * peak polarity when that level exceeds the threshold; both callbacks run on that worker thread,
 * and stop() only clears the flag the loop polls.
 */
package com.example.polaritychecker

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import kotlin.concurrent.thread
import kotlin.math.log10
import kotlin.math.max

// Reports the microphone level in dB and, above the threshold, whether its peaks are positive.
class AudioAnalyzer(
    private val onLevelUpdate: (Float) -> Unit,
    private val onPolarityDetected: (Boolean) -> Unit
) {
    /**
     * Volatile because the UI thread writes these while the worker thread reads them.
     */
    @Volatile private var thresholdDb = -17f
    @Volatile private var running = false

    fun setThresholdDb(value: Float) {
        thresholdDb = value
    }

    fun start() {
        if (running) return
        running = true
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, 2 * 44100)
        record.startRecording()
        thread {
            val buf = ShortArray(4410)
            while (running) {
                val n = record.read(buf, 0, buf.size)
                if (n <= 0) continue
                var sum = 0.0
                for (i in 0 until n) sum += buf[i] * buf[i].toDouble()
                // Mean square over 32768 squared, in dB, floored at -60; constant samples of 8000
                // give 10·log10(0.0596) ≈ -12.2 dB, above the default -17.
                val level = max(-60f, (10 * log10(sum / n / 32768 / 32768)).toFloat())
                onLevelUpdate(level)
                if (level > thresholdDb) {
                    // True when the largest sample exceeds the magnitude of the most negative one.
                    onPolarityDetected(buf.take(n).max() > -buf.take(n).min())
                }
            }
            // The recorder is released here, after the loop sees running cleared.
            record.release()
        }
    }

    fun stop() {
        running = false
    }
}
