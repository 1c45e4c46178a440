/*
 * Static wrappers around newer Android framework calls. They cover log session checks, view
 * translation values stored under the text key, the window's rounded corners, and building
 * ContentInfo and ViewTranslationRequest objects. Each method makes a single framework call with
 * its arguments unchanged and returns that call's result, if it has one.
 */
package unnamed;

import android.content.ClipData;
import android.media.metrics.LogSessionId;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

public abstract class WindowApiHelper {
  /**
   * Empty method; calling it has no effect.
   */
  public static void doNothing() {}

  public static boolean isNoneSession(LogSessionId sessionId) {
    // True only when the id equals the platform's LOG_SESSION_ID_NONE constant.
    return sessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
  }

  public static TranslationResponseValue getTranslatedText(ViewTranslationResponse response) {
    // Reads the value stored under the same android:text key that setTranslationValue writes on
    // requests.
    return response.getValue("android:text");
  }

  public static void setTranslationValue(
      ViewTranslationRequest.Builder builder, TranslationRequestValue requestValue) {
    builder.setValue("android:text", requestValue);
  }

  public static RoundedCorner getTopRightRoundedCorner(WindowInsets windowInsets) {
    // Returns null when the display reports no rounded corner at that position.
    return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
  }

  public static RoundedCorner getTopLeftRoundedCorner(WindowInsets windowInsets) {
    return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
  }

  public static ContentInfo.Builder createContentInfoBuilder(ClipData clip, int source) {
    // The builder takes the clip and its source up front; flags, extras and link URI are set
    // afterwards through the setter wrappers below.
    return new ContentInfo.Builder(clip, source);
  }

  public static void setContentExtras(ContentInfo.Builder builder, Bundle extras) {
    builder.setExtras(extras);
  }

  public static void setContentFlags(ContentInfo.Builder builder, int flags) {
    builder.setFlags(flags);
  }

  public static void setContentLinkUri(ContentInfo.Builder builder, Uri linkUri) {
    builder.setLinkUri(linkUri);
  }

  /**
   * The flags value is passed unchanged to the framework builder along with the target view's
   * autofill id.
   */
  public static ViewTranslationRequest.Builder createTranslationRequestBuilder(AutofillId autofillId, long flags) {
    return new ViewTranslationRequest.Builder(autofillId, flags);
  }
}
