/*
 * Holds two strings that are filled through setters, and both stay null until set. AppTest expects
 * the first entry to have the title "Pop" and the genre "pop".
 */
package com.ralreto.musicdownload.mp3.model;

/**
 * One entry of assets/genre.json: the title that the Home screen shows and the genre that is
 * searched for.
 */
public class Genres {
    private String title;
    private String genre;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
}
