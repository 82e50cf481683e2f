package dev.dedek.greatsage.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** Stand-in for GreatSage's race carousel. */
public class RaceCarousel {

    private final List<Object> races = new ArrayList<>();

    public void load(List<?> raceIds, Player player) {
        races.clear();
        for (Object id : raceIds) {
            Component name = Component.translatable(String.valueOf(id));
            races.add(new Info(name, name, name, 0xFFFFFF, 0.0D, 0.0D, 0.0D, 0.0D, name, List.of()));
        }
    }

    public List<Object> entries() {
        return races;
    }

    private record Info(Component name, Component description, Component difficulty, int color,
                        double health, double attack, double speed, double magicule,
                        Component rating, List<?> skills) {
    }
}
