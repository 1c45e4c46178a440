package unnamed;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;

import androidx.compose.ui.platform.AndroidComposeView;

public abstract class AndroidCompatUtils {
    public static Bitmap createBitmapWithSpace(int width, int height, Bitmap.Config config, boolean hasAlpha, ColorSpace colorSpace) {
        // No DisplayMetrics are given, so the density is not taken from a display.
        return Bitmap.createBitmap(null, width, height, config, hasAlpha, colorSpace);
    }

    public static void noOp() {
    }

    public static NotificationChannel createUpdateChannel() {
        // Importance 2 is IMPORTANCE_LOW, so there is no sound. Keep the channel id stable,
        // because changing it creates a new channel.
        return new NotificationChannel("update_channel", "App Updates", 2);
    }

    public static void setUpdateChannelDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Download progress for app updates");
    }

    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so only this app can deliver broadcasts to the
        // receiver.
        context.registerReceiver(receiver, filter, 4);
    }

    public static void setConfigurationColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void setImportantForAutofillYes(AndroidComposeView androidComposeView) {
        // 1 is IMPORTANT_FOR_AUTOFILL_YES.
        androidComposeView.setImportantForAutofill(1);
    }
}
