package io.github.manasmods.tensura.storage.ep;

import io.github.manasmods.tensura.storage.Alignment;

/** Stand-in for Tensura's IExistence. */
public interface IExistence {

    Alignment getAlignment();

    void setAlignment(Alignment alignment);

    Alignment getOriginalAlignment();

    void setOriginalAlignment(Alignment alignment);

    boolean isSpiritualForm();

    void setSpiritualForm(boolean spiritualForm);

    double getMagicule();

    void setMagicule(double magicule);

    void markDirty();

    boolean isDirty();
}
