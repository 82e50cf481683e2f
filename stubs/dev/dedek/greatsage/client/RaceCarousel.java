package dev.dedek.greatsage.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** Stand-in for GreatSage's race carousel: one entry for each race it is given. */
public class RaceCarousel {

    private final List<Object> races = new ArrayList<>();

    public void load(List<?> raceIds, Player player) {
        races.clear();
        for (Object id : raceIds) {
            races.add(new Info(Component.translatable(id + ""), Component.translatable(id + ".desc"),
                    Component.translatable(id + ".difficulty"), 0xFFFFFF, 0.0D, 0.0D, 0.0D, 0.0D,
                    Component.translatable(id + ".difficulty"), List.of()));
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
