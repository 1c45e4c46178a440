package com.welmetro.media.compose

import android.app.Activity
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** Test helper: reads and drives an activity's Compose content through its semantics tree. */
class ComposeTree(private val activity: Activity) {

    init {
        // Frames only as the clock is advanced: endless animations (spinners) would otherwise keep
        // the looper busy forever.
        ShadowChoreographer.setPaused(true)
        // Robolectric drops the looper's messages after each test; a dispatch an earlier test left
        // scheduled would keep Compose's main dispatcher waiting for it forever, so run it now.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
        (callback.get(dispatcher) as Choreographer.FrameCallback).doFrame(System.nanoTime())
    }

    private fun roots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The activity's window and its popups' windows (a popup's view has the activity as its context). */
    private fun roots(): List<ViewRootForTest> {
        val windows = WindowManagerGlobal.getInstance()
        val popups = windows.viewRootNames.map { windows.getRootView(it) }.filter { it.context === activity }
        return (listOf(activity.window.decorView) + popups).flatMap { roots(it) }
    }

    private fun nodes(): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return roots().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** Robolectric draws no frames, where Compose would measure and lay out; do it here. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun layout() = roots().forEach { it.measureAndLayoutForTest() }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)))
            .map { it.text } + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Lets the main looper, frames and background work run until [condition] holds (10 s at most). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            layout()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what; shown: ${allText()}")
            Thread.sleep(20)
        }
    }

    fun allText(): List<String> = nodes().flatMap { texts(it) }

    fun has(text: String) = nodes().any { n -> texts(n).any { it == text } }

    fun waitFor(text: String) = waitUntil("\"$text\"") { has(text) }

    /** Clicks the nearest clickable node at or above the first node showing [text]. */
    fun click(text: String) {
        waitFor(text)
        val action = nodes().filter { n -> texts(n).any { it == text } }.firstNotNullOfOrNull { node ->
            generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }
        } ?: fail("nothing clickable shows \"$text\"").let { return }
        action()
        waitUntil("idle") { true }
    }

    /** Scrolls the vertical lists down, an item at a time, until [text] shows. */
    fun scrollTo(text: String) {
        var index = 0
        waitUntil("\"$text\" after scrolling") {
            has(text) || nodes().filter { it.config.contains(SemanticsProperties.VerticalScrollAxisRange) }
                .forEach { it.config[SemanticsActions.ScrollToIndex].action!!(++index) }.let { false }
        }
    }

    /** Types [value] into the text field labelled [label], or into the only one. */
    fun type(label: String?, value: String) {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        waitUntil("a text field $label") { nodes().any { it.config.contains(SemanticsActions.SetText) } }
        val field = nodes().first { n -> n.config.contains(SemanticsActions.SetText) && (label == null || all(n).any { texts(it).contains(label) }) }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
        waitUntil("idle") { true }
    }
}
