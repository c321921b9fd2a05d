/*
 * Defines the vessel states GOOD, WARN and ERROR as AtomizedEnum constants that carry an icon path
 * instead of colours. The static lookups hand this class to the inherited class-keyed helpers.
 * getMappingClassName gives the name of the persistence class for the value as a string.
 */
package com.talbero.mensa.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VesselStatusEnum extends AtomizedEnum
		{

			/**
			 * The last constructor argument is the icon path. Both colour arguments are empty, so
			 * the icon is the only visual attribute these states have.
			 */
			public static final VesselStatusEnum GOOD = new VesselStatusEnum("GOOD",
							"atom.VesselStatusEnum.GOOD.description",
							"atom.VesselStatusEnum.GOOD.code",
							"", "", "/images/star_green_32x32.png");
			public static final VesselStatusEnum WARN = new VesselStatusEnum("WARN",
							"atom.VesselStatusEnum.WARN.description",
							"atom.VesselStatusEnum.WARN.code",
							"", "", "/images/warning_32X32.png");
			public static final VesselStatusEnum ERROR = new VesselStatusEnum("ERROR",
							"atom.VesselStatusEnum.ERROR.description",
							"atom.VesselStatusEnum.ERROR.code",
							"", "", "/images/error_32X32.png");


			public static VesselStatusEnum getEnum(String inName) {
					return (VesselStatusEnum)getEnum(VesselStatusEnum.class, inName);
			}

			public static Map getEnumMap() {
					return getEnumMap(VesselStatusEnum.class);
			}

			public static List getEnumList() {
					return getEnumList(VesselStatusEnum.class);
			}

			public static Collection getList() {
					return getEnumList(VesselStatusEnum.class);
			}

			public static Iterator iterator() {
					return iterator(VesselStatusEnum.class);
			}

			protected VesselStatusEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor, String inForegroundColor, String inIconIdPath) {
					super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
			}

			@Override
			public String getMappingClassName() {
					// A plain string, so it has to be kept in step by hand if the persistence
					// class moves or is renamed.
					return "com.talbero.mensa.persistence.atoms.UserTypeVesselStatusEnum";
			}
		}
