package com.talbero.security.business.user;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the host's user entity (host table sec_users): a user by its id, with its names, active flag and
 * roles (host table sec_user_roles).
 */
public class BaseUser extends HibernatingEntity {

	private Long buserGkey;
	private String buserUid;
	private String buserName;
	private String buserFirstName;
	private String buserLastName;
	private String buserActive;
	private Set buserRoleList = new HashSet();

	/** The user with this id, or null. */
	public static BaseUser findBaseUser(String inUserId) {
		List users = HibernateApi.getInstance().getCurrentSession().createQuery("from BaseUser where buserUid = ?")
				.setParameter(0, inUserId).list();
		return users.isEmpty() ? null : (BaseUser) users.get(0);
	}

	public Serializable getPrimaryKey() {
		return buserGkey;
	}

	public Long getBuserGkey() {
		return buserGkey;
	}

	public void setBuserGkey(Long inValue) {
		buserGkey = inValue;
	}

	public String getBuserUid() {
		return buserUid;
	}

	public void setBuserUid(String inValue) {
		buserUid = inValue;
	}

	public String getBuserName() {
		return buserName;
	}

	public void setBuserName(String inValue) {
		buserName = inValue;
	}

	public String getBuserFirstName() {
		return buserFirstName;
	}

	public void setBuserFirstName(String inValue) {
		buserFirstName = inValue;
	}

	public String getBuserLastName() {
		return buserLastName;
	}

	public void setBuserLastName(String inValue) {
		buserLastName = inValue;
	}

	public String getBuserActive() {
		return buserActive;
	}

	public void setBuserActive(String inValue) {
		buserActive = inValue;
	}

	public Set getBuserRoleList() {
		return buserRoleList;
	}

	public void setBuserRoleList(Set inValue) {
		buserRoleList = inValue;
	}
}
