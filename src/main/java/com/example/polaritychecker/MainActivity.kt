/*
 * Hosts a Compose screen backed by MainViewModel: each onStart requests microphone permission and
 * starts the analyzer only when it is granted, and onStop stops it again. The screen collects the
 * view model's state flows, and every control writes back through the view model, so the UI
 * redraws from the flows those calls update.
 */
package com.example.polaritychecker

import android.Manifest
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.viewModels
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import com.example.polaritychecker.ui.theme.PolarityCheckerTheme

class MainActivity : ComponentActivity() {
    private val viewModel: MainViewModel by viewModels()
    /**
     * Registered as a field because registerForActivityResult must be called before the activity
     * starts; a denied request leaves the analyzer stopped.
     */
    private val permission = registerForActivityResult(RequestPermission()) { if (it) viewModel.startAnalyzer() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { PolarityCheckerTheme { Surface(Modifier.fillMaxSize()) { Screen(viewModel) } } }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the activity restarts the analyzer that onStop
        // stopped.
        permission.launch(Manifest.permission.RECORD_AUDIO)
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopAnalyzer()
    }
}

@Composable
fun Screen(vm: MainViewModel) {
    val frequency by vm.selectedFrequency.collectAsState()
    val playing by vm.isPlaying.collectAsState()
    val inverted by vm.isInverted.collectAsState()
    val threshold by vm.threshold.collectAsState()
    val level by vm.inputLevel.collectAsState()
    val result by vm.polarityResult.collectAsState()
    Column {
        Row {
            for (f in listOf("300Hz", "600Hz", "1k2Hz", "2k4Hz")) {
                FilterChip(f == frequency, { vm.setFrequency(f) }, { Text(f) })
            }
        }
        Button(vm::togglePlay) { Text(if (playing) "Stop" else "Play") }
        Row {
            Text("Invert")
            Switch(inverted, { vm.toggleInvert() })
        }
        Text("Threshold: ${threshold.toInt()} dB")
        // The range matches the -60 dB floor of the levels AudioAnalyzer reports.
        Slider(threshold, vm::setThreshold, valueRange = -60f..0f)
        Text("Input: ${level.toInt()} dB")
        Text(result.name)
    }
}
