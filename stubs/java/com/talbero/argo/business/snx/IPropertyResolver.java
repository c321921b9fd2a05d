package com.talbero.argo.business.snx;

/**
 * Stand-in for the host's converter of a text attribute to a property value.
 */
public interface IPropertyResolver {

	Object resolve(String inAttributeName, String inValue);
}
