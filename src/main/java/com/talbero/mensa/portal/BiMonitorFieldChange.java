/*
 * Holds one recorded field change as a read-only value: the property name, the value after the
 * change, optionally the value before it, and the class that owns the property.
 */
package com.talbero.mensa.portal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BiMonitorFieldChange {

    private final String    _propertyName;
    /**
     * Not final because the three-argument constructor never assigns it, so it stays null there.
     */
    private Object    _oldValue;
    private final Object    _newValue;
    private final Class  _objectTypeClass;

    public BiMonitorFieldChange(@NotNull String inPropertyName,
                                @NotNull Object inNewValue,
                                @NotNull Class inObjectTypeClass) {
        super();
        _propertyName = inPropertyName;
        _newValue = inNewValue;
        _objectTypeClass = inObjectTypeClass;
    }

    /**
     * Takes the new value before the old one, which is the reverse of the field order.
     */
    public BiMonitorFieldChange(@NotNull  String inPropertyName,
                                @Nullable Object inNewValue,
                                @Nullable Object inOldValue,
                                @NotNull  Class inObjectTypeClass) {
        super();
        _propertyName = inPropertyName;
        _newValue = inNewValue;
        _oldValue = inOldValue;
        _objectTypeClass =  inObjectTypeClass;
    }

    public String getPropertyName() {return _propertyName;}

    public Object getNewValue()     {return _newValue;}

    public Object getOldValue()     {return _oldValue;}

    public Class getObjectTypeClass()    {return _objectTypeClass;}
}
