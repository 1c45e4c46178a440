package unnamed

import android.widget.EditText

import androidx.compose.animation.core.Animation
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.material3.AnchoredDragScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.SizeKt
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpKt
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.util.Util
import androidx.recyclerview.widget.RecyclerView

import kotlin.ULong
import kotlin.jvm.internal.Intrinsics
import kotlin.math.roundToInt

/**
 * Holds no state; every method acts only on its arguments.
 */
object ComposeUtils {

    // StringBuilder append helpers
    fun appendIntCharToString(sb: StringBuilder, intLiteral: Int, charLiteral: Char): String {
        // The result is the whole builder, so earlier content stays: "w=" with 12 and 'p' gives
        // "w=12p".
        sb.append(intLiteral); sb.append(charLiteral); return sb.toString()
    }

    fun appendIntStringToString(sb: StringBuilder, intLiteral: Int, strLiteral: String): String {
        sb.append(intLiteral); sb.append(strLiteral); return sb.toString()
    }

    fun appendIntAndThreeStringsToString(
        sb: StringBuilder,
        intLiteral: Int,
        str1: String,
        str2: String,
        str3: String
    ): String {
        sb.append(intLiteral); sb.append(str1); sb.append(str2); sb.append(str3); return sb.toString()
    }

    fun newStringBuilderWith(str: String): StringBuilder = StringBuilder().append(str)

    fun checkedNewStringBuilder(srcParam: String, extraParam: String): StringBuilder {
        // Both strings go only to this check; the builder returned is always new and empty.
        Intrinsics.e(extraParam, srcParam)
        return StringBuilder()
    }

    fun throwNullPointer() {
        throw NullPointerException()
    }

    fun validateFiveIndices(a: Int, b: Int, c: Int, d: Int, e: Int) {
        Util.z(a); Util.z(b); Util.z(c); Util.z(d); Util.z(e)
    }

    fun startGroupAndInvoke(key: Int, composer: Composer, changed: Int, content: Function2<*, *, *>) {
        composer.x(key)
        composer.J(changed, content)
    }

    /**
     * Same two steps as startGroupAndInvoke, for callers that hold a ComposerImpl.
     */
    fun startGroupAndInvokeOnImpl(key: Int, composer: ComposerImpl, changed: Int, content: Function2<*, *, *>) {
        composer.x(key)
        composer.J(changed, content)
    }

    fun invokeLambdaThenEnd(
        key: Int,
        polateLambda: ComposableLambdaImpl,
        updater: SkippableUpdater<Composer>,
        composer: Composer,
        changed: Int
    ) {
        polateLambda.invoke(updater, composer, key)
        composer.f(changed)
    }

    fun invokeLambdaThenEndOnImpl(
        key: Int,
        polateLambda: ComposableLambdaImpl,
        updater: SkippableUpdater<Composer>,
        composer: ComposerImpl,
        changed: Int
    ) {
        polateLambda.invoke(updater, composer, key)
        composer.f(changed)
    }

    /**
     * If key1 equals key2, the second put wins and the map keeps only uuid2 under that key.
     */
    fun putTwoEntries(uuid: Int, map: HashMap<String, Int>, key1: String, uuid2: Int, key2: String) {
        map.put(key1, uuid)
        map.put(key2, uuid2)
    }

    fun endCompositionScopes(composer: Composer) {
        composer.D()
        composer.E()
        composer.D()
        composer.D()
    }

    fun recordFourBooleans(composer: ComposerImpl, a: Boolean, b: Boolean, c: Boolean, d: Boolean) {
        composer.T(a)
        composer.T(b)
        composer.T(c)
        composer.T(d)
    }

    /**
     * Nothing is put between the parts, so 7, "a", "b", "c" append "7abc"; the caller reads the
     * result from job.
     */
    fun appendIntAndThreeStrings(job: StringBuilder, id: Int, description: String, catName: String, tag: String) {
        job.append(id)
        job.append(description).append(catName)
        job.append(tag)
    }

    /**
     * Always throws, whatever is passed; the given throwable is not attached as the cause.
     */
    fun rethrowNull(it: Throwable): Nothing {
        throw NullPointerException()
    }

    fun setupEditTextFocus(vararg editTexts: EditText) {
        // The early return keeps editTexts[0] below from failing on an empty call.
        if (editTexts.isEmpty()) return
        // One listener instance is shared by every field.
        val listener = FocusChangeListener(0, editTexts)
        for (editText in editTexts) editText.onFocusChangeListener = listener
        val v = editTexts[0]
        // After 100 ms, SwitchRunnable case 6 requests focus on the first field only.
        v.postDelayed(SwitchRunnable(6, v), 100)
    }

