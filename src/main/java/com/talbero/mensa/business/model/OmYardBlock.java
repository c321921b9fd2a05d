package com.talbero.mensa.business.model;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OmYardBlock extends StarSchemaVersionEntity {


	private String _facilityId;
	private String _blockId;
	private String _blockType;
	private String _yardAllocation;


	/**
	 * associate the Yardblock value with Yard Block Model Object and returns it
	 * Before associate check if the block is not already avaliable in the associated model,
	 *
	 * @param inYblockAux
	 * @return OmYardBlock
	 */
	public static OmYardBlock createOrUpdate(@NotNull YardBlockAuxiliary inYblockAux) {
		// An existing block is found by position name within its facility.
		OmYardBlock yardBlockRef = findByBlockId(inYblockAux.getYbPosName(), inYblockAux.getYbFacilityId());

		if (yardBlockRef == null){
			yardBlockRef = OmYardBlock.create(inYblockAux);

		}else{
			yardBlockRef.update(inYblockAux);
		}

		return yardBlockRef;
	}

	/**
	 * Creates a new Yard Block and returns the new yard block
	 * @param inYardBlockAux
	 * @return OmYardBlock
	 */
	public static OmYardBlock create(YardBlockAuxiliary inYardBlockAux) {

		OmYardBlock omYrdBlock = new OmYardBlock();

		omYrdBlock.setFacilityId(inYardBlockAux.getYbFacilityId());
		omYrdBlock.setBlockId(inYardBlockAux.getYbPosName());
		omYrdBlock.setBlockType(inYardBlockAux.getYbTypeEnum());

		getPersistenceStarSchemaApi().insert(omYrdBlock);

		return omYrdBlock;
	}

	/**
	 * updates the yard block using values from auxiliary table
	 *
	 * @param inYardBlockAux
	 */
	public void update(YardBlockAuxiliary inYardBlockAux) {

		this.setFacilityId(inYardBlockAux.getYbFacilityId());
		this.setBlockId(inYardBlockAux.getYbPosName());
		this.setBlockType(inYardBlockAux.getYbTypeEnum());
		getPersistenceStarSchemaApi().update(this);
	}

	/**
	 * Finds and returns the block using YardBlockID and its facility
	 * @param inYbPosName
	 * @param inFacilityId
	 * @return OmYardBlock
	 */
	private static OmYardBlock findByBlockId (String inYbPosName, String inFacilityId) {
		return BaseBiMonitorObject.find(OmYardBlock.class, "blockId", inYbPosName, "facilityId", inFacilityId);

	}

	/**
	 * Batch-inserts one row per auxiliary without first checking for existing blocks. An empty
	 * list skips the store call entirely.
	 */
	public static void createMultiple(@NotNull final List<YardBlockAuxiliary> inYardBlockAuxiliaryList) {
		List<OmYardBlock> omYardBlocks = new ArrayList<>();
		for (YardBlockAuxiliary yardBlockAuxiliary : inYardBlockAuxiliaryList) {
			OmYardBlock omYardBlock = convertAuxToOm(yardBlockAuxiliary);
			omYardBlocks.add(omYardBlock);
		}
		if (!omYardBlocks.isEmpty()) {
			getPersistenceStarSchemaApi().insertFields(omYardBlocks);
		}
	}

	/**
	 * Only maps fields and never persists. Callers such as createMultiple do the insert.
	 */
	public static OmYardBlock convertAuxToOm(YardBlockAuxiliary inYardBlockAux) {

		OmYardBlock omYrdBlock = new OmYardBlock();

		omYrdBlock.setFacilityId(inYardBlockAux.getYbFacilityId());
		omYrdBlock.setBlockId(inYardBlockAux.getYbPosName());
		omYrdBlock.setBlockType(inYardBlockAux.getYbTypeEnum());

		return omYrdBlock;
	}

/* Getter/ Setter methods*/
	/**
	 * @return facilityId
	 */
	public String getFacilityId() {
		return _facilityId;
	}

	public void setFacilityId(String _facilityId) {
		this._facilityId = _facilityId;
	}

	/**
	 * @return blockId
	 */
	public String getBlockId() {
		return _blockId;
	}

	public void setBlockId(String _blockId) {
		this._blockId = _blockId;
	}

	/**
	 * @return blockType
	 */
	public String getBlockType() {
		return _blockType;
	}

	public void setBlockType(String _blockType) {
		this._blockType = _blockType;
	}

	/**
	 * @return yardAllocation
	 */
	public String getyardAllocation() {
		return _yardAllocation;
	}

	public void setYardAllocation(String inYardAllocation){
		this._yardAllocation = inYardAllocation;
	}
}
