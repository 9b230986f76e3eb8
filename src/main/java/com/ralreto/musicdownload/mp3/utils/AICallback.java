/*
 * Has one method with no arguments and no result, so the caller learns only that the step has
 * finished.
 */
package com.ralreto.musicdownload.mp3.utils;

/**
 * What to run once MainActivity has done its part: the track started playing, or the ad closed.
 */
public interface AICallback {
    void onAction();
}
