package dev.architectury.event;

/** Stand-in for Architectury's EventResult. */
public enum EventResult {
    PASS;

    public static EventResult pass() {
        return PASS;
    }
}
