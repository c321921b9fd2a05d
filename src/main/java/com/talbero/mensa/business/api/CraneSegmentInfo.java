/*
 * Mutable holder that groups a crane segment id with the times of its first and last move or
 * activity; the setters store values without checking their order or nulls.
 */
package com.talbero.mensa.business.api;

import java.util.Date;

public class CraneSegmentInfo {

  private Long _segmentId;
  private Date _firstMoveOrActivityTime;
  private Date _lastMoveOrActivityTime;

  public Long getSegmentId() {
    return _segmentId;
  }

  public void setSegmentId(Long inSegmentId) {
    _segmentId = inSegmentId;
  }

  public Date getLastMoveOrActivityTime() {
    return _lastMoveOrActivityTime;
  }

  public void setLastMoveOrActivityTime(Date inLastMoveOrActivityTime) {
    _lastMoveOrActivityTime = inLastMoveOrActivityTime;
  }

  public Date getFirstMoveOrActivityTime() {
    return _firstMoveOrActivityTime;
  }

  public void setFirstMoveOrActivityTime(Date inFirstMoveOrActivityTime) {
    _firstMoveOrActivityTime = inFirstMoveOrActivityTime;
  }
}
