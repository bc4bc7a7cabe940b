package com.zaltevan.fingerprintAuthHelper;

/**
 * Reports of a FingerprintAuthHelper, on the main thread.
 */
public interface FahListener {

    /**
     * authenticated true for a recognised finger; otherwise errorType tells the failure (207 the
     * key was invalidated by a change of enrolled fingerprints, 208 the finger was not
     * recognised) and errorMessage describes it.
     */
    void onFingerprintStatus(boolean authenticated, int errorType, CharSequence errorMessage);

    /**
     * listening true when listening (re)starts. false when it stops for a lockout, with the
     * milliseconds left until the next try, reported again about every second.
     */
    void onFingerprintListening(boolean listening, long milliseconds);
}