    fun defaultColumnModifier(): Modifier = ColumnScopeInstance.a.b(true)

    /**
     * startTimeNanos is compared directly as the play time; equal to the duration counts as
     * finished, so 500_000_000 against 500_000_000 gives true.
     */
    fun hasAnimationFinished(animation: Animation, startTimeNanos: Long): Boolean {
        val durationNanos = animation.c()
        val playTimeNanos = startTimeNanos
        return playTimeNanos >= durationNanos
    }

    fun checkOwnerNotNull(owner: LifecycleOwner) {
        // The null check comes from the non-null parameter type.
    }

    fun roundDpToPx(value: Float, density: Density): Int {
        val px = density.T(value)
        // Both positive and negative infinity give Int.MAX_VALUE; NaN is not caught here, and
        // roundToInt throws for it.
        return if (px.isInfinite()) Int.MAX_VALUE else px.roundToInt()
    }

    fun sizeToDpSize(size: Long, density: Density): Long {
        // Size.c is not converted; it maps straight to DpSize.c.
        return if (size != Size.c) {
            DpKt.b(density.i1(Size.d(size)), density.i1(Size.b(size)))
        } else {
            DpSize.c
        }
    }

    fun spToPx(plainOrFloatSp: Long, density: Density): Float {
        // 4294967296L is the Sp unit type
        check(TextUnitType.a(TextUnit.b(plainOrFloatSp), 4294967296L)) { "Only Sp can convert to Px" }
        return density.T(density.m0(plainOrFloatSp))
    }

    fun dpSizeToSize(size: Long, density: Density): Long {
        // Mirror of sizeToDpSize: DpSize.c maps straight to Size.c.
        return if (size != DpSize.c) {
            SizeKt.a(density.T(DpSize.b(size)), density.T(DpSize.a(size)))
        } else {
            Size.c
        }
    }

    fun sizeMinusOffset(size: Long, offset: Long): Long {
        // Each component of size minus the matching offset component: (100, 80) minus (10, 20)
        // gives (90, 60). There is no clamp, so an offset past the size gives a negative result.
        return SizeKt.a(Size.d(size) - Offset.d(offset), Size.b(size) - Offset.e(offset))
    }

    fun anchoredDragTo(scope: AnchoredDragScope, newOffset: Float) {
        // The second argument is always 0f.
        scope.a(newOffset, 0f)
    }

    // In the draw helpers below, each set bit of mask selects the default for its argument.
    fun drawArcDefaultAlpha(scope: DrawScope, color: Long, startAngle: Float, sweepAngle: Float, topLeft: Long, size: Long, alpha: Float, style: Stroke, mask: Int) {
        // Only bit 0x40 is read; every other bit of mask is ignored.
        scope.c0(color, startAngle, sweepAngle, topLeft, size, if ((mask and 0x40) != 0) 1.0f else alpha, style)
    }

    fun drawCircleDefaults(scope: DrawScope, color: Long, radius: Float, center: Long, style: DrawStyle, blendMode: Int, mask: Int) {
        scope.W(
            color,
            radius,
            if ((mask and 4) != 0) scope.C0() else center,
            if ((mask and 0x10) != 0) Fill.a else style,
            if ((mask and 0x40) != 0) 3 else blendMode
        )
    }

    fun drawImageDefaults(scope: DrawScope, image: ImageBitmap, srcOffset: Long, srcSize: Long, dstSize: Long, alpha: Float, colorFilter: ColorFilter?, filterQuality: Int, mask: Int) {
        // Bit 0x10 makes the destination size equal srcSize. With bit 8 clear the destination
        // offset is 0L, not a caller value. colorFilter is always passed as given.
        scope.G0(
            image,
            if ((mask and 2) != 0) IntOffset.b else srcOffset,
            srcSize,
            if ((mask and 8) != 0) IntOffset.b else 0L,
            if ((mask and 0x10) != 0) srcSize else dstSize,
            if ((mask and 0x20) != 0) 1.0f else alpha,
            if ((mask and 0x40) != 0) Fill.a else null,
            colorFilter,
            if ((mask and 0x100) != 0) 3 else 0,
            if ((mask and 0x200) != 0) 1 else filterQuality
        )
    }

    fun drawImageWithFilter(scope: ContentDrawScope, image: ImageBitmap, colorFilter: BlendModeColorFilter) {
        scope.j1(image, Offset.b, colorFilter)
    }

