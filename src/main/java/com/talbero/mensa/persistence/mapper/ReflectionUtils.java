/*
 * Turns camel-case property names into lower-case underscore names, and finds, makes accessible
 * and invokes a property's "set" and "get" methods by name through reflection. Lookups search the
 * class and then its superclasses; findSetterMethod and findGetterMethod also try the interfaces
 * the class itself declares. Reflective failures, including a missing method, are reported as
 * BizFailure.
 */
package com.talbero.mensa.persistence.mapper;

import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizFailure;
import com.talbero.mensa.business.model.IBiMonitorObject;

import java.beans.Introspector;
import java.lang.reflect.Method;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReflectionUtils {

  private ReflectionUtils() {}

  /**
   * Inserts an underscore before an upper-case letter or digit that sits between a lower-case
   * letter and a lower-case letter or digit, then lower-cases the whole string. "vslVisitKey"
   * becomes "vsl_visit_key"; "qcGMPH" gets no underscore, since G is followed by upper-case M, and
   * becomes "qcgmph".
   */
  public static String addUnderscores(String inField) {

    StringBuilder buf = new StringBuilder(inField);
    // The bounds keep charAt(i - 1) and charAt(i + 1) in range, so the first and last characters
    // never get an underscore and strings of two characters or fewer are only lower-cased; the
    // length is re-read each pass because inserts grow it.
    for (int i = 1; i < buf.length() - 1; i++) {
      if (shouldAddUnderscore(buf, i)) {
        // Inserting at i shifts the tested letter to i + 1; the post-increment plus the loop
        // increment step past both, so that letter is not tested again.
        buf.insert(i++, '_');
      }
    }
    return buf.toString().toLowerCase(Locale.ROOT);

  }

  private static boolean shouldAddUnderscore(StringBuilder inBuf, int inIndex) {
    return isPreviousCharLowerCase(inBuf, inIndex)
            && isCurrentCharUpperCaseOrDigit(inBuf, inIndex)
            && isNextCharLowerCaseOrDigit(inBuf, inIndex);
  }

  private static boolean isPreviousCharLowerCase(StringBuilder inBuf, int inIndex) {
    return Character.isLowerCase(inBuf.charAt(inIndex - 1));
  }

  private static boolean isCurrentCharUpperCaseOrDigit(StringBuilder inBuf, int inIndex) {
    return (Character.isUpperCase(inBuf.charAt(inIndex)) ||
            Character.isDigit(inBuf.charAt(inIndex)));
  }

  private static boolean isNextCharLowerCaseOrDigit(StringBuilder inBuf, int inIndex) {
    return (Character.isLowerCase(inBuf.charAt(inIndex + 1)) ||
            Character.isDigit(inBuf.charAt(inIndex + 1)));
  }

  /**
   * Create a new instance of the given class.
   */
  public static <T extends IBiMonitorObject> T newInstance(@NotNull Class<T> inClass) {
    // Needs an accessible no-argument constructor; any failure is logged and rethrown as a
    // BizFailure naming the class.
    try {
      return inClass.newInstance();
    } catch (Exception inE) {
      LOGGER.error(inE);
      throw BizFailure.create("Error creating instance for " + inClass + ":" + inE);
    }
  }

  /**
   * Calls setterOrNull directly, so superclasses are searched but interfaces are not, and a miss
   * throws instead of returning null.
   */
  public static Method findEntitySetterMethod(@NotNull Class<?> inClass, @NotNull String inPropertyName,
                                        @NotNull Class<?> inPropertyType) {
    Method setter = setterOrNull(inClass, inPropertyName, inPropertyType);
    if (setter == null) {
      throw BizFailure.create(String.format(Locale.ROOT, "Could not locate setter method for property [%s#%s]",
                                             inClass.getName(), inPropertyName));
    }
    setter.setAccessible(true);
    return setter;
  }

  @Nullable
  public static Method findEntityGetterMethod(@NotNull Class<?> inClass, String inPropertyName) {
    Class<?> checkClass = inClass;
    Method getter = findGetterMethod(checkClass, inPropertyName);

    if (getter == null) {
      throw BizFailure.create(String.format(Locale.ROOT, "Could not locate getter method for property [%s#%s]",
                                             inClass.getName(), inPropertyName));
    }
    getter.setAccessible(true);
    return getter;

  }


  public static Method findSetterMethod(@NotNull Class<?> inClass,
                                        @NotNull String inPropertyName,
                                        @NotNull Class<?> inPropertyType) {
    Class<?> checkClass = inClass;
    Method setter = null;
    while (setter == null && checkClass != null && !checkClass.equals(Object.class)) {
      setter = setterOrNull(checkClass, inPropertyName, inPropertyType);
      checkClass = checkClass.getSuperclass();
    }
    // Only interfaces declared directly on inClass are tried, in getInterfaces order, and the
    // first match wins; super-interfaces and interfaces of superclasses are not searched here.
    if (setter == null && inClass != null) {
      for (Class theInterface : inClass.getInterfaces()) {
        setter = setterOrNull(theInterface, inPropertyName, inPropertyType);
        if (setter != null) {
          break;
        }
      }
    }
    if (setter == null && inClass != null) {
      throw BizFailure.create(String.format(Locale.ROOT, "Could not locate setter method for property [%s#%s]",
                                             inClass.getName(), inPropertyName));
    }
    if (setter != null) {
      setter.setAccessible(true);
    }
    return setter;
  }

  /**
   * Matches a one-argument "set" method whose stem equals the property as written or
   * decapitalized, so "setVslVisitKey" matches "VslVisitKey" or "vslVisitKey". Superclasses are
   * searched only when this class has no name match at all, so a same-named setter with another
   * parameter type here is returned ahead of an exact-type one higher up.
   */
  @Nullable
  private static Method setterOrNull(Class<?> inClass, String inPpropertyName, Class<?> inPropertyType) {
    Method potentialSetter = null;

    for (Method method : inClass.getDeclaredMethods()) {
      String methodName = method.getName();
      if (method.getParameterTypes().length == 1) {
        if (methodName.startsWith("set")) {
          String testOldMethod = methodName.substring(3);
          String testStdMethod = Introspector.decapitalize(testOldMethod);
          // Both are allowed to be used interchangeably.
          if (testStdMethod.equals(inPpropertyName) || testOldMethod.equals(inPpropertyName)) {
            // first pass just check the name but hold on to any other matches. Prevents a subclass from narrowing the accepted
            // valid input types
            potentialSetter = method;
            // An exact parameter type, or a null type, stops the scan; otherwise the last
            // name-only match is kept as the fallback.
            if (inPropertyType == null || method.getParameterTypes()[0].equals(inPropertyType)) {
              break;
            }
          }
        }
      }
    }
    if (potentialSetter == null && inClass.getSuperclass() != null) {
      potentialSetter = setterOrNull(inClass.getSuperclass(), inPpropertyName, inPropertyType);
    }
    return potentialSetter;
  }

  public static void setValue(Method inSetterMethod, Object inObject, String inPropertyName, Object inValue) {
    try {
      // An AtomizedEnum is passed as its key rather than itself, so the setter must accept the
      // key's type.
      Object value = inValue instanceof AtomizedEnum ? ((AtomizedEnum)inValue).getKey() : inValue;
      inSetterMethod.invoke(inObject, value);
    } catch (Exception inE) {
      throw BizFailure.create("Exception file setting value " + inE + " for field " + inPropertyName);
    }

  }

  public static Object getValue(Method inGetterMethod, Object inObject) {
    Object value;
    try {
      value = inGetterMethod.invoke(inObject);
    } catch (Exception inE) {
      throw BizFailure.create("Exception file getting value " + inE);
    }
    return value;

  }

  /**
   * Same search order as findSetterMethod; a miss throws, so null is returned only when inClass is
   * null.
   */
  @Nullable
  public static Method findGetterMethod(@NotNull Class<?> inClass, String inPropertyName) {
    Class<?> checkClass = inClass;
    Method getter = null;
    while (getter == null && checkClass != null && !checkClass.equals(Object.class)) {
      getter = getGetterOrNull(checkClass, inPropertyName);
      checkClass = checkClass.getSuperclass();
    }
    if (getter == null && inClass != null) {
      for (Class<?> theInterface : inClass.getInterfaces()) {
        getter = getGetterOrNull(theInterface, inPropertyName);
        if (getter != null) {
          break;
        }
      }
    }
    if (getter == null && inClass != null) {
      throw BizFailure.create(String.format(Locale.ROOT, "Could not locate getter method for property [%s#%s]",
                                             inClass.getName(), inPropertyName));
    }
    if (getter != null) {
      getter.setAccessible(true);
    }
    return getter;
  }

  private static Method getGetterOrNull(Class<?> inClass, String inPropertyName) {
    // Only "get" methods with no parameters match, so boolean "is" getters are not found; bridge
    // methods are skipped so a covariant override resolves to the declared method rather than its
    // synthetic twin.
    for (Method method : inClass.getDeclaredMethods()) {
      if (method.getParameterTypes().length == 0 &&
          !method.isBridge()) {

        String methodName = method.getName();
        if (methodName.startsWith("get")) {
          String stemName = methodName.substring(3);
          String decapitalizedStemName = Introspector.decapitalize(stemName);
          if (stemName.equals(inPropertyName) || decapitalizedStemName.equals(inPropertyName)) {
            return method;
          }
        }
      }
    }
    return null;
  }

  private static final Logger LOGGER = Logger.getLogger(ReflectionUtils.class);
}
