/*
 * Seeds the report catalogue with twelve reports, each in two steps. The first step loads a
 * template from the class path and saves it as a report design, sometimes with a design predicate.
 * The second step registers a report definition with RTF output and its own predicate, pointing at
 * that design. createReportDesigns saves every design first and registers the definitions
 * afterwards, because each definition finds its design by the name the design was saved under. The
 * private helpers build SavedPredicate trees out of ValueHolder leaves joined under AND or OR
 * nodes. Every step has its own try/catch, so a failing report is logged and the others still run.
 */
package com.talbero.mensa.business.model;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.ReportOutputTypeEnum;
import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.reports.ReportDefinition;
import com.talbero.argo.business.reports.ReportDesign;
import com.talbero.framework.business.atoms.PredicateParmEnum;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.business.atoms.RelativeTimeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.query.business.SavedPredicate;
import com.talbero.framework.util.BeanFactoryUtil;
import com.talbero.framework.util.ValueHolder;
import com.talbero.mensa.MensaField;
import com.talbero.mensa.MensalyticsField;
import com.talbero.mensa.business.atoms.BlockTypeEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

/**
 * Holds only a resource loader and the class-path locations of the report templates.
 * createReportDesigns is the single public entry point, and it reads all of these fields.
 */
public class MensaReportDesignInitializationManager {

  /**
   * Every block catches Exception and only logs it, so no error reaches the caller. A caller
   * cannot tell from a normal return how many reports were stored; only the log shows failures.
   * The design pass must stay ahead of the definition pass, because the definitions look up
   * designs that the first pass saves.
   */
  public void createReportDesigns() {
      /**************************************************
       * Vessel Statistics
       **************************************************/
      try {

          // Each design block takes the same steps. It resolves the path field through
          // BeanFactoryUtil.getClassPathFileName and the resource loader, opens the stream, and
          // turns it into text as an argument of the design call. If the file is absent, the
          // Spring Resource contract makes getInputStream throw. The catch below takes that
          // exception, so only this report's design is skipped.
          Resource digesterRes = _resourceLoader.getResource(BeanFactoryUtil.getClassPathFileName(_reportVesselStatistics));
          // Java evaluates inputStreamToString(inputStream) before updateOrCreateReportDesign is
          // entered. The stream is therefore fully read and closed inside that helper, and the
          // design call receives finished text rather than an open stream.
          InputStream inputStream = digesterRes.getInputStream();
          // Vessel Statistics, Crane Statistics and Vessels On Berth all take their design
          // predicate from craneSequencePredicate. Editing that helper changes the stored filter
          // of all three designs.
          SavedPredicate predicate = craneSequencePredicate();
          // The first argument is the name the definition phase looks up at line 228. The design
          // stores the template text read by inputStreamToString.
          ReportDesign.updateOrCreateReportDesign("Vessel Statistics", "VesselCraneStatistics",
                  "VesselCraneStatistics", ScopeEnum.OPERATOR, ScopeEnum.OPERATOR, ScopeEnum.YARD, inputStreamToString(inputStream), predicate);

      }
      catch (Exception e) {
          // The message names the report so that a failed block can be found in the log. Execution
          // moves on to the next report, and the matching definition in the second pass still runs
          // its lookup for this name.
          LOGGER.error("Problem when creating database entry for report design: VESSEL STATISTICS", e);
      }
      
      /**************************************************
       * Crane Statistics
       **************************************************/
      try {

          // Reads a different template file from Vessel Statistics but passes the same two
          // "VesselCraneStatistics" strings and the same predicate helper. The two designs differ
          // only in their name and template text.
          Resource digesterRes = _resourceLoader.getResource(BeanFactoryUtil.getClassPathFileName(_reportCraneStatistics));
          InputStream inputStream = digesterRes.getInputStream();
          SavedPredicate predicate = craneSequencePredicate();
          ReportDesign.updateOrCreateReportDesign("Crane Statistics", "VesselCraneStatistics",
                  "VesselCraneStatistics", ScopeEnum.OPERATOR, ScopeEnum.OPERATOR, ScopeEnum.YARD, inputStreamToString(inputStream), predicate);

      }
      catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report design: CRANE STATISTICS", e);
      }
      