    fun drawBrushRectDefaults(scope: ContentDrawScope, brush: Brush, start: Long, end: Long, strokeWidth: Float, alpha: Float, mask: Int) {
        scope.Q0(brush, start, end, strokeWidth, if ((mask and 0x40) != 0) 1.0f else alpha)
    }

    fun drawRectDefaults(scope: DrawScope, color: Long, start: Long, end: Long, strokeWidth: Float, cap: Int, mask: Int) {
        // The last argument is always 3, whatever the mask holds.
        scope.T0(color, start, end, strokeWidth, if ((mask and 0x10) != 0) 0 else cap, 3)
    }

    fun drawPathWithBrush(scope: DrawScope, path: Path, brush: Brush, alpha: Float, style: Stroke, mask: Int) {
        scope.r0(
            path,
            brush,
            if ((mask and 4) != 0) 1.0f else alpha,
            if ((mask and 8) != 0) Fill.a else style,
            if ((mask and 0x20) != 0) 3 else 0
        )
    }

    fun drawPathWithColor(scope: DrawScope, path: Path, color: Long, alpha: Float, style: Stroke, mask: Int) {
        scope.d0(path, color, if ((mask and 4) != 0) 1.0f else alpha, if ((mask and 8) != 0) Fill.a else style)
    }

    fun drawBrushWithDefaults(scope: DrawScope, brush: Brush, topLeft: Long, size: Long, alpha: Float, style: DrawStyle, colorFilter: ColorFilter?, mask: Int) {
        // The offset is fixed first because the default size below is computed from it.
        val offset = if ((mask and 2) != 0) Offset.b else topLeft
        scope.y0(
            brush,
            offset,
            if ((mask and 4) != 0) sizeMinusOffset(scope.n(), offset) else size,
            if ((mask and 8) != 0) 1.0f else alpha,
            if ((mask and 0x10) != 0) Fill.a else style,
            if ((mask and 0x20) != 0) null else colorFilter
        )
    }

    fun drawRectWithFill(scope: DrawScope, color: Long, topLeft: Long, size: Long, alpha: Float, colorFilter: ColorFilter?, mask: Int) {
        // Chosen before the size for the same reason as in drawBrushWithDefaults.
        val offset = if ((mask and 2) != 0) Offset.b else topLeft
        scope.j0(
            color,
            offset,
            if ((mask and 4) != 0) sizeMinusOffset(scope.n(), offset) else size,
            if ((mask and 8) != 0) 1.0f else alpha,
            Fill.a,
            if ((mask and 0x20) != 0) null else colorFilter,
            if ((mask and 0x40) != 0) 3 else 0
        )
    }

    fun drawSolidColorRect(scope: ContentDrawScope, color: SolidColor, topLeft: Long, size: Long, cornerRadius: Long, style: DrawStyle, mask: Int) {
        // Chosen before the size, which is computed from it when bit 4 is set.
        val offset = if ((mask and 2) != 0) Offset.b else topLeft
        scope.d1(
            color,
            offset,
            if ((mask and 4) != 0) sizeMinusOffset(scope.n(), offset) else size,
            cornerRadius,
            1.0f,
            if ((mask and 0x20) != 0) Fill.a else style
        )
    }

    fun drawRectWithStyle(scope: DrawScope, color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: DrawStyle, mask: Int) {
        // Only topLeft can default; size, cornerRadius and style are always used as given.
        scope.h0(color, if ((mask and 2) != 0) Offset.b else topLeft, size, cornerRadius, style)
    }

    fun mixUnsignedLongHash(value: Long, acc: Int, multiplier: Int): Int {
        // Int arithmetic wraps on overflow instead of throwing; with a hash of 5, acc 2 and
        // multiplier 31 the result is 217.
        return (ULong.a(value) + acc) * multiplier
    }

    fun recordBooleanAndGetNext(composer: ComposerImpl, value: Boolean, identityKey: Int): Any? {
        composer.T(value)
        composer.f(identityKey)
        return composer.h()
    }

    fun getFromEnd(list: ArrayList<*>, offsetFromEnd: Int): Any? {
        // offsetFromEnd 1 gives the last element; 0, a negative value, or more than size throws
        // IndexOutOfBoundsException.
        return list[list.size - offsetFromEnd]
    }

    fun appendViewInfo(view: RecyclerView, sb: StringBuilder): String {
        sb.append(view.C())
        return sb.toString()
    }

    fun concatStrings(first: String, second: String): String {
        return StringBuilder(first).append(second).toString()
    }

    fun appendFloatCharToString(sb: StringBuilder, floatLiteral: Float, charLiteral: Char): String {
        sb.append(floatLiteral); sb.append(charLiteral); return sb.toString()
    }

}
