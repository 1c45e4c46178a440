package com.welmetro.media

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import com.welmetro.media.compose.ComposeTree
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The start: runs the app in Robolectric against the stand-in server, from the launcher activity
 * (or -Dstart=ActivityName, with -Duser/-Dpass stored as the login first), follows each activity
 * that is started and saves what each screen shows under target/screens (NN-Name.txt and .png).
 * -Dinput=viewId=text;viewId=text types into the first screen, -Dclick=viewId,listId:row,Text then clicks
 * views, list rows and Compose elements showing Text in turn, saving the screen after each. An intent for another
 * app (no component) is printed and ends the run.
 * Run: mvn -B test -Pstubs -Dtest=AppStart [-Dstart=LoginActivity] [-Duser=demo -Dpass=demo]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private val app = RuntimeEnvironment.getApplication()
    private val out = File("target/screens")
    private var step = 1
    private val surfaced = mutableSetOf<SurfaceView>()

    @Test
    fun start() {
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers") ?: "w360dp-h640dp-xhdpi")
        shadowOf(app.packageManager).setSystemFeature("android.hardware.touchscreen",
            !RuntimeEnvironment.getQualifiers().contains("television"))
        StandIn.start()
        System.getProperty("user")?.let { user ->
            val pass = System.getProperty("pass") ?: ""
            StandIn.login(app).configure(StandIn.BASE_URL, user, pass)
            app.getSharedPreferences("iptv_prefs", 0).edit().putString("username", user).putString("password", pass).commit()
        }
        out.deleteRecursively()
        out.mkdirs()

        val start = System.getProperty("start") ?: "SplashActivity"
        var intent: Intent? = Intent(app, activityClass(start))
        while (intent != null && step <= 16) {
            if (intent.component == null) {
                println("[start] another app is started: ${intent.action} ${intent.data}")
                break
            }
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val dialogBefore = ShadowDialog.getLatestDialog()
            val toastsBefore = ShadowToast.shownToastCount()
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            settle(activity)
            if (step == 1) typeAndClick(activity)
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it !== dialogBefore && it.isShowing }
            val toast = ShadowToast.getTextOfLatestToast()?.takeIf { ShadowToast.shownToastCount() > toastsBefore }
            save(activity, dialog, toast)
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun activityClass(name: String): Class<*> =
        listOf("ui", "ui.epg", "ui.search").firstNotNullOf { pkg ->
            runCatching { Class.forName("com.welmetro.media.$pkg.$name") }.getOrNull()
        }

    /**
     * Runs the main looper in step with the clock until a screen is started or the wait is up, giving new
     * SurfaceViews their surface and measuring and laying out Compose content as frames would.
     */
    private fun settle(activity: Activity) {
        val waitMs = (System.getProperty("wait") ?: "6000").toLong()
        val end = System.currentTimeMillis() + waitMs
        val compose = if (isCompose(activity.window.decorView)) ComposeTree(activity) else null
        while (System.currentTimeMillis() < end && shadowOf(app).peekNextStartedActivity() == null) {
            createSurfaces(activity.window.decorView)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose?.layout()
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun typeAndClick(activity: Activity) {
        fun view(name: String): View = activity.findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))
        System.getProperty("input")?.split(";")?.filter { "=" in it }?.forEach {
            (view(it.substringBefore("=")) as TextView).text = it.substringAfter("=")
        }
        val clicks = System.getProperty("click")?.split(",") ?: return
        save(activity, null, null)
        clicks.forEach { target ->
            if (activity.resources.getIdentifier(target.substringBefore(":"), "id", activity.packageName) == 0) {
                ComposeTree(activity).click(target)
            } else {
                val clicked = view(target.substringBefore(":"))
                val row = target.substringAfter(":", "").toIntOrNull()
                (if (row == null) clicked else (clicked as ViewGroup).getChildAt(row)).performClick()
            }
            settle(activity)
            if (shadowOf(app).peekNextStartedActivity() == null) save(activity, null, null)
        }
    }

    /** Robolectric makes no surfaces: tell each new SurfaceView's callbacks that its surface exists, as the system would. */
    private fun createSurfaces(view: View) {
        if (view is SurfaceView && surfaced.add(view)) shadowOf(view).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(view.holder) }
        if (view is ViewGroup) for (i in 0 until view.childCount) createSurfaces(view.getChildAt(i))
    }

    private fun save(activity: Activity, dialog: Dialog?, toast: String?) {
        val name = "%02d-%s".format(step++, activity.javaClass.simpleName)
        val texts = mutableListOf<String>()
        collect(activity.window.decorView, texts)
        if (isCompose(activity.window.decorView)) texts += ComposeTree(activity).apply { waitUntil("layout") { true } }.allText()
        if (dialog != null) {
            texts += "--- dialog ---"
            collect(dialog.window!!.decorView, texts)
        }
        if (toast != null) texts += "--- toast: $toast"
        File(out, "$name.txt").writeText(texts.joinToString("\n") + "\n")
        File(out, "$name.png").outputStream().use { screenshot(activity, dialog).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] $name\n" + texts.joinToString("\n") { "  $it" })
    }

    private fun isCompose(view: View): Boolean =
        view is ViewRootForTest || (view is ViewGroup && (0 until view.childCount).any { isCompose(view.getChildAt(it)) })

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val shown = view.transformationMethod?.getTransformation(view.text, view) ?: view.text
            if (shown.isNotBlank()) texts += shown.toString()
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    private fun screenshot(activity: Activity, dialog: Dialog?): Bitmap {
        val dm = activity.resources.displayMetrics
        val root = activity.window.decorView
        layout(root, dm.widthPixels, dm.heightPixels, exact = true)
        val bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        if (dialog != null) {
            canvas.drawColor(Color.argb(150, 0, 0, 0))
            val view = dialog.window!!.decorView
            layout(view, dm.widthPixels * 9 / 10, dm.heightPixels, exact = false)
            canvas.translate((dm.widthPixels - view.width) / 2f, (dm.heightPixels - view.height) / 2f)
            view.draw(canvas)
        }
        return bitmap
    }

    private fun layout(view: View, width: Int, height: Int, exact: Boolean) {
        val mode = if (exact) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, mode))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
