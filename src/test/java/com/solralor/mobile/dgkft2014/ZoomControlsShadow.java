package com.solralor.mobile.dgkft2014;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Robolectric's own shadow builds the zoom controller without its buttons but leaves the calls
 * that enable them to the platform, which then fails on the missing buttons. The host has no
 * zoom buttons to show, so enabling them does nothing here (MapDetailActivity calls it).
 */
@Implements(ZoomButtonsController.class)
public class ZoomControlsShadow extends ShadowZoomButtonsController {

    /**
     * This is left empty because the platform version would reach the buttons that the shadow
     * never built.
     */
    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    /**
     * As with zoom in, the setting is dropped rather than stored.
     */
    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }
}
