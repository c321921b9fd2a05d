/*
 * Looks up and saves name/value configuration settings keyed by setting name, on top of the
 * persistent fields in AuxiliaryConfigSettingsHbr.
 */
package com.talbero.mensa.business.model;

import com.talbero.mensa.BimonitorField;

public class AuxiliaryConfigSettings extends AuxiliaryConfigSettingsHbr {


	/**
	 * Finds the setting whose AUX_CONFIG_SETTINGS field matches the name. insertOrUpdate treats a
	 * null result as no existing row.
	 */
	public static AuxiliaryConfigSettings findBySettings(String inSettingName){

		return find(AuxiliaryConfigSettings.class, BimonitorField.AUX_CONFIG_SETTINGS,inSettingName);
	}

	/**
	 * Creates and inserts a new row when no setting has this name. Otherwise it overwrites only
	 * the value of the found row and updates it, leaving the name unchanged.
	 */
	public static void insertOrUpdate(String inSettingName,String inValue){

		AuxiliaryConfigSettings existingAuxConfigSetting = AuxiliaryConfigSettings.findBySettings(inSettingName);
		if(existingAuxConfigSetting == null){
			AuxiliaryConfigSettings auxiliaryConfigSettings = new AuxiliaryConfigSettings();
			auxiliaryConfigSettings.setAuxConfigSettings(inSettingName);
			auxiliaryConfigSettings.setAuxConfigValue(inValue);
			AuxiliaryConfigSettings.insert(auxiliaryConfigSettings);

		}else{
			existingAuxConfigSetting.setAuxConfigValue(inValue);
			AuxiliaryConfigSettings.update(AuxiliaryConfigSettings.class, existingAuxConfigSetting);
		}

	}

}
