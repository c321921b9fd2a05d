/*
 * Defines the stages of a yard equipment move and, for each stage, writes an OmYardCheDetail row
 * when the work instruction auxiliary says that stage's row is due. The stages chain downward.
 * PUT_COMPLETE and MOVE_COMPLETE handle the put and then call CARRY_COMPLETE, which handles the
 * carry and then calls FETCH_COMPLETE. One call for a later stage can therefore insert up to three
 * rows, put first and fetch last. Each row is tagged with the stage's key and che mode.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.mensa.business.model.OmYardCheDetail;
import com.talbero.mensa.business.model.WorkInstructionAuxiliary;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public enum CheMoveStageEnum {

    /**
     * Last link of the chain: it checks only the fetch flag and calls no other stage.
     */
    FETCH_COMPLETE("FETCH_COMPLETE", "FETCH_CHE") {
        @Override
        public void insertCheIfNeeded(@NotNull WorkInstructionAuxiliary inWiAux) {
            if (inWiAux.shouldInsertFetchYardChe()) {
                LOGGER.debug(" FETCH TIME ---> " + inWiAux.getWiauxCheFetchTime());
                LOGGER.debug(" FETCH CHE ID ---> " + inWiAux.getWiauxFetchCheId());
                OmYardCheDetail.insertOmYardCheDetail(inWiAux, inWiAux.getWiauxCheFetchTime(), inWiAux.getWiauxFetchCheId(), getKey(), getCheMode());
            }
        }
    },

    /**
     * Runs the carry check and then always falls through to the fetch stage, whether or not a
     * carry row was inserted.
     */
    CARRY_COMPLETE("CARRY_COMPLETE", "CARRY_CHE") {
        @Override
        public void insertCheIfNeeded(@NotNull WorkInstructionAuxiliary inWiAux) {
            if (inWiAux.shouldInsertCarryYardChe()) {
                LOGGER.debug(" CARRY TIME ---> " + inWiAux.getWiauxCarryCompleteTime());
                LOGGER.debug(" CARRY CHE ID ---> " + inWiAux.getWiauxCarryCheId());
                OmYardCheDetail.insertOmYardCheDetail(inWiAux, inWiAux.getWiauxCarryCompleteTime(), inWiAux.getWiauxCarryCheId(), getKey(), getCheMode());
            }

            // After we process carry we will process fetch as a fall through.
            FETCH_COMPLETE.insertCheIfNeeded(inWiAux);
        }
    },

    PUT_COMPLETE("PUT_COMPLETE", "PUT_CHE") {
        @Override
        public void insertCheIfNeeded(@NotNull WorkInstructionAuxiliary inWiAux) {
            if (inWiAux.shouldInsertPutYardChe()) {
                LOGGER.debug(" PUT/MOVE TIME ---> " + inWiAux.getWiauxPutTime());
                LOGGER.debug(" PUT/MOVE CHE ID ---> " + inWiAux.getWiauxPutCheId());
                OmYardCheDetail.insertOmYardCheDetail(inWiAux, inWiAux.getWiauxPutTime(), inWiAux.getWiauxPutCheId(), getKey(), getCheMode());
            }

            //After we process put  we will process carry as a fall through.
            CARRY_COMPLETE.insertCheIfNeeded(inWiAux);
        }
    },

    /**
     * Uses the same put-time and put-CHE fields and the same PUT_CHE mode as PUT_COMPLETE. Only
     * the key and log labels differ, so rows from the two stages are told apart by key.
     */
    MOVE_COMPLETE("MOVE_COMPLETE", "PUT_CHE") {
        @Override
        public void insertCheIfNeeded(@NotNull WorkInstructionAuxiliary inWiAux) {
            if (inWiAux.shouldInsertPutYardChe()) {
                LOGGER.debug(" MOVE TIME ---> " + inWiAux.getWiauxPutTime());
                LOGGER.debug(" MOVE CHE ID ---> " + inWiAux.getWiauxPutCheId());
                OmYardCheDetail.insertOmYardCheDetail(inWiAux, inWiAux.getWiauxPutTime(), inWiAux.getWiauxPutCheId(), getKey(), getCheMode());
            }
            //After we process put  we will process carry as a fall through.
            CARRY_COMPLETE.insertCheIfNeeded(inWiAux);
        }
    };

    private String _key;
    private String _cheMode;
    private static final Logger LOGGER = Logger.getLogger(CheMoveStageEnum.class);

    CheMoveStageEnum(String inKey, String inCheMode) {
        _key = inKey;
        _cheMode = inCheMode;
    }

    public String getKey() {
        return _key;
    }

    public String getCheMode() {
        return _cheMode;
    }

    /**
     * Each constant supplies its own body; callers pass the latest stage reached, and the chain
     * covers the earlier ones.
     */
    public abstract void insertCheIfNeeded(@NotNull WorkInstructionAuxiliary inWiAux);


}
