package com.talbero.security.business.privilege;

import com.talbero.framework.security.SecurityPrivs;
import com.talbero.security.authorization.IPrivilege;
import com.talbero.security.business.privilege.loader.PrivilegeXmlLoader;
import com.talbero.security.license.feature.FeatureIdFactory;
import com.talbero.security.license.feature.IFeatureId;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.ListableBeanFactory;

/**
 * Stand-in for the host's privilege manager (bean privilegeManager): holds the host's privileges,
 * each with the licensed features it needs (the framework's under CORE_FEAT), and at start lets
 * every privilege loader bean (PrivilegeXmlLoader) of the context change them, as the host does
 * when it loads the privilege definitions.
 */
public class PrivilegeManager implements IPrivilegeManagerMutator, org.springframework.beans.factory.BeanFactoryAware {

	private final Map<String, IPrivilege> _privileges = new LinkedHashMap<String, IPrivilege>();

	public PrivilegeManager() {
		for (IPrivilege priv : new IPrivilege[]{SecurityPrivs.GADGET_ADD, SecurityPrivs.GADGET_EDIT, SecurityPrivs.GADGET_VIEW,
				SecurityPrivs.GADGET_MODIFY_DEFAULT_PROPERTIES}) {
			add(priv.getId(), FeatureIdFactory.valueOf("CORE_FEAT"));
		}
	}

	private void add(final String inId, IFeatureId inFeature) {
		final Set<IFeatureId> features = new LinkedHashSet<IFeatureId>();
		features.add(inFeature);
		_privileges.put(inId, new IPrivilege() {
			public String getId() {
				return inId;
			}

			public Set<IFeatureId> getFeatureIds() {
				return features;
			}

			public String toString() {
				return inId + " " + features;
			}
		});
	}

	public IPrivilege findPrivilege(String inPrivilegeId) {
		return _privileges.get(inPrivilegeId);
	}

	public void setBeanFactory(org.springframework.beans.factory.BeanFactory inFactory) {
		load((ListableBeanFactory) inFactory);
	}

	/** Runs the privilege loaders declared in the context. */
	public void load(ListableBeanFactory inFactory) {
		for (PrivilegeXmlLoader loader : BeanFactoryUtils.beansOfTypeIncludingAncestors(inFactory, PrivilegeXmlLoader.class).values()) {
			loader.loadPrivileges(this);
		}
	}
}
