package dev.architectury.event;

/** Stand-in for Architectury's EventResult: a listener's answer. */
public final class EventResult {

    private static final EventResult PASS = new EventResult();

    public static EventResult pass() {
        return PASS;
    }
}
