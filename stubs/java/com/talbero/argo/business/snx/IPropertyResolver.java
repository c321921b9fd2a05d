package com.talbero.argo.business.snx;

import com.talbero.framework.util.BizViolation;

/**
 * Stand-in for the host's converter of a text attribute to a property value.
 */
public interface IPropertyResolver {

	Object resolve(String inAttributeName, String inValue) throws BizViolation;
}
