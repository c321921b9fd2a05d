/*
 * Rewires the feature requirements of four gadget privileges after they are loaded. Add, edit,
 * view and modify-default-properties each gain the MONITOR feature id and lose CORE_FEAT. Each
 * privilege's feature collection is changed in place.
 */
package com.talbero.mensa.business.security;

import com.talbero.framework.security.SecurityPrivs;
import com.talbero.security.authorization.IPrivilege;
import com.talbero.security.business.privilege.IPrivilegeManagerMutator;
import com.talbero.security.business.privilege.loader.PrivilegeXmlLoader;
import com.talbero.security.license.feature.FeatureIdFactory;
import com.talbero.security.license.feature.IFeatureId;

/**
 * Used for bringing custom code at the priv load times.
 *
 *
 *
 */
public class MensaPrivilegeLoader extends PrivilegeXmlLoader {

    /**
     * Each privilege is found by id and then changed through the collection returned by
     * getFeatureIds. If findPrivilege returned null for any of the four, the next line would throw
     * and the remaining privileges would keep their old features.
     */
    @SuppressWarnings({"PMD.ExcessiveMethodLength", "PMD.NPathComplexity", "PMD.CyclomaticComplexity", "PMD.NcssMethodCount"})
    public void loadPrivileges(IPrivilegeManagerMutator inManager) {
        IPrivilege privs;

        privs = inManager.findPrivilege(SecurityPrivs.GADGET_ADD.getPrivilegeId());
        privs.getFeatureIds().add(_monitor);
        privs.getFeatureIds().remove(_corefeat);
        privs = inManager.findPrivilege(SecurityPrivs.GADGET_EDIT.getPrivilegeId());
        privs.getFeatureIds().add(_monitor);
        privs.getFeatureIds().remove(_corefeat);
        privs = inManager.findPrivilege(SecurityPrivs.GADGET_VIEW.getPrivilegeId());
        privs.getFeatureIds().add(_monitor);
        privs.getFeatureIds().remove(_corefeat);

        privs = inManager.findPrivilege(SecurityPrivs.GADGET_MODIFY_DEFAULT_PROPERTIES.getPrivilegeId());
        privs.getFeatureIds().add(_monitor);
        privs.getFeatureIds().remove(_corefeat);
    }

    /**
     * Both feature ids are created once per loader instance and reused for all four privileges.
     */
    private IFeatureId _monitor      = FeatureIdFactory.valueOf("MONITOR");
    private IFeatureId _corefeat     = FeatureIdFactory.valueOf("CORE_FEAT");
}
