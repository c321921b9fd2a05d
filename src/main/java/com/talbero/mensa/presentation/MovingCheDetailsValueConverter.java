/*
 * Shows "N/A" in place of -1 for the CHE distance columns and otherwise defers to the default
 * conversion.
 */
package com.talbero.mensa.presentation;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.table.DefaultValueConverter;
import com.talbero.framework.util.ValueHolder;
import com.talbero.mensa.MensaBizMetafield;

public class MovingCheDetailsValueConverter extends DefaultValueConverter {

    @Override
    public Object convert(Object inValue, MetafieldId inColumn, ValueHolder inValueHolder) {
        if (MensaBizMetafield.CHE_TOT_DISTANCE_LADEN.equals(inColumn) || MensaBizMetafield.CHE_TOT_DISTANCE_UNLADEN.equals(inColumn) || MensaBizMetafield.CHE_TOT_DISTANCE.equals(inColumn)) {
            // equals(-1) boxes -1 to an Integer, so only an Integer -1 matches here, whereas the
            // average columns below are compared with a Double.
            if (inValue.equals(-1)) {
                return TEXT_NOT_APPLICABLE_VALUE;
            }
        } else if (MensaBizMetafield.CHE_AVG_DISTANCE_LADEN.equals(inColumn) || MensaBizMetafield.CHE_AVG_DISTANCE_UNLADEN.equals(inColumn)) {
            if (inValue.equals(new Double(-1))) {
                return TEXT_NOT_APPLICABLE_VALUE;
            }
        }
        // All other columns and values use the default conversion.
        return super.convert(inValue, inColumn, inValueHolder);
    }


    private final static String TEXT_NOT_APPLICABLE_VALUE = "N/A";
}
