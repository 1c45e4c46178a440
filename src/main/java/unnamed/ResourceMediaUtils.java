/*
 * Static helpers that each forward to a single platform call: reading colors from resources,
 * getting the audio service, requesting permissions from a fragment, sizing and centering a
 * layered drawable's second layer, registering an audio device callback and setting a media
 * description URI.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioDeviceCallback;
import android.media.AudioManager;
import android.media.MediaDescription;
import android.net.Uri;
import android.view.Gravity;

public abstract class ResourceMediaUtils {
    public static int getDarkerGrayColor(Resources resources, Resources.Theme theme) {
        return resources.getColor(android.R.color.darker_gray, theme);
    }

    public static int getCustomColor(Resources resources) {
        // Looks up a raw numeric resource id with no theme, so theme attributes in that color are
        // not resolved.
        return resources.getColor(2131099757, null);
    }

    public static int getWhiteColor(Resources resources, Resources.Theme theme) {
        return resources.getColor(android.R.color.white, theme);
    }

    public static Object getAudioManager(Context context) {
        return context.getSystemService(AudioManager.class);
    }

    public static void requestFragmentPermissions(Fragment fragment, String[] permissions) {
        // The request code is always 0, so the results of every call reach
        // onRequestPermissionsResult with the same code and cannot be told apart by it.
        fragment.requestPermissions(permissions, 0);
    }

    public static void setLayerGravityCenter(LayerDrawable layerDrawable) {
        // Centers layer index 1, so the drawable needs at least two
        // layers.
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
    }

    public static void setLayerSize(LayerDrawable layerDrawable, int width, int height) {
        // Like the gravity helper, this sizes layer index 1, so the drawable needs at least two
        // layers.
        layerDrawable.setLayerSize(1, width, height);
    }

    public static void registerAudioDeviceCallbackNoHandler(AudioManager manager, AudioDeviceCallback callback) {
        manager.registerAudioDeviceCallback(callback, null);
    }

    public static void setMediaDescriptionUri(MediaDescription.Builder builder, Uri mediaUri) {
        builder.setMediaUri(mediaUri);
    }
}
