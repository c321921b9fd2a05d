package com.talbero.framework.persistence;

/**
 * Stand-in for the host's archive contract: the entity names its archive class and whether it is archived on purge.
 */
public interface IArchiveable {

	Class getArchiveClass();

	boolean doArchive();
}
