/*
 * Static wrappers that each forward to a single platform call: looking up the notification
 * service, routing an audio track to a chosen output device, setting a text layout builder's
 * direction, and listing audio outputs. They share no state and can be called in any order.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public abstract class AudioLayoutUtils {
    public static Object getNotificationManager(Context context) {
        // The result is typed as Object, so callers must cast it to NotificationManager.
        return context.getSystemService(NotificationManager.class);
    }

    public static void setPreferredOutputDevice(AudioTrack track, AudioDeviceInfo preferredOutput) {
        track.setPreferredDevice(preferredOutput);
    }

    public static void setTextDirectionHeuristic(StaticLayout.Builder builder, TextDirectionHeuristic textDir) {
        builder.setTextDirection(textDir);
    }

    /**
     * Only output devices are listed.
     */
    public static AudioDeviceInfo[] getAudioDevices(AudioManager manager) {
        return manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    }
}
