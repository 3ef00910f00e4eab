package com.solralor.mobile.dgkft2014;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The platform refuses implicit service intents only from apps that target Lollipop or later;
 * Robolectric refuses them always. The app targets an older SDK and registers for push messages
 * with an implicit intent, so the host keeps the platform's rule.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class LegacyContextShadow extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent service) {
        // The platform's check runs only when the app under test targets Lollipop or later; with
        // an older target every service intent passes, including an implicit one.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
