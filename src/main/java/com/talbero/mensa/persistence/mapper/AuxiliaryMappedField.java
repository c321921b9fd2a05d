/*
 * Pairs an N4-side metafield id with an auxiliary-side metafield id. Both are set once in the
 * constructor and only read afterwards. toString joins them with a slash, so ids A and B print as
 * A/B.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.framework.metafields.MetafieldId;

import org.jetbrains.annotations.NotNull;

/**
 * NonPersistent, for loading auxiliary objects conveniently
 */
public class AuxiliaryMappedField {
    private MetafieldId _n4Field;
    private MetafieldId _auxField;

    public AuxiliaryMappedField(@NotNull MetafieldId inN4Field, @NotNull MetafieldId inAuxField) {
        _n4Field = inN4Field;
        _auxField = inAuxField;
    }

    public MetafieldId getN4Field() {
        return _n4Field;
    }

    public MetafieldId getAuxField() {
        return _auxField;
    }

    @Override
    public String toString() {
        return _n4Field + "/" + _auxField;
    }
}
