/*
 * Provides a single three-string callback that ignores every argument.
 */
package com.welmetro.media.compose.screens

internal object ProgramStripNoOpCallback : (String?, String?, String?) -> Unit {
    override fun invoke(first: String?, second: String?, third: String?) {}
}
