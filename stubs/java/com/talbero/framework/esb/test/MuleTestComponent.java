package com.talbero.framework.esb.test;

/**
 * Stand-in for the host's test component of its message bus: the type a test looks for among the
 * bus beans. No bus bean is one here.
 */
public class MuleTestComponent {
}
