package unnamed

import android.graphics.SurfaceTexture
import android.view.MotionEvent
import android.view.Surface
import android.widget.EditText

import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.activity.FullyDrawnReporter
import androidx.appcompat.widget.Toolbar
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.constraintlayout.helper.widget.Carousel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView

import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.android.material.textfield.TextInputLayout
import com.google.common.util.concurrent.ClosingFuture
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.ui.search.SearchActivity

import java.io.Closeable
import java.io.IOException
import java.util.logging.Level

/**
 * caseId picks the action, and target must be of the type that case casts to or a
 * ClassCastException is thrown. Any id outside 0..17 takes the XtreamClient branch.
 */
class SwitchRunnable(val caseId: Int, val target: Any) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                val owner = target as AndroidComposeView
                owner.x0 = false
                // Throws NullPointerException if no event is held.
                val event: MotionEvent = owner.r0!!
                // 10 is MotionEvent.ACTION_HOVER_EXIT; an event with any other action throws
                // before it is passed on.
                if (event.getActionMasked() != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                owner.I(event)
            }
            1 -> {
                val carousel = target as Carousel
                val motionLayout = carousel.v
                val i = carousel.I
                motionLayout.setTransitionDuration(i)
                if (carousel.H < carousel.u) {
                    carousel.v.J(carousel.A, i)
                } else {
                    carousel.v.J(carousel.B, i)
                }
            }
            2 -> (target as CarouselLayoutManager).n1()
            3 -> {
                val closeable = target as Closeable
                val logger = ClosingFuture.a
                // Only IOException and RuntimeException are logged and swallowed; an Error still
                // propagates.
                try {
                    closeable.close()
                } catch (e: IOException) {
                    logger.log(Level.WARNING, "thrown by close()", e)
                } catch (e: RuntimeException) {
                    logger.log(Level.WARNING, "thrown by close()", e)
                }
            }
            4 -> (target as ComponentActivity).invalidateMenu()
            5 -> ComponentDialog.a(target as ComponentDialog)
            6 -> {
                val editText = target as EditText
                editText.requestFocus()
                editText.post(ViewActionTask(editText, 2))
            }
            7 -> (target as DefaultTimeBar).f(false)
            8 -> {
                val reporter = target as FullyDrawnReporter
                // Both the flag write and the checks happen while holding reporter.c.
                synchronized(reporter.c) {
                    reporter.e = false
                    if (reporter.d == 0 && !reporter.f) {
                        reporter.b.invoke()
                        reporter.b()
                    }
                }
            }
            9 -> {
                val callback = target as HlsSampleStreamWrapper.Callback
                callback.g()
            }
            10 -> {
                val orchestrator = target as MaterialBackOrchestrator
                orchestrator.a(true)
            }
            11 -> (target as PlayerControlView).m()
            12 -> {
                val owner = target as ProcessLifecycleOwner
                val registry: LifecycleRegistry = owner.k
                // The pause step runs first because it can set owner.h, which the stop check below
                // reads.
                if (owner.g == 0) {
                    owner.h = true
                    registry.f(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.f == 0 && owner.h) {
                    registry.f(Lifecycle.Event.ON_STOP)
                    owner.i = true
                }
            }
            13 -> RippleHostView.a(target as RippleHostView)
            14 -> SearchActivity.resetResultsView(target as SearchActivity)
            15 -> {
                val glSurfaceView = target as SphericalGLSurfaceView
                val surface: Surface? = glSurfaceView.m
                if (surface != null) {
                    val iterator = glSurfaceView.f.iterator()
                    if (iterator.hasNext()) {
                        (iterator.next() as SphericalGLSurfaceView.VideoSurfaceListener).b()
                        throw NullPointerException()
                    }
                }
                val texture: SurfaceTexture? = glSurfaceView.l
                texture?.release()
                surface?.release()
                // Both fields are cleared after release, so a later run finds them null and skips
                // both releases.
                glSurfaceView.l = null
                glSurfaceView.m = null
            }
            16 -> (target as TextInputLayout).i.requestLayout()
            17 -> (target as Toolbar).n()
            else -> XtreamClient.warmCacheFromDisk(target as XtreamClient)
        }
    }
}
