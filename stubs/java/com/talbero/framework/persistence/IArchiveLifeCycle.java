package com.talbero.framework.persistence;

/**
 * Stand-in for the host's archive callback, called on the archive copy of a purged entity.
 */
public interface IArchiveLifeCycle {

	void onArchive(HibernatingEntity inEntity);
}
