/*
 * These are the states of the polarity readout, starting at WAITING.
 */
package com.example.polaritychecker

// Phase State
enum class PolarityResult {
    WAITING,
    POSITIVE,
    NEGATIVE
}
