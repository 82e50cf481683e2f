package dev.dedek.greatsage.server;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import dev.dedek.greatsage.network.ReincarnationChoicePayload;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for GreatSage's server side of reincarnation. */
public final class ReincarnationGrants {

    public static final Map<ServerPlayer, List<Integer>> GRANTED = new WeakHashMap<>();

    public static void apply(ServerPlayer player, ReincarnationChoicePayload payload) {
        int first = nextWish(player);
        int second = nextWish(player);
        GRANTED.put(player, List.of(first, second));
    }

    private static int nextWish(ServerPlayer player) {
        return player.random.nextInt(3);
    }
}
