package dev.dedek.greatsage.network;

/** Stand-in for GreatSage's packet with the player's reincarnation choice. */
public record ReincarnationChoicePayload() {
}
