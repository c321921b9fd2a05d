package com.talbero.argo;

/**
 * Stand-in for the host's marker of tests that check one module's data classes; the module names
 * itself by getModuleName() in the checks that implement it.
 */
public interface IModuleAwareDataConstants {
}
