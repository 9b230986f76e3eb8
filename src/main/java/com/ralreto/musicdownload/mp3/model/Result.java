/*
 * Keeps every field as the text it arrived as, and parses the numeric ones on each getter call. A
 * null or non-numeric duration, like or size therefore throws NumberFormatException only when its
 * getter is read. The id, title, stream and image are returned as stored.
 */
package com.ralreto.musicdownload.mp3.model;

/**
 * One track of the tracks API's search reply, kept as the reply's text. Duration is in
 * milliseconds.
 */
public class Result {
    private String id, title, duration, size, like, image, artist, stream;

    public Result(String id, String title, String duration, String size, String like, String image, String artist, String stream) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.size = size;
        this.like = like;
        this.image = image;
        this.artist = artist;
        this.stream = stream;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStream() {
        return stream;
    }

    public String getImage() {
        return image;
    }

    /**
     * For example, the text "2000" gives 2000, which the Search list shows as 00:02.
     */
    public long getDuration() {
        return Long.parseLong(duration);
    }

    public long getLike() {
        return Long.parseLong(like);
    }

    public long getSize() {
        return Long.parseLong(size);
    }
}
