package io.github.manasmods.tensura.storage;

import java.util.Map;
import java.util.WeakHashMap;

import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Tensura's TensuraStorages. */
public final class TensuraStorages {

    private static final Map<LivingEntity, IExistence> EXISTENCES = new WeakHashMap<>();

    public static IExistence getExistenceFrom(LivingEntity entity) {
        return EXISTENCES.computeIfAbsent(entity, e -> new Existence());
    }

    private static final class Existence implements IExistence {

        private Alignment alignment = Alignment.DEFAULT, originalAlignment = Alignment.DEFAULT;
        private boolean spiritualForm;
        private double magicule;
        private boolean dirty;

        public Alignment getAlignment() {
            return alignment;
        }

        public void setAlignment(Alignment alignment) {
            this.alignment = alignment;
        }

        public Alignment getOriginalAlignment() {
            return originalAlignment;
        }

        public void setOriginalAlignment(Alignment alignment) {
            this.originalAlignment = alignment;
        }

        public boolean isSpiritualForm() {
            return spiritualForm;
        }

        public void setSpiritualForm(boolean spiritualForm) {
            this.spiritualForm = spiritualForm;
        }

        public double getMagicule() {
            return magicule;
        }

        public void setMagicule(double magicule) {
            this.magicule = magicule;
        }

        public void markDirty() {
            dirty = true;
        }

        public boolean isDirty() {
            return dirty;
        }
    }
}
