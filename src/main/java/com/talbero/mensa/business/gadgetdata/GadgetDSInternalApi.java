/*
 * Serves gadget data by first checking a shared gadget data cache keyed by criteria and facility.
 * On a miss it runs a business API request carrying the criteria, caches the statistic from the
 * response and returns it. The API it targets is the name given to setApiName. A failed request
 * becomes an IOException whose text comes from getStringRepresentation, which joins the translated
 * response messages.
 */
package com.talbero.mensa.business.gadgetdata;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.BiBizMetafield;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IGadgetDataCache;
import com.talbero.community.bento.BentoNode;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.IGadgetDataSource;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.internationalization.ITranslationContext;
import com.talbero.framework.util.internationalization.TranslationUtils;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GadgetDSInternalApi implements IGadgetDataSource {

  public Object fetchGadgetData(BentoNode inCriteria, UserContext inUserContext, Date inEarliestAcceptableTimestamp) throws IOException {

    Serializable facKey = ContextHelper.getFacilityKey(inUserContext);
    IGadgetDataCache cache = (IGadgetDataCache) Roastery.getBean("gadgetDataCache");
    // The cache is read only when a timestamp is given, so a null timestamp always forces a fresh
    // request; the fresh result is still stored below.
    if (inEarliestAcceptableTimestamp != null) {
      Object cachedResult = cache.getCachedResult(inCriteria, facKey.toString(), inEarliestAcceptableTimestamp);
      if (cachedResult != null) {
        return cachedResult;
      }
    }

    BizRequest request = new BizRequest(inUserContext);
    Map parameters = new HashMap();
    parameters.put(BiBizMetafield.BENTO_CRITERIA, inCriteria);
    request.addParameters(parameters);
    BizResponse response = CrudDelegate.executeBizRequest(request, _apiName);

    if (response.hasRequestFailed()) {
      throw new IOException(getStringRepresentation(response));
    }

    Object freshResult = response.getValueObject("").getFieldValue(ArgoBizMetafield.STATISTIC);

    // The stored entry is keyed by the same criteria and facility string used for the lookup
    // above, so later calls can hit it.
    cache.storeResult(inCriteria, facKey.toString(), freshResult);

    return freshResult;
  }

  /**
   * Each message becomes its severity, a space and its text translated for the current thread's
   * user. Messages are joined by newlines with none trailing, so two messages give "sev1
   * text1\nsev2 text2" and no messages give an empty string.
   */
  public static String getStringRepresentation(MessageCollector inCollector) {
    StringBuilder msgs = new StringBuilder();
    ITranslationContext translator = TranslationUtils.getTranslationContext(ContextHelper.getThreadUserContext());
    Collection<UserMessage> messages = inCollector.getMessages();
    for (UserMessage message : messages) {
      MessageLevel severity = message.getSeverity();
      String translatedMessage = translator.getMessageTranslator().getMessage(message.getMessageKey(), message.getParms());
      if (msgs.length() > 0) {
        msgs.append('\n');
      }
      msgs.append(severity).append(" ").append(translatedMessage);
    }
    return msgs.toString();
  }

  /**
   * Set the API name to invoke to get the gadget data from
   */
  public void setApiName(String inApiName) {
    _apiName = inApiName;
  }

  private String _apiName;
}
