/*
 * Holds one favourite row exactly as DataDB.read builds it from a cursor. The fields are set once
 * in the constructor and are only read after that.
 */
package com.ralreto.musicdownload.mp3.model;

/**
 * One saved favourite, as DataDB reads it back.
 */
public class DbModel {
    private String stream, title, image;
    /**
     * The value of like comes from the table's love column; duration and size are read as longs.
     */
    private long duration, like, size;

    public DbModel(String stream, String title, String image, long duration, long like, long size) {
        this.stream = stream;
        this.title = title;
        this.image = image;
        this.duration = duration;
        this.like = like;
        this.size = size;
    }

    public String getStream() {
        return stream;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public long getDuration() {
        return duration;
    }

    public long getLike() {
        return like;
    }

    public long getSize() {
        return size;
    }
}
