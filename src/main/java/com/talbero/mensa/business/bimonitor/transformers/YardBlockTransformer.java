/*
 * Seeds the block tables at initialization. From the block auxiliaries supplied by the context, it
 * creates block rows and hourly block rows in bulk, both within one transaction on
 * biTransactionManager.
 */
package com.talbero.mensa.business.bimonitor.transformers;

import com.talbero.mensa.business.bimonitor.IBiMonitorContext;
import com.talbero.mensa.business.model.OmYardBlock;
import com.talbero.mensa.business.model.OmYardBlocksHourly;
import com.talbero.mensa.business.model.YardBlockAuxiliary;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public class YardBlockTransformer extends AbstractBiMonitorObjectTransformer<YardBlockAuxiliary> {

    @Transactional(value = "biTransactionManager")
    @Override
    public void initializeOm(IBiMonitorContext inIBiMonitorContext) {
        List<YardBlockAuxiliary> yardBlockAuxiliaryList = inIBiMonitorContext.getYardBlockAuxiliaryList();
        // A null or empty list leaves both tables untouched.
        if (yardBlockAuxiliaryList != null && !yardBlockAuxiliaryList.isEmpty()) {
            OmYardBlock.createMultiple(yardBlockAuxiliaryList);
            OmYardBlocksHourly.createMultiple(yardBlockAuxiliaryList);
        }
    }

}
