package dev.dedek.greatsage.client;

/** Stand-in for GreatSage's client reincarnation scene. */
public class ReincarnationScene {

    /** How many draws the scene shows. */
    public int draws;

    public void afterGrant() {
        draws = 3;
    }
}
