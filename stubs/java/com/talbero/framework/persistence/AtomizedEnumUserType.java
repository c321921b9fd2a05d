package com.talbero.framework.persistence;

import com.talbero.framework.util.AtomizedEnum;
import org.hibernate.HibernateException;
import org.hibernate.usertype.ParameterizedType;
import org.hibernate.usertype.UserType;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

/**
 * Stand-in for the host's Hibernate user type of atomized enums: stores a value's key in a string
 * column. The enum class is the mapping's "enumClass" parameter, or set by a subclass.
 */
public class AtomizedEnumUserType implements UserType, ParameterizedType {

	private Class _enumClass;

	public AtomizedEnumUserType() {
	}

	protected AtomizedEnumUserType(Class inEnumClass) {
		_enumClass = inEnumClass;
	}

	public void setParameterValues(Properties inParameters) {
		if (inParameters != null && inParameters.getProperty("enumClass") != null) {
			try {
				_enumClass = Class.forName(inParameters.getProperty("enumClass"));
			} catch (ClassNotFoundException e) {
				throw new HibernateException(e);
			}
		}
	}

	public int[] sqlTypes() {
		return new int[]{Types.VARCHAR};
	}

	public Class returnedClass() {
		return _enumClass;
	}

	public boolean equals(Object inX, Object inY) {
		return inX == inY || inX != null && inX.equals(inY);
	}

	public int hashCode(Object inX) {
		return inX.hashCode();
	}

	public Object nullSafeGet(ResultSet inResultSet, String[] inNames, Object inOwner) throws SQLException {
		String key = inResultSet.getString(inNames[0]);
		return key == null ? null : assemble(key, inOwner);
	}

	public void nullSafeSet(PreparedStatement inStatement, Object inValue, int inIndex) throws SQLException {
		if (inValue == null) {
			inStatement.setNull(inIndex, Types.VARCHAR);
		} else {
			inStatement.setString(inIndex, inValue instanceof AtomizedEnum ? ((AtomizedEnum) inValue).getKey() : inValue.toString());
		}
	}

	public Object deepCopy(Object inValue) {
		return inValue;
	}

	public boolean isMutable() {
		return false;
	}

	public Serializable disassemble(Object inValue) {
		return inValue == null ? null : ((AtomizedEnum) inValue).getKey();
	}

	public Object assemble(Serializable inCached, Object inOwner) {
		return AtomizedEnum.resolve(_enumClass, (String) inCached);
	}

	public Object replace(Object inOriginal, Object inTarget, Object inOwner) {
		return inOriginal;
	}
}
