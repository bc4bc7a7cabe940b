/*
 * Runs fingerprint authentication with a lockout. startListening checks, in order, the lockout,
 * the hardware, the enrolled fingers and the keystore cipher, then hands the cipher to
 * FingerprintManager, whose callback counts misses and calls lock. lock cancels listening and runs
 * a countdown on the main-thread handler that reports the time left every second and restarts
 * listening when the time is up. triesLeft and lockEndTime are the state they share; for a saved
 * lockout to count, onLoadCfg has to run before startListening. onDestroy drops the listener and
 * context that the other methods use.
 */
package com.zaltevan.fingerprintAuthHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Listens for a fingerprint with FingerprintManager, over a cipher whose AndroidKeyStore key
 * (named keyName) needs the user's fingerprint, so enrolling a new finger invalidates it. After
 * maxTryCount unrecognised fingers, or a lockout by the system, listening stops for tryTimeOut
 * milliseconds and then starts again. The tries left and the lockout end can be kept across
 * helpers with onSaveCfg / onLoadCfg.
 */
public class FingerprintAuthHelper {

    private static final String TAG = "FingerprintAuthHelper";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String PREFS_NAME = "FingerprintAuthHelper";

    private static final int ERROR_HARDWARE_UNAVAILABLE = 201;
    private static final int ERROR_NO_FINGERPRINTS = 202;
    private static final int ERROR_AUTHENTICATION = 203;
    private static final int ERROR_CIPHER = 206;
    private static final int ERROR_KEY_INVALIDATED = 207;
    private static final int ERROR_NOT_RECOGNIZED = 208;

    private Context context;
    private FahListener listener;
    private final String keyName;
    private final long tryTimeOut;
    private final int maxTryCount;
    private final boolean loggingEnable;

    /**
     * Fingerprint callbacks arrive through this main-looper handler and every countdown tick is
     * posted on it, so both run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CancellationSignal cancellationSignal;
    /**
     * Misses left before a lock; a success, the end of a lock and onClearCfg each set it back to
     * maxTryCount.
     */
    private int triesLeft;
    /**
     * Wall-clock end of the lock in milliseconds, 0 when there is none; because it is compared
     * with currentTimeMillis, a saved value still applies after a restart.
     */
    private long lockEndTime;

    private final Runnable lockCountdown = new Runnable() {
        @Override
        public void run() {
            long left = lockEndTime - System.currentTimeMillis();
            if (left > 0) {
                listener.onFingerprintListening(false, left);
                // With a 30000ms timeout the first tick reports about 30000 and the next ones
                // follow a second apart; with 400ms left the last wait is 400ms, after which the
                // else branch resets the tries and listens again.
                handler.postDelayed(this, Math.min(1000, left));
            } else {
                triesLeft = maxTryCount;
                startListening();
            }
        }
    };

    private FingerprintAuthHelper(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        keyName = builder.keyName;
        tryTimeOut = builder.tryTimeOut;
        maxTryCount = builder.maxTryCount;
        loggingEnable = builder.loggingEnable;
        triesLeft = maxTryCount;
    }

