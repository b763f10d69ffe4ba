/*
 * Checks under Robolectric that constant positive microphone input makes the view model report
 * POSITIVE, by granting the permission, feeding shadow recordings of 8000 and letting the analyzer
 * thread run.
 */
package com.example.polaritychecker

import android.Manifest
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun detectsPositiveInput() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(a: ShortArray, off: Int, size: Int, blocking: Boolean) =
                    size.also { a.fill(8000, off, off + size) }
            }
        }
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        // Gives the background analyzer thread time to read blocks before the assertion.
        Thread.sleep(500)
        assertEquals(PolarityResult.POSITIVE, ViewModelProvider(activity)[MainViewModel::class.java].polarityResult.value)
    }
}
