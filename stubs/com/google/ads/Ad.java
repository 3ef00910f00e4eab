/*
 * Stand-in for com.google.ads.Ad (an ad service), outside code that no registry serves:
 * a plain stand-in with only what the app uses. An ad as the listener callbacks name it.
 */
package com.google.ads;

public interface Ad {
}