      /**************************************************
       * Crane Activity Statistics
       **************************************************/
      try {

          // This design and six later ones (the three yard designs, Yard Rehandle, Moving Che
          // Productivity and Move Count by Pow by CHE) pass null instead of a design predicate.
          // For these, the only filter this class sets is the one given to their definitions in
          // the second pass.
          Resource digesterRes = _resourceLoader.getResource(BeanFactoryUtil.getClassPathFileName(_reportCraneStatisticsActivity));
          InputStream inputStream = digesterRes.getInputStream();
          ReportDesign.updateOrCreateReportDesign("Crane Statistics Activity", "CraneActivity",
                  "CraneActivityStatistics", ScopeEnum.OPERATOR, ScopeEnum.OPERATOR, ScopeEnum.YARD, inputStreamToString(inputStream), null);

      }
      catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report design: CRANE ACTIVITY STATISTICS", e);
      }
      
      /**************************************************
       * Move Count Summary
       **************************************************/
      try {

          // Move Count Summary and Move Count by Line both pass the "MoveRecord" strings and a
          // moveStagePredicate filter. Apart from their names, only the template file tells them
          // apart.
          Resource digesterRes = _resourceLoader.getResource(BeanFactoryUtil.getClassPathFileName(_reportMoveCountSummary));
          InputStream inputStream = digesterRes.getInputStream();
          SavedPredicate predicate = moveStagePredicate();
          ReportDesign.updateOrCreateReportDesign("Move Count Summary", "MoveRecord",
                  "MoveRecord", ScopeEnum.OPERATOR, ScopeEnum.OPERATOR, ScopeEnum.YARD, inputStreamToString(inputStream), predicate);

      }
      catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report design: MOVE COUNT SUMMARY", e);
      }
      
      /**************************************************
       * Move Count by Line
       **************************************************/
      try {

          // The name is spelled with a lowercase "by", and the lookup in the definition pass uses
          // the same spelling. Both strings must stay identical for the definition to find this
          // design.
          Resource digesterRes = _resourceLoader.getResource(BeanFactoryUtil.getClassPathFileName(_reportMoveCountByLine));
          InputStream inputStream = digesterRes.getInputStream();
          SavedPredicate predicate = moveStagePredicate();
          ReportDesign.updateOrCreateReportDesign("Move Count by Line", "MoveRecord",
                  "MoveRecord", ScopeEnum.OPERATOR, ScopeEnum.OPERATOR, ScopeEnum.YARD, inputStreamToString(inputStream), predicate);

      }
      catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report design: MOVE COUNT BY LINE", e);
      }


       /**************************************************
       * Vessels On Berth
       **************************************************/
      try {

          // The second string "VesselsOnBerth" differs from the third, "VesselCraneStatistics". In
          // the other two vessel designs both strings are the same.
          Resource digesterRes = _resourceLoader.getResource(BeanFactoryUtil.getClassPathFileName(_reportVesselsOnBerth));
          InputStream inputStream = digesterRes.getInputStream();
          SavedPredicate predicate = craneSequencePredicate();
          ReportDesign.updateOrCreateReportDesign("Vessels On Berth", "VesselsOnBerth",
                  "VesselCraneStatistics", ScopeEnum.OPERATOR, ScopeEnum.OPERATOR, ScopeEnum.YARD, inputStreamToString(inputStream), predicate);

      }
      catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report design: VESSELS ON BERTH", e);
      }

       /**************************************************
       * Stack Block Utilization
       **************************************************/
      try {

          // In the three yard designs the first two strings carry the same text and the third is
          // "YardBlockStatistics". Their row filters come from yardDetailsPredicate and
          // dailyYardAveragePredicate in the second pass.
          Resource digesterRes = _resourceLoader.getResource(BeanFactoryUtil.getClassPathFileName(_reportYardStackBlockUtilization));
          InputStream inputStream = digesterRes.getInputStream();
          ReportDesign.updateOrCreateReportDesign("Yard Stack Block Utilization", "Yard Stack Block Utilization",
                  "YardBlockStatistics", ScopeEnum.OPERATOR, ScopeEnum.OPERATOR, ScopeEnum.YARD, inputStreamToString(inputStream), null);

      }
      catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report design: STACK BLOCK UTILIZATION", e);
      }

       /**************************************************
       * Reefer PlugUtilization
       **************************************************/
      try {

          Resource digesterRes = _resourceLoader.getResource(BeanFactoryUtil.getClassPathFileName(_reportYardReeferPlugUtilization));
          InputStream inputStream = digesterRes.getInputStream();
          ReportDesign.updateOrCreateReportDesign("Yard Reefer Plug Utilization", "Yard Reefer Plug Utilization",
                  "YardBlockStatistics", ScopeEnum.OPERATOR, ScopeEnum.OPERATOR, ScopeEnum.YARD, inputStreamToString(inputStream), null);

      }
      catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report design: REEFER PLUG UTILIZATION", e);
      }

      /**************************************************
      * Average Daily Yard Report
      **************************************************/
     try {

         // Reads the template named by _reportAverageDailtyYardUtilization. This design is later
         // paired with dailyYardAveragePredicate, which needs no input from whoever runs the
         // report.
         Resource digesterRes = _resourceLoader.getResource(BeanFactoryUtil.getClassPathFileName(_reportAverageDailtyYardUtilization));
         InputStream inputStream = digesterRes.getInputStream();
         ReportDesign.updateOrCreateReportDesign("Average Daily Yard Utilization Report", "Average Daily Yard Utilization Report",
                 "YardBlockStatistics", ScopeEnum.OPERATOR, ScopeEnum.OPERATOR, ScopeEnum.YARD, inputStreamToString(inputStream), null);

     }
     catch (Exception e) {
         LOGGER.error("Problem when creating database entry for report design: AVERAGE DAILY YARD UTILIZATION REPORT", e);
     }

      /**************************************************
       * Yard Rehandle Summary Report
       **************************************************/
      try {

          // The third argument is "MoveRecord", as in the two move-count designs, but no design
          // predicate is passed. The date range and move filter come only from
          // yardRehandlePredicate on the definition.
          Resource digesterRes = _resourceLoader.getResource(BeanFactoryUtil.getClassPathFileName(_reportYardRehandle));
          InputStream inputStream = digesterRes.getInputStream();
          ReportDesign.updateOrCreateReportDesign("Yard Rehandle Report", "Yard Rehandle Report",
                "MoveRecord", ScopeEnum.OPERATOR, ScopeEnum.OPERATOR, ScopeEnum.YARD, inputStreamToString(inputStream), null);

      }
      catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report design: YARD REHANDLE REPORT", e);
      }
      /**************************************************
       * Moving Che Productivity Analysis Report
       **************************************************/
      try {

          // The first argument is the upper-case "MOVING CHE PRODUCTIVITY ANALYSIS" while the
          // second is mixed case. The definition pass looks the design up by the upper-case form.
          Resource digesterRes = _resourceLoader.getResource(BeanFactoryUtil.getClassPathFileName(_movingCheProductivityPath));
          InputStream inputStream = digesterRes.getInputStream();
          ReportDesign.updateOrCreateReportDesign("MOVING CHE PRODUCTIVITY ANALYSIS", "Moving che productivity analysis",
                "CheTripStatistics", ScopeEnum.OPERATOR, ScopeEnum.OPERATOR, ScopeEnum.YARD, inputStreamToString(inputStream), null);

      }
      catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report design:MOVING CHE PRODUCTIVITY ANALYSIS", e);
      }
    /**************************************************
       * Move count By Pow By Che Report
       **************************************************/
      try {

          // Its definition filters on CMS_ fields through moveCountByPowByChePredicate. The Moving
          // CHE report filters on CTS_ fields through cheTripProductivityPredicate.
          Resource digesterRes = _resourceLoader.getResource(BeanFactoryUtil.getClassPathFileName(_moveCountByPowByChe));
          InputStream inputStream = digesterRes.getInputStream();
          ReportDesign.updateOrCreateReportDesign("MOVE COUNT BY POW BY CHE", "Move Count by Pow by CHE",
                "CheMoveStatistics", ScopeEnum.OPERATOR, ScopeEnum.OPERATOR, ScopeEnum.YARD, inputStreamToString(inputStream), null);

      }
      catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report design:MOVE COUNT BY POW BY CHE", e);
      }
      
      
 
       /**************************************************
       * Vessel Statistics
       **************************************************/
      try{
          // The second pass starts here. Each block finds the saved design by name in OPERATOR
          // scope and hands it to updateOrCreateReportDefinition. The lookup string must match,
          // character for character, the name the first pass saved the design under.
          ReportDesign rd = ReportDesign.findReportDesign("Vessel Statistics", ScopeEnum.OPERATOR);
          // Vessel and Crane Statistics pass VCS_CARRIER, Crane Statistics Activity passes
          // CACT_CARRIER, and the two move-count reports pass MVRC_CARRIER. These are the same
          // field families their design predicates use.
          SavedPredicate predicate = carrierPredicate(MensaField.VCS_CARRIER);
          // The definition name and the second string are the same here. Every definition in this
          // pass requests ReportOutputTypeEnum.RTF.
          ReportDefinition.updateOrCreateReportDefinition("Vessel Statistics", "Vessel Statistics", rd, ReportOutputTypeEnum.RTF, predicate);
      } catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report definition: VESSEL STATISTICS", e);
      }

       /**************************************************
       * Crane Statistics
       **************************************************/
      try{
          ReportDesign rd = ReportDesign.findReportDesign("Crane Statistics", ScopeEnum.OPERATOR);
          SavedPredicate predicate = carrierPredicate(MensaField.VCS_CARRIER);
          ReportDefinition.updateOrCreateReportDefinition("Crane Statistics", "Crane Statistics", rd, ReportOutputTypeEnum.RTF, predicate);
      } catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report definition: CRANE STATISTICS", e);
      }

       /**************************************************
       * Crane Statistics Activity
       **************************************************/
      try{
          ReportDesign rd = ReportDesign.findReportDesign("Crane Statistics Activity", ScopeEnum.OPERATOR);
          // The carrier field here comes from MensalyticsField, while the other carrier
          // definitions use MensaField constants.
          SavedPredicate predicate = carrierPredicate(MensalyticsField.CACT_CARRIER);
          ReportDefinition.updateOrCreateReportDefinition("Crane Statistics Activity", "Crane Statistics Activity", rd, ReportOutputTypeEnum.RTF, predicate);
      } catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report definition: CRANE STATISTICS ACTIVITY", e);
      }

      /**************************************************
       * Move Count Summary
       **************************************************/
      try{
          ReportDesign rd = ReportDesign.findReportDesign("Move Count Summary", ScopeEnum.OPERATOR);
          SavedPredicate predicate = carrierPredicate(MensaField.MVRC_CARRIER);
          ReportDefinition.updateOrCreateReportDefinition("Move Count Summary", "Move Count Summary", rd, ReportOutputTypeEnum.RTF, predicate);
      } catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report definition: MOVE COUNT SUMMARY", e);
      }
      
      /**************************************************
       * Move Count By Line
       **************************************************/
      try{
          ReportDesign rd = ReportDesign.findReportDesign("Move Count by Line", ScopeEnum.OPERATOR);
          SavedPredicate predicate = carrierPredicate(MensaField.MVRC_CARRIER);
          ReportDefinition.updateOrCreateReportDefinition("Move Count by Line", "Move Count by Line", rd, ReportOutputTypeEnum.RTF, predicate);
      } catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report definition: MOVE COUNT BY LINE", e);
      }

       /**************************************************
       * Vessels On Berth
       **************************************************/
      try{
          ReportDesign rd = ReportDesign.findReportDesign("Vessels On Berth", ScopeEnum.OPERATOR);
          // Unlike the other vessel definitions, this one has no required parameter.
          // vesselsOnBerthPredicate filters on visit phase alone.
          SavedPredicate predicate = vesselsOnBerthPredicate();
          ReportDefinition.updateOrCreateReportDefinition("Vessels On Berth", "Vessels On Berth", rd, ReportOutputTypeEnum.RTF, predicate);
      } catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report definition: Vessels On Berth", e);
      }

       /**************************************************
       * Stack Block Utilization
       **************************************************/
      try{
          ReportDesign rd = ReportDesign.findReportDesign("Yard Stack Block Utilization", ScopeEnum.OPERATOR);
          // Stack Block and Reefer Plug share the same predicate shape. Each block calls
          // yardDetailsPredicate anew, so each definition gets its own SavedPredicate object.
          SavedPredicate predicate = yardDetailsPredicate();
          ReportDefinition.updateOrCreateReportDefinition("Yard Stack Block Utilization", "Yard Stack Block Utilization", rd, ReportOutputTypeEnum.RTF, predicate);
      } catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report definition: STACK BLOCK UTILIZATION", e);
      }  
      
      /**************************************************
       * Reefer Plug Utilization
       **************************************************/
      try{
          ReportDesign rd = ReportDesign.findReportDesign("Yard Reefer Plug Utilization", ScopeEnum.OPERATOR);
          SavedPredicate predicate = yardDetailsPredicate();
          ReportDefinition.updateOrCreateReportDefinition("Yard Reefer Plug Utilization", "Yard Reefer Plug Utilization", rd, ReportOutputTypeEnum.RTF, predicate);
      } catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report definition: REEFER PLUG UTILIZATION", e);
      }

     /**************************************************
       * Daily Average Yard Utilization Report
       **************************************************/
      try{
          ReportDesign rd = ReportDesign.findReportDesign("Average Daily Yard Utilization Report", ScopeEnum.OPERATOR);
          // Differs from the two yard definitions above only in its time leaf. It uses a fixed
          // last-seven-days window instead of a required "Extracted Date".
          SavedPredicate predicate = dailyYardAveragePredicate();
          ReportDefinition.updateOrCreateReportDefinition("Average Daily Yard Utilization Report", "Average Daily Yard Utilization Report", rd, ReportOutputTypeEnum.RTF, predicate);
      } catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report definition: AVERAGE DAILY YARD UTILIZATION REPORT", e);
      }

      /**************************************************
       * Yard Rehandling Summary Report
       **************************************************/
      try{
          ReportDesign rd = ReportDesign.findReportDesign("Yard Rehandle Report", ScopeEnum.OPERATOR);
          // The rehandle design was stored with a null predicate, so this definition predicate
          // carries both the date range and the move-kind filter.
          SavedPredicate predicate = yardRehandlePredicate();
          ReportDefinition.updateOrCreateReportDefinition("Yard Rehandle Report", "Yard Rehandle Report", rd, ReportOutputTypeEnum.RTF, predicate);
      } catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report definition:YARD REHANDLE REPORT", e);
      }
      /******************************************************
       * Moving Che Productivity Analysis 
       *****************************************************/
      try{
          ReportDesign rd = ReportDesign.findReportDesign("MOVING CHE PRODUCTIVITY ANALYSIS", ScopeEnum.OPERATOR);
          // The lookup uses the upper-case design name, while the definition's second string keeps
          // the mixed-case form used when the design was saved.
          SavedPredicate predicate = cheTripProductivityPredicate();
          ReportDefinition.updateOrCreateReportDefinition("MOVING CHE PRODUCTIVITY ANALYSIS", "Moving che productivity analysis", rd, ReportOutputTypeEnum.RTF, predicate);
      } catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report definition: MOVING CHE PRODUCTIVITY ANALYSIS", e);
      }
      /******************************************************
       * Move Count By Pow By Che
       *****************************************************/
      try{
          ReportDesign rd = ReportDesign.findReportDesign("MOVE COUNT BY POW BY CHE", ScopeEnum.OPERATOR);
          // As in the CHE productivity block, the name is upper case and the descriptive string is
          // mixed case. The predicate brings its own From/To dates plus optional CHE kind and POW
          // parameters.
          SavedPredicate predicate = moveCountByPowByChePredicate();
          ReportDefinition.updateOrCreateReportDefinition("MOVE COUNT BY POW BY CHE", "Move Count by Pow by CHE", rd, ReportOutputTypeEnum.RTF, predicate);
      } catch (Exception e) {
          LOGGER.error("Problem when creating database entry for report definition: MOVE COUNT BY POW BY CHE", e);
      }
  }
  

  //----------------------------------------------------------------------------
  //  Utility methods
  //----------------------------------------------------------------------------

  private String inputStreamToString(InputStream inInputStream) {

      // The InputStreamReader is built with UTF-8, so the template bytes are decoded the same way
      // regardless of the platform default encoding.
      BufferedReader input = new BufferedReader(new InputStreamReader(inInputStream, Charset.forName("UTF-8")));
      // Collects the whole template in memory. Callers pass the result straight into the design
      // row, so the text must be complete before it is handed on.
      StringBuffer buffer = new StringBuffer();
      try {
          String line;
          // readLine strips "\n", "\r" or "\r\n" line ends, and each line is written back with a
          // single '\n'. Example: the bytes "a\r\nb" become "a\nb\n". Line ends are normalised,
          // and a final newline is added even when the file lacked one.
          while ((line = input.readLine()) != null) {
              buffer.append(line).append('\n');
          }
      } catch (Exception e) {
          // A read failure is logged but not rethrown. The method then returns whatever lines were
          // read before the error, and an empty stream gives "".
          LOGGER.error("Problem occured while reading xml design content", e);
      } finally {
          try {
              // Closing the BufferedReader also closes the wrapped InputStreamReader and the
              // caller's InputStream. Callers therefore do not close the stream themselves, and a
              // failure on close is ignored.
              input.close();
          } catch (IOException ignore) {
          }
      }
      return buffer.toString();
  }

  /**
   * Builds the shared design filter for the VCS-based designs. It is one equality leaf on
   * VCS_SEQUENCE and asks for no user parameter.
   */
  private SavedPredicate craneSequencePredicate() {
      // The leaf compares VCS_SEQUENCE with the integer 1 using EQ, and PredicateParmEnum.NO_PARM
      // means the value is fixed rather than prompted.
      ValueHolder craneSequence = SavedPredicate.createPredicateValueHolder(
              MensaField.VCS_SEQUENCE, PredicateVerbEnum.EQ, 1, 1, 0, false, PredicateParmEnum.NO_PARM, null, null);
      // Wraps the single leaf in an AND group with one child. carrierPredicate and
      // vesselsOnBerthPredicate use the same wrapping, so each returned SavedPredicate has a group
      // node at its root.
      ValueHolder seq = SavedPredicate.createPredicateValueHolder(null, PredicateVerbEnum.AND, null, null, 1, false, PredicateParmEnum.NO_PARM, null, new ValueHolder[]{craneSequence});
      return new SavedPredicate(seq);
  }

  /**
   * Builds (discharge kind AND a discharge stage) OR (load or shift-on-board kind AND COMPLETE
   * stage). For example, a VeslDisch move at CARRY_UNDERWAY matches through the first branch,
   * while a VeslLoad move at CARRY_UNDERWAY matches neither branch because loads need COMPLETE.
   */
  private SavedPredicate moveStagePredicate() {
      ValueHolder dsch = SavedPredicate.createPredicateValueHolder(
              MensaField.MVRC_MOVE_KIND, PredicateVerbEnum.EQ, WiMoveKindEnum.VeslDisch, WiMoveKindEnum.VeslDisch, 0, false, PredicateParmEnum.NO_PARM, null, null);
      // Five stages are accepted for discharges: CARRY_READY, CARRY_COMPLETE, CARRY_UNDERWAY,
      // COMPLETE and PUT_UNDERWAY. Any other stage drops a discharge move.
      ValueHolder dschKind = SavedPredicate.createPredicateValueHolder(
              MensaField.MVRC_MOVE_STAGE, PredicateVerbEnum.IN, new Object[]{WiMoveStageEnum.CARRY_READY, WiMoveStageEnum.CARRY_COMPLETE, WiMoveStageEnum.CARRY_UNDERWAY, WiMoveStageEnum.COMPLETE, WiMoveStageEnum.PUT_UNDERWAY}, "DischTypeComplete", 1, false, PredicateParmEnum.NO_PARM, null, null);
      // The discharge branch ANDs the stage and kind leaves, so both conditions must hold for the
      // same move record.
      ValueHolder dschStage = SavedPredicate.createPredicateValueHolder(null, PredicateVerbEnum.AND, null, null, 0, false, PredicateParmEnum.NO_PARM, null, new ValueHolder[]{dschKind, dsch});

      ValueHolder load = SavedPredicate.createPredicateValueHolder(
              MensaField.MVRC_MOVE_KIND, PredicateVerbEnum.IN, new Object[]{WiMoveKindEnum.VeslLoad, WiMoveKindEnum.ShiftOnBoard}, "MoveKind", 0, false, PredicateParmEnum.NO_PARM, null, null);
      ValueHolder loadKind = SavedPredicate.createPredicateValueHolder(
              MensaField.MVRC_MOVE_STAGE, PredicateVerbEnum.EQ, WiMoveStageEnum.COMPLETE, WiMoveStageEnum.COMPLETE, 1, false, PredicateParmEnum.NO_PARM, null, null);
      // The load branch accepts VeslLoad and ShiftOnBoard, but only once the stage is COMPLETE.
      ValueHolder loadStage = SavedPredicate.createPredicateValueHolder(null, PredicateVerbEnum.AND, null, null, 1, false, PredicateParmEnum.NO_PARM, null, new ValueHolder[]{load, loadKind});

      // The root OR lets a record pass through either branch. A move kind outside VeslDisch,
      // VeslLoad and ShiftOnBoard matches neither branch.
      ValueHolder stage = SavedPredicate.createPredicateValueHolder(null, PredicateVerbEnum.OR, null, null, 1, false, PredicateParmEnum.NO_PARM, null, new ValueHolder[]{dschStage, loadStage});
      return new SavedPredicate(stage);
  }

  /**
   * Builds a one-leaf filter on whichever carrier field the caller passes. The same shape serves
   * the VCS, CACT and MVRC based definitions.
   */
  private SavedPredicate carrierPredicate(MetafieldId inMensalyticsField) {
      // No fixed value is supplied. REQUIRED_PARM with the label "Vessel" marks this leaf as one
      // that needs a value when the report is run.
      ValueHolder craneSequence = SavedPredicate.createPredicateValueHolder(
              inMensalyticsField, PredicateVerbEnum.EQ, null, null, 0, false, PredicateParmEnum.REQUIRED_PARM, "Vessel", null);
      ValueHolder seq = SavedPredicate.createPredicateValueHolder(null, PredicateVerbEnum.AND, null, null, 1, false, PredicateParmEnum.NO_PARM, null,
              new ValueHolder[]{craneSequence});

      return new SavedPredicate(seq);
  }

  private SavedPredicate vesselsOnBerthPredicate() {
      // The compound metafield joins VCS_CARRIER to ArgoField.CV_VISIT_PHASE, so the phase is read
      // through the carrier rather than from a column on the statistics record.
      MetafieldId compMetafield = MetafieldIdFactory.getCompoundMetafieldId(MensaField.VCS_CARRIER, ArgoField.CV_VISIT_PHASE);
      // A visit in ARRIVED, WORKING or COMPLETE phase passes, and any other phase is dropped.
      // There is no parameter, so the filter is the same on every run.
      ValueHolder vesselPhase = SavedPredicate.createPredicateValueHolder(
              compMetafield, PredicateVerbEnum.IN, new Object[]{CarrierVisitPhaseEnum.ARRIVED,CarrierVisitPhaseEnum.WORKING,CarrierVisitPhaseEnum.COMPLETE}, "ARRIVED, WORKING, COMPLETE", 0, false, PredicateParmEnum.NO_PARM, null, null);
      ValueHolder phase = SavedPredicate.createPredicateValueHolder(null, PredicateVerbEnum.AND, null, null, 1, false, PredicateParmEnum.NO_PARM, null,
              new ValueHolder[]{vesselPhase});
      return new SavedPredicate(phase);
  }
  private SavedPredicate yardDetailsPredicate()   {
      // The compound path leads from the yard block statistics record through its yard block to
      // YB_BLOCK_TYPE.
      MetafieldId compMetafield = MetafieldIdFactory.getCompoundMetafieldId(MensaField.YBS_YARD_BLOCK ,  MensaField.YB_BLOCK_TYPE);
      // The extraction time must equal a value supplied at run time under the label "Extracted
      // Date". REQUIRED_PARM leaves the value empty here.
      ValueHolder yardInputFromTime = SavedPredicate.createPredicateValueHolder(
              MensaField.YBS_TIME_EXTRACTED, PredicateVerbEnum.EQ, null, null, 0, false, PredicateParmEnum.REQUIRED_PARM, "Extracted Date", null);
      // NE HEAP drops every block whose type is HEAP, so heap blocks never count toward the stack
      // block or reefer plug figures.
      ValueHolder blockType = SavedPredicate.createPredicateValueHolder(
                 compMetafield, PredicateVerbEnum.NE, BlockTypeEnum.HEAP, BlockTypeEnum.HEAP, 1, false, PredicateParmEnum.NO_PARM, null, null);
      ValueHolder yard = SavedPredicate.createPredicateValueHolder(null, PredicateVerbEnum.AND, null, null, 1, false, PredicateParmEnum.NO_PARM, null,
              new ValueHolder[]{yardInputFromTime,blockType});
      return new SavedPredicate(yard);
  }
  private SavedPredicate dailyYardAveragePredicate()   {
      MetafieldId compMetafield = MetafieldIdFactory.getCompoundMetafieldId(MensaField.YBS_YARD_BLOCK ,  MensaField.YB_BLOCK_TYPE);
      // TIME_IS with LAST_SEVEN_DAYS fixes the window in the predicate itself, so this report has
      // no required parameter. The HEAP exclusion below is the same as in yardDetailsPredicate.
      ValueHolder yardInputToTime = SavedPredicate.createPredicateValueHolder(
              MensaField.YBS_TIME_EXTRACTED, PredicateVerbEnum.TIME_IS, RelativeTimeEnum.LAST_SEVEN_DAYS, RelativeTimeEnum.LAST_SEVEN_DAYS, 0, false, PredicateParmEnum.NO_PARM, null, null);
      ValueHolder blockType = SavedPredicate.createPredicateValueHolder(
                 compMetafield, PredicateVerbEnum.NE, BlockTypeEnum.HEAP, BlockTypeEnum.HEAP, 1, false, PredicateParmEnum.NO_PARM, null, null);
      ValueHolder yard = SavedPredicate.createPredicateValueHolder(null, PredicateVerbEnum.AND, null, null, 1, false, PredicateParmEnum.NO_PARM, null,
              new ValueHolder[]{yardInputToTime, blockType});
      return new SavedPredicate(yard);
  }
  private SavedPredicate yardRehandlePredicate()   {
      // The put time must fall strictly between two run-time values labelled "FromDate" and
      // "ToDate". AFTER and BEFORE are the verbs used for the two ends.
      ValueHolder yardInputFromTime = SavedPredicate.createPredicateValueHolder(
              MensaField.MVRC_TIME_PUT, PredicateVerbEnum.AFTER, null, null, 0, false, PredicateParmEnum.REQUIRED_PARM, "FromDate", null);
      ValueHolder yardInputToTime = SavedPredicate.createPredicateValueHolder(
              MensaField.MVRC_TIME_PUT, PredicateVerbEnum.BEFORE, null, null, 1, false, PredicateParmEnum.REQUIRED_PARM, "ToDate", null);
       // The two time leaves are grouped under their own AND, so the range is applied as one unit
       // next to the move filter.
       ValueHolder duration = SavedPredicate.createPredicateValueHolder(null, PredicateVerbEnum.AND, null, null, 0, false, PredicateParmEnum.NO_PARM, null,
              new ValueHolder[]{yardInputFromTime,yardInputToTime});

      ValueHolder moveKind = SavedPredicate.createPredicateValueHolder(
              MensaField.MVRC_MOVE_KIND, PredicateVerbEnum.EQ, WiMoveKindEnum.VeslLoad, WiMoveKindEnum.VeslLoad, 0, false, PredicateParmEnum.NO_PARM, null, null);
      ValueHolder moveStage = SavedPredicate.createPredicateValueHolder(
              MensaField.MVRC_MOVE_STAGE, PredicateVerbEnum.EQ, WiMoveStageEnum.COMPLETE, WiMoveStageEnum.COMPLETE , 1, false, PredicateParmEnum.NO_PARM, null, null);
      // Only VeslLoad moves at stage COMPLETE are kept. This is narrower than moveStagePredicate,
      // which also admits ShiftOnBoard and several discharge stages.
      ValueHolder move = SavedPredicate.createPredicateValueHolder(null, PredicateVerbEnum.AND, null, null, 1, false, PredicateParmEnum.NO_PARM, null, new ValueHolder[]{moveKind, moveStage});

      // The root AND requires a record to satisfy both the time range and the load-complete
      // condition.
      ValueHolder rehandle = SavedPredicate.createPredicateValueHolder(null, PredicateVerbEnum.AND, null, null, 1, false, PredicateParmEnum.NO_PARM, null, new ValueHolder[]{duration, move});

      return new SavedPredicate(rehandle);
  }
  private SavedPredicate cheTripProductivityPredicate(){
      // new Date() is evaluated each time this method runs. The date placed in the leaf is the
      // moment initialization ran, not the time the report is later executed.
      ValueHolder fromTime = SavedPredicate.createPredicateValueHolder(
              MensaField.CTS_LAST_CONTAINER_OFF_TIME, PredicateVerbEnum.GT, null, new Date(), 0, false, PredicateParmEnum.REQUIRED_PARM, "FromDate", null);
      ValueHolder toTime = SavedPredicate.createPredicateValueHolder(
              MensaField.CTS_LAST_CONTAINER_OFF_TIME, PredicateVerbEnum.LT, null, new Date(), 1, false, PredicateParmEnum.REQUIRED_PARM, "ToDate", null);
      // MoveKind and CheKind are OPTIONAL_PARM leaves, while FromDate and ToDate above are
      // REQUIRED_PARM.
      ValueHolder moveKind = SavedPredicate.createPredicateValueHolder(
              MensaField.CTS_MOVE_KIND, PredicateVerbEnum.EQ, null, null, 2, false, PredicateParmEnum.OPTIONAL_PARM, "MoveKind", null);
      ValueHolder cheType = SavedPredicate.createPredicateValueHolder(
              MensaField.CTS_CHE_TYPE, PredicateVerbEnum.EQ, null, null, 3, false, PredicateParmEnum.OPTIONAL_PARM, "CheKind", null);
       // The field is given as the string path "ctsChe.cheOperatingMode" rather than a MensaField
       // constant, so the compiler does not check it. The leaf accepts operating-mode values 2 and
       // 3 with a fixed list and no parameter.
       ValueHolder cheOperatingMode = SavedPredicate.createPredicateValueHolder(
               MetafieldIdFactory.valueOf("ctsChe.cheOperatingMode"), PredicateVerbEnum.IN, new Object[]{2,3}, "[Truck, Self Complete]", 4, false, PredicateParmEnum.NO_PARM, null, null);

      // All five leaves sit under one AND. Every condition, including any optional value supplied
      // at run time, must hold for a trip record to be counted.
      ValueHolder cheMove = SavedPredicate.createPredicateValueHolder(
              null, PredicateVerbEnum.AND, null, null , 1, false, PredicateParmEnum.NO_PARM , null,
              new ValueHolder[]{fromTime, toTime, moveKind,cheType,cheOperatingMode});
      return new SavedPredicate(cheMove);
  }
  private SavedPredicate moveCountByPowByChePredicate(){
      // The CHE type is reached through CMS_CHE_TRIP, because the move-statistics record links to
      // a trip that carries CTS_CHE_TYPE.
      MetafieldId cheTypeMetafield = MetafieldIdFactory.getCompoundMetafieldId(MensaField.CMS_CHE_TRIP, MensaField.CTS_CHE_TYPE);
      // As in cheTripProductivityPredicate, the dates from new Date() are fixed when this method
      // runs. FromDate and ToDate are required.
      ValueHolder fromTime = SavedPredicate.createPredicateValueHolder(
              MensaField.CMS_CONTAINER_OFF_TIME, PredicateVerbEnum.GT, null, new Date(), 0, false, PredicateParmEnum.REQUIRED_PARM, "FromDate", null);
      ValueHolder toTime = SavedPredicate.createPredicateValueHolder(
              MensaField.CMS_CONTAINER_OFF_TIME, PredicateVerbEnum.LT, null, new Date(), 1, false, PredicateParmEnum.REQUIRED_PARM, "ToDate", null);
      ValueHolder cheType = SavedPredicate.createPredicateValueHolder(
              cheTypeMetafield, PredicateVerbEnum.EQ, null, null, 2, false, PredicateParmEnum.OPTIONAL_PARM, "CheKind", null);
      // ChePow is an optional parameter on CMS_POW. If no value is given, the remaining leaves
      // still apply.
      ValueHolder chePow = SavedPredicate.createPredicateValueHolder(
              MensaField.CMS_POW, PredicateVerbEnum.EQ, null, null, 3, false, PredicateParmEnum.OPTIONAL_PARM, "ChePow", null);
       // The string path goes through cmsCheTrip to the CHE's operating mode. It accepts values 1,
       // 2 and 3, one more than the {2, 3} list in cheTripProductivityPredicate.
       ValueHolder cheOperatingMode = SavedPredicate.createPredicateValueHolder(
               MetafieldIdFactory.valueOf("cmsCheTrip.ctsChe.cheOperatingMode"), PredicateVerbEnum.IN, new Object[]{1,2,3}, "[Require Handler, Truck, Self Complete]", 4, false, PredicateParmEnum.NO_PARM, null, null);
      ValueHolder cheMove = SavedPredicate.createPredicateValueHolder(
              null, PredicateVerbEnum.AND, null, null , 1, false, PredicateParmEnum.NO_PARM , null,
              new ValueHolder[]{fromTime, toTime,cheType,chePow,cheOperatingMode});
      return new SavedPredicate(cheMove);
  }

  /**
   * Public, static and not final, so any code can read or reassign this id string.
   */
  public static String BEAN_ID = "reportDesignInitManager";

  private static final Logger LOGGER = Logger.getLogger(MensaReportDesignInitializationManager.class);
  /**
   * A DefaultResourceLoader created per instance. It resolves each template location after
   * BeanFactoryUtil.getClassPathFileName has converted the path.
   */
  private ResourceLoader _resourceLoader = new DefaultResourceLoader();


  /**
   * Each path field is read by exactly one design block in createReportDesigns. Changing a path
   * affects only that report's template, and a wrong path shows up only as a logged error.
   */
  private String _reportVesselStatistics = "/reporting/jaspertemplates/VesselStatistics.xml";
  private String _reportCraneStatistics = "/reporting/jaspertemplates/CraneStatistics.xml";
  private String _reportCraneStatisticsActivity = "/reporting/jaspertemplates/CraneStatisticsActivity.xml";
  private String _reportMoveCountSummary = "/reporting/jaspertemplates/MoveCountSummary.xml";
  private String _reportMoveCountByLine = "/reporting/jaspertemplates/MoveCountByLine.xml";
  private String _reportVesselsOnBerth = "/reporting/jaspertemplates/VesselsOnBerth.xml";
  private String _reportYardStackBlockUtilization = "/reporting/jaspertemplates/StackBlockUtilization.xml";
  private String _reportYardReeferPlugUtilization = "/reporting/jaspertemplates/ReeferPlugUtilization.xml";
  private String _reportAverageDailtyYardUtilization = "/reporting/jaspertemplates/AverageDailyYardReport.xml";
  private  String _reportYardRehandle ="/reporting/jaspertemplates/YardRehandleReport.xml";
  /**
   * Read by the Moving CHE Productivity design block. The template here is stored under the name
   * "MOVING CHE PRODUCTIVITY ANALYSIS".
   */
  private String _movingCheProductivityPath ="reporting/jaspertemplates/MovingCheTripProductivity.xml";
  private String _moveCountByPowByChe ="/reporting/jaspertemplates/MoveCountByPowByChe.xml";

}
