/*
 * Wraps content in MaterialTheme using a single fixed dark colour scheme, and colours the status
 * bar to match that scheme's background.
 */
package com.example.polaritychecker.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkColorScheme = darkColorScheme(
    primary = Color(0xFF03A9F4),
    onPrimary = Color.White,
    secondary = Color(0xFF03DAC5),
    onSecondary = Color.Black,
    tertiary = Color(0xFF3700B3),
    onTertiary = Color.White,
    background = Color(0xFF121212),
    onBackground = Color.White,
    surface = Color(0xFF1E1E1E),
    onSurface = Color.White
)

@Composable
fun PolarityCheckerTheme(
    content: @Composable () -> Unit
) {
    // There is no light scheme, so the theme stays dark whatever the system setting is.
    val colorScheme = DarkColorScheme
    val view = LocalView.current
    // Edit mode is skipped because its view context is not an Activity, so the cast would fail.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, which keeps the window changes out of
        // composition itself.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.background.toArgb()
            // False requests light status bar icons, which stay readable on the dark background.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
