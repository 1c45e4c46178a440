package com.welmetro.media.security

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.welmetro.media.BuildConfig
import java.security.MessageDigest

/**
 * Tamper check: the SHA-256 of the app's signing certificate must equal
 * BuildConfig.RELEASE_SIGNATURE_HASH.
 */
class SecurityManager private constructor(private val context: Context) {

    companion object {
        private const val TAG = "SecurityManager"

        @Volatile
        private var instance: SecurityManager? = null

        fun getInstance(context: Context): SecurityManager =
            instance ?: synchronized(this) {
                instance ?: SecurityManager(context.applicationContext).also { instance = it }
            }
    }

    /** SHA-256 of the first signing certificate, as upper-case hex, or null if it can't be read. */
    @SuppressLint("PackageManagerGetSignatures")
    private fun currentSignatureHash(): String? = try {
        val pm = context.packageManager
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        signatures?.firstOrNull()?.let { sig ->
            MessageDigest.getInstance("SHA-256").digest(sig.toByteArray())
                .joinToString("") { "%02X".format(it) }
        }
    } catch (e: Exception) {
        null
    }

    fun logCurrentSignatureHash() {
        Log.d(TAG, "Signing certificate SHA-256: ${currentSignatureHash()}")
    }

    /** True only when the signing certificate matches the release hash. */
    fun verifyAppSignature(): Boolean {
        val hash = currentSignatureHash() ?: return false
        return hash.equals(BuildConfig.RELEASE_SIGNATURE_HASH.replace(":", ""), ignoreCase = true)
    }
}
