/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package com.google.android.gms.ads;

import c.c.b.a.e.a.zh2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only keywords; the SDK's AdRequest also carries test devices, location and extras.
 */
public class AdRequest {
    private final List<String> keywords;

    private AdRequest(List<String> keywords) {
        this.keywords = keywords;
    }

    /** The request's data as the ad service takes it. */
    public zh2 zzdp() {
        return new zh2(keywords);
    }

    public static class Builder {
        private final List<String> keywords = new ArrayList<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(keywords);
        }
    }
}
