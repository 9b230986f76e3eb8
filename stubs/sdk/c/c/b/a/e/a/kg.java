/*
 * Stand-in for the ad SDK, which no registry serves: a plain local replacement written from the
 * app's calls. No network, no real ads. See README.md.
 */
package c.c.b.a.e.a;

/** The reward that a watched video earns. */
public class kg {
}
