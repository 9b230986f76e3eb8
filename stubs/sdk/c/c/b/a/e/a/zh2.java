/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package c.c.b.a.e.a;

import java.util.List;

/** The data of an AdRequest. */
public class zh2 {
    public final List<String> keywords;

    public zh2(List<String> keywords) {
        this.keywords = keywords;
    }
}