    public void startListening() {
        // Clearing a pending tick first keeps repeated calls from running two countdowns.
        handler.removeCallbacks(lockCountdown);
        if (lockEndTime > System.currentTimeMillis()) {
            log("locked out");
            // During a lock this reports the time left at once and schedules the restart instead
            // of listening.
            lockCountdown.run();
            return;
        }
        if (!isHardwareEnable()) {
            log("no fingerprint hardware");
            listener.onFingerprintStatus(false, ERROR_HARDWARE_UNAVAILABLE, "设备不支持指纹识别");
            return;
        }
        // This is reached only on API 23 or later with the service present, since isHardwareEnable
        // returned true.
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        if (!manager.hasEnrolledFingerprints()) {
            log("no enrolled fingerprints");
            listener.onFingerprintStatus(false, ERROR_NO_FINGERPRINTS, "未录入指纹");
            return;
        }
        Cipher cipher;
        try {
            cipher = createCipher();
        } catch (KeyPermanentlyInvalidatedException e) {
            log("key invalidated");
            // Deleting the dead key lets the next startListening generate a fresh one through
            // createCipher.
            deleteKey();
            listener.onFingerprintStatus(false, ERROR_KEY_INVALIDATED, "指纹已变更");
            return;
        } catch (GeneralSecurityException | IOException e) {
            log("cipher failed: " + e);
            listener.onFingerprintStatus(false, ERROR_CIPHER, e.getMessage());
            return;
        }
        // Each session gets a new signal; stopListening cancels it, and the canceled error that
        // follows is ignored by the callback.
        cancellationSignal = new CancellationSignal();
        manager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0,
                authenticationCallback, handler);
        log("listening");
        listener.onFingerprintListening(true, 0);
    }

    public void stopListening() {
        handler.removeCallbacks(lockCountdown);
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void onSaveCfg() {
        getPrefs().edit()
                .putInt(keyName + ".triesLeft", triesLeft)
                .putLong(keyName + ".lockEndTime", lockEndTime)
                .apply();
    }

    public void onLoadCfg() {
        SharedPreferences prefs = getPrefs();
        // When nothing is stored, this falls back to a full count and no lock, the same as a new
        // helper.
        triesLeft = prefs.getInt(keyName + ".triesLeft", maxTryCount);
        lockEndTime = prefs.getLong(keyName + ".lockEndTime", 0);
    }

    public void onClearCfg() {
        getPrefs().edit()
                .remove(keyName + ".triesLeft")
                .remove(keyName + ".lockEndTime")
                .apply();
        // The fields are reset too, so the cleared state applies without calling onLoadCfg.
        triesLeft = maxTryCount;
        lockEndTime = 0;
    }

    public void onDestroy() {
        stopListening();
        listener = null;
        context = null;
    }

    /**
     * FingerprintManager exists from API 23 (M); without the fingerprint feature there is no
     * service.
     */
    private boolean isHardwareEnable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected();
    }

    private final FingerprintManager.AuthenticationCallback authenticationCallback =
            new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    log("authenticated");
                    // A success ends the session, so the signal is dropped; nothing here restarts
                    // listening.
                    cancellationSignal = null;
                    triesLeft = maxTryCount;
                    listener.onFingerprintStatus(true, 0, null);
                }

                @Override
                public void onAuthenticationFailed() {
                    triesLeft--;
                    log("not recognized, tries left " + triesLeft);
                    listener.onFingerprintStatus(false, ERROR_NOT_RECOGNIZED, "指纹不匹配");
                    // With maxTryCount 5, the fifth unrecognised finger brings triesLeft to 0;
                    // status 208 is reported first, then the lock starts.
                    if (triesLeft <= 0) {
                        lock();
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    log("error " + errorCode + " " + errString);
                    // Canceled is what stopListening causes.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        return;
                    }
                    cancellationSignal = null;
                    // A system lockout, temporary or permanent, goes through the same timed lock;
                    // any other error is reported as 203, and listening stays stopped until
                    // startListening is called again.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                        lock();
                    } else {
                        listener.onFingerprintStatus(false, ERROR_AUTHENTICATION, errString);
                    }
                }
            };

    private void lock() {
        stopListening();
        // stopListening has already removed any pending tick, so the new end time starts a single
        // countdown whose first report runs immediately.
        lockEndTime = System.currentTimeMillis() + tryTimeOut;
        lockCountdown.run();
    }

    private Cipher createCipher() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        // AndroidKeyStore has to be loaded, with no stream, before aliases can be looked up.
        keyStore.load(null);
        // The key is generated only once per keyName and reused after that; because it requires
        // user authentication, it can be used only through the authenticated CryptoObject.
        if (!keyStore.containsAlias(keyName)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            keyGenerator.init(new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        }
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        // An invalidated key surfaces here as KeyPermanentlyInvalidatedException, which
        // startListening handles by deleting the key.
        cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(keyName, null));
        return cipher;
    }

    private void deleteKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            keyStore.deleteEntry(keyName);
        } catch (GeneralSecurityException | IOException e) {
            // A failed delete is only logged, and the failure is reported to the listener as 207
            // like a successful one.
            log("delete key failed: " + e);
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void log(String message) {
        if (loggingEnable) {
            Log.d(TAG, keyName + ": " + message);
        }
    }

    public static class Builder {

        private final Context context;
        private final FahListener listener;
        /**
         * The defaults are: the tag as the key name, a 30-second lock, five tries, and logging
         * off.
         */
        private String keyName = TAG;
        private long tryTimeOut = 30000L;
        private int maxTryCount = 5;
        private boolean loggingEnable;

        public Builder(Context context, FahListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setKeyName(String keyName) {
            this.keyName = keyName;
            return this;
        }

        public Builder setTryTimeOut(long tryTimeOut) {
            this.tryTimeOut = tryTimeOut;
            return this;
        }

        public Builder setMaxTryCount(int maxTryCount) {
            this.maxTryCount = maxTryCount;
            return this;
        }

        public Builder setLoggingEnable(boolean loggingEnable) {
            this.loggingEnable = loggingEnable;
            return this;
        }

        public FingerprintAuthHelper build() {
            return new FingerprintAuthHelper(this);
        }
    }
}
