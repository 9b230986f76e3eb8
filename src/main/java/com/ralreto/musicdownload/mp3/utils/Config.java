package com.ralreto.musicdownload.mp3.utils;

/**
 * Marks the screens of the app. It declares nothing.
 */
public interface Config {
}
