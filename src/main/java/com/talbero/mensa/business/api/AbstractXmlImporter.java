/*
 * Base for importers that copy attributes of a JDOM element onto entity fields. Each attribute is
 * looked up under the element's own namespace, its raw text goes through a property resolver
 * chosen by target class, and the result is written with setFieldValue. The optional setters skip
 * an absent attribute and leave the field as it is, while the required setters and getters throw a
 * BizViolation. The typed wrappers only fix the target class, and the static factories build
 * violations that the caller throws.
 */
package com.talbero.mensa.business.api;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.snx.IPropertyResolver;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.util.BizViolation;

import java.util.Date;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractXmlImporter implements IXmlImporter {

  /**
   * Each typed optional wrapper passes its class to setOptionalProperty, which picks the resolver
   * for that class.
   */
  protected void setOptionalStringProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inProperty) throws BizViolation {
    setOptionalProperty(inElement, inAttributeName, inEntity, inProperty, String.class);
  }

  protected void setOptionalBooleanProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inProperty) throws BizViolation {
    setOptionalProperty(inElement, inAttributeName, inEntity, inProperty, Boolean.class);
  }

  protected void setOptionalDateProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inProperty) throws BizViolation {
    setOptionalProperty(inElement, inAttributeName, inEntity, inProperty, Date.class);
  }

  protected void setOptionalDoubleProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inProperty) throws BizViolation {
    setOptionalProperty(inElement, inAttributeName, inEntity, inProperty, Double.class);
  }

  protected void setOptionalLongProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inProperty) throws BizViolation {
    setOptionalProperty(inElement, inAttributeName, inEntity, inProperty, Long.class);
  }

  /**
   * Writes the value as given, null included, unlike the attribute-based optional setters, which
   * write nothing when the attribute is absent.
   */
  protected void setOptionalPropertyValue(Entity inEntity, MetafieldId inMetafieldId, Object inValue){
    inEntity.setFieldValue(inMetafieldId, inValue);
  }

  /**
   * A null value throws the missing-attribute violation keyed by the metafield's qualified id, not
   * by an XML attribute name, and the field is left unchanged.
   */
  protected void setRequiredPropertyValue(Entity inEntity, MetafieldId inMetafieldId, Object inValue) throws BizViolation {
    if(inValue==null){
      throw requiredAttributeNotFound(inMetafieldId.getQualifiedId());
    }
    inEntity.setFieldValue(inMetafieldId, inValue);
  }

  //******************************************* protected methods *******************************************

  protected void setOptionalProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inProperty, Class inValueClass) throws BizViolation {
    // An attribute is only found under the element's namespace; when it is not found, the entity
    // field is not touched.
    Attribute attribute = inElement.getAttribute(inAttributeName, inElement.getNamespace());

    if (attribute != null) {
      IPropertyResolver resolver = ArgoUtils.getPropertyResolver(inValueClass);
      Object propertyValue = resolver.resolve(inAttributeName, attribute.getValue());
      inEntity.setFieldValue(inProperty, propertyValue);
    }
  }

  /**
   * Missing attributes throw; when the attribute is present, the return is whatever the resolver
   * yields, which the annotation allows to be null.
   */
  @Nullable
  protected String getRequiredAttributeStringValue(Element inElement, String inAttributeName) throws BizViolation {
    return (String) getRequiredAttributeValue(inElement, inAttributeName, String.class);
  }

  @Nullable
  protected Long getRequiredAttributeLongValue(Element inElement, String inAttributeName) throws BizViolation {
    return (Long) getRequiredAttributeValue(inElement, inAttributeName, Long.class);
  }

  @Nullable
  protected Double getRequiredAttributeDoubleValue(Element inElement, String inAttributeName) throws BizViolation {
    return (Double) getRequiredAttributeValue(inElement, inAttributeName, Double.class);
  }

  @Nullable
  protected Boolean getRequiredAttributeBooleanValue(Element inElement, String inAttributeName) throws BizViolation {
    return (Boolean) getRequiredAttributeValue(inElement, inAttributeName, Boolean.class);
  }

  @Nullable
  protected Date getRequiredAttributeDateValue(Element inElement, String inAttributeName) throws BizViolation {
    return (Date) getRequiredAttributeValue(inElement, inAttributeName, Date.class);
  }

  /**
   * Typed required wrappers: they throw when the attribute is absent, otherwise they resolve and
   * write it.
   */
  protected void setRequiredBooleanProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inField) throws BizViolation {
    setRequiredProperty(inElement, inAttributeName, inEntity, inField, Boolean.class);
  }

  protected void setRequiredStringProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inField) throws BizViolation {
    setRequiredProperty(inElement, inAttributeName, inEntity, inField, String.class);
  }

  protected void setRequiredLongProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inField) throws BizViolation {
    setRequiredProperty(inElement, inAttributeName, inEntity, inField, Long.class);
  }

  protected void setRequiredDoubleProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inField) throws BizViolation {
    setRequiredProperty(inElement, inAttributeName, inEntity, inField, Double.class);
  }

  protected void setRequiredDateProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inField) throws BizViolation {
    setRequiredProperty(inElement, inAttributeName, inEntity, inField, Date.class);
  }

  protected void setRequiredProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inField) throws BizViolation {
    // The target class comes from the field's mapped type in HiberCache, so the caller does not
    // pass one.
    Class clazz = HiberCache.getFieldClass(inField.getFieldId());
    setRequiredProperty(inElement, inAttributeName, inEntity, inField, clazz);
  }

  protected void setRequiredProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inField, Class inValueClass) throws BizViolation {
    Attribute attribute = inElement.getAttribute(inAttributeName, inElement.getNamespace());
    // A missing required attribute uses the VALIDATION_REQUIRED_FIELD key, while
    // getRequiredAttributeValue and requiredAttributeNotFound use MISSING_ATTRIBUTE.
    if (attribute == null)
      throw BizViolation.create(ArgoPropertyKeys.VALIDATION_REQUIRED_FIELD, null, inAttributeName);

    IPropertyResolver resolver = ArgoUtils.getPropertyResolver(inValueClass);
    Object propertyValue = resolver.resolve(inAttributeName, attribute.getValue());
    inEntity.setFieldValue(inField, propertyValue);
  }

  /**
   * Overload for conversions that no class-based resolver covers: the caller supplies the resolver
   * directly.
   */
  protected void setOptionalProperty(Element inElement, String inAttributeName, Entity inEntity, MetafieldId inProperty, IPropertyResolver inPropertyResolver) throws BizViolation {
    Attribute attribute = inElement.getAttribute(inAttributeName, inElement.getNamespace());

    if (attribute != null) {
      Object propertyValue = inPropertyResolver.resolve(inAttributeName, attribute.getValue());
      inEntity.setFieldValue(inProperty, propertyValue);
    }
  }

  @Nullable
  protected Object getRequiredAttributeValue(Element inElement, String inAttributeName, Class inValueClass) throws BizViolation {
    Attribute attribute = inElement.getAttribute(inAttributeName, inElement.getNamespace());

    // The violation is built by the shared factory and thrown here, before any resolver is looked
    // up.
    if (attribute == null)
      throw requiredAttributeNotFound(inAttributeName);

    IPropertyResolver resolver = ArgoUtils.getPropertyResolver(inValueClass);
    return resolver.resolve(inAttributeName, attribute.getValue());
  }


  //******************************************* Global methods *******************************************
  public static BizViolation requiredAttributeNotFound(String inAttributeName) {
    // Only creates the violation; throwing it is up to the caller.
    return BizViolation.create(ArgoPropertyKeys.MISSING_ATTRIBUTE, null, inAttributeName);
  }

  /**
   * Carries both the field id and the rejected value as message arguments.
   */
  public static BizViolation invalidValue(String inFieldId, Object inValue) {
    return BizViolation.create(ArgoPropertyKeys.VALIDATION_INVALID_VALUE_FOR_FIELD, null, inFieldId, inValue);
  }

}
