/*
 * Holds one local file, filled in through setters; the numeric fields stay 0 until they are set.
 * dateLastModified has a setter only, so nothing here reads it back.
 */
package com.ralreto.musicdownload.mp3.model;

/**
 * An .mp3 file found under the Download folder.
 */
public class Local {
    private String name;
    private long size;
    private String path;
    /**
     * In milliseconds: TracksTest gives a file the duration metadata 2000, and the Music list then
     * shows 00:02.
     */
    private long duration;
    private long dateLastModified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDateLastModified(long dateLastModified) {
        this.dateLastModified = dateLastModified;
    }
}
