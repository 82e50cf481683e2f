package dev.dedek.greatsage.client;

/** Stand-in for GreatSage's client reincarnation scene. */
public class ReincarnationScene {

    public int draws;

    public void afterGrant() {
        draws = 3;
    }
}
