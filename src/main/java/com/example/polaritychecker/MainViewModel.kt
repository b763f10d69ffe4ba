/*
 * Holds the screen's state as read-only StateFlows, each backed by a private mutable flow, and
 * drives a tone generator and an input analyzer from that state. Only the analyzer's callbacks
 * write the input level and the polarity result. While playing, frequency and invert changes call
 * start again so the generator picks up the new settings. onCleared stops both components.
 */
package com.example.polaritychecker

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MainViewModel : ViewModel() {

    // --- UI State ---
    private val _selectedFrequency = MutableStateFlow("1k2Hz")
    val selectedFrequency: StateFlow<String> = _selectedFrequency.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _isInverted = MutableStateFlow(false)
    val isInverted: StateFlow<Boolean> = _isInverted.asStateFlow()

    private val _threshold = MutableStateFlow(-17f)
    val threshold: StateFlow<Float> = _threshold.asStateFlow()

    private val _inputLevel = MutableStateFlow(-60f)
    val inputLevel: StateFlow<Float> = _inputLevel.asStateFlow()

    private val _polarityResult = MutableStateFlow(PolarityResult.WAITING)
    val polarityResult: StateFlow<PolarityResult> = _polarityResult.asStateFlow()

    // --- Audio Components ---
    private val audioGenerator = AudioGenerator()
    /**
     * The analyzer reports back only through these two callbacks, which write straight into flows
     * the UI collects; false maps to NEGATIVE, so WAITING lasts only until the first detection.
     */
    private val audioAnalyzer = AudioAnalyzer(
        onLevelUpdate = { level -> _inputLevel.value = level },
        onPolarityDetected = { isPositive ->
            _polarityResult.value = if (isPositive) PolarityResult.POSITIVE else PolarityResult.NEGATIVE
        }
    )

    fun setFrequency(freq: String) {
        _selectedFrequency.value = freq
        // Restart generation if playing
        if (_isPlaying.value) {
            audioGenerator.start(freq, _isInverted.value)
        }
    }

    fun togglePlay() {
        // The flipped value is kept locally so the branch below acts on the new state: false
        // becomes true, and start is called.
        val newState = !_isPlaying.value
        _isPlaying.value = newState
        if (newState) {
            audioGenerator.start(_selectedFrequency.value, _isInverted.value)
        } else {
            audioGenerator.stop()
        }
    }

    fun toggleInvert() {
        // The flag is flipped before the restart so start receives the new inversion value.
        _isInverted.value = !_isInverted.value
        // Restart generation if playing
        if (_isPlaying.value) {
            audioGenerator.start(_selectedFrequency.value, _isInverted.value)
        }
    }

    fun setThreshold(value: Float) {
        _threshold.value = value
        // The value is stored for the UI and also forwarded, so the analyzer uses the same
        // threshold the UI displays.
        audioAnalyzer.setThresholdDb(value)
    }

    /**
     * Analysis is started and stopped separately from togglePlay, so input monitoring does not
     * depend on tone playback.
     */
    fun startAnalyzer() {
        audioAnalyzer.start()
    }

    fun stopAnalyzer() {
        audioAnalyzer.stop()
    }

    override fun onCleared() {
        super.onCleared()
        // Both components are stopped when the ViewModel is cleared.
        audioGenerator.stop()
        audioAnalyzer.stop()
    }
}
